package com.garrinix.melvivan.insession;

import android.view.View;

/** A content row of the agenda chooser, or a row of the flat agenda list (wide screens): goes to that item. */
final class AgendaItemClickListener implements View.OnClickListener {
    private final MelviVanActivity activity;
    private final int itemId;

    AgendaItemClickListener(MelviVanActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        MelviVanActivity.goToAgendaItem(activity, itemId);
    }
}
