/*
 * Turns a user action into an outgoing chat message by passing two strings to the
 * TextChatRoomModel obtained from the ServiceLocator. One overload reads URL-encoded JSON text and
 * the other reads a list; both look the model up on every call.
 */
package tools.textchat.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.UserActionHandler;
import applications.centraApplet.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TextChatAction implements UserActionHandler {

    private AppletRoom mCentraRoom;
	private CentraSession mCentraSession;

	public TextChatAction(CentraSession session, AppletRoom centraRoom){
		this.mCentraRoom = centraRoom;
		this.mCentraSession = session;
	}
	
    public void performUserAction(String toWho, short type, String data) {
        try {
            // The payload arrives URL-encoded, so it is decoded as UTF-8 before JSON parsing.
            String jsonStr =  URLDecoder.decode(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);

            TextChatRoomModel model = (TextChatRoomModel)ServiceLocator.getInstance().getService("tools.textchat.clientNext.TextChatRoomModel");

            // Both keys must be present; a payload carrying only one of them sends nothing.
            if (jsonObject.has("message") && jsonObject.has("target")) {
                String message = jsonObject.get("message").toString();
                String target = jsonObject.get("target").toString();

                model.sendChatMessage(target, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void performUserAction(String toWho, short type, Object data) {
        ArrayList argData = (ArrayList) data;
        TextChatRoomModel model = (TextChatRoomModel)ServiceLocator.getInstance().getService("tools.textchat.clientNext.TextChatRoomModel");
        // A null or empty list sends nothing; otherwise element 0 becomes the model's first
        // argument and element 1 the message text.
        if(argData == null || argData.size() == 0) {
        } else {
            String argFrom = (String) argData.get(0);
            String argMessage = (String) argData.get(1);
            model.sendChatMessage(argFrom,argMessage);
        }
    }

}
