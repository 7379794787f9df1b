package i18n;

import android.content.Context;

import device.AppDeviceManager;

/** The app's texts looked up by their string resource names (such as "textchat_11"). */
public final class ResourceStrings {

    private ResourceStrings() {
    }

    /** The string resource of that name; the name itself when there is no such resource or no context. */
    public static String get(String name) {
        Context context = AppDeviceManager.getInstance().getContext();
        if (context == null) {
            return name;
        }
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? name : context.getString(id);
    }
}
