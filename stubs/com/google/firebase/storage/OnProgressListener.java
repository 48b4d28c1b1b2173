// Small working replacement for Firebase Storage (not served here): the bucket is the folder
// named by the system property firebase.storage.bucket on this machine.
package com.google.firebase.storage;

public interface OnProgressListener<ProgressT> {
    void onProgress(ProgressT snapshot);
}
