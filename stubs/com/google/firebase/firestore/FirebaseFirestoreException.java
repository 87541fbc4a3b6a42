// Stand-in for the Firestore class FirebaseFirestoreException, working in memory.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
    /**
     * Carries only a message here; Firestore's exception also carries an error code returned by
     * getCode().
     */
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
