package app.util;

import com.garrinix.melvivan.insession.MelviVanActivity;

import device.DeviceUtils;

/**
 * Says whether shared screen tiles may be drawn now: only while a meeting screen is there to show
 * them. Tiles that arrive meanwhile are kept and drawn with a later packet.
 */
public final class RenderGate {

    private RenderGate() {
    }

    public static boolean isOpen() {
        MelviVanActivity activity = DeviceUtils.getInstance().getActivity();
        return activity != null && !activity.isFinishing();
    }
}
