/*
 * Each tap builds a fresh InviteRenderer. The search field, the result list and both buttons are
 * then wired to it, so nothing from an earlier search is reused. Finally the selection layout is
 * swapped for the search layout and the field gets focus.
 */
package com.melvivan.renderer;

import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import adapter.ContactListAdapter;

import com.garrinix.melvivan.R;

/**
 * Opens the invite search in place of the form: typing searches users by e-mail, a tap picks one,
 * Invite hands the picks (or the typed e-mail) to the form, Back returns to it.
 */
final class AddContactClickListener implements View.OnClickListener {
    final HomePageRenderer owner;

    AddContactClickListener(HomePageRenderer owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        InviteRenderer invite = new InviteRenderer(owner);
        EditText search = (EditText) owner.activity.findViewById(R.id.invite_search);
        // The current watcher is kept in the field's tag so the next opening can remove it.
        // Without this, every opening would add one more watcher, and each keystroke would search
        // several times.
        if (search.getTag() instanceof TextWatcher) {
            search.removeTextChangedListener((TextWatcher) search.getTag());
        }
        // The field is cleared before the new watcher is attached, so clearing it starts no
        // search.
        search.setText("");
        SearchTextWatcher watcher = new SearchTextWatcher(invite);
        search.setTag(watcher);
        search.addTextChangedListener(watcher);
        // The adapter is built over the new renderer's contacts list.
        invite.contactListAdapter = new ContactListAdapter(owner.activity, invite.contacts);
        ListView results = (ListView) owner.activity.findViewById(R.id.invite_list);
        results.setAdapter(invite.contactListAdapter);
        results.setOnItemClickListener(new ItemClickListener(invite, 0));
        owner.activity.findViewById(R.id.invite_submit).setOnClickListener(new InviteSubmitListener(invite, search));
        owner.activity.findViewById(R.id.invite_back).setOnClickListener(new KeyboardDismissListener(invite, search));
        owner.activity.findViewById(R.id.invite_selectlist_layout).setVisibility(View.GONE);
        owner.activity.findViewById(R.id.search_layout_layout).setVisibility(View.VISIBLE);
        search.requestFocus();
    }
}
