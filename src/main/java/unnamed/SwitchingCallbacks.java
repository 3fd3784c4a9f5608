/*
 * One class implements several unrelated callback interfaces, and kind chooses the behavior inside
 * the methods that switch on it. apply turns SQLite cursors into a count, a list of delivery
 * contexts, or one joined byte array. createExtractors and createComponents pick a factory by
 * kind, parseJson reads report JSON, and the remaining methods ignore kind. The same kind means
 * different things in different methods; for example, 1 is a count in apply but an executor in
 * createComponents.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.Base64;
import android.util.JsonReader;
import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;
import com.quadeno.android.exoplayer2.drm.DefaultDrmSessionEventListener;
import com.quadeno.android.exoplayer2.extractor.Extractor;
import com.quadeno.android.exoplayer2.extractor.ExtractorsFactory;
import com.quadeno.android.exoplayer2.extractor.flv.FlvExtractor;
import com.quadeno.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.quadeno.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.quadeno.android.exoplayer2.util.EventDispatcher;
import com.quadeno.android.exoplayer2.util.Predicate;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

public final class SwitchingCallbacks implements ComponentCreator, EventStore.Transform, ViewAnimatorUpdater.Listener, VersionComponent.ContextNameProvider, ReportJsonReader.ValueParser, Continuation, SuccessContinuation, EventDispatcher.Event, ExtractorsFactory, Predicate {
    /**
     * Read by apply, createExtractors, createComponents and parseJson, and each of them has its
     * own default for unmatched values.
     */
    public final int kind;

    public SwitchingCallbacks(int kind) {
        this.kind = kind;
    }

    @Override
    public void applyScale(ValueAnimator animator, View view) {
        // The animator must produce Float values, and the same value sets both axes so the view
        // scales evenly.
        Float scale = (Float) animator.getAnimatedValue();
        view.setScaleX(scale);
        view.setScaleY(scale);
    }

    @Override
    public Object apply(Object value) {
        // Kind 1 counts rows, kind 2 builds delivery contexts, and every other kind joins blob
        // rows.
        switch (this.kind) {
            case 1:
                Cursor countCursor = (Cursor) value;
                PayloadEncoding countEncoding = EventStore.DEFAULT_ENCODING;
                // Only the first column of the first row is read, and an empty result yields 0,
                // returned as a boxed Long.
                boolean hasRow = countCursor.moveToNext();
                long count = 0;
                if (hasRow) {
                    count = countCursor.getLong(0);
                }
                return count;
            case 2:
                Cursor contextCursor = (Cursor) value;
                PayloadEncoding contextEncoding = EventStore.DEFAULT_ENCODING;
                ArrayList contexts = new ArrayList();

                // Columns 1 to 3 hold the name, the priority value and the Base64 extras; column 0
                // is not read here.
                while (contextCursor.moveToNext()) {
                    DeliveryContext.Builder builder = DeliveryContexts.builder();
                    builder.setName(contextCursor.getString(1));
                    builder.setPriority(PriorityMapping.fromValue(contextCursor.getInt(2)));
                    String extras = contextCursor.getString(3);
                    // Null extras stay null rather than becoming an empty array, and flag 0 is
                    // Base64.DEFAULT.
                    builder.extras = extras == null ? null : Base64.decode(extras, 0);
                    contexts.add(builder.build());
                }

                return contexts;
            default:
                Cursor blobCursor = (Cursor) value;
                PayloadEncoding blobEncoding = EventStore.DEFAULT_ENCODING;
                ArrayList chunks = new ArrayList();

                int chunkLength;
                int totalLength;
                // The first pass collects each blob and sums the lengths so the result can be
                // allocated once. For example, blobs of 3 and 5 bytes give a totalLength of 8.
                for (totalLength = 0; blobCursor.moveToNext(); totalLength += chunkLength) {
                    byte[] chunk = blobCursor.getBlob(0);
                    chunks.add(chunk);
                    chunkLength = chunk.length;
                }

                byte[] joined = new byte[totalLength];
                int offset = 0;

                // The second pass copies the blobs in cursor order: the 3-byte blob fills 0 to 2
                // and the 5-byte one fills 3 to 7. With no rows, the result is an empty array.
                for (int index = 0; index < chunks.size(); ++index) {
                    byte[] chunk = (byte[]) chunks.get(index);
                    System.arraycopy(chunk, 0, joined, offset, chunk.length);
                    offset += chunk.length;
                }

                return joined;
        }
    }

    @Override
    public Extractor[] createExtractors() {
        // Kinds 12 and 13 choose FLV and fragmented MP4; every other kind gives ADTS.
        switch (this.kind) {
            case 12:
                return FlvExtractor.a();
            case 13:
                return FragmentedMp4Extractor.a();
            default:
                return AdtsExtractor.a();
        }
    }

    @Override
    public Object createComponents(DependencyContainer container) {
        // Kinds 0 to 4 map to separate registrars, and any other kind falls to
        // FirebaseSessionsRegistrar.f.
        switch (this.kind) {
            case 0:
                return AbtRegistrar.a(container);
            case 1:
                // Reads the executor from ExecutorsRegistrar.a without using the container.
                return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
            case 2:
                return TransportRegistrar.a(container);
            case 3:
                return FirebaseInstallationsRegistrar.a(container);
            case 4:
                return FirebaseSessionsRegistrar.a(container);
            default:
                return FirebaseSessionsRegistrar.f(container);
        }
    }

    @Override
    public Object parseJson(JsonReader reader) throws IOException {
        switch (this.kind) {
            case 6:
                ExtractorsTable table = ReportJsonReader.table;
                String filename = null;
                byte[] contents = null;
                // Kind 6 reads an object in which filename and contents are both required and
                // unknown keys are skipped.
                reader.beginObject();

                while (reader.hasNext()) {
                    String name = reader.nextName();
                    if (name.equals("filename")) {
                        filename = reader.nextString();
                        if (filename == null) {
                            throw new NullPointerException("Null filename");
                        }
                    } else if (name.equals("contents")) {
                        // Flag 2 is Base64.NO_WRAP.
                        contents = Base64.decode(reader.nextString(), 2);
                        if (contents == null) {
                            throw new NullPointerException("Null contents");
                        }
                    } else {
                        reader.skipValue();
                    }
                }

                reader.endObject();
                // Every missing property is collected so the error names all of them; for example,
                // an object with only contents throws "Missing required properties: filename".
                StringBuilder missing = new StringBuilder();
                if (filename == null) {
                    missing.append(" filename");
                }

                if (contents == null) {
                    missing.append(" contents");
                }

                if (!missing.toString().isEmpty()) {
                    throw new IllegalStateException("Missing required properties:".concat(missing.toString()));
                } else {
                    return new l8(filename, contents);
                }
            case 7:
                // Kind 7 parses a nested object and any other kind parses a single value, both
                // through ReportJsonReader.
                return ReportJsonReader.parseObject(reader);
            default:
                return ReportJsonReader.parseValue(reader);
        }
    }

    @Override
    public boolean evaluate(Object value) {
        // The value must be a String, and StringFilters decides whether it matches.
        return StringFilters.matches((String) value);
    }

    @Override
    public String provideName(Context context) {
        // Falls back to an empty string when there is no ApplicationInfo; otherwise the result is
        // the target SDK number as text, such as "33".
        String name = "";
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        if (applicationInfo != null) {
            name = String.valueOf(applicationInfo.targetSdkVersion);
        }

        return name;
    }

    /**
     * The cast requires each listener to be a DefaultDrmSessionEventListener.
     */
    @Override
    public void sendTo(Object listener) {
        ((DefaultDrmSessionEventListener) listener).onDrmKeysLoaded();
    }

    /**
     * Ignores the task's outcome and always returns the boxed int 403.
     */
    @Override
    public Object then(Task task) {
        final Object lock = MessageDispatcher.sharedLock;
        return 403;
    }

    @Override
    public Task then(Object value) {
        // Ignores the fetch response and returns an already completed task with a null result, so
        // the continuation chain goes on at once.
        ConfigFetchHandler.a response = (ConfigFetchHandler.a) value;
        return Tasks.forResult(null);
    }
}
