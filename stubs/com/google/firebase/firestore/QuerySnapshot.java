// Stand-in for the Firestore class QuerySnapshot, working in memory.
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.List;

public class QuerySnapshot {
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentChange> changes) {
        // Holds only the changes, not the full result set with getDocuments that a Firestore
        // QuerySnapshot gives.
        this.changes = Collections.unmodifiableList(changes);
    }

    public List<DocumentChange> getDocumentChanges() {
        return changes;
    }
}
