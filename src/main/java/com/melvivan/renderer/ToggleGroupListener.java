/*
 * Makes the three toggles act as a single choice and shows or hides the range controls to match.
 * HomePageRenderer.render() must set owner.contentView before any click arrives.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.garrinix.melvivan.R;

final class ToggleGroupListener implements View.OnClickListener {
	final HomePageRenderer owner;
	
	@Override
	public void onClick(View arg0) {
		LinearLayout rangeSelect = null;
		// The buttons are looked up again on every click instead of being taken from the owner's
		// fields.
		ToggleButton toggle1 = (ToggleButton) owner.contentView.findViewById(R.id.btnToggle1);
		ToggleButton toggle2 = (ToggleButton) owner.contentView.findViewById(R.id.btnToggle2);
		ToggleButton toggle3 = (ToggleButton) owner.contentView.findViewById(R.id.btnToggle3);
		
		rangeSelect = (LinearLayout) owner.contentView.findViewById(R.id.range_select);
		
		switch(arg0.getId()){
		case R.id.btnToggle3:
			// Setting the checks again on the already selected toggle undoes the click's own flip,
			// so the chosen toggle stays checked.
			if(owner.selectedToggle.getId() != toggle3.getId()){
				owner.selectedToggle = toggle3;
				toggle1.setChecked(false);
				toggle2.setChecked(false);
				toggle3.setChecked(true);
			}else{
				toggle1.setChecked(false);
				toggle2.setChecked(false);
				toggle3.setChecked(true);
			}
			// Toggles 2 and 3 show range_select, and toggle 1 hides it.
			rangeSelect.setVisibility(View.VISIBLE);
			break;
			
		case R.id.btnToggle2:
			if(owner.selectedToggle.getId() != toggle2.getId()){
				owner.selectedToggle = toggle2;
				toggle1.setChecked(false);
				toggle2.setChecked(true);
				toggle3.setChecked(false);
			}else{
				toggle1.setChecked(false);
				toggle2.setChecked(true);
				toggle3.setChecked(false);
			}
			rangeSelect.setVisibility(View.VISIBLE);
			break;
			
		case R.id.btnToggle1:
			if(owner.selectedToggle.getId() != toggle1.getId()){
				owner.selectedToggle = toggle1;
				toggle1.setChecked(true);
				toggle2.setChecked(false);
				toggle3.setChecked(false);
			}else{
				toggle1.setChecked(true);
				toggle2.setChecked(false);
				toggle3.setChecked(false);
			}
			rangeSelect.setVisibility(View.GONE);
			break;
		}
	}

	ToggleGroupListener(HomePageRenderer owner) {
		this.owner = owner;
	}

}
