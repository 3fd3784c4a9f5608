package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonReader;
import com.quadeno.zingtv.data.model.UserInfo;
import com.quadeno.zingtv.data.model.UserInfo2;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

/**
 * Reads a UserInfo2 whose fields may be at top level or nested under "profile". Both levels go
 * through readUserInfoField.
 */
public class UserInfoTypeAdapter2 extends UserInfoTypeAdapter {
    @Override
    public final UserInfo2 read(JsonReader reader) throws IOException {
        if (MediaUtils.skipIfNull(reader)) return null;
        UserInfo2 result = new UserInfo2();
        String key = "";
        reader.beginObject();
        while (reader.hasNext()) {
            key = reader.nextName();
            if (MediaUtils.skipIfNull(reader)) continue;
            switch (key) {
                case "sessionsKey":
                    result.userId = reader.nextString();
                    break;
                case "profile": {
                    // Nested keys use the same field reader as top-level ones, so a key present at
                    // both levels keeps whichever is read last.
                    reader.beginObject();
                    while (reader.hasNext()) {
                        key = reader.nextName();
                        if (MediaUtils.skipIfNull(reader)) continue;
                        readUserInfoField(reader, key, result);
                    }
                    reader.endObject();
                }
                break;
                default:
                    readUserInfoField(reader, key, result);
                    break;
            }
        }
        // As in the parent, lastActiveTime is the local clock at parse time.
        result.lastActiveTime = System.currentTimeMillis();
        reader.endObject();
        return result;
    }

    @Override
    public final void readUserInfoField(JsonReader reader, String key, UserInfo result) throws IOException {
        switch (key) {
            case "id":
                result.userName = reader.nextString();
                break;
            case "name":
                result.avatarUrl = reader.nextString();
                break;
            case "ipCountry":
                // True only when ipCountry equals "VN" ignoring case, for example "vn". Any other
                // value gives false.
                result.isEmailVerified = "VN".equalsIgnoreCase(reader.nextString());
                break;
            case "euId":
                result.sessionToken = reader.nextString();
                break;
            case "boolAtt":
                // Only bit 0x10 is used. Example: 0x12 gives phoneVerified true.
                long boolAtt = reader.nextLong();
                result.isPhoneVerified = (boolAtt & 0x10) != 0;
                break;
            case "csuId":
                result.deviceId = reader.nextString();
                break;
            case "lastVipExpireTime":
                result.version = reader.nextLong();
                break;
            case "vip":
                UserInfo.Vip vipInfo = new UserInfo.Vip();
                reader.beginObject();
                while (reader.hasNext()) {
                    String vip = reader.nextName();
                    if (MediaUtils.skipIfNull(reader)) continue;
                    readVipField(reader, vipInfo, vip);
                }
                reader.endObject();
                result.vipInfo = vipInfo;
                break;
            case "segments":
                result.sessionId = reader.nextString();
                break;
            case "subsInvitation":
                ArrayList<UserInfo.Vip.Invite> invites = new ArrayList<>();
                reader.beginArray();
                while (reader.hasNext()) {
                    if (MediaUtils.skipIfNull(reader)) continue;
                    UserInfo.Vip.Invite invite = new UserInfo.Vip.Invite();
                    reader.beginObject();
                    while (reader.hasNext()) {
                        String inviteKey = reader.nextName();
                        if (MediaUtils.skipIfNull(reader)) continue;
                        readInvite(reader, inviteKey, invite);
                    }
                    reader.endObject();
                    invites.add(invite);
                }
                result.invites = invites;
                reader.endArray();
                break;
            case "subsPending":
                // Only pendingTime is taken from subsPending. Other keys are skipped.
                reader.beginObject();
                while (reader.hasNext()) {
                    String subsPending = reader.nextName();
                    if (MediaUtils.skipIfNull(reader)) continue;
                    switch (subsPending) {
                        case "pendingTime":
                            result.createdTime = reader.nextLong();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                break;
            case "subsPaused":
                // Only autoResumeTime is taken from subsPaused, and it goes into updatedTime.
                reader.beginObject();
                while (reader.hasNext()) {
                    String s = reader.nextName();
                    if (MediaUtils.skipIfNull(reader)) continue;
                    switch (s) {
                        case "autoResumeTime":
                            result.updatedTime = reader.nextLong();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                break;
            default:
                super.readUserInfoField(reader, key, result);
                break;
        }


    }

    @Override
    public final void readVipField(JsonReader reader, UserInfo.Vip vipInfo, String key) throws IOException {

        switch (key) {
            case "subscription":
                vipInfo.subscription = new SubscriptionTypeAdapter<UserInfo.Vip.Subscription>().readSubscription(reader);
                break;
            case "package":
                vipInfo.vipPackage = new PackageTypeAdapter().readPackage(reader);
                break;
            case "startTime":
                vipInfo.startTime = reader.nextLong();
                break;
            case "expireTime":
                vipInfo.expireTime = reader.nextLong();
                break;
            default:
                super.readVipField(reader, vipInfo, key);
                break;
        }

    }

    @Override
    public final void readInvite(JsonReader reader, String key, UserInfo.Vip.Invite invite) throws IOException {
        switch (key) {
            case "host":
                reader.beginObject();
                while (reader.hasNext()) {
                    String inviteKey = reader.nextName();
                    if (MediaUtils.skipIfNull(reader)) continue;
                    switch (inviteKey) {
                        case "id":
                            invite.inviteeEmail = reader.nextString();
                            break;
                        case "name":
                            invite.inviteUrl = reader.nextString();
                            break;
                        case "euId":
                            invite.inviteePhone = reader.nextString();
                            break;
                        case "avatar":
                            reader.nextString();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }
                reader.endObject();
                break;
            case "invitationExpireTime":
                invite.createdTime = reader.nextLong();
                break;
            default:
                // Keys not matched here use the parent's flat-key mapping.
                super.readInvite(reader, key, invite);
                break;
        }
    }
}
