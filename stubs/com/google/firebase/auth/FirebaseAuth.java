// Stand-in for Firebase Auth: in-memory e-mail sign-in, no server.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<FirebaseUser> signInWithEmailAndPassword(String email, String password) {
        if (email == null || email.isEmpty() || password == null || password.isEmpty()) {
            return Tasks.forException(new IllegalArgumentException("E-mail and password must not be empty"));
        }
        // Any non-empty password signs in here, and the uid comes from the e-mail alone. Firebase
        // Auth instead checks the account and password on its server.
        String uid = UUID.nameUUIDFromBytes(email.getBytes(StandardCharsets.UTF_8)).toString();
        FirebaseUser user = new FirebaseUser(email, uid);
        synchronized (this) {
            currentUser = user;
        }
        return Tasks.forResult(user);
    }

    /** The signed-in user, or null. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /** The signed-in user's id, or null. */
    public synchronized String getUid() {
        return currentUser == null ? null : currentUser.getUid();
    }

    /** Signs out. */
    public synchronized void signOut() {
        currentUser = null;
    }
}
