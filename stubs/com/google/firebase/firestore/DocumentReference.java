// Stand-in for the Firestore class DocumentReference, working in memory.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {
    private final FirebaseFirestore db;
    private final String path;
    private final String id;

    DocumentReference(FirebaseFirestore db, String path, String id) {
        this.db = db;
        this.path = path;
        this.id = id;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(db, path + "/" + id + "/" + name);
    }

    /** Stores (overwrites) this document with the fields of the given object. */
    public Task<Void> set(Object pojo) {
        // This stub stores the write and notifies listeners synchronously, then returns an
        // already-completed task; Firestore applies writes asynchronously.
        db.set(path, id, DocumentSnapshot.toMap(pojo));
        return Tasks.forResult(null);
    }

    /** Deletes this document. */
    public Task<Void> delete() {
        db.delete(path, id);
        return Tasks.forResult(null);
    }
}
