/*
 * Part of the replacement meeting server (see MeetingServer): the audio and video channel work,
 * written from the app's audio and video tools. Voice: clients ask for a voice channel (236) and
 * give it back (238); the channels (as many as property 49 of the room, else of the session, says)
 * go to the askers, a higher role taking the channel of the lowest lower role when all are taken,
 * and every change is told to all as AudioGrantVoiceChannel (245) with the owner of each channel
 * (-1 free), also kept as room property 48 for those who come later; an owner's voice (241) goes to
 * the others as 247 with its channel. Video: a client asks for one of the 8 video channels (413, or
 * 590 when its leader asked it to), is told VideoGrantChannel (441) and the owners are room
 * property 64 (sent as 482); it gives the channel back with 414; the pictures of a channel's owner
 * (416..439) go to the others under the server's ids for that channel (444..467). A leader's or
 * assistant's camera request for someone (588) gives that client the camera (client room property
 * 183) and reaches it as 589. The room's video is on (room property 65) and leaders and
 * assistants get the microphone and the camera (client room properties 5 and 183) when they come
 * in; a client's channels are freed when it leaves.
 */
package meetingserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import data.PropertyList;
import properties.BooleanHolder;
import properties.ByteProperty;
import properties.IntHolder;
import properties.PropertyValue;
import properties.ShortArrayProperty;
import properties.ShortHolder;
import protocol.Message2;

public final class AudioVideoWork {

    static final int VIDEO_CHANNELS = 8;

    /** The channel state of one meeting. */
    static final class Channels {
        /** Clients waiting for or holding a voice channel, in the order they asked. */
        final ArrayList<Client> voiceRequests = new ArrayList<>();
        short[] voiceOwners = new short[0];
        final short[] videoOwners = new short[VIDEO_CHANNELS];

        Channels() {
            Arrays.fill(videoOwners, (short) -1);
        }
    }

    private final HashMap<Meeting, Channels> meetings = new HashMap<>();

    private AudioVideoWork() {
    }

    public static void register(MeetingServer server) {
        AudioVideoWork work = new AudioVideoWork();
        server.on(236, work::requestVoice);
        server.on(238, work::releaseVoice);
        server.on(241, work::voice);
        server.on(413, work::requestVideo);
        server.on(590, work::requestVideo);
        server.on(414, work::releaseVideo);
        for (int id = 416; id <= 439; id++) {
            server.on(id, work::picture);
        }
        server.on(588, work::askCamera);
        server.on(367, work::entered);
        server.on(368, work::left);
    }

    private synchronized Channels channels(Meeting meeting) {
        Channels channels = meetings.get(meeting);
        if (channels == null) {
            channels = new Channels();
            meetings.put(meeting, channels);
        }
        return channels;
    }

    private void requestVoice(Client from, Message2 message) {
        Channels channels = channels(from.meeting);
        synchronized (channels) {
            if (!channels.voiceRequests.contains(from)) {
                channels.voiceRequests.add(from);
            }
            grantVoice(from.meeting, channels);
        }
    }

    private void releaseVoice(Client from, Message2 message) {
        Channels channels = channels(from.meeting);
        synchronized (channels) {
            channels.voiceRequests.remove(from);
            grantVoice(from.meeting, channels);
        }
    }

    /** Hands out the voice channels and tells everyone who holds which. */
    private static void grantVoice(Meeting meeting, Channels channels) {
        short[] owners = voiceOwners(channels.voiceOwners, voiceChannelCount(meeting), channels.voiceRequests);
        channels.voiceOwners = owners;
        ShortArrayProperty grant = new ShortArrayProperty(owners.clone());
        synchronized (meeting) {
            meeting.roomProperties.set(48, grant, (short) -1);
        }
        meeting.sendToOthers(null, new Message2(245, grant));
    }

    /** Property 49 of the room, else of the session (the clients set it from their settings); none: no channels. */
    private static int voiceChannelCount(Meeting meeting) {
        PropertyValue count;
        synchronized (meeting) {
            count = meeting.roomProperties.getById(49);
            if (count == null) {
                count = meeting.sessionProperties.getById(49);
            }
        }
        return count instanceof ShortHolder ? Math.max(0, ((ShortHolder) count).value) : 0;
    }

    /**
     * The owners of count channels: an owner keeps its channel while it still asks; each asker
     * without one takes a free channel, or else the channel of the owner with the lowest role when
     * that role (its low 16 bits) is lower than the asker's, who then waits again.
     */
    static short[] voiceOwners(short[] current, int count, ArrayList<Client> requests) {
        short[] owners = new short[count];
        Arrays.fill(owners, (short) -1);
        HashMap<Short, Client> asking = new HashMap<>();
        for (Client client : requests) {
            asking.put(client.id, client);
        }
        for (int i = 0; i < count && i < current.length; i++) {
            if (asking.containsKey(current[i])) {
                owners[i] = current[i];
            }
        }
        for (Client client : requests) {
            if (indexOf(owners, client.id) >= 0) {
                continue;
            }
            int slot = indexOf(owners, (short) -1);
            if (slot < 0) {
                for (int i = 0; i < count; i++) {
                    int role = asking.get(owners[i]).role & 0xFFFF;
                    if (role < (client.role & 0xFFFF)
                            && (slot < 0 || role < (asking.get(owners[slot]).role & 0xFFFF))) {
                        slot = i;
                    }
                }
            }
            if (slot >= 0) {
                owners[slot] = client.id;
            }
        }
        return owners;
    }

    static int indexOf(short[] owners, short id) {
        for (int i = 0; i < owners.length; i++) {
            if (owners[i] == id) {
                return i;
            }
        }
        return -1;
    }

    /** AudioClientVoicePacket [byte, frames] from a channel's owner: 247 [channel, byte, frames]. */
    private void voice(Client from, Message2 message) {
        Channels channels = channels(from.meeting);
        int channel;
        synchronized (channels) {
            channel = indexOf(channels.voiceOwners, from.id);
        }
        if (channel >= 0) {
            Message2 out = new Message2(247, new ByteProperty((byte) channel), message.getObject(0), message.getObject(1));
            out.setSenderId(from.id);
            from.meeting.sendToOthers(from, out);
        }
    }

    private void requestVideo(Client from, Message2 message) {
        Channels channels = channels(from.meeting);
        synchronized (channels) {
            int channel = indexOf(channels.videoOwners, from.id);
            if (channel < 0) {
                channel = indexOf(channels.videoOwners, (short) -1);
                if (channel < 0) {
                    return;
                }
                channels.videoOwners[channel] = from.id;
            }
            from.send(new Message2(441, new ShortHolder((short) channel)));
            publishVideo(from.meeting, channels);
        }
    }

    private void releaseVideo(Client from, Message2 message) {
        Channels channels = channels(from.meeting);
        synchronized (channels) {
            int channel = indexOf(channels.videoOwners, from.id);
            if (channel >= 0) {
                channels.videoOwners[channel] = -1;
                publishVideo(from.meeting, channels);
            }
        }
    }

    /** Room property 64, the owner of each video channel, to everyone. */
    private static void publishVideo(Meeting meeting, Channels channels) {
        PropertyList change = new PropertyList();
        change.addGlobalProperty(64, new ShortArrayProperty(channels.videoOwners.clone()), (short) -1);
        meeting.publish(change, true);
    }

    /** A chunk of a picture on channel c (416 + 3c key first, 417 + 3c key rest, 418 + 3c other). */
    private void picture(Client from, Message2 message) {
        int channel = (message.getOpcode() - 416) / 3;
        Channels channels = channels(from.meeting);
        boolean owner;
        synchronized (channels) {
            owner = channels.videoOwners[channel] == from.id;
        }
        if (owner) {
            Message2 out = new Message2(message.getOpcode() + 28, message.getObject(0), message.getObject(1));
            out.setSenderId(from.id);
            from.meeting.sendToOthers(from, out);
        }
    }

    /** PeopleRequestVideoCamera [target] from a leader or assistant: the target gets the camera (183) and VideoRequestCamera (589). */
    private void askCamera(Client from, Message2 message) {
        Client target = from.meeting.get(message.getShort(0));
        if (from.privileged() && target != null) {
            PropertyList change = new PropertyList();
            change.addRoleProperty(183, target.id, new BooleanHolder(true), from.id);
            from.meeting.publish(change, true);
            target.send(new Message2(589, new ShortHolder(target.id)));
        }
    }

    /**
     * LocalRoomClientEntered: the room's video is on (room property 65, the server's video
     * capabilities, bits 0x1 and 0x2) from the first client on; a leader or assistant gets the
     * microphone and the camera.
     */
    private void entered(Client client, Message2 message) {
        Meeting meeting = client.meeting;
        PropertyList change = new PropertyList();
        boolean changed = false;
        synchronized (meeting) {
            if (meeting.roomProperties.getById(65) == null) {
                change.addGlobalProperty(65, new IntHolder(3), (short) -1);
                changed = true;
            }
        }
        if (client.privileged()) {
            change.addRoleProperty(5, client.id, new BooleanHolder(true), (short) -1);
            change.addRoleProperty(183, client.id, new BooleanHolder(true), (short) -1);
            changed = true;
        }
        if (changed) {
            meeting.publish(change, true);
        }
    }

    /** LocalRoomClientLeft: the client's voice and video channels are freed. */
    private void left(Client client, Message2 message) {
        Channels channels = channels(client.meeting);
        synchronized (channels) {
            if (channels.voiceRequests.remove(client)) {
                grantVoice(client.meeting, channels);
            }
            int channel = indexOf(channels.videoOwners, client.id);
            if (channel >= 0) {
                channels.videoOwners[channel] = -1;
                publishVideo(client.meeting, channels);
            }
        }
    }
}
