// Stand-in for the Cloud Firestore client and its server, which no registry here serves: an
// in-memory document store with only the members that the app and FirebaseUI call.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {
    private static final FirebaseFirestore INSTANCE = new FirebaseFirestore();

    /** Document path to its fields, for every document written and not deleted. */
    private final Map<String, Map<String, Object>> documents = new TreeMap<>();
    /** Listeners by the document or collection path that they follow. */
    private final Map<String, List<Runnable>> listeners = new HashMap<>();
    private long lastTime;
    /** While false, as with no network, a document read fails as one with no cached copy does. */
    volatile boolean online = true;

    public static FirebaseFirestore getInstance() {
        return INSTANCE;
    }

    public Task<Void> disableNetwork() {
        online = false;
        return Tasks.forResult(null);
    }

    public Task<Void> enableNetwork() {
        online = true;
        return Tasks.forResult(null);
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized Map<String, Object> read(String path) {
        Map<String, Object> data = documents.get(path);
        return data == null ? null : new HashMap<>(data);
    }

    /** The documents directly in the collection at the path. */
    synchronized List<DocumentSnapshot> readAll(String collectionPath) {
        List<DocumentSnapshot> result = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> entry : documents.entrySet()) {
            String path = entry.getKey();
            int slash = path.lastIndexOf('/');
            if (path.substring(0, slash).equals(collectionPath)) {
                result.add(new DocumentSnapshot(path.substring(slash + 1), new HashMap<>(entry.getValue())));
            }
        }
        return result;
    }

    /** Stores or, with null data, deletes the document, then tells whoever follows it or its collection. */
    void write(String path, Map<String, Object> data) {
        List<Runnable> toCall = new ArrayList<>();
        synchronized (this) {
            if (data == null) {
                documents.remove(path);
            } else {
                Map<String, Object> stored = new HashMap<>();
                for (Map.Entry<String, Object> entry : data.entrySet()) {
                    stored.put(entry.getKey(), stored(entry.getValue()));
                }
                documents.put(path, stored);
            }
            addListeners(path, toCall);
            addListeners(path.substring(0, path.lastIndexOf('/')), toCall);
        }
        for (Runnable listener : toCall) {
            listener.run();
        }
    }

    private Object stored(Object value) {
        if (value == FieldValue.SERVER_TIMESTAMP) {
            // Strictly increasing, so that writes in one millisecond still keep their order.
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            return new Date(lastTime);
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        return value;
    }

    private void addListeners(String path, List<Runnable> toCall) {
        List<Runnable> list = listeners.get(path);
        if (list != null) {
            toCall.addAll(list);
        }
    }

    /** Follows the document or collection at the path: the listener runs on the main thread now and after each change. */
    synchronized ListenerRegistration listen(String path, Runnable listener) {
        boolean[] removed = {false};
        Runnable onMain = () -> new Handler(Looper.getMainLooper()).post(() -> {
            if (!removed[0]) {
                listener.run();
            }
        });
        List<Runnable> list = listeners.computeIfAbsent(path, key -> new ArrayList<>());
        list.add(onMain);
        onMain.run();
        return () -> {
            synchronized (this) {
                removed[0] = true;
                list.remove(onMain);
            }
        };
    }
}
