/*
 * Manages the session-wide PA voice channel and audio codec auto-switching. onMessage routes the
 * opcodes from messagesOfInterest to handlers for PA channel requests, releases, voice packets and
 * remote control. paChannelOwner holds the current PA owner, with -1 meaning none, and
 * openRequests holds waiting client ids. Voice packets from the current owner are repackaged as
 * message 248. doAutoCodecSwitch picks a replacement codec from a priority list and records that a
 * switch was tried. That record keeps the property-change handlers from acting again.
 */
package tools.audio.server;

import framework.server.SessionModelBase;

import init.SessionInitialValues;

import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import logging.Log2;

import protocol.Message2;

import properties.IntHolder;
import properties.ClientPropertyEvent;
import data.PropertyList;

public class SessionModel extends SessionModelBase 
{

    public static final int DEFAULT_CHANNEL_COUNT = 0;
    /**
     * Stays null until set elsewhere; the constructor clears it explicitly.
     */
    private IntHolder channelCount;
    private int watchDogTimeout;
    /**
     * Set once doAutoCodecSwitch starts, so property events 155 and 157 act only before the first
     * attempt.
     */
    private boolean bAutoSwitchAttempted;
    /**
     * Current PA channel owner id, or -1 when the channel is free.
     */
    private short paChannelOwner;
    private Vector openRequests;
    private static final int PLATFORM_UNKNOWN = 0;
    private static final int PLATFORM_WIN32 = 1;
    private static final int PLATFORM_MAC = 2;
    private static final int PLATFORM_LINUX = 3;
    private static final int AUTOSWITCH_NOT_ATTEMPTED = 1;
    private static final int AUTOSWITCH_SUCCESS = 0;
    private static final int AUTOSWITCH_FAILURE = -1;
    private static final String CCS_PROP_AUDIOWATCHDOG = "ccs.audio.watchdogMs";
    private static final String CCS_PROP_AUDIODATAPORT = "ccs.audio.dataPort";
    private static final int MAX_WATCHDOG_TIMEOUT = 600000;
    
	private void onRequestPAVoiceChannel(Message2 msg)
    {
		int client = msg.getSenderId();
        throw null;
    }
	
	private void updatePAChannelOwner()
	{
		short newOwner = highestPriorityRequester();
        Log2.debug("granting PA channel to clientID = " + newOwner, 22, this);
        // Opcode 246 carries the new owner id, which is -1 when no one is waiting.
        Message2 msg = new Message2(246, new IntHolder(newOwner));
        throw null;
	}
	
	private short highestPriorityRequester()
    {
		// The first queued id is where the search for the winner begins. An empty queue yields -1.
		if(openRequests.size() > 0) 
        {
            Integer potential = (Integer)openRequests.elementAt(0);
            short client = potential.shortValue();
            throw null;
        }
        Log2.debug("highestPriorityRequester = -1, priority = 2", 22, this);
        return -1;
    }
	
	private void onClientPAVoicePacket(Message2 msg)
    {
        // Packets from any client other than the current owner are dropped silently.
        if(msg.getSenderId() == paChannelOwner)
        {
            // The first two payload objects are carried unchanged into a new message with opcode
            // 248.
            new Message2(248, msg.getObject(0), msg.getObject(1));
            throw null;
        }
    }
	
	private void onAudioRemoteControl(Message2 msg)
    {
        msg.getSenderId();
        msg.getInt(0);
        msg.getObject(1);
        throw null;
    }
	
	private void onReleasePAVoiceChannel(Message2 msg)
    {
		int client = msg.getSenderId();
        throw null;
    }
	
	@Override
	public void onClientSessionPropertyChanged(int type, ClientPropertyEvent context) 
	{
		Enumeration enum1;
		switch(type)
        {
        default:
            super.onClientSessionPropertyChanged(type, context);
            break;

        case 101:
            // Each client id named by the property event is visited in turn.
            for(enum1 = context.getClientIds(); enum1.hasMoreElements();)
            {
				short client;
                client = ((Integer)enum1.nextElement()).shortValue();
                throw null;
            }
		break;
		case 155:
		
			if(!bAutoSwitchAttempted)
				throw null;
			break;
        }
	}

	public void addSessionInitializationProperties(short i, PropertyList props) 
    {
		// Newly joining members learn the current PA owner through global property 19.
		props.addGlobalProperty(
            19,
            new IntHolder(paChannelOwner),
            (short)-1);
    }
	
    /**
     * Each comma-separated token is read as "codec:details", and the first codec name that is
     * non-empty and not SC3 in any letter case is chosen. For "sc3:8000,G711:8000", "sc3" is
     * skipped and "G711" is picked.
     */
    private void doAutoCodecSwitch(String newAutoSwitchPriority) 
    {
		StringTokenizer tokens = new StringTokenizer
				(newAutoSwitchPriority, ",", false);
    	String newCodecStr = null;
    	// The flag is set before parsing, so it stays set even when no codec qualifies.
    	bAutoSwitchAttempted = true;
			 
    	while (tokens.hasMoreElements()) 
		{
			String e = (String)tokens.nextElement();
			if (e != null)
			{
				String codecStr = null;
				try 
				{
					// A token with no colon makes indexOf return -1 and substring throw. The catch
					// turns that into an empty name, which the check below skips.
					codecStr = e.substring(0, e.indexOf(":"));
				}
				catch (Throwable t) 
				{
					codecStr = new String("");
				}
				if ((codecStr != null) &&
					(codecStr.length() != 0) &&
					(codecStr.toUpperCase().compareTo("SC3") != 0))
				{
					newCodecStr = codecStr;
					break;
				}
			}
		}
    	if (newCodecStr != null) 
    		throw null;
    	throw null;
	}

	@Override
	public void onSessionPropertyChanged(int type) 
	{
		switch(type) {
            default:
                super.onSessionPropertyChanged(type);
                break;

            case 157:
                if (!this.bAutoSwitchAttempted)
                	throw null;
                break;
		}
	}

	/**
	 * Ordering uses only the low 16 bits of each role and returns -1, 0 or 1.
	 */
	private int compareUserRoles(int role1, int role2)
    {
        int bits1 = 0xFFFF & role1;
        int bits2 = 0xFFFF & role2;
        if(bits1 == bits2)
        {
            return 0;
        } else
        {
            if(bits1 > bits2)
                return 1;
            return -1;
        }
    }

	@Override
	protected int[] propertiesOfInterest() {
		return (new int[] {101, 155, 157});
	}

	@Override
	protected int[] messagesOfInterest() {
		// Must match the cases in onMessage, or those opcodes never reach this model.
		return (new int[] {237, 239, 242, 244});
	}

	
	@Override
	public void onMessage(Message2 msg) 
	{
		switch(msg.getOpcode())
		{
		default:
			break;
			
		case 237:
			onRequestPAVoiceChannel(msg);
			break;
		case 239:
			onReleasePAVoiceChannel(msg);
			break;
		
		case 242:
			onClientPAVoicePacket(msg);
			break;
			
		case 244:
			onAudioRemoteControl(msg);
			break;
		}
	}
	

	public SessionModel(SessionInitialValues initialValues)
    {
        channelCount = null;
        // Default watchdog timeout is 10000.
        watchDogTimeout = 10000;
        bAutoSwitchAttempted = false;
        paChannelOwner = -1;
        openRequests = new Vector();
        throw null;
    }
}
