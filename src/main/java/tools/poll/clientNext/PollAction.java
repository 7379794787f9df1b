/*
 * Routes user poll actions to the PollRoomModel that ServiceLocator holds under that class's name,
 * recording the local user's choice for the model's current question. The string overload
 * URL-decodes the content, parses it as JSON and acts only on a "myChoice" key; the object
 * overload takes the choice directly.
 */
package tools.poll.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.UserActionHandler;
import applications.centraApplet.ServiceLocator;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class PollAction implements UserActionHandler {

	private AppletRoom mCentraRoom;
	private CentraSession mCentraSession;


	public PollAction(CentraSession centraSession, AppletRoom room)
	{
		this.mCentraRoom    = room;
		this.mCentraSession = centraSession;
	}

    public void performUserAction(String action, short id, String content) 
    {
        try {           
            // Decoding must come before parsing, e.g. %7B%22myChoice%22%3A2%7D becomes
            // {"myChoice":2}.
            content = URLDecoder.decode(content, "UTF-8");
            JSONObject obj = new JSONObject(content);
			PollRoomModel model = (PollRoomModel)ServiceLocator.getInstance().getService(PollRoomModel.class.getName());
			
			// Content without myChoice is ignored; a non-numeric value makes getInt throw, which
			// the catch below prints.
			if (obj.has("myChoice")) {				
				model.js_setMyResponse(obj.getInt("myChoice"));
			}
			
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
    }

	@Override
	public void performUserAction(String action, short id, Object param) {
		
		PollRoomModel model = (PollRoomModel)ServiceLocator.getInstance().getService(PollRoomModel.class.getName());
		// param must be an Integer; null fails on unboxing.
		model.js_setMyResponse((Integer)param);
		
	}	
	

}
