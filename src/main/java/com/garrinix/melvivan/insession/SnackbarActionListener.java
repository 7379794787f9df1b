package com.garrinix.melvivan.insession;

import android.view.View;

/** The OK of a short notice at the bottom of the screen: closes it. */
final class SnackbarActionListener implements View.OnClickListener {
    private final com.google.android.material.snackbar.SnackbarStandIn snackbar;

    SnackbarActionListener(com.google.android.material.snackbar.SnackbarStandIn snackbar) {
        this.snackbar = snackbar;
    }

    @Override
    public void onClick(View view) {
        snackbar.getView().setVisibility(View.GONE);
    }
}
