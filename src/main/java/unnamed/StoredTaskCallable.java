/*
 * Runs one of two stored jobs, chosen by type, when called. Type 0 records a heartbeat timestamp
 * through the target, and any other type reads a JSON file through the target and returns the
 * value built from it, or null. Both lock the target object, so they run one at a time with other
 * code synchronised on it.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public final class StoredTaskCallable implements Callable {
    public final int type;
    public final Object target;

    @Override
    public final Object call() throws IOException {
        switch (this.type) {
            case 0:
                storeHeartbeat();
                return null;
            default:
                hk config = (hk) this.target;
                synchronized (config) {
                    FileInputStream inputStream;
                    inputStream = null;
                    try {
                        inputStream = config.a.openFileInput(config.b);
                        // The buffer is sized by available() and filled by a single read call.
                        int length = inputStream.available();
                        byte[] buffer = new byte[length];
                        inputStream.read(buffer, 0, length);
                        // Bytes are decoded as UTF-8 before parsing; IOExceptions other than a
                        // missing file propagate after the stream is closed.
                        return com.google.firebase.remoteconfig.internal.b.a(new JSONObject(new String(buffer, "UTF-8")));
                    } catch (JSONException | FileNotFoundException e) {
                        // Missing or malformed file: nothing stored
                    } finally {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    }
                    return null;
                }
        }
    }

    private void storeHeartbeat() {
        com.google.firebase.heartbeatinfo.a heartbeat = (com.google.firebase.heartbeatinfo.a) this.target;
        synchronized (heartbeat) {
            p60 storage = heartbeat.a.get();
            // The value stored is the current wall-clock time in milliseconds.
            long currentTimeMillis = System.currentTimeMillis();
            storage.k(heartbeat.c.get().a(), currentTimeMillis);
        }
    }

    public StoredTaskCallable(int type, Object target) {
        this.type = type;
        this.target = target;
    }
}
