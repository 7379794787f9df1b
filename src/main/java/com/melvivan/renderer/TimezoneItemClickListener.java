/*
 * Handles taps in the time zone dialog. It shows the tapped name in the form's label, stores its
 * position as the selected index, and closes the dialog.
 */
package com.melvivan.renderer;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import common.TimezoneSettings;

final class TimezoneItemClickListener implements AdapterView.OnItemClickListener {
	final String[] items;
	final TextView display;
	final TimezoneSettings timezoneHelper;
	final Dialog dialog;
	
	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long rowId) {
		// items must be the same array given to the list's adapter, so that positions line up with
		// the rows.
		String selectedTimezone = items[position];
		display.setText(selectedTimezone);
		timezoneHelper.setSelectedIndex(position);
		dialog.dismiss();
	}

	TimezoneItemClickListener(String[] items, TextView display,
			TimezoneSettings timezoneHelper, Dialog dialog) {
		this.items = items;
		this.display = display;
		this.timezoneHelper = timezoneHelper;
		this.dialog = dialog;
	}

}
