package com.garrinix.melvivan.insession;

import java.util.TimerTask;

/** When the bars have shown for a while, asks the meeting screen to hide them (message 21). */
final class YoutubeRetryTask extends TimerTask {
    private final MelviVanActivity activity;

    YoutubeRetryTask(MelviVanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.sendMessageCode((short) 21);
    }
}
