// Stand-in for the Firestore class CollectionReference, working in memory.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore db, String path) {
        super(db, path, null, Direction.ASCENDING);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(db, path, id);
    }
}
