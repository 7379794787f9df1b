package meeting;

import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

/** The audio focus calls of API level 26 and later, kept apart from the older ones. */
@RequiresApi(Build.VERSION_CODES.O)
public final class AudioFocusApi {

    private AudioFocusApi() {
    }

    /** Nothing has to be set up before the first request on these levels. */
    public static void prepare() {
        androidx.activity.result.Transport.debug("AudioFocusApi", "focus requests of API level " + Build.VERSION.SDK_INT);
    }

    /** A request for the whole focus (the meeting's voice). */
    public static AudioFocusRequest.Builder newBuilder() {
        return new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
    }

    /** The meeting pauses rather than ducks, and takes the focus back later. */
    public static AudioFocusRequest.Builder configure(AudioFocusRequest.Builder builder) {
        return builder.setAcceptsDelayedFocusGain(true).setWillPauseWhenDucked(true);
    }

    public static void abandonFocus(AudioManager audioManager, AudioFocusRequest request) {
        if (request != null) {
            audioManager.abandonAudioFocusRequest(request);
        }
    }
}
