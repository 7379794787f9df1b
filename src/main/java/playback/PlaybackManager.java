package playback;

/** The recording being played back in the meeting screen (one at a time). */
public final class PlaybackManager {
    private static PlaybackManager instance;
    private final PlaybackController controller = new PlaybackController();

    private PlaybackManager() {
    }

    /** A new playback, replacing the one before. */
    public static synchronized PlaybackManager create() {
        PlaybackTimer.stop();
        instance = new PlaybackManager();
        return instance;
    }

    public static synchronized PlaybackManager getInstance() {
        return instance;
    }

    public PlaybackController getController() {
        return controller;
    }
}
