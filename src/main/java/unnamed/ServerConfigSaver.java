/*
 * Stores a JSON string in the app's cache content provider under the fixed key "server_config",
 * tagged with a user id, as the body of an RxJava Completable. The constructor only keeps its
 * inputs. The insert runs in subscribe, which always ends with onComplete, even when the row is
 * skipped or the insert fails.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import kotlin.jvm.internal.Intrinsics;

public final class ServerConfigSaver implements CompletableOnSubscribe {

    public final String configKey;
    public final String json;
    public final AppRepository contextHolder;
    public final String userId;

    public ServerConfigSaver(AppRepository contextHolder, String userId, String json) {
        this.contextHolder = contextHolder;
        this.userId = userId;
        this.configKey = "server_config";
        this.json = json;
    }

    @Override
    public final void subscribe(CompletableEmitter callback) {
        Context appContext = contextHolder.context;
        Intrinsics.checkNotNullParameter(appContext, "appContext");
        String key = this.configKey;
        Intrinsics.checkNotNullParameter(key, "key");
        String jsonData = this.json;
        Intrinsics.checkNotNullParameter(jsonData, "json");
        // An empty key or empty JSON skips the insert, but the Completable still completes below.
        if (key.length() != 0 && jsonData.length() != 0) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("c_key", key);
            String userId = this.userId;
            // A null or empty user id is stored as an empty string, so this column is never null.
            contentValues.put("c_user_id", userId == null || userId.length() == 0 ? "" : userId);
            contentValues.put("c_json", jsonData);

            try {
                ContentResolver contentResolver = appContext.getContentResolver();
                // A null resolver skips the write without any signal.
                if (contentResolver != null) {
                    contentResolver.insert(MusicContract.CACHE_URI, contentValues);
                }
            } catch (Exception ex) {
                // Insert failures are only printed and never reach the emitter as errors.
                ex.printStackTrace();
            }
        }
        callback.onComplete();
    }
}
