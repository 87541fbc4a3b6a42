// Stand-in for the Firestore class FirebaseFirestore, working in memory.
package com.google.firebase.firestore;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseFirestore {
    private static final String TAG = "FirebaseFirestore";
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();
    private static volatile boolean logging;

    /** Collection path -> document id -> stored fields. */
    private final Map<String, Map<String, Map<String, Object>>> collections = new HashMap<>();
    /** Collection path -> active snapshot listeners. */
    private final Map<String, List<Registration>> registrations = new HashMap<>();

    private FirebaseFirestore() {
    }

    /** Turns logging of writes on or off. */
    public static void setLoggingEnabled(boolean enabled) {
        logging = enabled;
    }

    /** The one instance. */
    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    /** A top-level collection. */
    public CollectionReference collection(String name) {
        return new CollectionReference(this, name);
    }

    synchronized void set(String path, String id, Map<String, Object> data) {
        if (logging) {
            Log.d(TAG, "set " + path + "/" + id + " " + data);
        }
        Map<String, Object> old = docs(path).put(id, data);
        notifyChange(path, id, old);
    }

    synchronized void delete(String path, String id) {
        Map<String, Object> old = docs(path).remove(id);
        if (old == null) {
            return;
        }
        if (logging) {
            Log.d(TAG, "delete " + path + "/" + id);
        }
        notifyChange(path, id, old);
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Map<String, Map<String, Object>> docs = docs(query.path);
        Registration reg = new Registration(query, listener);
        reg.ids = query.run(docs);
        registrations.computeIfAbsent(query.path, k -> new ArrayList<>()).add(reg);
        List<DocumentChange> changes = new ArrayList<>();
        for (int i = 0; i < reg.ids.size(); i++) {
            String id = reg.ids.get(i);
            changes.add(new DocumentChange(DocumentChange.Type.ADDED,
                    new DocumentSnapshot(id, docs.get(id)), -1, i));
        }
        // The first snapshot is delivered inside this call, on the caller's thread, with the lock
        // held; Firestore delivers snapshots asynchronously, on the main thread by default.
        listener.onEvent(new QuerySnapshot(changes), null);
        return reg;
    }

    private Map<String, Map<String, Object>> docs(String path) {
        return collections.computeIfAbsent(path, k -> new HashMap<>());
    }

    private void notifyChange(String path, String id, Map<String, Object> old) {
        List<Registration> regs = registrations.get(path);
        if (regs == null) {
            return;
        }
        Map<String, Map<String, Object>> docs = docs(path);
        for (Registration reg : new ArrayList<>(regs)) {
            if (!reg.active) {
                continue;
            }
            List<String> ids = reg.query.run(docs);
            int oldIndex = reg.ids.indexOf(id);
            int newIndex = ids.indexOf(id);
            reg.ids = ids;
            if (oldIndex < 0 && newIndex < 0) {
                continue;
            }
            DocumentChange.Type type = oldIndex < 0 ? DocumentChange.Type.ADDED
                    : newIndex < 0 ? DocumentChange.Type.REMOVED : DocumentChange.Type.MODIFIED;
            DocumentSnapshot doc = new DocumentSnapshot(id, newIndex < 0 ? old : docs.get(id));
            // Every write sends each listener a snapshot of exactly one change, synchronously;
            // Firestore may batch several changes into one snapshot and delivers them later.
            reg.listener.onEvent(new QuerySnapshot(Collections.singletonList(
                    new DocumentChange(type, doc, oldIndex, newIndex))), null);
        }
    }

    private final class Registration implements ListenerRegistration {
        final Query query;
        final EventListener<QuerySnapshot> listener;
        List<String> ids;
        boolean active = true;

        Registration(Query query, EventListener<QuerySnapshot> listener) {
            this.query = query;
            this.listener = listener;
        }

        @Override
        public void remove() {
            synchronized (FirebaseFirestore.this) {
                active = false;
                List<Registration> regs = registrations.get(query.path);
                if (regs != null) {
                    regs.remove(this);
                }
            }
        }
    }
}
