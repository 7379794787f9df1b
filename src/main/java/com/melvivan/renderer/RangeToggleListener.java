/*
 * Makes the two range toggles work as a pair in which exactly one is checked, and records the
 * choice in the owner's selectedRangeToggle. HomePageRenderer.render() must have set contentView
 * first.
 */
package com.melvivan.renderer;

import android.view.View;
import android.widget.ToggleButton;

import com.garrinix.melvivan.R;

final class RangeToggleListener implements View.OnClickListener {
	final HomePageRenderer owner;
	
	@Override
	public void onClick(View arg0) {
		ToggleButton toggle1 = (ToggleButton) owner.contentView.findViewById(R.id.btnRangeToggle1);
		ToggleButton toggle2 = (ToggleButton) owner.contentView.findViewById(R.id.btnRangeToggle2);
		switch(arg0.getId()){
		case R.id.btnRangeToggle1:
			// Setting the checks again when the tapped toggle is already selected undoes the
			// ToggleButton's own flip on click, so the selected toggle cannot be switched off.
			if(owner.selectedRangeToggle.getId() != toggle1.getId()){
				owner.selectedRangeToggle = toggle1;
				toggle1.setChecked(true);
				toggle2.setChecked(false);
			}else{
				toggle1.setChecked(true);
				toggle2.setChecked(false);
			}
			break;
			
		case R.id.btnRangeToggle2:
			if(owner.selectedRangeToggle.getId() != toggle2.getId()){
				owner.selectedRangeToggle = toggle2;
				toggle1.setChecked(false);
				toggle2.setChecked(true);
			}else{
				toggle1.setChecked(false);
				toggle2.setChecked(true);
			}
			break;
		}
		
	}

	RangeToggleListener(HomePageRenderer owner) {
		this.owner = owner;
	}

}
