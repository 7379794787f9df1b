package androidx.core.content.res;

import app.util.PermissionUtil;

/**
 * The app's own class under a shrunk name: work left for later by the permission helper. Mode 1
 * asks for the permission (after its reason was shown).
 */
public final class o_2 implements Runnable {
    private final PermissionUtil owner;
    private final int mode;
    private final String permission;

    public o_2(PermissionUtil owner, int mode, String permission) {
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
