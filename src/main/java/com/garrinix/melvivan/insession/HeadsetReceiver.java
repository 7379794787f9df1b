package com.garrinix.melvivan.insession;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.garrinix.melvivan.R;

/**
 * Routes the meeting's audio again when a headset is plugged in or out or a Bluetooth device comes
 * or goes. The headset state that is current when the receiver is registered is not a change and is
 * let pass once.
 */
final class HeadsetReceiver extends BroadcastReceiver {
    private final MelviVanActivity activity;

    HeadsetReceiver(MelviVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.HEADSET_PLUG".equals(action) && MelviVanActivity.getHeadsetIntent(activity) != null) {
            MelviVanActivity.clearHeadsetIntent(activity);
            return;
        }
        if ("android.bluetooth.device.action.ACL_CONNECTED".equals(action)) {
            MelviVanActivity.enableBluetoothSco(activity);
        } else if ("android.intent.action.HEADSET_PLUG".equals(action) && intent.getIntExtra("state", 0) == 1) {
            MelviVanActivity.clearSpeakerOn(activity);
            MelviVanActivity.getSpeakerIcon(activity).setImageResource(R.drawable.speaker_off);
            MelviVanActivity.setEarpieceOn(activity);
        } else {
            MelviVanActivity.applyAudioRoute(activity);
        }
    }
}
