/*
 * Click handler that closes the dialog it was given, for example the date-time dialog's Cancel
 * button.
 */
package com.melvivan.renderer;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final Dialog dialog;

	@Override
	public void onClick(View arg0) {
		dialog.dismiss();
	}

	DialogDismissListener(Dialog dialog) {
		this.dialog = dialog;
	}

}
