// Small working replacement for Firebase Storage (not served here): the bucket is the folder
// named by the system property firebase.storage.bucket on this machine.
package com.google.firebase.storage;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies bucket/path into the destination in chunks on a worker thread; progress, then success or
 * failure, reach the listeners on the main thread. A failed download leaves no file.
 */
public class FileDownloadTask {
    private static final int CHUNK = 64 * 1024;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super TaskSnapshot>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();
    private final List<OnProgressListener<? super TaskSnapshot>> progressListeners = new ArrayList<>();

    FileDownloadTask(String path, File destination) {
        new Thread(() -> download(path, destination)).start();
    }

    private void download(String path, File destination) {
        try {
            String bucket = System.getProperty("firebase.storage.bucket");
            File source = new File(bucket == null ? "" : bucket, path);
            // A failure here reaches listeners as a FileNotFoundException, whereas Firebase
            // reports a StorageException.
            if (bucket == null || !source.isFile()) {
                throw new FileNotFoundException("Object does not exist at location: " + path);
            }
            long total = source.length();
            long transferred = 0;
            byte[] buffer = new byte[CHUNK];
            try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(destination)) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                    transferred += n;
                    TaskSnapshot snapshot = new TaskSnapshot(transferred, total);
                    main.post(() -> {
                        for (OnProgressListener<? super TaskSnapshot> listener : progressListeners) {
                            listener.onProgress(snapshot);
                        }
                    });
                }
            }
            TaskSnapshot done = new TaskSnapshot(transferred, total);
            main.post(() -> {
                for (OnSuccessListener<? super TaskSnapshot> listener : successListeners) {
                    listener.onSuccess(done);
                }
            });
        } catch (IOException e) {
            destination.delete();
            main.post(() -> {
                for (OnFailureListener listener : failureListeners) {
                    listener.onFailure(e);
                }
            });
        }
    }

    /**
     * A listener added after the result has been posted and run is never called here, unlike
     * Firebase, where a listener added to a finished task still fires.
     */
    public FileDownloadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        successListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnFailureListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public FileDownloadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        progressListeners.add(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final long bytesTransferred;
        private final long totalByteCount;

        TaskSnapshot(long bytesTransferred, long totalByteCount) {
            this.bytesTransferred = bytesTransferred;
            this.totalByteCount = totalByteCount;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }
}
