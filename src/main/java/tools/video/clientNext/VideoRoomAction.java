/*
 * Handles video-room user actions by fetching the video room model through ServiceLocator and
 * turning a JSON command into camera start or stop calls. The String overload does nothing, and
 * any failure, including an argument that is not a JSONObject, is only printed.
 */
package tools.video.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.UserActionHandler;
import applications.centraApplet.ServiceLocator;

import org.json.JSONObject;

public class VideoRoomAction implements UserActionHandler {


  private AppletRoom mCentraRoom;
  private CentraSession mCentraSession;
  public VideoRoomAction(CentraSession lCentraSession, AppletRoom lCentraRoom) {
    mCentraRoom = lCentraRoom;
    mCentraSession = lCentraSession;
  }



  public void performUserAction(String arg0, short arg1, String arg2) {

  }
  @Override
  public void performUserAction(String lToolName, short argTaskId, Object argObject) {

    try {
      VideoRoomModel lModel = (VideoRoomModel) ServiceLocator.getInstance().getService("tools.video.clientNext.VideoRoomModel");
      JSONObject lObject = (JSONObject) argObject;
      // START_CAMERA true starts capture with false and false stops it; START_CAMERA_LEADER starts
      // capture with true whatever its value, and START_CAMERA wins when both keys are present.
      if(lObject.has("START_CAMERA")){
        if (lObject.getBoolean("START_CAMERA")) {
          lModel.startVideoCapture(false);
        } else {
          lModel.stopVideoCapture();
        }
      } else if(lObject.has("START_CAMERA_LEADER")) {
        lModel.startVideoCapture(true);
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
