package com.garrinix.melvivan.insession;

import android.view.View;

import agenda.AgendaItem;

/** A folder of the agenda tree: it becomes the open one, and its contents are listed. */
final class AgendaTreeClickListener implements View.OnClickListener {
    private final MelviVanActivity activity;
    private final AgendaItem node;
    private final AgendaItem root;

    AgendaTreeClickListener(MelviVanActivity activity, AgendaItem node, AgendaItem root) {
        this.activity = activity;
        this.node = node;
        this.root = root;
    }

    @Override
    public void onClick(View view) {
        MelviVanActivity.setAgendaFocusId(activity, node.getId());
        MelviVanActivity.showAgendaPanel(activity, root);
        MelviVanActivity.refreshContentList(activity);
    }
}
