package com.garrinix.melvivan.insession;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.garrinix.melvivan.R;

/** The meeting screen's binding to the meeting service: once bound, the service joins the link the screen holds. */
final class ServiceConnectionImpl implements ServiceConnection {
    private final MelviVanActivity activity;

    ServiceConnectionImpl(MelviVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        MelviVanService service = ((MelviVanService.LocalBinder) binder).getService();
        MelviVanActivity.setService(activity, service);
        MelviVanActivity.setServiceBound(activity, true);
        if (!activity.isFinishing()) {
            activity.progressDialog.setMessage(activity.getString(R.string.loading));
            activity.progressDialog.show();
        }
        service.join(MelviVanActivity.getPendingVideoUrl(activity), MelviVanActivity.getPendingPassword(activity),
                MelviVanActivity.getMessenger(activity));
    }

    /** The service's process died: the meeting is gone, the screen may try again. */
    @Override
    public void onServiceDisconnected(ComponentName name) {
        MelviVanActivity.setServiceBound(activity, false);
        MelviVanActivity.setService(activity, null);
        activity.requestSessionRefresh();
    }
}
