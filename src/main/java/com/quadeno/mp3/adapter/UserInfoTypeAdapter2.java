/*
 * Reads a newer user layout into UserInfo2 by reusing UserInfoTypeAdapter and overriding all three
 * of its field readers. read handles sessionsKey itself, flattens a nested profile object into the
 * same result, and sends every other member through the overridden readUserInfoField. Each
 * override first matches its own keys, then falls back to the base method for the rest. Because
 * the base methods call the field readers virtually, vip and invite data reached through the base
 * also pass through these overrides, all of which are final.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonReader;
import com.quadeno.zingtv.data.model.UserInfo;
import com.quadeno.zingtv.data.model.UserInfo2;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

public class UserInfoTypeAdapter2 extends UserInfoTypeAdapter {
    @Override
    public final UserInfo2 read(JsonReader socketReader) throws IOException {
        // The return type narrows to UserInfo2, and a JSON null still gives null.
        if (MediaUtils.skipIfNull(socketReader)) return null;
        UserInfo2 result = new UserInfo2();
        String key = "";
        socketReader.beginObject();
        while (socketReader.hasNext()) {
            key = socketReader.nextName();
            if (MediaUtils.skipIfNull(socketReader)) continue;
            switch (key) {
                case "sessionsKey":
                    result.userId = socketReader.nextString();
                    break;
                // Members of profile are written into the same result as top-level members. A name
                // that appears at both levels keeps whichever value is read last.
                case "profile": {
                    socketReader.beginObject();
                    while (socketReader.hasNext()) {
                        key = socketReader.nextName();
                        if (MediaUtils.skipIfNull(socketReader)) continue;
                        readUserInfoField(socketReader, key, result);
                    }
                    socketReader.endObject();
                }
                break;
                default:
                    readUserInfoField(socketReader, key, result);
                    break;
            }
        }
        // Stamped once, after both levels have been read, as in the base read.
        result.lastActiveTime = System.currentTimeMillis();
        socketReader.endObject();
        return result;
    }

    @Override
    public final void readUserInfoField(JsonReader socketReader, String key, UserInfo result) throws IOException {
        // The keys handled here shadow the base mapping: id fills userName and name fills
        // avatarUrl. Names such as userId, displayName, avatar or sessionsKey inside profile still
        // reach the base method through the default branch.
        switch (key) {
            case "id":
                result.userName = socketReader.nextString();
                break;
            case "name":
                result.avatarUrl = socketReader.nextString();
                break;
            case "ipCountry":
                // isEmailVerified is true only when ipCountry equals "VN" ignoring case. So "vn"
                // counts, while any other value, or an empty one, gives false.
                result.isEmailVerified = "VN".equalsIgnoreCase(socketReader.nextString());
                break;
            case "euId":
                result.sessionToken = socketReader.nextString();
                break;
            case "boolAtt":
                // Only bit 0x10 is tested: 0x12 sets isPhoneVerified, and 0x02 clears it.
                long boolAtt = socketReader.nextLong();
                result.isPhoneVerified = (boolAtt & 0x10) != 0;
                break;
            case "csuId":
                result.deviceId = socketReader.nextString();
                break;
            case "lastVipExpireTime":
                result.version = socketReader.nextLong();
                break;
            case "vip":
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
            case "segments":
                // segments is read as a single string. An array or object in this position makes
                // nextString throw.
                result.sessionId = socketReader.nextString();
                break;
            case "subsInvitation":
                ArrayList<UserInfo.Vip.Invite> invites = new ArrayList<>();
                socketReader.beginArray();
                while (socketReader.hasNext()) {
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
                result.invites = invites;
                socketReader.endArray();
                break;
            case "subsPending":
                // Only pendingTime is kept, stored into createdTime. The nested object is still
                // fully consumed, so reading continues at the next member.
                socketReader.beginObject();
                while (socketReader.hasNext()) {
                    String subsPending = socketReader.nextName();
                    if (MediaUtils.skipIfNull(socketReader)) continue;
                    switch (subsPending) {
                        case "pendingTime":
                            result.createdTime = socketReader.nextLong();
                            break;
                        default:
                            socketReader.skipValue();
                            break;
                    }
                }
                socketReader.endObject();
                break;
            case "subsPaused":
                // Only autoResumeTime is kept, stored into updatedTime; all other nested members
                // are skipped.
                socketReader.beginObject();
                while (socketReader.hasNext()) {
                    String s = socketReader.nextName();
                    if (MediaUtils.skipIfNull(socketReader)) continue;
                    switch (s) {
                        case "autoResumeTime":
                            result.updatedTime = socketReader.nextLong();
                            break;
                        default:
                            socketReader.skipValue();
                            break;
                    }
                }
                socketReader.endObject();
                break;
            default:
                super.readUserInfoField(socketReader, key, result);
                break;
        }


    }

    @Override
    public final void readVipField(JsonReader socketReader, UserInfo.Vip vipInfo, String key) throws IOException {

        // expireTime is stored here without the base's multiplication by 1000. vipType, vipGift,
        // gift and vipLevel fall through to the base method.
        switch (key) {
            case "subscription":
                vipInfo.subscription = new SubscriptionTypeAdapter<UserInfo.Vip.Subscription>().readSubscription(socketReader);
                break;
            case "package":
                vipInfo.vipPackage = new PackageTypeAdapter().readPackage(socketReader);
                break;
            case "startTime":
                vipInfo.startTime = socketReader.nextLong();
                break;
            case "expireTime":
                vipInfo.expireTime = socketReader.nextLong();
                break;
            default:
                super.readVipField(socketReader, vipInfo, key);
                break;
        }

    }

    @Override
    public final void readInvite(JsonReader socketReader, String key, UserInfo.Vip.Invite invite) throws IOException {
        // A nested host object fills three invite fields: id into inviteeEmail, name into
        // inviteUrl and euId into inviteePhone. Its avatar is consumed and dropped. Top-level id
        // and name still reach the base method as inviteCode and inviteeName.
        switch (key) {
            case "host":
                socketReader.beginObject();
                while (socketReader.hasNext()) {
                    String inviteKey = socketReader.nextName();
                    if (MediaUtils.skipIfNull(socketReader)) continue;
                    switch (inviteKey) {
                        case "id":
                            invite.inviteeEmail = socketReader.nextString();
                            break;
                        case "name":
                            invite.inviteUrl = socketReader.nextString();
                            break;
                        case "euId":
                            invite.inviteePhone = socketReader.nextString();
                            break;
                        case "avatar":
                            socketReader.nextString();
                            break;
                        default:
                            socketReader.skipValue();
                            break;
                    }
                }
                socketReader.endObject();
                break;
            case "invitationExpireTime":
                invite.createdTime = socketReader.nextLong();
                break;
            default:
                super.readInvite(socketReader, key, invite);
                break;
        }
    }
}
