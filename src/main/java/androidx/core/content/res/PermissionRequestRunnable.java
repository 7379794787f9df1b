package androidx.core.content.res;

import app.util.PermissionUtil;

/**
 * Work left for later by the permission helper. Mode 1 asks for the permission (after its reason
 * was shown).
 */
public final class PermissionRequestRunnable implements Runnable {
    private final PermissionUtil owner;
    private final int mode;
    private final String permission;

    public PermissionRequestRunnable(PermissionUtil owner, int mode, String permission) {
        this.owner = owner;
        this.mode = mode;
        this.permission = permission;
    }

    @Override
    public void run() {
        if (mode == 1) {
            PermissionUtil.requestWithoutRationale(owner, permission);
        }
    }
}
