/*
 * Builds one row view per attendee for a list, reusing a recycled view when it is a TextView. Each
 * row shows the person's display name, a microphone icon on the left and a raised-hand icon on the
 * right. Every item in the list must be a PeoplePanelPerson, because getView casts each one.
 */
package meeting;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.garrinix.melvivan.R;

import java.util.ArrayList;

import tools.people.clientNext.PeoplePanelPerson;

/**
 * Rows of the attendee list: each person's name, with the microphone state and a raised hand
 * shown beside it.
 */
public final class PeopleAdapter extends ArrayAdapter<Object> {

    public PeopleAdapter(Context context, ArrayList people) {
        super(context, 0, people);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Eight density-independent pixels converted to pixels: on a screen of density 2.0 this
        // gives 16 pixels of padding on each side and between the icon and the text.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setCompoundDrawablePadding(padding);
        row.setTextColor(Color.rgb(0x26, 0x32, 0x38));
        PeoplePanelPerson person = (PeoplePanelPerson) getItem(position);
        row.setText(person.getDisplayName());
        // Resource id 0 means no icon, so a person without a mic shows none; otherwise mic_on
        // shows while speaking and mic_off shows when silent.
        int mic = !person.hasMic() ? 0 : person.isSpeaking() ? R.drawable.mic_on : R.drawable.mic_off;
        row.setCompoundDrawablesWithIntrinsicBounds(mic, 0, person.getRaisedHand() ? R.drawable.hand_on : 0, 0);
        return row;
    }
}
