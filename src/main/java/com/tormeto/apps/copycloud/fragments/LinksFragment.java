/*
 * Lists the "Links" collection and stores its adapter in a public static field for other classes.
 */
package com.tormeto.apps.copycloud.fragments;

import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;

public class LinksFragment extends ClipsFragment {
    public static ClipboardAdapter adapter;

    public LinksFragment() {
        super("Links");
    }

    @Override
    void publish(ClipboardAdapter clipsAdapter) {
        adapter = clipsAdapter;
    }
}
