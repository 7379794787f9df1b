/*
 * Draws rows of one meeting list whose kind is fixed by the meetingType string. That string picks
 * the marker drawable and which link, if any, becomes a button: the attend URL for "ongoing", the
 * playback URL for "recordings". Any other kind gets no button. A click adds the signed-in
 * username to the link and starts MelviVanActivity with it, passing the activity's locale as
 * extras.
 */
package adapter;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.insession.MelviVanActivity;
import com.garrinix.melvivan.outsession.HomePageActivity;

import model.Meeting;
import session.AppSession;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Rows of a meeting list: the list's colour, the meeting's name, and when it runs; a meeting that
 * runs now has a Join button, which opens the meeting screen with the meeting's link for the
 * signed-in user, and a recording has a Play button, which opens it with its playback link.
 */
public final class MeetingListAdapter extends ArrayAdapter<Meeting> {
    private final HomePageActivity activity;
    private final int colour;
    private final boolean ongoing;
    private final boolean recordings;
    private final DateFormat format;

    public MeetingListAdapter(HomePageActivity activity, ArrayList<Meeting> meetings, String meetingType) {
        super(activity, 0, meetings);
        this.activity = activity;
        // Only these two kinds can show a button; every other kind, including null, shows text
        // only.
        ongoing = "ongoing".equals(meetingType);
        recordings = "recordings".equals(meetingType);
        // Medium date with short time, formatted in the activity's chosen locale rather than the
        // device default.
        format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT, activity.getLocale());
        // An unrecognised or null type falls through to the highlighted blue drawable.
        colour = "ongoing".equals(meetingType) ? R.drawable.button_white
                : "past".equals(meetingType) ? R.drawable.button_grey
                : "recordings".equals(meetingType) ? R.drawable.button_green : R.drawable.button_blue_highlighted;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Meeting meeting = getItem(position);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(activity);
        View marker = new View(activity);
        marker.setBackgroundResource(colour);
        row.addView(marker, new LinearLayout.LayoutParams((int) (8 * dp), ViewGroup.LayoutParams.MATCH_PARENT));
        LinearLayout texts = new LinearLayout(activity);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setPadding((int) (8 * dp), (int) (6 * dp), (int) (8 * dp), (int) (6 * dp));
        TextView name = new TextView(activity);
        name.setText(meeting.getName());
        name.setTextColor(Color.rgb(0x1b, 0x24, 0x30));
        name.setTextSize(16);
        TextView when = new TextView(activity);
        // Start and end are taken as epoch milliseconds. An end of 0 shows only the start;
        // otherwise both are shown joined by an en dash.
        when.setText(format.format(new Date(meeting.getStartDate()))
                + (meeting.getEndDate() != 0 ? " – " + format.format(new Date(meeting.getEndDate())) : ""));
        when.setTextColor(Color.rgb(0x4a, 0x55, 0x61));
        texts.addView(name);
        texts.addView(when);
        row.addView(texts, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        // A null or empty link leaves the row without a button.
        final String link = ongoing ? meeting.getAttendUrl() : recordings ? meeting.getPlaybackUrl() : null;
        if (link != null && !link.isEmpty()) {
            Button join = new Button(activity);
            // One button serves both kinds, with only its label chosen by the list kind.
            join.setText(ongoing ? R.string.join_meeting : R.string.play_recording);
            // A focusable button inside a ListView row would take focus from the row, so turning
            // focus off keeps the row itself clickable.
            join.setFocusable(false);
            join.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    join(link);
                }
            });
            row.addView(join);
        }
        return row;
    }

    /**
     * The Uri builder appends username as an encoded query parameter and keeps any query the link
     * already has. Recordings go through this path too, so the meeting screen also opens playback
     * links.
     */
    private void join(String meetingLink) {
        Uri link = Uri.parse(meetingLink).buildUpon()
                .appendQueryParameter("username", AppSession.getInstance().getUsername()).build();
        activity.startActivity(new Intent(activity, MelviVanActivity.class).setData(link)
                .putExtra("LOCALE_LANGUAGE", activity.getLocale().getLanguage())
                .putExtra("LOCALE_COUNTRY", activity.getLocale().getCountry()));
    }
}
