/*
 * Lists the "Contacts" collection and keeps its adapter in a static field that other classes can
 * reach.
 */
package com.tormeto.apps.copycloud.fragments;

import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;

public class ContactsFragment extends ClipsFragment {
    public static ClipboardAdapter adapter;

    public ContactsFragment() {
        super("Contacts");
    }

    @Override
    void publish(ClipboardAdapter clipsAdapter) {
        adapter = clipsAdapter;
    }
}
