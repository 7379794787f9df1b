package androidx.core.view.accessibility;

import android.view.View;

/** The app's own interface under a shrunk name: an accessibility action performed on a view. */
public interface z_2 {

    /** Performs the action; true when it was handled. */
    boolean a(View view);
}
