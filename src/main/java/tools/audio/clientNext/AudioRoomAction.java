/*
 * Turns a user action into an audio model call: the String passed as data selects starting
 * capture, stopping capture or disabling audio.
 */
package tools.audio.clientNext;

import applications.centraApplet.AppletRoom;
import applications.centraApplet.CentraSession;
import applications.centraApplet.ServiceLocator;
import applications.centraApplet.UserActionHandler;

public class AudioRoomAction implements UserActionHandler
{
	public static String MIC_ON = "MIC_ON";
	public static String MIC_OFF = "MIC_OFF";
	public static String RELEASE_AUDIO = "RELEASE_AUDIO";
	
	public AudioRoomAction(CentraSession session, AppletRoom context)
	{
    
	}
	
	public void performUserAction(String actionName, short participantID, String roomName)
	{	
	}
	
	/**
	 * Only data is read. A non-String value throws ClassCastException, null throws
	 * NullPointerException at equals, and an unknown name does nothing. For example, "MIC_OFF"
	 * calls stopAudioCapture.
	 */
	@Override
	public void performUserAction(String actionName, short participantID, Object data)
	{
		AudioRoomModel model = (AudioRoomModel)ServiceLocator.getInstance().getService(AudioRoomModel.class.getName());
		
		String theAction = (String)data;
		
		if(theAction.equals(MIC_ON))
			model.startAudioCapture();
		else if(theAction.equals(MIC_OFF))
			model.stopAudioCapture();
		else if(theAction.equals(RELEASE_AUDIO))
			model.disableAudio();
	}
}
