package androidx.appcompat.view;

import android.content.Context;

/**
 * The launcher's action-mode holder: it keeps the context it was made for.
 */
public final class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }
}
