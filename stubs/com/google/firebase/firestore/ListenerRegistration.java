// Stand-in for the Firestore class ListenerRegistration, working in memory.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
