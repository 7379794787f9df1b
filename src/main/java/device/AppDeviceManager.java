package device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** The app's context as the meeting framework needs it, and the messages it shows the user. */
public final class AppDeviceManager {

    private static final AppDeviceManager INSTANCE = new AppDeviceManager();
    private Context context;

    public static AppDeviceManager getInstance() {
        return INSTANCE;
    }

    /** Set by the component that hosts the meeting. */
    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Shows the message on the main thread; a fatal one stays longer. */
    public void showMessage(final String message, final boolean fatal) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, message, fatal ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }
}
