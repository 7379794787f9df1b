/*
 * Builds one row per attendee of the meeting form, each row made fresh as a name plus, unless the
 * attendee is the creator, a Remove button. Creating the adapter empties the session's
 * removed-invitee list, so the list only records removals made through this adapter. A click first
 * records the attendee there when it carries a user GUID, then drops the row from the adapter.
 */
package adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrinix.melvivan.R;
import com.garrinix.melvivan.outsession.HomePageActivity;

import model.Attendee;
import session.AppSession;

import java.util.ArrayList;

/**
 * The meeting form's people: each with a Remove button but the meeting's creator. A removed
 * person who is a user goes on the session's list of enrollments to delete.
 */
public final class ContactAdapter extends ArrayAdapter<Attendee> {
    private final HomePageActivity activity;
    private final String creatorGuid;

    /**
     * Resource id 0 is passed because getView builds its own views and never inflates a layout.
     */
    public ContactAdapter(HomePageActivity activity, ArrayList<Attendee> contacts, String creatorGuid) {
        super(activity, 0, contacts);
        this.activity = activity;
        this.creatorGuid = creatorGuid;
        // a new form starts with nobody removed
        AppSession.getInstance().setRemovedInviteeList(new ArrayList<Attendee>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Attendee attendee = getItem(position);
        float dp = activity.getResources().getDisplayMetrics().density;
        // convertView is ignored; every call makes a new row.
        LinearLayout row = new LinearLayout(activity);
        row.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));
        TextView name = new TextView(activity);
        name.setText(ContactListAdapter.describe(attendee));
        name.setTextColor(Color.rgb(0x1b, 0x24, 0x30));
        row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // With a null or empty creatorGuid nobody counts as creator, so every row gets a Remove
        // button; an attendee whose GUID equals creatorGuid gets none.
        boolean creator = creatorGuid != null && !creatorGuid.isEmpty() && creatorGuid.equals(attendee.getUserGuid());
        if (!creator) {
            Button remove = new Button(activity);
            remove.setText(R.string.remove);
            remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An attendee with no user GUID is only taken off the list and never reaches
                    // the removed-invitee list.
                    if (attendee.getUserGuid() != null && !attendee.getUserGuid().isEmpty()) {
                        AppSession.getInstance().getRemovedInviteeList().add(attendee);
                    }
                    // ArrayAdapter.remove drops the item and, by default, notifies the list so the
                    // row disappears.
                    remove(attendee);
                }
            });
            row.addView(remove);
        }
        return row;
    }
}
