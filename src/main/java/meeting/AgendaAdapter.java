package meeting;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the poll's choices: each choice's text, the own answer marked, and the number of
 * answers once the results are shown.
 */
public final class AgendaAdapter extends ArrayAdapter<Object> {
    private int myChoice = -1;
    private ArrayList results;

    public AgendaAdapter(Context context, ArrayList choices) {
        super(context, 0, choices);
    }

    /** The index of the own answer; -1 for none. */
    public void setMyChoice(int choice) {
        myChoice = choice;
    }

    /** The number of answers per choice, or null while the results are not shown. */
    public void setResults(ArrayList results) {
        this.results = results;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        String text = String.valueOf(getItem(position));
        if (results != null && position < results.size()) {
            text = text + "  (" + results.get(position) + ")";
        }
        row.setText(text);
        boolean mine = position == myChoice;
        row.setTypeface(null, mine ? Typeface.BOLD : Typeface.NORMAL);
        row.setTextColor(mine ? Color.rgb(0x15, 0x65, 0xC0) : Color.rgb(0x26, 0x32, 0x38));
        return row;
    }
}
