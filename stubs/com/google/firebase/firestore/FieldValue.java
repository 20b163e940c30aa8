// Stand-in for the Cloud Firestore client and its server, which no registry here serves: an
// in-memory document store with only the members that the app and FirebaseUI call.
package com.google.firebase.firestore;

public class FieldValue {
    static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    /** Stands for the store's current time, put in its place when the document is written. */
    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
