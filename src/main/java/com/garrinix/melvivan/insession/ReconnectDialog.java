/*
 * A guest join form built in code, with no layout file. The entered name is added to the link as a
 * query parameter. The activity receives that single link plus a password, which is null when no
 * password field was built. It then gets the connect call.
 */
package com.garrinix.melvivan.insession;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garrinix.melvivan.R;

/**
 * A guest's way into a meeting: the name to show (and the meeting's password when the link says it
 * has one); Join then connects with them, and the dialog stays until the meeting is open. Leaving it
 * closes the meeting screen.
 */
final class ReconnectDialog extends Dialog implements View.OnClickListener, DialogInterface.OnCancelListener {
    private final MelviVanActivity activity;
    private final String url;
    private final boolean passwordProtected;
    private EditText name;
    /**
     * Created only when passwordProtected is true; staying null otherwise is how onClick knows to
     * pass a null password.
     */
    private EditText password;
    private Button join;

    ReconnectDialog(MelviVanActivity activity, String url, boolean passwordProtected) {
        super(activity);
        this.activity = activity;
        this.url = url;
        this.passwordProtected = passwordProtected;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.guest_title);
        // 16 density-independent pixels turned into pixels, for example 32 at a density of 2.0.
        int padding = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        LinearLayout form = new LinearLayout(getContext());
        form.setOrientation(LinearLayout.VERTICAL);
        form.setPadding(padding, padding, padding, padding);
        name = new EditText(getContext());
        name.setHint(R.string.guest_name);
        name.setSingleLine();
        form.addView(name);
        if (passwordProtected) {
            password = new EditText(getContext());
            password.setHint(R.string.guest_password);
            password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            form.addView(password);
        }
        join = new Button(getContext());
        join.setText(R.string.guest_join);
        join.setOnClickListener(this);
        form.addView(join);
        setContentView(form);
        setOnCancelListener(this);
    }

    @Override
    public void onClick(View view) {
        // Surrounding spaces are trimmed, so a name of only spaces counts as empty and stops the
        // join with an error on the field.
        String guest = name.getText().toString().trim();
        if (guest.isEmpty()) {
            name.setError(getContext().getString(R.string.guest_name));
            return;
        }
        // Disabled so further taps cannot start more connections; nothing in this dialog enables
        // it again.
        join.setEnabled(false);
        // For example, a link ending in ?id=7 and the guest Ann give ?id=7&name=Ann;
        // appendQueryParameter encodes the value.
        String guestUrl = Uri.parse(url).buildUpon().appendQueryParameter("name", guest).build().toString();
        activity.setPendingCredentials(guestUrl, password == null ? null : password.getText().toString());
        MelviVanActivity.connectOrShowError(activity);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // There is nothing behind the form to return to, so cancelling it, for example with Back,
        // closes the whole screen.
        activity.finish();
    }
}
