package androidx.core.view;

import android.media.AudioManager;
import android.os.Build;
import android.widget.VideoView;

import androidx.annotation.RequiresApi;

/**
 * The app's own class under a shrunk name: a video view of API level 26 and later plays without
 * taking the audio focus (the meeting keeps it).
 */
public final class v_2 {

    private v_2() {
    }

    @RequiresApi(Build.VERSION_CODES.O)
    public static void s(VideoView videoView) {
        videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
    }
}
