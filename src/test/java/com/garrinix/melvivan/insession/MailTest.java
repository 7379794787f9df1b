/*
 * Opens the meeting as carol, taps the invite entry and checks the send intent, then crashes a
 * thread and checks the mail report. The default uncaught handler is replaced with a recorder
 * before the screen opens, so the test can see the exception passed on after the report. Started
 * activities are read in order from the screen's shadow.
 */
package com.garrinix.melvivan.insession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.garrinix.melvivan.R;

import org.junit.Test;

/** An invitation by e-mail with the meeting's guest link, and a crash reported by e-mail, then handed on. */
public class MailTest extends MeetingTestBase {

    @Test
    public void inviteMailCarriesTheGuestLinkAndACrashIsReportedByMail() throws Exception {
        List<Throwable> passedOn = new ArrayList<>();
        // The recorder becomes the default handler before the meeting screen opens.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> passedOn.add(e));
        signIn("carol", "carol-pw");
        joinFromList("Design review");
        waitFor(() -> joined(screen), "meeting");
        String label = screen.getString(R.string.label_invite);
        // Finds the view anywhere under the window whose text is the invite label and clicks it.
        find(screen.getWindow().getDecorView(), v -> v instanceof TextView && label.contentEquals(((TextView) v).getText())).performClick();
        // The started intent carries the send intent as EXTRA_INTENT, as a chooser does.
        Intent invite = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, invite.getAction());
        assertEquals(screen.getString(R.string.invite_subject), invite.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = String.valueOf(invite.getCharSequenceExtra(Intent.EXTRA_TEXT));
        assertTrue(body, body.contains("Design review") && body.contains("https://" + web.serverName() + "/join/"));

        // A mail app answering mailto: SENDTO intents is registered, so such an intent resolves to
        // an activity.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "mail.app";
        mailApp.activityInfo.name = "mail.app.Compose";
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mailApp);
        // The thread throws; join waits until it has ended, by which time the uncaught handler has
        // run.
        Thread failing = new Thread(() -> {
            throw new IllegalStateException("broken on purpose");
        });
        failing.start();
        failing.join();
        // The report is a SENDTO intent whose text names the user and holds the exception message.
        Intent report = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, report.getAction());
        String details = report.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(details, details.contains("User = carol") && details.contains("broken on purpose"));
        // then handed on to the handler that ends the app
        assertEquals("broken on purpose", passedOn.get(0).getMessage());
    }
}
