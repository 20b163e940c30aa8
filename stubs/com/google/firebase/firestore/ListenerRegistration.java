// Stand-in for the Cloud Firestore client and its server, which no registry here serves: an
// in-memory document store with only the members that the app and FirebaseUI call.
package com.google.firebase.firestore;

public interface ListenerRegistration {
    /** Stops the listener: it hears of no change after this. */
    void remove();
}
