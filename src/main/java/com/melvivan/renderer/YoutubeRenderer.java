package com.melvivan.renderer;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.core.app.AppSettings;
import app.icons.PropertyKey;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MelviVanActivity;

import org.json.JSONException;
import org.json.JSONObject;

import tools.content.clientNext.handler.YouTubeVideoContentHandler;

/**
 * The embedded video player of the meeting screen: the meeting server's player page for one video,
 * shown in the screen's player holder, which the presenters' play and pause commands drive. The page
 * tells (through its "app" interface) that a presenter played it from a position or paused it; that
 * goes to the screen as message 105, for the others' players.
 */
public final class YoutubeRenderer {
    private final MelviVanActivity activity;
    private final String videoId;
    private final Messenger messenger;
    private int role;
    private WebView player;
    private boolean loaded;

    /** The messenger is the screen's: it gets the presenter's play and pause. */
    public YoutubeRenderer(MelviVanActivity activity, String videoId, Messenger messenger, int role) {
        this.activity = activity;
        this.videoId = videoId;
        this.messenger = messenger;
        this.role = role;
    }

    /** What the player page calls when its presenter plays or pauses. */
    public final class PageEvents {
        @JavascriptInterface
        public void played(String position) {
            send(1, position);
        }

        @JavascriptInterface
        public void paused() {
            send(2, null);
        }

        /** The control panel's command (1 play from the position in seconds, 2 pause) as a JSON string. */
        private void send(int command, String position) {
            try {
                messenger.send(Message.obtain(null, 105, new JSONObject().put("YOUTUBE_COMMAND", command)
                        .put("YOUTUBE_POSITION", position).toString()));
            } catch (JSONException | RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Puts the player page into the holder. */
    public void render() {
        release();
        LinearLayout holder = (LinearLayout) activity.findViewById(R.id.player_holder);
        player = new WebView(activity);
        player.getSettings().setJavaScriptEnabled(true);
        player.addJavascriptInterface(new PageEvents(), "app");
        player.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                loaded = true;
                setUserRole(role);
            }
        });
        holder.addView(player, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        String codeBase = AppSettings.getInstance().getString(PropertyKey.CODE_BASE_URL, "/SiteRoots/main/Install/");
        String locale = AppSettings.getInstance().getString(PropertyKey.SESSION_LOCALE, "en_US");
        player.loadUrl(codeBase.replaceAll("main/Install", "main/Static") + locale.replaceAll("_", "/")
                + "/Resources/" + YouTubeVideoContentHandler.YOUTUBE_PLAYER_PAGE + "?id=" + videoId);
    }

    public String getVideoId() {
        return videoId;
    }

    public boolean isPlayerLoaded() {
        return loaded;
    }

    /** Takes the player out of the holder. */
    public void release() {
        if (player != null) {
            ((ViewGroup) player.getParent()).removeView(player);
            player.destroy();
            player = null;
        }
        loaded = false;
    }

    /** Fits the player to the holder again (after the bars or the orientation changed). */
    public void resize() {
        if (player != null) {
            player.requestLayout();
        }
    }

    /** 1 plays from the position (seconds), 2 pauses. */
    public void youTubeControls(int command, int position) {
        if (player == null || !loaded) {
            return;
        }
        if (command == 1) {
            player.evaluateJavascript("play(" + position + ")", null);
        } else if (command == 2) {
            player.evaluateJavascript("pause()", null);
        }
    }

    /** Presenters (role bits 4 or 2) get the player's own controls. */
    public void setUserRole(int role) {
        this.role = role;
        if (player != null && loaded) {
            player.evaluateJavascript("showControls(" + ((role & 6) != 0) + ")", null);
        }
    }
}
