package applications.centraApplet;

import java.util.HashMap;

/** The session's tool models, found by their class name. */
public final class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final HashMap<String, Object> services = new HashMap<>();

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Object service) {
        services.put(name, service);
    }

    /** Null when nothing was registered under the name. */
    public synchronized Object getService(String name) {
        return services.get(name);
    }
}
