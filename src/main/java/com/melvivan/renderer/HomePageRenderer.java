/*
 * Builds the meeting details form inside the home page activity as a list. The form itself
 * (toggles, start and end times, time zone, add-contact row) is the list's header, and the rows
 * are attendees, starting with the signed-in user. render() must run before any listener fires,
 * because it sets contentView, the toggles and the time views those listeners read. Server replies
 * arrive through handleMessage, which passes them to a MessageTask on the UI thread. The static
 * accessors let the package's listeners read and change private state.
 */
package com.melvivan.renderer;

import android.graphics.Color;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import adapter.ContactAdapter;
import app.meeting.api.GetMeetingDetailsRequest;
import session.AppSession;
import common.TimezoneSettings;
import meeting.ServerCallTask;
import model.Attendee;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.outsession.HomePageActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public final class HomePageRenderer extends BaseRenderer {
	/**
	 * host decides whether the End button is shown and how the button bar is sized.
	 */
	boolean host, created;
	private ContactAdapter contactAdapter;
	/**
	 * Starts at 2 and is read and changed only through the static accessors.
	 */
	private short retryCount = 2;
	private SimpleDateFormat dateFormat = null;
	/**
	 * A raw list of Attendee. render() appends the signed-in user to it, and the same list backs
	 * contactAdapter.
	 */
	public ArrayList contacts = new ArrayList();
	/**
	 * The currently chosen toggle of each group. The toggle listeners compare ids against these
	 * fields and update them.
	 */
	ToggleButton selectedToggle = null;
	ToggleButton selectedRangeToggle = null;
	String title;
	TextView startTimeView, endTimeView;
	ViewGroup contentView;
	ToggleButton toggleGroupB;
	ToggleButton toggleGroupC;
	ToggleButton rangeToggleB;

	/**
	 * Sets the shared dateFormat to the given zone and then parses s. The zone stays set
	 * afterwards, so later format calls use it too. Returns 0 when the text does not match the
	 * pattern.
	 */
	static long parseTime(HomePageRenderer processor, String s, TimeZone timezone) {
		long time = 0L;
		try {
			processor.dateFormat.setTimeZone(timezone);
			time = processor.dateFormat.parse(s).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return time;
	}

	public HomePageRenderer(boolean isHost) {
		host = isHost;
		// activity is already set by BaseRenderer's constructor. The pattern follows the device's
		// 12- or 24-hour setting.
		dateFormat = new SimpleDateFormat("EEEE, MMM dd,yyyy, " + (DateFormat.is24HourFormat(activity) ? "HH:mm" : "hh:mm a"), activity.getLocale());
	}

	private void updateTimezoneLabel() {
		TextView txtTimezone = (TextView) contentView.findViewById(R.id.txtTimezone);
		TimezoneSettings timezoneHelper = TimezoneSettings.getInstance();
		String[] timezoneOptions = null;
		int selectedIndex = TimezoneSettings.getSelectedIndex();
		TimeZone pacificTimezone = TimeZone.getTimeZone("America/Los_Angeles");
		Date now = new Date();
		// Uses the same daylight-based list choice as the time zone dialog, so the label and the
		// dialog rows share indexes.
		if (pacificTimezone.inDaylightTime(now)) {
			timezoneOptions = TimezoneSettings.getDaylightTimezones();
		} else {
			timezoneOptions = TimezoneSettings.getStandardTimezones();
		}
		// A negative or out-of-range index leaves the label as it was.
		if (selectedIndex < 0 || selectedIndex >= timezoneOptions.length) {
			return;
		} else {
			txtTimezone.setText(timezoneOptions[selectedIndex]);
			timezoneHelper.setSelectedIndex(selectedIndex);
			return;
		}
	}

	public final void onMeetingCreated(boolean updated, boolean started) {
		HomePageActivity homePageActivity = activity;
		// updated takes precedence over started, and with neither set the "created" text is shown.
		// All three messages go through sendFailureMessage.
		if (updated) {
			homePageActivity.sendFailureMessage(homePageActivity.getResources().getString(R.string.meeting_updated));
		} else if (started) {
			homePageActivity.sendFailureMessage(homePageActivity.getResources().getString(R.string.meeting_ended));
		} else {
			homePageActivity.sendFailureMessage(homePageActivity.getResources().getString(R.string.meeting_created));
		}
		Log.d("meeting created", "home page activity");
		// The upcoming list is fetched again only when it is the category being shown, or when no
		// category is selected yet.
		if (AppSession.getInstance().getSelectedCategory() == null || AppSession.getInstance().getSelectedCategory().equals("upcoming")) {
			new GetMeetingDetailsRequest(new ServerCallTask(AppSession.getInstance().getMeetingListFragment(), 1), "upcoming");
		}
	}

	public final void render() {
		AddContactClickListener onClickListener = null;
		HeaderClickListener onClickListenerC = null;
		// A fresh ListView replaces whatever meeting_details held, so each call to render() builds
		// a new form.
		ListView list = new ListView(activity);
		list.setBackgroundColor(Color.WHITE);
		list.setDividerHeight(0);
		list.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		((LinearLayout) activity.findViewById(R.id.meeting_details)).removeAllViewsInLayout();

		((LinearLayout) activity.findViewById(R.id.meeting_details)).addView(list);

		// Inflated with the list as parent but not attached to it. It becomes the list's header
		// further down.
		contentView = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.meeting_details, list, false);
		contentView.setBackgroundColor(Color.WHITE);
		selectedToggle = (ToggleButton) contentView.findViewById(R.id.btnToggle1);
		selectedToggle.setOnClickListener(new ToggleGroupListener(this));
		selectedRangeToggle = (ToggleButton) contentView.findViewById(R.id.btnRangeToggle1);
		selectedRangeToggle.setOnClickListener(new RangeToggleListener(this));
		((ToggleButton) contentView.findViewById(R.id.btnToggle1)).setOnClickListener(new ToggleGroupListener(this));
		toggleGroupB = (ToggleButton) contentView.findViewById(R.id.btnToggle2);
		toggleGroupB.setOnClickListener(new ToggleGroupListener(this));
		toggleGroupC = (ToggleButton) contentView.findViewById(R.id.btnToggle3);
		toggleGroupC.setOnClickListener(new ToggleGroupListener(this));
		ToggleButton toggleRangeA = (ToggleButton) contentView.findViewById(R.id.btnRangeToggle1);
		toggleRangeA.setOnClickListener(new RangeToggleListener(this));
		rangeToggleB = (ToggleButton) contentView.findViewById(R.id.btnRangeToggle2);
		rangeToggleB.setOnClickListener(new RangeToggleListener(this));
		String creatorFirstName = "";
		String creatorLastName = "";
		String creatorEmail = "";
		String creatorId = "";
		String creatorNickname = "";
		String creatorGuid = "";
		String creatorLogin = "";
		// The creator fields come from the stored profile JSON. On a JSONException, fields read
		// before the failure keep their values and the rest stay empty strings.
		String user = AppSession.getInstance().getPreferences().getString("personProfileJson");
		try {
			JSONObject userObj = new JSONObject(user).getJSONObject("user");
			creatorFirstName = (String) userObj.get("firstName");
			creatorLastName = (String) userObj.get("lastName");
			creatorEmail = (String) userObj.get("email");
			creatorNickname = (String) userObj.get("nickName");
			creatorId = (String) userObj.get("guid");
			creatorLogin = (String) userObj.get("login");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The creator is added with role "4", and the adapter is given the creator's guid.
		Attendee creator = new Attendee();
		creator.setGuid(creatorId);
		creator.setEmail(creatorEmail);
		creator.setFirstName(creatorFirstName);
		creator.setLastName(creatorLastName);
		creator.setLogin(creatorLogin);
		creator.setRole("4");
		contacts.add(creator);
		contactAdapter = new ContactAdapter(activity, contacts, creatorId);
		list.addHeaderView(contentView);
		list.setAdapter(contactAdapter);

		LinearLayout addFriend = (LinearLayout) contentView.findViewById(R.id.contact_add);
		onClickListener = new AddContactClickListener(this);
		addFriend.setOnClickListener(onClickListener);
		startTimeView = (TextView) contentView.findViewById(R.id.txtStartTime);
		// Start at the next quarter hour, end one hour later
		long nextloc = System.currentTimeMillis();
		// Rounds down to a whole quarter hour of epoch time and then adds one quarter. At 10:07
		// UTC this gives 10:15, and at exactly 10:15 it gives 10:30.
		long timeMod = nextloc - nextloc % (15L * 60 * 1000L);
		long nextTime = timeMod + 15 * 60 * 1000L;
		Date nextDate = new Date(nextTime);
		// Written in the form's time zone, which Done reads the text in.
		dateFormat.setTimeZone(TimezoneSettings.getTimeZone(TimezoneSettings.getSelectedIndex()));
		String dateString = dateFormat.format(nextDate);
		startTimeView.setText(dateString);
		endTimeView = (TextView) contentView.findViewById(R.id.txtEndTime);
		// setHours is lenient, so a 23:45 start gives an end time of 00:45 on the next day.
		nextDate.setHours(nextDate.getHours() + 1);
		dateString = dateFormat.format(nextDate);
		endTimeView.setText(dateString);
		// Runs after both times are written and fills the time zone label from the stored index.
		updateTimezoneLabel();
		final Button closeSelect = (Button) activity.findViewById(R.id.btnCancel);
		closeSelect.setOnClickListener(new CancelClickListener(this, toggleRangeA));
		Button doneSelect = (Button) activity.findViewById(R.id.btnDone);
		doneSelect.setOnClickListener(new DoneClickListener(this));
		Button end = (Button) activity.findViewById(R.id.btnEnd);
		// Hosts see End (0 is VISIBLE), and the button bar gets zero height with weight 0.95, or
		// 0.9 on tablets. Other users get End set to GONE (8) and a bar that matches its parent in
		// both directions.
		if (host) {
			end.setVisibility(0);
			float padding = 0.95F;
			LinearLayout endNextLayout = (LinearLayout) activity.findViewById(R.id.relMeetingButtons);
			if (AppSession.getInstance().isTablet(activity)) {
				padding = 0.9F;
			}
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, 0, padding);
			endNextLayout.setLayoutParams(params);
		} else {
			end.setVisibility(8);
			LinearLayout endNextLayout = (LinearLayout) activity.findViewById(R.id.relMeetingButtons);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(-1, -1);
			endNextLayout.setLayoutParams(params);
		}
		end.setOnClickListener(new EndMeetingClickListener(this));
		RelativeLayout editEnds = (RelativeLayout) activity.findViewById(R.id.relHeader);
		onClickListenerC = new HeaderClickListener(this);
		editEnds.setOnClickListener(onClickListenerC);
	}

	@Override
	public final boolean handleMessage(Message msg) {
		// The activity handles session expiry, and that ends processing here. Any other message is
		// posted to the UI thread as a MessageTask of type 0. Both paths return true.
		if (activity.handleSessionExpiry(msg)) {
			return true;
		}
		activity.runOnUiThread(new MessageTask(this, msg, 0));
		return true;
	}

	@Override
	public final void render(String username) {
		
	}

	// Accessors for the listeners in this package
	static ContactAdapter getContactAdapter(HomePageRenderer renderer) {
		return renderer.contactAdapter;
	}

	static SimpleDateFormat getDateFormat(HomePageRenderer renderer) {
		return renderer.dateFormat;
	}

	static short getRetryCount(HomePageRenderer renderer) {
		return renderer.retryCount;
	}

	static void setRetryCount(HomePageRenderer renderer, short retryCount) {
		renderer.retryCount = retryCount;
	}

	static void refreshTimezoneLabel(HomePageRenderer renderer) {
		renderer.updateTimezoneLabel();
	}

}
