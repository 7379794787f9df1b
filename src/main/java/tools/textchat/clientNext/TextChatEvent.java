/*
 * Chat event carrying one EventType, whose only value is NEW_TEXT_MESSAGE, set at construction.
 */
package tools.textchat.clientNext;

import applications.centraApplet.CentraEvent;

public class TextChatEvent extends CentraEvent {
	private EventType eType;
	
	public TextChatEvent(EventType eType){
		this.eType = eType;
	}
	public EventType getEventType(){
		return eType;
	}

	public static enum EventType{
        NEW_TEXT_MESSAGE
	}
}
