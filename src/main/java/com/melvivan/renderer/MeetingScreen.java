/*
 * Fills the menu panel with the signed-in person's name and e-mail from the stored profile JSON,
 * and wires up the sign-out button; it handles no messages.
 */
package com.melvivan.renderer;

import android.os.Message;
import android.widget.TextView;

import com.garrinix.melvivan.R;

import org.json.JSONException;
import org.json.JSONObject;

import session.AppSession;

/**
 * The menu panel: who is signed in, and signing out.
 */
public final class MeetingScreen extends BaseRenderer {

    public final void render() {
        String name = "";
        String email = "";
        String profile = AppSession.getInstance().getPreferences().getString("personProfileJson");
        // With no stored profile, or with unreadable JSON, both fields stay blank.
        if (profile != null) {
            try {
                JSONObject user = new JSONObject(profile).getJSONObject("user");
                name = user.optString("firstName") + " " + user.optString("lastName");
                email = user.optString("email");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((TextView) activity.findViewById(R.id.profile_name)).setText(name.trim());
        ((TextView) activity.findViewById(R.id.profile_email)).setText(email);
        activity.findViewById(R.id.sign_out).setOnClickListener(new NavigateBackClickListener(this));
    }

    @Override
    public final void render(String username) {
        render();
    }

    @Override
    public final boolean handleMessage(Message msg) {
        return false;
    }
}
