/*
 * Stand-in for the native voice engine, which can't be had here: a plain Java engine on the
 * Android audio APIs. It captures 20 ms frames of 8 kHz 16-bit mono from the microphone
 * (AudioRecord), encodes them with G.711 (A-law for PCMA, mu-law for every other codec name: the
 * engine's other codecs are native) into RTP packets, and hands them out in the app's voice
 * payload form: per packet [byte 0: channel][byte 1: 0][length, 2 bytes, low byte first][RTP].
 * Voice from the others is taken apart the same way, decoded and played per channel through an
 * AudioTrack. Echo control selects the voice-communication microphone source. Under Robolectric
 * the microphone and the speaker are Robolectric's own.
 */
package tools.audio.clientNext;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

public class VoiceEngine {

    /** Echo control modes: conference (EC) and mobile (AECM). */
    public enum EcModes {
        UNCHANGED, DEFAULT, CONFERENCE, AEC, AECM
    }

    private static final int SAMPLE_RATE = 8000;
    private static final int FRAME_SAMPLES = 160;
    private static final long FRAME_NANOS = 20000000L;
    private static final int RTP_HEADER = 12;
    /** At most this many frames are handed out at once; older ones are dropped. */
    private static final int MAX_FRAMES = 10;

    private final HashMap<Integer, Channel> channels = new HashMap<>();
    private boolean echoControl;
    private AudioRecord recorder;
    private int sendChannel = -1;
    private long sendStart;
    private long framesSent;
    private short sequence;
    private final int ssrc = (int) System.nanoTime();

    private static final class Channel {
        String codec = "PCMU";
        AudioTrack track;
        boolean playing;
    }

    public boolean isVoiceEngineLoaded() {
        return true;
    }

    private Channel channel(int ch) {
        Channel channel = channels.get(ch);
        if (channel == null) {
            channel = new Channel();
            channels.put(ch, channel);
        }
        return channel;
    }

    public synchronized void createChannels(int count) {
        for (int ch = 0; ch < count; ch++) {
            channel(ch);
        }
    }

    public synchronized void configureAudioSystem(int ch) {
        channel(ch);
    }

    public synchronized void releaseAudioSystem() {
        stopSending();
        for (Channel channel : channels.values()) {
            if (channel.track != null) {
                channel.track.release();
                channel.track = null;
            }
        }
        channels.clear();
    }

    public synchronized void setCodec(int ch, String codecName) {
        channel(ch).codec = codecName;
    }

    public synchronized void setEcStatus(boolean enabled, EcModes mode) {
        echoControl = enabled && mode != EcModes.UNCHANGED;
    }

    public synchronized void startPlay(int ch) {
        Channel channel = channel(ch);
        if (channel.track == null) {
            int size = Math.max(AudioTrack.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), FRAME_SAMPLES * 2 * 10);
            channel.track = new AudioTrack(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build(),
                    new AudioFormat.Builder().setSampleRate(SAMPLE_RATE)
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
                    size, AudioTrack.MODE_STREAM, AudioManager.AUDIO_SESSION_ID_GENERATE);
        }
        channel.track.play();
        channel.playing = true;
    }

    public synchronized void stopPlay(int ch, boolean release) {
        Channel channel = channels.get(ch);
        if (channel == null || channel.track == null) {
            return;
        }
        channel.playing = false;
        channel.track.pause();
        channel.track.flush();
        if (release) {
            channel.track.release();
            channel.track = null;
        }
    }

    /** Plays the voice of a channel that is playing; anything else is dropped. */
    public synchronized void playVoicePacket(int ch, byte[] voice) {
        Channel channel = channels.get(ch);
        if (channel == null || !channel.playing) {
            return;
        }
        int offset = 0;
        while (offset + 4 <= voice.length) {
            int length = (voice[offset + 2] & 0xFF) | (voice[offset + 3] & 0xFF) << 8;
            int rtp = offset + 4;
            offset = rtp + length;
            if (offset > voice.length || length < RTP_HEADER) {
                return;
            }
            int start = rtp + RTP_HEADER + 4 * (voice[rtp] & 0x0F);
            if ((voice[rtp] & 0x10) != 0 && start + 4 <= offset) {
                start += 4 + 4 * ((voice[start + 2] & 0xFF) << 8 | (voice[start + 3] & 0xFF));
            }
            boolean aLaw = (voice[rtp + 1] & 0x7F) == 8;
            if (start < offset) {
                byte[] pcm = new byte[2 * (offset - start)];
                for (int i = 0; i < pcm.length / 2; i++) {
                    short sample = aLaw ? aLawDecode(voice[start + i]) : muLawDecode(voice[start + i]);
                    pcm[2 * i] = (byte) sample;
                    pcm[2 * i + 1] = (byte) (sample >> 8);
                }
                channel.track.write(pcm, 0, pcm.length);
            }
        }
    }

    /** Starts capturing for the channel; without the microphone nothing is captured. */
    public synchronized void startSending(int ch) {
        stopSending();
        int size = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), FRAME_SAMPLES * 2 * MAX_FRAMES);
        try {
            recorder = new AudioRecord(echoControl ? MediaRecorder.AudioSource.VOICE_COMMUNICATION
                    : MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            if (recorder.getState() != AudioRecord.STATE_INITIALIZED) {
                recorder.release();
                recorder = null;
                return;
            }
            recorder.startRecording();
        } catch (RuntimeException e) {
            recorder = null;
            return;
        }
        sendChannel = ch;
        sendStart = System.nanoTime();
        framesSent = 0;
    }

    /** False when nothing was being captured. */
    public synchronized boolean stopSending() {
        if (recorder == null) {
            return false;
        }
        recorder.stop();
        recorder.release();
        recorder = null;
        sendChannel = -1;
        return true;
    }

    /** The frames captured since the last call, or null when there are none. */
    public synchronized byte[] getVoicePackets() {
        if (recorder == null) {
            return null;
        }
        long due = (System.nanoTime() - sendStart) / FRAME_NANOS - framesSent;
        if (due <= 0) {
            return null;
        }
        if (due > MAX_FRAMES) {
            framesSent += due - MAX_FRAMES;
            due = MAX_FRAMES;
        }
        boolean aLaw = "PCMA".equalsIgnoreCase(channel(sendChannel).codec);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        short[] pcm = new short[FRAME_SAMPLES];
        for (int n = 0; n < due; n++) {
            int read = recorder.read(pcm, 0, FRAME_SAMPLES);
            if (read <= 0) {
                break;
            }
            int length = RTP_HEADER + read;
            out.write(sendChannel);
            out.write(0);
            out.write(length & 0xFF);
            out.write(length >> 8);
            long timestamp = (framesSent + n) * FRAME_SAMPLES;
            out.write(0x80);
            out.write(aLaw ? 8 : 0);
            out.write(sequence >> 8);
            out.write(sequence);
            sequence++;
            for (int shift = 24; shift >= 0; shift -= 8) {
                out.write((int) (timestamp >> shift));
            }
            for (int shift = 24; shift >= 0; shift -= 8) {
                out.write(ssrc >> shift);
            }
            for (int i = 0; i < read; i++) {
                out.write(aLaw ? aLawEncode(pcm[i]) : muLawEncode(pcm[i]));
            }
        }
        framesSent += due;
        return out.size() == 0 ? null : out.toByteArray();
    }

    static byte muLawEncode(short sample) {
        int sign = (sample >> 8) & 0x80;
        int magnitude = Math.min(sign != 0 ? -sample : sample, 32635) + 0x84;
        int exponent = 7;
        for (int mask = 0x4000; (magnitude & mask) == 0 && exponent > 0; mask >>= 1) {
            exponent--;
        }
        int mantissa = (magnitude >> (exponent + 3)) & 0x0F;
        return (byte) ~(sign | exponent << 4 | mantissa);
    }

    static short muLawDecode(byte code) {
        int value = ~code & 0xFF;
        int magnitude = ((value & 0x0F) << 3 | 0x84) << ((value >> 4) & 0x07);
        return (short) ((value & 0x80) != 0 ? 0x84 - magnitude : magnitude - 0x84);
    }

    static byte aLawEncode(short sample) {
        int sign = sample >= 0 ? 0x80 : 0;
        int magnitude = Math.min(sample >= 0 ? sample : -sample - 1, 32767) >> 3;
        int code;
        if (magnitude < 32) {
            code = magnitude >> 1;
        } else {
            int exponent = 1;
            while (magnitude >= 64 << (exponent - 1) && exponent < 7) {
                exponent++;
            }
            code = exponent << 4 | (magnitude >> exponent) & 0x0F;
        }
        return (byte) ((sign | code) ^ 0x55);
    }

    static short aLawDecode(byte code) {
        int value = (code ^ 0x55) & 0xFF;
        int exponent = (value >> 4) & 0x07;
        int mantissa = value & 0x0F;
        int magnitude = exponent == 0 ? mantissa << 4 | 8 : (mantissa << 4 | 0x108) << (exponent - 1);
        return (short) ((value & 0x80) != 0 ? magnitude : -magnitude);
    }
}
