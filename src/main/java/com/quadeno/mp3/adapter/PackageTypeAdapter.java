package com.quadeno.mp3.adapter;

import com.quadeno.zingtv.data.model.UserInfo;

import java.io.IOException;

import unnamed.MediaUtils2;
import unnamed.la0;
import unnamed.ob0;
import unnamed.ub0;

/**
 * Input and output keys differ: the reader takes "id", "type" and "name", while the writer emits
 * "mId", "mType" and "mName".
 */
public final class PackageTypeAdapter extends SubscriptionTypeAdapter {
    /**
     * A key whose value is null is consumed and leaves its field at the default. Keys not matched
     * below go to readSubscriptionField, with this package as the target.
     */
    public static UserInfo.Vip.Package readPackage(ob0 jsonReader) throws IOException {
        la0.f(jsonReader, "reader");
        UserInfo.Vip.Package vipPackage = new UserInfo.Vip.Package();
        jsonReader.e();
        while (jsonReader.F()) {
            String name = jsonReader.a0();
            if (MediaUtils2.skipIfNull(jsonReader)) {
                continue;
            } else {
                la0.c(name);
                switch (name) {
                    case "role":
                        // Only a role of exactly 1 marks the user as host. Any other number, such
                        // as 0 or 2, leaves isHost false.
                        vipPackage.isHost = jsonReader.V() == 1;
                        break;
                    case "type":
                        vipPackage.packageType = jsonReader.V();
                        break;
                    case "platform":
                        vipPackage.platform = jsonReader.V();
                        break;
                    case "expireTime":
                        vipPackage.expireTime = jsonReader.Z();
                        break;
                    case "autoResumeTime":
                        vipPackage.resumeTimestamp = jsonReader.Z();
                        break;
                    case "id":
                        vipPackage.packageId = jsonReader.V();
                        break;
                    case "status":
                        vipPackage.status = jsonReader.V();
                        break;
                    // Only the name inside the host object is kept. Every other host key is
                    // skipped, and null values are ignored.
                    case "host":
                        jsonReader.e();
                        while (jsonReader.F()) {
                            String hostField = jsonReader.a0();
                            if (!MediaUtils2.skipIfNull(jsonReader)) {
                                if (la0.a("name", hostField)) {
                                    vipPackage.hostName = jsonReader.e0();
                                } else {
                                    jsonReader.m0();
                                }
                            }
                        }
                        jsonReader.j();
                        break;
                    case "name":
                        vipPackage.packageName = jsonReader.e0();
                        break;
                    // Both key spellings fill packageLink. If both appear, the one later in the
                    // stream wins.
                    case "link":
                    case "manageLink":
                        vipPackage.packageLink = jsonReader.e0();
                        break;
                    // Three alternative keys set remainingSlot, and the last one present wins.
                    case "remainingSlot":
                    case "remainSlot":
                    case "emptySlot":
                        vipPackage.remainingSlot = jsonReader.V();
                        break;
                    case "maxSlot":
                        vipPackage.maxSlot = jsonReader.V();
                        break;
                    default:
                        SubscriptionTypeAdapter.readSubscriptionField(jsonReader, name, vipPackage);
                        break;
                }
            }
        }
        jsonReader.j();
        return vipPackage;
    }

    public static void writePackage(ub0 jsonWriter, UserInfo.Vip.Package vipPackage) throws IOException {
        la0.f(jsonWriter, "writer");
        // A null package writes no fields and returns early.
        if (vipPackage == null) {
            jsonWriter.v();
            return;
        }
        jsonWriter.g();
        // The shared subscription fields are written before the package keys, inside the same
        // object.
        SubscriptionTypeAdapter.writeSubscriptionFields(jsonWriter, vipPackage);
        jsonWriter.q("mId").S(vipPackage.packageId);
        jsonWriter.q("mType").S(vipPackage.packageType);
        jsonWriter.q("mName").V(vipPackage.packageName);
        jsonWriter.q("mHost").Z(vipPackage.isHost);
        jsonWriter.q("mLink").V(vipPackage.packageLink);
        jsonWriter.q("mRemainingSlot").S(vipPackage.remainingSlot);
        jsonWriter.q("mMaxSlot").S(vipPackage.maxSlot);
        jsonWriter.q("mHostName").V(vipPackage.hostName);
        jsonWriter.q("mExp").O(vipPackage.expireTime);
        jsonWriter.j();
    }

    @Override // com.google.gson.TypeAdapter
    public final Object b(ob0 jsonReader) throws IOException {
        return readPackage(jsonReader);
    }

    @Override // com.google.gson.TypeAdapter
    public final void c(ub0 jsonWriter, Object obj) throws IOException {
        writePackage(jsonWriter, (UserInfo.Vip.Package) obj);
    }

    /**
     * Both subscription overrides delegate to the package reader and writer, so this adapter
     * always yields a Package. writeSubscription casts, so any other non-null Subscription type
     * throws ClassCastException.
     */
    @Override // com.quadeno.mp3.adapter.SubscriptionTypeAdapter
    public final UserInfo.Vip.Subscription readSubscription(ob0 jsonReader) throws IOException {
        return readPackage(jsonReader);
    }

    @Override // com.quadeno.mp3.adapter.SubscriptionTypeAdapter
    public final void writeSubscription(ub0 jsonWriter, UserInfo.Vip.Subscription subscription) throws IOException {
        writePackage(jsonWriter, (UserInfo.Vip.Package) subscription);
    }
}
