/*
 * Builds a Firestore query on one collection under DashboardActivity.userDocument, wraps it in a
 * ClipboardAdapter whose item events come back to this fragment, and shows it in a vertical list.
 * The adapter is made in onCreateView, which runs before onStart, so it is set by the time onStart
 * begins listening and onStop ends it.
 */
package com.tormeto.apps.copycloud.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tormeto.apps.copycloud.DashboardActivity;
import com.tormeto.apps.copycloud.R;
import com.tormeto.apps.copycloud.adapter.ClipboardAdapter;
import com.tormeto.apps.copycloud.adapter.ItemListener;
import com.google.firebase.firestore.Query;

/**
 * One dashboard page: the clips of one category, newest first, listened to from onStart to
 * onStop. Each subclass publishes its adapter in its own static field.
 */
abstract class ClipsFragment extends Fragment implements ItemListener {
    /**
     * Collection name under the user document, such as "Texts", fixed by each subclass's
     * constructor.
     */
    private final String category;
    private ClipboardAdapter clipsAdapter;

    ClipsFragment(String category) {
        this.category = category;
    }

    abstract void publish(ClipboardAdapter adapter);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_clips, container, false);
        // Rows sort by the stored "Timelong" field, highest first, so a clip at 4000 sits above
        // one at 2000.
        Query query = DashboardActivity.userDocument.collection(category)
                .orderBy("Timelong", Query.Direction.DESCENDING);
        clipsAdapter = new ClipboardAdapter(query, this, getActivity());
        // The adapter is published before the list is shown, so the subclass's static reference
        // always matches the adapter on screen.
        publish(clipsAdapter);
        RecyclerView recyclerView = rootView.findViewById(R.id.clips);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(clipsAdapter);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        clipsAdapter.startListening();
    }

    @Override
    public void onStop() {
        super.onStop();
        clipsAdapter.stopListening();
    }
}
