/*
 * Lists the "Texts" collection and publishes each newly created adapter to the static field below.
 */
package com.tormeto.apps.copycloud.fragments;

import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;

public class TextsFragment extends ClipsFragment {
    public static ClipboardAdapter adapter;

    public TextsFragment() {
        super("Texts");
    }

    @Override
    void publish(ClipboardAdapter clipsAdapter) {
        adapter = clipsAdapter;
    }
}
