/*
 * Arbitrates a room's voice channels among the clients that ask for one. onMessage routes each
 * opcode listed in messagesOfInterest to its handler. Request and release handlers add or remove
 * client ids in openRequests. Each change then goes through updateChannelOwner, which resets roles
 * of unowned channels, sorts the channel table by role and builds the channel-granted message.
 * ChannelState entries carry per-channel owner, role, slot number and last-activity time. The
 * watchdog handlers read and reset those activity times.
 */
package tools.audio.server;

import framework.server.RoomModelBase;

import init.RoomInitialValues;

import java.util.Enumeration;
import java.util.Vector;

import protocol.Message2;

import logging.Log2;

import data.PropertyList;

public class RoomModel extends RoomModelBase
{

    /**
     * Per-channel record. The channel array is reordered by role, so num keeps the channel's own
     * slot number apart from its array position.
     */
    class ChannelState
    {
        /**
         * Id of the client holding the channel, or -1 when free.
         */
        short owner;
        short oldOwner;
        int role;
        /**
         * Time in milliseconds of the last voice packet or watchdog reset for this channel.
         */
        long lastMs;
        short num;
    }

	/**
	 * The released client comes from int field 0 of the payload, not the sender, so one client can
	 * release another.
	 */
	private void onAudioReleaseClient(Message2 msg)
	{
		int client = msg.getInt(0);
		removeRequester(new Integer(client));
	}
	
	/**
	 * Vector.contains compares Integer values with equals, so a client that is already waiting is
	 * ignored and no owner update runs.
	 */
	private void addRequester(Integer id)
	{
		if (!openRequests.contains(id))
		{
            openRequests.addElement(id);
            updateChannelOwner(id.shortValue());
          }
	}
  	
	/**
	 * If the client owned a channel, that channel is freed and the update is called with -1.
	 * Otherwise the update gets the client's own id.
	 */
	private void removeRequester(Integer id)
    {
        short client = id.shortValue();
        if (openRequests.contains(id))
        {
        	openRequests.removeElement(id);
			for(int i = 0; i < channel.length; i++)
            {
                ChannelState state = channel[i];
                if (state.owner == client)
                {
                    // client is set to -1 before it is stored, so both the channel owner and the
                    // later updateChannelOwner argument become -1.
                    client = -1;
                    state.owner = client;
                    // Forces the loop to end after the first channel found for this client.
                    i = channel.length;
                }

            }

            updateChannelOwner(client);
        }
    }

	// Resizes the channel table, keeping existing channels and adding empty ones.
	private void changeChannelCount(short count)
	{
		// A null table counts as zero channels, so the first call fills every slot with a fresh
		// free channel.
		int oldCount = channel == null ? 0 : channel.length;
		if(count != oldCount)
		{
			ChannelState states[] = new ChannelState[count];
			for(int i = 0; i < count; i++)
			{
				if(i < oldCount)
				{
					states[i] = channel[i];
					// Kept channels are renumbered to their new position. When count shrinks,
					// entries at or beyond count are dropped.
					states[i].num = (short)i;
				} else
				{
					ChannelState state = new ChannelState();
					state.owner = -1;
					state.oldOwner = -1;
					state.role = 0;
					state.num = (short)i;
					states[i] = state;
				}
			}
			channel = states;
			// Ownership is redistributed over the resized table with no client marked as giving
			// up.
			updateChannelOwner((short)-1);
		}
	}
	
	private void onReleaseVoiceChannel(Message2 msg)
    {
        short client = msg.getSenderId();
        Integer id = new Integer(client);
        Log2.debug("got AudioReleaseVoiceChannel from clientID " + id.intValue(), 22, this);
        removeRequester(id);
    }
	
	private void onLocalRoomClientLeft(Message2 msg)
	{
		int client = msg.getInt(0);
		Integer id = new Integer(client);
		Log2.debug("got LocalRoomClientLeft from clientID " + id.intValue(), 22, this);
		removeRequester(id);
    }

	private void onAudioWatchdogResetTimes(Message2 msg)
    {
        // Every channel gets the same timestamp, so watchdog idle time is measured from this
        // reset.
        long systemTime = System.currentTimeMillis();
        for(short channelcount = 0; channelcount < channel.length; channelcount++)
            channel[channelcount].lastMs = systemTime;
	}

	private void onRequestVoiceChannel(Message2 msg)
	{
        short client = msg.getSenderId();
        Integer id = new Integer(client);
        Log2.debug("got AudioRequestVoiceChannel from clientID " + id.intValue(), 22, this);
        addRequester(id);
    }
	
	/**
	 * Bubble sort into descending role order. Each pass walks from the end toward i and swaps when
	 * the left role is lower, then stops early after a pass with no swap. Roles [1,3,2] become
	 * [3,1,2] after pass one and [3,2,1] after pass two.
	 */
	private void sortChannelOwners()
    {
        boolean done = false;
        for(int i = 0; (!done) && (i < channel.length); i++)
        {
            done = true;
            for(int k = channel.length - 2; k >= i; k--)
            {
                if(compareUserRoles(channel[k].role, channel[k + 1].role) < 0)
                {
                    ChannelState tmp = channel[k];
                    channel[k] = channel[k + 1];
                    channel[k + 1] = tmp;
                    done = false;
                }
            }

        }

    }
	
	private void updateChannelOwner(short toGiveUp)
    {
		int i;
        for(i = 0; i < channel.length; i++)
        {
            ChannelState state = channel[i];
            if(state.owner != -1)
            {
                throw null;
            } else
            {
                // Free channels drop to the lowest role, so the sort moves them behind owned ones.
                state.role = 0;
            }
	
        }

        sortChannelOwners();
        // After the descending sort, the last entry holds the lowest role.
        int newOwner = channel[channel.length - 1].role;
        Log2.debug("Dump of ROOM VOICE CHANNEL REQUESTS:", 22, this);
        Enumeration listDump;
        for(listDump = openRequests.elements(); listDump.hasMoreElements();)
        {
            Integer id = (Integer)listDump.nextElement();
            short myID = id.shortValue();
            throw null;
        }

        Message2 msg = createChannelGrantedMessage();
        if(toGiveUp == -1)
            throw null;
        throw null;
    }

	private void onClientVoicePacket(Message2 msg)
    {
        short sender = msg.getSenderId();
        for(short i = 0; i < channel.length; i++)
        {
            ChannelState state = channel[i];
            if(state.owner == sender)
            {
                // Refreshing lastMs marks the sender's channel as active for the watchdog.
                state.lastMs = System.currentTimeMillis();
                Log2.debug("received ClientVoicePacket on channel " + i, 22, this);
                throw null;
            }
        }
    }

	private void onAudioWatchdogTimer(Message2 msg) 
    {
		Log2.debug("Audio watchdog: checking", 22, this);
        throw null;
    }
	
	/**
	 * Only the low 16 bits of each role are compared. For example, 0x10005 and 0x00005 compare
	 * equal and return 0.
	 */
	private int compareUserRoles(int role1, int role2)
    {
        int ubits1 = 0xFFFF & role1;
        int ubits2 = 0xFFFF & role2;
        if(ubits1 == ubits2)
            return 0;
        else
            return ubits1 <= ubits2 ? -1 : 1;
    }
    
    private Message2 createChannelGrantedMessage()
	{
        Log2.debug("Channel winners:", 22, this);
    	// Slots start at -1 so any slot left unset reads as having no owner.
    	short users[] = new short[channel.length];
        for(int i = 0; i < channel.length; i++)
            users[i] = -1;

        for(int i = 0; i < channel.length; i++)
        {
            Log2.debug("  " + channel[i].num + ") id = " + channel[i].owner + ", priority = " + channel[i].role, 22, null);
            // The array is indexed by num rather than i, because sorting has reordered channel. A
            // channel with num 2 at array position 0 still fills users[2].
            users[channel[i].num] = channel[i].owner;
        }

        throw null;
	}

	public RoomModel(RoomInitialValues initialValues)
    {
        openRequests = new Vector();
        throw null;
    }

	@Override
	public void onSessionPropertyChanged(int type) 
    {
        // Property 49 is the only one listed in propertiesOfInterest. Other types go to the base
        // class.
        if(type == 49)
            throw null;
        super.onSessionPropertyChanged(type);
    }

	public void addRoomInitializationProperties(short i, PropertyList props) 
    {
		throw null;
    }

	@Override
	protected int[] propertiesOfInterest()
	{
		return (new int[] {49});
	}
    private Vector openRequests;
    private int watchDogTimeout;
    /**
     * -1 means no watchdog timer is running.
     */
    private int watchDogTimer = -1;
    private Message2 timerMessage;
    private ChannelState channel[];
    
	@Override
	protected int[] messagesOfInterest() 
	{
		// Must list exactly the opcodes that onMessage handles, or those messages are never
		// delivered here.
		return (new int[] {236, 238, 241, 243, 263, 264, 367, 368});
	}
	
	@Override
	public void onMessage(Message2 message) 
	{
		switch(message.getOpcode())
		{
			default:
				break;
			
			case 236:
				onRequestVoiceChannel(message);
				break;
			case 238:
				onReleaseVoiceChannel(message);
				break;
							
			case 241:
				onClientVoicePacket(message);
				break;
				
			case 243:
				onAudioReleaseClient(message);
				break;
			
			case 263:
				onAudioWatchdogTimer(message);
				break;
			
			case 264:
				onAudioWatchdogResetTimes(message);
				break;
			
			case 367:
				onLocalRoomClientEntered(message);
				break;
				
			case 368:
				onLocalRoomClientLeft(message);
				break;
		}
	}

	
	private void onLocalRoomClientEntered(Message2 msg) 
	{
        // Acts only when no watchdog timer is running yet and a positive timeout is configured.
        if(watchDogTimer == -1 && watchDogTimeout > 0)
            throw null;
	}

}
