/*
 * Renders the meeting list for one meeting type and wires up its controls. render stores the type,
 * closes any open session info panel, builds a MeetingListAdapter over the meetings list, and
 * attaches the refresh and panel listeners. It then sends the meeting-details request and the
 * user-profile request. Messages that reach handleMessage first go to the activity's
 * session-expiry check; any others run as a MessageTask on the UI thread. The static accessors let
 * the package's listener classes read and write private state, mainly the refreshing flag and
 * meeting type that MeetingRefreshListener uses.
 */
package com.melvivan.renderer;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.MeetingListAdapter;
import meeting.ServerCallTask;
import app.meeting.api.GetMeetingDetailsRequest;
import app.meeting.api.GetPersonProfileRequest;
import session.AppSession;
import device.DeviceUtils;

import com.garrinix.melvivan.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class renders the meeting list page
 */
public final class MeetingListRenderer extends BaseRenderer {
    /**
     * Raw list of meetings; render passes this same object to each new adapter, clearMeetings
     * empties it, and other classes in the package reach it through getMeetings.
     */
    private ArrayList meetings = new ArrayList();
    private MeetingListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Guards against overlapping reloads: MeetingRefreshListener sets it before it reissues the
     * request and ignores swipes while it is true; it is read and written only through
     * isRefreshing and setRefreshing.
     */
    private boolean refreshing;
    /**
     * Assigned only through setTitleView and read through getTitleView; it stays null until
     * someone calls the setter.
     */
    private TextView titleView;
    /**
     * Starts as "upcoming" and is replaced on each render call, so a swipe refresh reloads
     * whatever type was rendered last.
     */
    private String meetingType;
    /**
     * Created once in the constructor, so every render reattaches the same listener instead of a
     * new one.
     */
    private final SwipeRefreshLayout.OnRefreshListener refreshListener;

    public MeetingListRenderer()
    {
        refreshListener = new MeetingRefreshListener(this);
        meetingType = "upcoming";
    }

    @Override
    public final boolean handleMessage(final Message message)
    {
        // When the activity treats the message as a session expiry, processing stops here and no
        // MessageTask is queued.
        if(this.activity.handleSessionExpiry(message))
            return true;

        // Every other message is posted to the UI thread, and true is returned so the message
        // always counts as handled.
        this.activity.runOnUiThread(new MessageTask(this, message, 2));
        return true;
    }

    public final void clearMeetings()
    {
        // The list is emptied in place rather than replaced, so the reference already handed to
        // the adapter stays the same object.
        meetings.clear();
        androidx.activity.result.Transport.debug("MEETING", "clear meeting list");
    }

    @Override
    public final void render(String meetingType)
    {
        // The type is stored before any other step because the refresh listener and the request
        // below both read it.
        this.meetingType = meetingType;
        activity.showProgress();
        // SENSOR_LANDSCAPE keeps the screen in landscape but still lets the sensor choose either
        // landscape direction.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        View scrollview = (RelativeLayout) activity.findViewById(R.id.main_content);

        scrollview.setVisibility(View.VISIBLE);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard, using main_content's window token to identify the window.
        imm.hideSoftInputFromWindow(scrollview.getWindowToken(), 0);
        View sessioninfolayout = activity.findViewById(R.id.sessioninfolayout);
        // If a session info panel is still showing, it is closed, detailsPanelOpen is reset, and
        // the stored session list is emptied.
        if(sessioninfolayout.getVisibility() !=  View.GONE) {
            androidx.activity.result.Transport.debug("session expiry","resetting");
            activity.detailsPanelOpen = false;
            LinearLayout si = activity.findViewById(R.id.sessioninfolayout);
            ((RelativeLayout) activity.findViewById(R.id.sessioninfo)).setVisibility(View.GONE);
            si.setVisibility(View.GONE);
            // The list is cleared in place and then handed back through setSessionList, so
            // AppSession ends up with an empty list.
            List keys = AppSession.getInstance().getSessionList();
            keys.clear();
            AppSession.getInstance().setSessionList(keys);
        }
        refreshLayout = (SwipeRefreshLayout) activity.findViewById(R.id.refresh_layout);
        // The spinner cycles through these four colours on a dark background.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setProgressBackgroundColorSchemeColor(activity.getResources().getColor(android.R.color.background_dark));
        refreshLayout.setOnRefreshListener(refreshListener);
        // A new adapter is built on each render with the current meetings list and type, then set
        // on the list view.
        adapter = new MeetingListAdapter(activity, meetings, meetingType);
        ListView listView = (ListView)activity.findViewById(R.id.meeting_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ItemClickListener(this));
        listView.setVisibility(View.VISIBLE);
        AppSession.getInstance().setCallback(this);
        ((FrameLayout)activity.findViewById(R.id.details_frame)).setVisibility(View.GONE);
        ((LinearLayout)activity.findViewById(R.id.details_parent_unselected)).setVisibility(View.VISIBLE);
        ImageView closeOverlayButton = activity.findViewById(R.id.close_left_panel);
        ImageView openOverlayButton =  activity.findViewById(R.id.open_left_panel);
        LinearLayout leftPanelCloseButton = activity.findViewById(R.id.left_panel_close);
        RelativeLayout leftPanelOverlay = activity.findViewById(R.id.left_panel_overlay);
        LinearLayout overlayCloseButton = activity.findViewById(R.id.popup_close_button);
        RelativeLayout overlayLayout = activity.findViewById(R.id.popup_overlay);
        Button upcomingButton = activity.findViewById(R.id.upcoming_button);
        Button ongoingButton = activity.findViewById(R.id.ongoing_button);
        Button pastButton = activity.findViewById(R.id.past_button);
        Button recordingsButton = activity.findViewById(R.id.recordings_button);
        // Tab backgrounds change only for "upcoming"; for any other type the buttons keep their
        // current backgrounds.
        if(meetingType.equals("upcoming")) {
            upcomingButton.setBackgroundResource(R.drawable.button_blue_highlighted);
            ongoingButton.setBackgroundResource(R.drawable.button_white);
            pastButton.setBackgroundResource(R.drawable.button_grey);
            recordingsButton.setBackgroundResource(R.drawable.button_green);
        }
        // The left-panel close icon renders a MeetingScreen and shows the left panel overlay.
        closeOverlayButton.setOnClickListener(new RenderListClickListener(this, leftPanelOverlay));
        DeviceUtils.getInstance();
        // The popup overlay's open and close buttons get listeners only on tablets; on other
        // devices this method attaches nothing to them.
        if(DeviceUtils.isTablet(activity.getApplicationContext())) {
            openOverlayButton.setOnClickListener(new ShowLayoutClickListener(overlayLayout));
            overlayCloseButton.setOnClickListener(new HideLayoutClickListener(overlayLayout));
        }
        leftPanelCloseButton.setOnClickListener(new HideOverlayClickListener(leftPanelOverlay));
        Log.d("MeetingType", meetingType);
        // Requests the meetings of the current type and passes a ServerCallTask that is bound to
        // this renderer with the argument 1.
        new GetMeetingDetailsRequest(new ServerCallTask(this, 1), meetingType);
        // With IS_SAML set, the profile path is "/api/users/currentuser"; otherwise the stored
        // username is appended, so "user1" gives "/api/users/user1".
        if(AppSession.getInstance().getPreferences().getBoolean("IS_SAML")) {
            new GetPersonProfileRequest("/api/users/currentuser");
        } else {
            StringBuilder url = new StringBuilder("/api/users/");
            url.append(AppSession.getInstance().getPreferences().getString("username"));
            new GetPersonProfileRequest(url.toString());
        }
    }

    /**
     * These static accessors give package classes such as MeetingRefreshListener access to the
     * private fields.
     */
    static boolean isRefreshing(MeetingListRenderer mlr)
    {
        return mlr.refreshing;
    }

    static ArrayList getMeetings(MeetingListRenderer mlr)
    {
        return mlr.meetings;
    }

    static MeetingListAdapter getAdapter(MeetingListRenderer mlr)
    {
        return mlr.adapter;
    }

    static SwipeRefreshLayout getRefreshLayout(MeetingListRenderer mlr) {
        return mlr.refreshLayout;
    }

    static String getMeetingType(MeetingListRenderer mlr) {
        return mlr.meetingType;
    }

    static TextView getTitleView(MeetingListRenderer mlr)
    {
        return mlr.titleView;
    }

    static void setRefreshing(MeetingListRenderer mlr, boolean refreshing)
    {
        mlr.refreshing = refreshing;
    }

    static void setTitleView(MeetingListRenderer mlr, TextView view)
    {
        mlr.titleView = view;
    }
}
