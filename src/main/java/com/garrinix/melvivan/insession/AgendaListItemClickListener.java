package com.garrinix.melvivan.insession;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.garrinix.melvivan.R;

import tools.people.clientNext.PeoplePanelPerson;

/**
 * Taps in the meeting screen's lists. With a poll (the two-argument form): the tapped choice is the
 * answer. With the attendee list: a presenter's tap selects the person and opens the actions for
 * them, showing the microphone and camera buttons that fit the person's state.
 */
final class AgendaListItemClickListener implements AdapterView.OnItemClickListener {
    private final MelviVanActivity activity;
    private final boolean poll;

    AgendaListItemClickListener(MelviVanActivity activity, Object poll) {
        this.activity = activity;
        this.poll = true;
    }

    AgendaListItemClickListener(MelviVanActivity activity) {
        this.activity = activity;
        this.poll = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (poll) {
            activity.sendActionMessage("poll", (short) -1, Integer.valueOf(position));
            return;
        }
        if ((MelviVanActivity.getPermissionFlags(activity) & 6) == 0) {
            return;
        }
        PeoplePanelPerson person = (PeoplePanelPerson) parent.getItemAtPosition(position);
        MelviVanActivity.setSelectedPerson(activity, person);
        MelviVanActivity.refreshMicButtons(activity, person.hasMic(), (Button) activity.findViewById(R.id.person_give_mic),
                (Button) activity.findViewById(R.id.person_withdraw_mic));
        MelviVanActivity.refreshCameraButtons(activity, (Button) activity.findViewById(R.id.person_give_camera),
                (Button) activity.findViewById(R.id.person_withdraw_camera), (Button) activity.findViewById(R.id.person_ask_camera));
        MelviVanActivity.getLeftPanel(activity).setVisibility(View.VISIBLE);
        MelviVanActivity.getRightPanel(activity).setVisibility(View.VISIBLE);
    }
}
