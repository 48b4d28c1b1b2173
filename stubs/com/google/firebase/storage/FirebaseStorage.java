// Small working replacement for Firebase Storage (not served here): the bucket is the folder
// named by the system property firebase.storage.bucket on this machine.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
