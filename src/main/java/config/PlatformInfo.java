package config;

/**
 * The platform the client runs on, by the ids the tools compare: 2 Windows, 3, 4 and 6 macOS
 * versions, 5 Linux desktop. This client runs on Android, which is none of these (0).
 */
public final class PlatformInfo {

    private static final PlatformInfo INSTANCE = new PlatformInfo(0);
    private final int platform;

    private PlatformInfo(int platform) {
        this.platform = platform;
    }

    public static PlatformInfo getInstance() {
        return INSTANCE;
    }

    public boolean isPlatform(int id) {
        return platform == id;
    }
}
