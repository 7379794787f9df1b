/*
 * Builds each chat row as a padded TextView from a message JSONObject, reusing a recycled row when
 * it is a TextView. The sender's fullName comes from the nested user object and the row's side
 * from the message's gravity.
 */
package meeting;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of the text chat: "sender: message", on the side its "gravity" gives (own messages at the
 * end, the others' at the start).
 */
public final class ChatAdapter extends ArrayAdapter<Object> {

    public ChatAdapter(Context context, ArrayList messages) {
        super(context, 0, messages);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = getContext();
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) (6 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setTextColor(Color.rgb(0x26, 0x32, 0x38));
        JSONObject message = (JSONObject) getItem(position);
        JSONObject user = message.optJSONObject("user");
        // A message without a user object, or with an empty fullName, shows the message text alone
        // with no prefix.
        String sender = user == null ? "" : user.optString("fullName");
        row.setText(sender.isEmpty() ? message.optString("message") : sender + ": " + message.optString("message"));
        // Without a gravity key the row sits at the start side; CENTER_VERTICAL is added to
        // whatever gravity is given.
        row.setGravity(message.optInt("gravity", Gravity.START) | Gravity.CENTER_VERTICAL);
        return row;
    }
}
