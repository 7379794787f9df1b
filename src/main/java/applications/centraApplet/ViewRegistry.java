package applications.centraApplet;

import java.util.ArrayList;

/** Views that exist before their model; ModelViewPairBuilder pairs a model with the one registered. */
public final class ViewRegistry {

    private static final ArrayList<ViewBase> VIEWS = new ArrayList<>();

    private ViewRegistry() {
    }

    public static synchronized void register(ViewBase view) {
        VIEWS.add(view);
    }

    /** The last registered view of that class, or null. */
    static synchronized ViewBase find(String className) {
        for (int i = VIEWS.size() - 1; i >= 0; i--) {
            if (VIEWS.get(i).getClass().getName().equals(className)) {
                return VIEWS.get(i);
            }
        }
        return null;
    }
}
