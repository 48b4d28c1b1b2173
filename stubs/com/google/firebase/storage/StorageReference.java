// Small working replacement for Firebase Storage (not served here): the bucket is the folder
// named by the system property firebase.storage.bucket on this machine.
package com.google.firebase.storage;

import java.io.File;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FileDownloadTask getFile(File destinationFile) {
        return new FileDownloadTask(path, destinationFile);
    }
}
