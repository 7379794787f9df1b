/*
 * Renders invite search results as single TextViews, reusing convertView when it already is one.
 * describe formats the name and email and is shared with ContactAdapter.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import model.Attendee;

import java.util.ArrayList;

/**
 * Users found by the invite search; a picked one is shown marked.
 */
public final class ContactListAdapter extends ArrayAdapter<Attendee> {

    public ContactListAdapter(Context context, ArrayList<Attendee> contacts) {
        super(context, 0, contacts);
    }

    /**
     * Joins first and last name, treating null as empty, and trims. Email is appended in angle
     * brackets unless it is null or equals that name; for example first "Ann", last null and a set
     * email gives "Ann <email>".
     */
    static String describe(Attendee attendee) {
        String name = ((attendee.getFirstName() == null ? "" : attendee.getFirstName()) + " "
                + (attendee.getLastName() == null ? "" : attendee.getLastName())).trim();
        return name.equals(attendee.getEmail()) || attendee.getEmail() == null ? name : name + " <" + attendee.getEmail() + ">";
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Attendee attendee = getItem(position);
        Context context = getContext();
        // A recycled row keeps its old text and colours, so each call below sets all of them
        // again.
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(pad, pad, pad, pad);
        // A selected attendee gets a check-mark prefix and a blue background; others get a white
        // background.
        row.setText((attendee.isSelected() ? "✓ " : "") + describe(attendee));
        row.setTextColor(Color.rgb(0x1b, 0x24, 0x30));
        row.setBackgroundColor(attendee.isSelected() ? Color.rgb(0x8f, 0xc1, 0xef) : Color.WHITE);
        return row;
    }
}
