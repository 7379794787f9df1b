/*
 * Opens a dialog for either choosing a time zone from a list or picking the date and time of a
 * meeting's start or end field. setMode decides which one: "Timezone" selects the list, the start
 * string selects the start field, and any other value targets the end field. render() keeps the
 * pickers and views it finds in fields, so DateTimeOkListener can read them through the static
 * accessors when Done is tapped.
 */
package com.melvivan.renderer;

import android.app.Dialog;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import session.AppSession;
import common.TimezoneSettings;

import com.garrinix.melvivan.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateTimePickerRenderer extends BaseRenderer {
	private SimpleDateFormat format = null;
	private DatePicker datePicker = null;
	private TimePicker timePicker = null;
	/**
	 * The empty default falls through to the end-field branch of render().
	 */
	private String mode = "";
	private TextView startView = null;
	private TextView endView = null;

	@Override
	public final boolean handleMessage(Message msg) {
		// Returning false lets the Handler carry on to its own handleMessage, because this
		// renderer handles no messages.
		return false;
	}

	public final void setMode(String mode) {
		this.mode = mode;
	}

	@Override
	public final void render(String username) {

	}

	public final void render() {
		final Dialog dialog = new Dialog(activity);
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (mode.equals("Timezone")) {
			dialog.setContentView(R.layout.list_menu);
			ListView list = (ListView) dialog.findViewById(R.id.list_menu);
			final TextView display = (TextView) activity.findViewById(R.id.txtTimezone);
			final TimezoneSettings timezoneHelper = TimezoneSettings.getInstance();
			String[] timezoneOptions = null;
			int selectedIndex = TimezoneSettings.getSelectedIndex();
			// The list depends on whether Los Angeles is in daylight time right now, not on the
			// device's zone.
			TimeZone pacificTimezone = TimeZone.getTimeZone("America/Los_Angeles");
			Date now = new Date();
			if (pacificTimezone.inDaylightTime(now)) {
				timezoneOptions = TimezoneSettings.getDaylightTimezones();
			} else {
				timezoneOptions = TimezoneSettings.getStandardTimezones();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, android.R.id.text1, timezoneOptions);
			list.setAdapter(adapter);
			// The stored index is written back unchanged. Only the scroll position is clamped, so
			// an index of -1 scrolls to the first row.
			timezoneHelper.setSelectedIndex(selectedIndex);
			selectedIndex = selectedIndex >= 0 ? selectedIndex : 0;
			list.setSelection(selectedIndex);
			list.setOnItemClickListener(new TimezoneItemClickListener(timezoneOptions, display, timezoneHelper, dialog));
		} else {
			startView = (TextView) activity.findViewById(R.id.txtStartTime);
			endView = (TextView) activity.findViewById(R.id.txtEndTime);
			dialog.setContentView(R.layout.meeting_date_time_picker);

			// The tablet and phone variants keep their pickers under different ids in the same
			// layout.
			if (AppSession.getInstance().isTablet(activity)) {
				datePicker = (DatePicker) dialog.findViewById(R.id.datepicker);
				timePicker = (TimePicker) dialog.findViewById(R.id.timepicker);
			} else {
				datePicker = (DatePicker) dialog.findViewById(R.id.datepicker_phone);
				timePicker = (TimePicker) dialog.findViewById(R.id.timepicker_phone);
			}
			timePicker.setIs24HourView(DateFormat.is24HourFormat(activity));
			TextView modeview;
			if (mode != null && mode.equals(activity.getString(R.string.start))) {
				modeview = startView;
			} else {
				modeview = endView;
			}
			LinearLayout selectDurationWrapper = (LinearLayout) dialog.findViewById(R.id.durationWrapper);
			CheckBox chkAllDay = (CheckBox) dialog.findViewById(R.id.chkAllDay);
			// Reopening the end field while it shows the all-day text leaves the box ticked.
			if (mode.equals(activity.getString(R.string.end)) && endView.getText().equals(activity.getString(R.string.allday))) {
				chkAllDay.setChecked(true);
			}

			// The duration controls are hidden when the start field is being edited.
			if (mode != null && mode.equals(activity.getString(R.string.start))) {
				selectDurationWrapper.setVisibility(View.GONE);
			} else {
				selectDurationWrapper.setVisibility(View.VISIBLE);
			}
			Date currentDate = new Date();
			// If the field's text does not parse with format, currentDate keeps the current time
			// and the pickers open there.
			try {
				currentDate = format.parse(modeview.getText().toString());
			} catch (ParseException e) {
				e.printStackTrace();
			}
			Calendar cal = Calendar.getInstance();
			cal.setTime(currentDate);
			datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
			timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
			final Button doneButton = (Button) dialog.findViewById(R.id.btnDateTimeDone);
			doneButton.setOnClickListener(new DateTimeOkListener(this, dialog));
			Button closeSelect = (Button) dialog.findViewById(R.id.btnDateTimeCancel);
			closeSelect.setOnClickListener(new DialogDismissListener(dialog));
			TextView title = (TextView) dialog.findViewById(R.id.meetingDateTimeHeaderTitle);
			title.setText(mode);
		}
		dialog.show();
	}

	public DateTimePickerRenderer() {
		// activity is already set at this point because BaseRenderer's constructor runs first. The
		// time part follows the device setting: "HH:mm" on a 24-hour device and "hh:mm a"
		// otherwise.
		format = new SimpleDateFormat("EEEE, MMM d,yyyy, " + (DateFormat.is24HourFormat(activity) ? "HH:mm" : "hh:mm a"), activity.getLocale());
	}

	/**
	 * These package-level accessors are what DateTimeOkListener uses to read this renderer's
	 * state.
	 */
	static SimpleDateFormat getFormat(DateTimePickerRenderer dateTimePickerRenderer) {
		return dateTimePickerRenderer.format;
	}

	static DatePicker getDatePicker(DateTimePickerRenderer dateTimePickerRenderer) {
		return dateTimePickerRenderer.datePicker;
	}

	static TimePicker getTimePicker(DateTimePickerRenderer dateTimePickerRenderer) {
		return dateTimePickerRenderer.timePicker;
	}

	static String getMode(DateTimePickerRenderer dateTimePickerRenderer) {
		return dateTimePickerRenderer.mode;
	}

	static TextView getEndView(DateTimePickerRenderer dateTimePickerRenderer) {
		return dateTimePickerRenderer.endView;
	}

	static TextView getStartView(DateTimePickerRenderer dateTimePickerRenderer) {
		return dateTimePickerRenderer.startView;
	}

}
