package androidx.appcompat.view;

import android.content.Context;

/**
 * Holds the context it was made for (the launcher keeps one).
 */
public final class ContextHolder {
    private final Context context;

    public ContextHolder(Context context) {
        this.context = context;
    }
}
