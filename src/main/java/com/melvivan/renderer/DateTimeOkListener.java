/*
 * Handles the Done button of the date-time dialog. It reads the renderer's pickers, writes the
 * chosen date and time into the form's start or end field, and dismisses the dialog. It reaches
 * the pickers, views and format through DateTimePickerRenderer's static accessors, so that
 * renderer's render() must have run first.
 */
package com.melvivan.renderer;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrinix.melvivan.R;

import java.util.Date;

final class DateTimeOkListener implements View.OnClickListener {
	final DateTimePickerRenderer renderer;
	final Dialog dialog;
	
	@Override
	public void onClick(View v) {
		// Date's deprecated constructor counts years from 1900, so a picker year of 2024 is passed
		// as 124. The month is zero-based in both APIs and is passed as it is.
		Date newDate = new Date(DateTimePickerRenderer.getDatePicker(renderer).getYear() - 1900, DateTimePickerRenderer.getDatePicker(renderer).getMonth(), DateTimePickerRenderer.getDatePicker(renderer).getDayOfMonth());
		Integer selectedHour = DateTimePickerRenderer.getTimePicker(renderer).getCurrentHour();
		Integer selMin = DateTimePickerRenderer.getTimePicker(renderer).getCurrentMinute();
		newDate.setHours(selectedHour);
		newDate.setMinutes(selMin);
		TextView modeview;
		if(DateTimePickerRenderer.getMode(renderer) != null && DateTimePickerRenderer.getMode(renderer).equals(renderer.activity.getString(R.string.start))){
			modeview = DateTimePickerRenderer.getStartView(renderer);
		}else{
			modeview = DateTimePickerRenderer.getEndView(renderer);
		}
		String currentModeDateTimeStr = modeview.getText().toString();
		CheckBox chkAllDay = (CheckBox)dialog.findViewById(R.id.chkAllDay);
		modeview.setText(DateTimePickerRenderer.getFormat(renderer).format(newDate));
		// A ticked all-day box replaces the formatted text that was just written.
		if(chkAllDay.isChecked()){
			modeview.setText(renderer.activity.getString(R.string.allday));
		}
		
		// Editing the start also fills the end with the same date one hour later. Date.setHours is
		// lenient, so picking 23:30 gives hour 24, which becomes 00:30 on the next day.
		if(modeview.getId() == R.id.txtStartTime && !DateTimePickerRenderer.getEndView(renderer).getText().equals(renderer.activity.getString(R.string.allday))){
			int endHour = DateTimePickerRenderer.getTimePicker(renderer).getCurrentHour() + 1;
			newDate.setHours(endHour); 
			String endTimeStr = DateTimePickerRenderer.getFormat(renderer).format(newDate);
			DateTimePickerRenderer.getEndView(renderer).setText(endTimeStr);
		}
		
		dialog.dismiss();
	}

	DateTimeOkListener(DateTimePickerRenderer renderer, Dialog dialog) {
		this.renderer = renderer;
		this.dialog = dialog;
	}

}
