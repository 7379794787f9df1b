/*
 * Launches the launcher with and without a saved server and site and checks which panel it shows:
 * the settings form when nothing is saved, the sign-in form once both are saved.
 */
package com.garrinix.melvivan.outsession;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garrinix.melvivan.R;

import org.junit.Test;

/** The launcher opens on what was saved. */
public class StartTest extends LauncherTestBase {

    @Test
    public void freshStartShowsSettings() {
        launch();
        assertTrue(shown(R.id.login_panel) && shown(R.id.edit_serverName) && shown(R.id.edit_siteName) && shown(R.id.save_btn));
        assertFalse(shown(R.id.signin_panel));
    }

    @Test
    public void savedServerAndSiteShowSignInForm() throws Exception {
        // Saved before launch, so the launcher finds it stored when it starts.
        saveServerAndSite("demo");
        launch();
        assertTrue(shown(R.id.signin_panel) && shown(R.id.edit_username) && shown(R.id.settings_btn));
        assertFalse(shown(R.id.login_panel));
    }
}
