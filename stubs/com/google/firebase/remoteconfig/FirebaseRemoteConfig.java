// Small working replacement for Firebase Remote Config (not served here): its server is the
// properties file named by the system property firebase.remoteconfig.file on this machine.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Properties;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private Properties active = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    /** Fetches the file's values and makes them the active ones; fails with no file set or readable. */
    public Task<Boolean> fetchAndActivate() {
        String file = System.getProperty("firebase.remoteconfig.file");
        if (file == null) {
            return Tasks.forException(new IOException("No settings server set"));
        }
        Properties fetched = new Properties();
        try (Reader reader = new FileReader(file)) {
            fetched.load(reader);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        active = fetched;
        return Tasks.forResult(true);
    }

    public long getLong(String key) {
        return Long.parseLong(active.getProperty(key, "0").trim());
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(active.getProperty(key, "false").trim());
    }
}
