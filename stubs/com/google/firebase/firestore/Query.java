// Stand-in for the Firestore class Query, working in memory.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore db;
    final String path;
    private final String field;
    private final Direction direction;

    Query(FirebaseFirestore db, String path, String field, Direction direction) {
        this.db = db;
        this.path = path;
        this.field = field;
        this.direction = direction;
    }

    public Query orderBy(String field, Direction direction) {
        return new Query(db, path, field, direction);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return db.listen(this, listener);
    }

    /** Ids of the matching documents of the collection, in query order. */
    List<String> run(Map<String, Map<String, Object>> docs) {
        List<String> ids = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
            if (field == null || e.getValue().get(field) != null) {
                ids.add(e.getKey());
            }
        }
        ids.sort((x, y) -> {
            int c = 0;
            if (field != null) {
                c = compare(docs.get(x).get(field), docs.get(y).get(field));
                if (direction == Direction.DESCENDING) {
                    c = -c;
                }
            }
            // Equal values always fall back to ascending document id here, whereas Firestore
            // orders ties by id in the direction of the last orderBy.
            return c != 0 ? c : x.compareTo(y);
        });
        return ids;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number && a.getClass() != b.getClass()) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Values of different non-numeric types are ordered by class name in this stub, not by
        // Firestore's fixed order of value types.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }
}
