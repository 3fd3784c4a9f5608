/*
 * Deserializes a user object into UserInfo by streaming. read opens the object and passes each
 * non-null member to readUserInfoField. That method stores scalar values directly and descends
 * into the nested vip object through readVipField and into the subsInvitation array through
 * readInvite. The three field readers are public and overridable, and they call each other through
 * virtual dispatch, so a subclass that overrides one changes how nested data is read. After all
 * members are read, lastActiveTime is stamped with the current clock.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.zingtv.data.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class UserInfoTypeAdapter extends TypeAdapter<UserInfo> {
    @Override
    public UserInfo read(JsonReader socketReader) throws IOException {
        // A JSON null yields null rather than an empty UserInfo.
        if (MediaUtils.skipIfNull(socketReader)) return null;
        UserInfo result = new UserInfo();
        String key = "";
        socketReader.beginObject();
        while (socketReader.hasNext()) {
            key = socketReader.nextName();
            if (MediaUtils.skipIfNull(socketReader)) continue;
            readUserInfoField(socketReader, key, result);
        }
        // This records the time the object was parsed, not a value from the JSON. It is set after
        // the member loop, so nothing read earlier can replace it.
        result.lastActiveTime = System.currentTimeMillis();
        socketReader.endObject();
        return result;
    }

    /**
     * Fills one member of an Invite. Several keys land in fields with different names:
     * hostUserName into inviteUrl, hostUserId into inviteeEmail, hostEuId into inviteePhone and
     * invitationExpireTime into createdTime. The hostUserAvatar value is read and discarded only
     * to move the reader past it.
     */
    public void readInvite(JsonReader socketReader, String key, UserInfo.Vip.Invite invite) throws IOException {
        switch (key) {
            case "id":
                invite.inviteCode = socketReader.nextString();
                break;
            case "name":
                invite.inviteeName = socketReader.nextString();
                break;
            case "hostUserName":
                invite.inviteUrl = socketReader.nextString();
                break;
            case "hostUserId":
                invite.inviteeEmail = socketReader.nextString();
                break;
            case "hostEuId":
                invite.inviteePhone = socketReader.nextString();
                break;
            case "hostUserAvatar":
                socketReader.nextString();
                break;
            case "type":
                invite.inviteType = socketReader.nextInt();
                break;
            case "invitationExpireTime":
                invite.createdTime = socketReader.nextLong();
                break;
            default:
                socketReader.skipValue();
                break;
        }
    }

    /**
     * Both vipGift and gift set isGifted, so if both appear, whichever is read last wins.
     */
    public void readVipField(JsonReader socketReader, UserInfo.Vip vipInfo, String key) throws IOException {
        switch (key) {
            case "startTime":
                vipInfo.startTime = socketReader.nextLong();
                break;
            case "expireTime":
                // The value is multiplied by 1000 here, so 1700000000 becomes 1700000000000. The
                // override in UserInfoTypeAdapter2 stores the raw number instead.
                vipInfo.expireTime = socketReader.nextLong()*1000;
                break;
            case "vipType":
                vipInfo.type = socketReader.nextInt();
                break;
            case "vipGift":
            case "gift":
                vipInfo.isGifted = socketReader.nextBoolean();
                break;
            case "vipLevel":
                vipInfo.kind = socketReader.nextInt();
                break;
            case "package":
                // Package and subscription objects are parsed by their own adapters, with a new
                // adapter instance created on each call.
                vipInfo.vipPackage = new PackageTypeAdapter().readPackage(socketReader);
                break;
            case "subscription":
                vipInfo.subscription = new SubscriptionTypeAdapter<UserInfo.Vip.Subscription>().readSubscription(socketReader);
                break;
            default:
                socketReader.skipValue();
                break;
        }
    }

    /**
     * Maps JSON names to UserInfo fields whose names often differ: userId into userName,
     * displayName into avatarUrl, avatar into phone, sessionsKey into userId, euId into
     * sessionToken and hasVipTrial into isChild. Any name not listed is skipped.
     */
    public void readUserInfoField(JsonReader socketReader, String key, UserInfo result) throws IOException {
        switch (key) {
            case "userId":
                result.userName = socketReader.nextString();
                break;
            case "displayName":
                result.avatarUrl = socketReader.nextString();
                break;
            case "avatar":
                result.phone = socketReader.nextString();
                break;
            case "isImported":
                result.isAccountLocked = socketReader.nextBoolean();
                break;
            case "obStatus":
                result.loginType = socketReader.nextInt();
                break;
            case "euId":
                result.sessionToken = socketReader.nextString();
                break;
            case "sessionsKey":
                result.userId = socketReader.nextString();
                break;
            case "csuId":
                result.deviceId = socketReader.nextString();
                break;
            case "lastVipExpireTime":
                result.version = socketReader.nextLong();
                break;
            case "vip":
                // A fresh Vip replaces any earlier vipInfo, so a second vip member discards the
                // first. Its members go through readVipField, which may resolve to a subclass
                // override.
                UserInfo.Vip vipInfo = new UserInfo.Vip();
                socketReader.beginObject();
                while (socketReader.hasNext()) {
                    String vip = socketReader.nextName();
                    if (MediaUtils.skipIfNull(socketReader)) continue;
                    readVipField(socketReader, vipInfo, vip);
                }
                socketReader.endObject();
                result.vipInfo = vipInfo;
                break;
            case "vipObStatus":
                result.status = socketReader.nextInt();
                break;
            case "subsInvitation":
                ArrayList<UserInfo.Vip.Invite> invites = new ArrayList<>();
                socketReader.beginArray();
                while (socketReader.hasNext()) {
                    // Null array elements are skipped and add no entry, so the list holds only
                    // parsed invites.
                    if (MediaUtils.skipIfNull(socketReader)) continue;
                    UserInfo.Vip.Invite invite = new UserInfo.Vip.Invite();
                    socketReader.beginObject();
                    while (socketReader.hasNext()) {
                        String inviteKey = socketReader.nextName();
                        if (MediaUtils.skipIfNull(socketReader)) continue;
                        readInvite(socketReader, inviteKey, invite);
                    }
                    socketReader.endObject();
                    invites.add(invite);
                }
                // The list is assigned even when the array is empty, which gives an empty list
                // rather than null.
                result.invites = invites;
                socketReader.endArray();
                break;
            case "hasVipTrial":
                result.isChild = socketReader.nextBoolean();
                break;
            default:
                socketReader.skipValue();
                break;
        }
    }

    @Override
    public final void write(JsonWriter writer, UserInfo value) throws IOException {

    }
}
