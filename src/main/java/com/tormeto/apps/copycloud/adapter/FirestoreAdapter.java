/*
 * Keeps a local list of document snapshots that mirrors a Firestore query, applying each reported
 * change by index and sending the matching fine-grained RecyclerView notification. startListening
 * registers the adapter as the query's snapshot listener once; stopListening removes it and
 * empties the list. Subclasses read rows through getSnapshot and may override the empty error and
 * data-changed hooks.
 */
package com.tormeto.apps.copycloud.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.google.firebase.firestore.DocumentChange;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;

/**
 * RecyclerView adapter class for Firestore
 */
public abstract class FirestoreAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> implements EventListener<QuerySnapshot> {

    private Query query;

    private ListenerRegistration registration;

    /**
     * Positions here equal adapter positions; each change's indices are applied in order against
     * the list as it stands.
     */
    private ArrayList<DocumentSnapshot> snapshots = new ArrayList<>();

    public FirestoreAdapter(Query query) {
        this.query = query;
    }

    @Override
    public int getItemCount() {
        return snapshots.size();
    }

    protected void onError(FirebaseFirestoreException e) {
    }

    protected void onDataChanged() {
    }

    @Override
    public void onEvent(QuerySnapshot documentSnapshots, FirebaseFirestoreException e) {
        // On error the list is left as it was and only the hook runs.
        if (e != null) {
            Log.w("FirestoreAdapter", "onEvent:error", e);
            onError(e);
            return;
        }

        Log.d("FirestoreAdapter", "onEvent:numChanges:" + documentSnapshots.getDocumentChanges().size());

        for (DocumentChange change : documentSnapshots.getDocumentChanges()) {
            switch (change.getType()) {
                case ADDED:
                    onDocumentAdded(change);
                    break;
                case MODIFIED:
                    onDocumentModified(change);
                    break;
                case REMOVED:
                    onDocumentRemoved(change);
                    break;
            }
        }

        // Runs once per event, after the whole batch, even when the batch is empty.
        onDataChanged();
    }

    protected void onDocumentAdded(DocumentChange change) {
        snapshots.add(change.getNewIndex(), change.getDocument());
        notifyItemInserted(change.getNewIndex());
    }

    protected void onDocumentModified(DocumentChange change) {
        // On a move the old entry is removed first, so the new index counts from the shortened
        // list: [A,B,C] with A going from 0 to 2 becomes [B,C] and then [B,C,A].
        if (change.getOldIndex() == change.getNewIndex()) {
            snapshots.set(change.getOldIndex(), change.getDocument());
            notifyItemChanged(change.getOldIndex());
        } else {
            snapshots.remove(change.getOldIndex());
            snapshots.add(change.getNewIndex(), change.getDocument());
            notifyItemMoved(change.getOldIndex(), change.getNewIndex());
        }
    }

    protected void onDocumentRemoved(DocumentChange change) {
        snapshots.remove(change.getOldIndex());
        notifyItemRemoved(change.getOldIndex());
    }

    public void startListening() {
        // The null check on registration stops a second listener being added when called twice.
        if (query != null && registration == null) {
            registration = query.addSnapshotListener(this);
        }
    }

    public void stopListening() {
        if (registration != null) {
            registration.remove();
            registration = null;
        }
        // The list is cleared even when no listener was registered.
        snapshots.clear();
        notifyDataSetChanged();
    }

    public DocumentSnapshot getSnapshot(int index) {
        return snapshots.get(index);
    }
}
