// Stand-in for the Cloud Firestore client and its server, which no registry here serves: an
// in-memory document store with only the members that the app and FirebaseUI call.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

public class Query {
    public enum Direction {
        ASCENDING, DESCENDING
    }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> equalities = new ArrayList<>();
    private String orderField;
    private Direction direction = Direction.ASCENDING;
    private long limit = Long.MAX_VALUE;
    private DocumentSnapshot startAfter;
    private DocumentSnapshot endBefore;

    Query(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    private Query copy() {
        Query query = new Query(firestore, path);
        query.equalities.addAll(equalities);
        query.orderField = orderField;
        query.direction = direction;
        query.limit = limit;
        query.startAfter = startAfter;
        query.endBefore = endBefore;
        return query;
    }

    /** Documents without the field are left out; ties keep document-id order. */
    public Query orderBy(String field, Direction direction) {
        Query query = copy();
        query.orderField = field;
        query.direction = direction;
        return query;
    }

    public Query whereEqualTo(String field, Object value) {
        Query query = copy();
        query.equalities.add(new Object[]{field, value});
        return query;
    }

    /**
     * Any number is accepted here, unlike Firestore, which throws IllegalArgumentException for a
     * limit of zero or less; in this stub a limit of 0 gives an empty result.
     */
    public Query limit(long limit) {
        Query query = copy();
        query.limit = limit;
        return query;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query query = copy();
        query.startAfter = snapshot;
        return query;
    }

    public Query endBefore(DocumentSnapshot snapshot) {
        Query query = copy();
        query.endBefore = snapshot;
        return query;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    public Task<QuerySnapshot> get(Source source) {
        return get();
    }

    /** Calls the listener on the main thread with the current result, and again after each change in the collection. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(path, () -> listener.onEvent(run(), null));
    }

    private QuerySnapshot run() {
        Comparator<DocumentSnapshot> order = (a, b) -> {
            int byField = orderField == null ? 0 : compare(a.get(orderField), b.get(orderField));
            // Ties always fall back to ascending document ids, unlike Firestore, where the
            // implicit id order follows the direction of the last orderBy.
            return byField != 0 ? (direction == Direction.DESCENDING ? -byField : byField) : a.getId().compareTo(b.getId());
        };
        List<DocumentSnapshot> matching = new ArrayList<>();
        for (DocumentSnapshot document : firestore.readAll(path)) {
            boolean matches = orderField == null || document.get(orderField) != null;
            for (Object[] equality : equalities) {
                matches &= equal(document.get((String) equality[0]), equality[1]);
            }
            matches &= startAfter == null || order.compare(document, startAfter) > 0;
            matches &= endBefore == null || order.compare(document, endBefore) < 0;
            if (matches) {
                matching.add(document);
            }
        }
        matching.sort(order);
        return new QuerySnapshot(new ArrayList<>(matching.subList(0, (int) Math.min(limit, matching.size()))));
    }

    private static boolean equal(Object stored, Object value) {
        if (stored instanceof Number && value instanceof Number) {
            return ((Number) stored).doubleValue() == ((Number) value).doubleValue();
        }
        return Objects.equals(stored, value);
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a != null && b != null && a.getClass() == b.getClass() && a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Mixed types are ordered by class name, unlike Firestore's fixed type order, which puts
        // timestamps before strings.
        return a.getClass().getName().compareTo(b.getClass().getName());
    }
}
