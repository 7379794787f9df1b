package com.garrinix.melvivan.insession;

import android.view.View;

/** A row of the flat agenda list (wide screens): goes to that item. */
final class AgendaFlatClickListener implements View.OnClickListener {
    private final MelviVanActivity activity;
    private final int itemId;

    AgendaFlatClickListener(MelviVanActivity activity, int itemId) {
        this.activity = activity;
        this.itemId = itemId;
    }

    @Override
    public void onClick(View view) {
        MelviVanActivity.goToAgendaItem(activity, itemId);
    }
}
