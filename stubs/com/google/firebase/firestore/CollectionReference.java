// Stand-in for the Cloud Firestore client and its server, which no registry here serves: an
// in-memory document store with only the members that the app and FirebaseUI call.
package com.google.firebase.firestore;

public class CollectionReference extends Query {
    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path + "/" + id);
    }
}
