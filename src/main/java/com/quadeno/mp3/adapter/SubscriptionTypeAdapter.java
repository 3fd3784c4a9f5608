/*
 * Reads and writes one subscription object through Gson's streaming API. readSubscription builds a
 * fresh UserInfo.Vip.Subscription, walks its object, and hands each non-null member to the static
 * readSubscriptionField, which fills four fields and skips all other names; read simply delegates
 * to it. write emits an object whose members come from the static writeSubscriptionFields. The
 * names written are not the names read, so the two directions are not symmetric.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.zingtv.data.model.UserInfo;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;
import unnamed.MediaUtils;

public class SubscriptionTypeAdapter<T extends UserInfo.Vip.Subscription> extends TypeAdapter<T> {

    /**
     * Expects the reader on the value for name. Unknown names are skipped with skipValue so the
     * stream stays aligned for the caller's next nextName. Note that autoResumeTime is stored in
     * resumeTimestamp.
     */
    public static void readSubscriptionField(
        JsonReader reader,
        String name,
        UserInfo.Vip.Subscription subscription) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        switch (name) {
            case "expireTime":
                subscription.expireTime = reader.nextLong();
                break;
            case "autoResumeTime":
                subscription.resumeTimestamp = reader.nextLong();
                break;
            case "status":
                subscription.status = reader.nextInt();
                break;
            case "platform":
                subscription.platform = reader.nextInt();
                break;
            default:
                reader.skipValue();
                break;
        }
    }

    /**
     * Writes under the names mPlatform, mExp, mStatus and mResumeTimestamp, none of which
     * readSubscriptionField matches. Output from write that is read back through read therefore
     * leaves all four fields as a new Subscription has them.
     */
    public static void writeSubscriptionFields(JsonWriter writer, UserInfo.Vip.Subscription subscription) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        Intrinsics.checkNotNullParameter(subscription, "sub");
        writer.name("mPlatform").value(subscription.platform);
        writer.name("mExp").value(subscription.expireTime);
        writer.name("mStatus").value(subscription.status);
        writer.name("mResumeTimestamp").value(subscription.resumeTimestamp);
    }

    @Override
    public T read(JsonReader reader) throws IOException {
        return readSubscription(reader);
    }

    @Override
    public void write(JsonWriter writer, T subscription) throws IOException {
        Intrinsics.checkNotNullParameter(writer, "writer");
        // A null subscription is written as a JSON null rather than an empty object.
        if (subscription == null) {
            writer.nullValue();
            return;
        }
        writer.beginObject();
        writeSubscriptionFields(writer, subscription);
        writer.endObject();
    }

    /**
     * The reader must be on an object; unlike the UserInfo readers, this method does not accept a
     * JSON null itself. The vip loops that call it check for null before calling.
     */
    public T readSubscription(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        UserInfo.Vip.Subscription subscription = new UserInfo.Vip.Subscription();
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            // Members with null values are passed over, leaving the matching field unchanged.
            if (!MediaUtils.skipIfNull(reader)) {
                Intrinsics.checkNotNull(name);
                readSubscriptionField(reader, name, subscription);
            }
        }
        reader.endObject();
        return (T) subscription;
    }
}
