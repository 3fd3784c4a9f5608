/*
 * Converts between JSON and UserInfo.Vip.Package for Gson. readPackage walks one JSON object and
 * maps each key it knows onto a Package field. Any other key goes to
 * SubscriptionTypeAdapter.readSubscriptionField. writePackage first emits the shared subscription
 * fields through SubscriptionTypeAdapter.writeSubscriptionFields and then the package fields. The
 * Gson overrides read and write and the SubscriptionTypeAdapter hooks readSubscription and
 * writeSubscription all route to these two static methods, so every entry point gives the same
 * result.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.quadeno.zingtv.data.model.UserInfo;

import java.io.IOException;

import unnamed.MediaUtils;
import kotlin.jvm.internal.Intrinsics;

public final class PackageTypeAdapter extends SubscriptionTypeAdapter {
    /**
     * The reader must be positioned at an object, because a JSON null here reaches beginObject,
     * which throws IllegalStateException in Gson. When a key repeats, the later value replaces the
     * earlier one.
     */
    public static UserInfo.Vip.Package readPackage(JsonReader jsonReader) throws IOException {
        Intrinsics.checkNotNullParameter(jsonReader, "reader");
        UserInfo.Vip.Package vipPackage = new UserInfo.Vip.Package();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // A field for which skipIfNull returns true leaves the matching Package field
            // untouched.
            if (MediaUtils.skipIfNull(jsonReader)) {
                continue;
            } else {
                Intrinsics.checkNotNull(name);
                switch (name) {
                    case "role":
                        // role is a number flag: 1 sets isHost true, and any other number, such as
                        // 0 or 2, sets it false.
                        vipPackage.isHost = jsonReader.nextInt() == 1;
                        break;
                    case "type":
                        vipPackage.packageType = jsonReader.nextInt();
                        break;
                    case "platform":
                        vipPackage.platform = jsonReader.nextInt();
                        break;
                    case "expireTime":
                        vipPackage.expireTime = jsonReader.nextLong();
                        break;
                    case "autoResumeTime":
                        vipPackage.resumeTimestamp = jsonReader.nextLong();
                        break;
                    case "id":
                        vipPackage.packageId = jsonReader.nextInt();
                        break;
                    case "status":
                        vipPackage.status = jsonReader.nextInt();
                        break;
                    case "host":
                        // Inside host only the name value is kept; every other member is skipped
                        // so the reader stays aligned for the closing brace.
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String hostField = jsonReader.nextName();
                            if (!MediaUtils.skipIfNull(jsonReader)) {
                                if (Intrinsics.areEqual("name", hostField)) {
                                    vipPackage.hostName = jsonReader.nextString();
                                } else {
                                    jsonReader.skipValue();
                                }
                            }
                        }
                        jsonReader.endObject();
                        break;
                    case "name":
                        vipPackage.packageName = jsonReader.nextString();
                        break;
                    // Both link spellings fill packageLink; if both appear, whichever comes later
                    // in the stream wins.
                    case "link":
                    case "manageLink":
                        vipPackage.packageLink = jsonReader.nextString();
                        break;
                    // Three spellings feed the same remainingSlot field, and the last one read
                    // takes effect.
                    case "remainingSlot":
                    case "remainSlot":
                    case "emptySlot":
                        vipPackage.remainingSlot = jsonReader.nextInt();
                        break;
                    case "maxSlot":
                        vipPackage.maxSlot = jsonReader.nextInt();
                        break;
                    default:
                        // Keys not matched above are delegated, so the shared Subscription fields
                        // of the same object get filled from this one pass.
                        SubscriptionTypeAdapter.readSubscriptionField(jsonReader, name, vipPackage);
                        break;
                }
            }
        }
        jsonReader.endObject();
        return vipPackage;
    }

    /**
     * A null package becomes a JSON null. The written keys carry an m prefix (mId, mType, and so
     * on) and are not among the keys readPackage matches itself. platform, status and
     * resumeTimestamp are read but not written here.
     */
    public static void writePackage(JsonWriter jsonWriter, UserInfo.Vip.Package vipPackage) throws IOException {
        Intrinsics.checkNotNullParameter(jsonWriter, "writer");
        if (vipPackage == null) {
            jsonWriter.nullValue();
            return;
        }
        jsonWriter.beginObject();
        SubscriptionTypeAdapter.writeSubscriptionFields(jsonWriter, vipPackage);
        jsonWriter.name("mId").value(vipPackage.packageId);
        jsonWriter.name("mType").value(vipPackage.packageType);
        jsonWriter.name("mName").value(vipPackage.packageName);
        jsonWriter.name("mHost").value(vipPackage.isHost);
        jsonWriter.name("mLink").value(vipPackage.packageLink);
        jsonWriter.name("mRemainingSlot").value(vipPackage.remainingSlot);
        jsonWriter.name("mMaxSlot").value(vipPackage.maxSlot);
        jsonWriter.name("mHostName").value(vipPackage.hostName);
        jsonWriter.name("mExp").value(vipPackage.expireTime);
        jsonWriter.endObject();
    }

    @Override // com.google.gson.TypeAdapter
    public final UserInfo.Vip.Subscription read(JsonReader jsonReader) throws IOException {
        return readPackage(jsonReader);
    }

    @Override // com.google.gson.TypeAdapter
    public final void write(JsonWriter jsonWriter, UserInfo.Vip.Subscription obj) throws IOException {
        // The cast throws ClassCastException for a Subscription that is not a Package; null passes
        // the cast and is written as a JSON null.
        writePackage(jsonWriter, (UserInfo.Vip.Package) obj);
    }

    @Override // com.quadeno.mp3.adapter.SubscriptionTypeAdapter
    public final UserInfo.Vip.Subscription readSubscription(JsonReader jsonReader) throws IOException {
        return readPackage(jsonReader);
    }

    public final void writeSubscription(JsonWriter jsonWriter, UserInfo.Vip.Subscription subscription) throws IOException {
        writePackage(jsonWriter, (UserInfo.Vip.Package) subscription);
    }
}
