// Stand-in for Firebase Auth's signed-in user: an e-mail and a user id.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String email;
    private final String uid;

    FirebaseUser(String email, String uid) {
        this.email = email;
        this.uid = uid;
    }

    /** The user's e-mail. */
    public String getEmail() {
        return email;
    }

    /**
     * getUid is package-private in this stub, whereas Firebase Auth's FirebaseUser exposes it
     * publicly.
     */
    String getUid() {
        return uid;
    }
}
