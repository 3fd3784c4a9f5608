package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.quadeno.zingtv.data.model.UserInfo;

import java.io.IOException;
import java.util.ArrayList;

import unnamed.MediaUtils;

/**
 * Reads a UserInfo from a flat object. write emits nothing.
 */
public class UserInfoTypeAdapter extends TypeAdapter<UserInfo> {
    @Override
    public UserInfo read(JsonReader reader) throws IOException {
        // A JSON null yields a null UserInfo.
        if (MediaUtils.skipIfNull(reader)) return null;
        UserInfo result = new UserInfo();
        String key = "";
        reader.beginObject();
        while (reader.hasNext()) {
            key = reader.nextName();
            if (MediaUtils.skipIfNull(reader)) continue;
            readUserInfoField(reader, key, result);
        }
        // lastActiveTime comes from the local clock at parse time, not from the JSON.
        result.lastActiveTime = System.currentTimeMillis();
        reader.endObject();
        return result;
    }

    public void readInvite(JsonReader reader, String key, UserInfo.Vip.Invite invite) throws IOException {
        switch (key) {
            case "id":
                invite.inviteCode = reader.nextString();
                break;
            case "name":
                invite.inviteeName = reader.nextString();
                break;
            case "hostUserName":
                invite.inviteUrl = reader.nextString();
                break;
            case "hostUserId":
                invite.inviteeEmail = reader.nextString();
                break;
            case "hostEuId":
                invite.inviteePhone = reader.nextString();
                break;
            case "hostUserAvatar":
                // The avatar value is read and dropped only to move the reader past it.
                reader.nextString();
                break;
            case "type":
                invite.inviteType = reader.nextInt();
                break;
            case "invitationExpireTime":
                invite.createdTime = reader.nextLong();
                break;
            default:
                reader.skipValue();
                break;
        }
    }

    public void readVipField(JsonReader reader, UserInfo.Vip vipInfo, String key) throws IOException {
        switch (key) {
            case "startTime":
                vipInfo.startTime = reader.nextLong();
                break;
            case "expireTime":
                // expireTime is scaled by 1000, for example 90 becomes 90000. startTime is stored
                // unscaled.
                vipInfo.expireTime = reader.nextLong()*1000;
                break;
            case "vipType":
                vipInfo.type = reader.nextInt();
                break;
            case "vipGift":
            // Both keys set isGifted. If both appear, the later one wins.
            case "gift":
                vipInfo.isGifted = reader.nextBoolean();
                break;
            case "vipLevel":
                vipInfo.kind = reader.nextInt();
                break;
            case "package":
                // A fresh adapter is created for each nested read.
                vipInfo.vipPackage = new PackageTypeAdapter().readPackage(reader);
                break;
            case "subscription":
                vipInfo.subscription = new SubscriptionTypeAdapter<UserInfo.Vip.Subscription>().readSubscription(reader);
                break;
            default:
                reader.skipValue();
                break;
        }
    }

    /**
     * Unknown keys are skipped so the reader stays aligned.
     */
    public void readUserInfoField(JsonReader reader, String key, UserInfo result) throws IOException {
        switch (key) {
            case "userId":
                result.userName = reader.nextString();
                break;
            case "displayName":
                result.avatarUrl = reader.nextString();
                break;
            case "avatar":
                result.phone = reader.nextString();
                break;
            case "isImported":
                result.isAccountLocked = reader.nextBoolean();
                break;
            case "obStatus":
                result.loginType = reader.nextInt();
                break;
            case "euId":
                result.sessionToken = reader.nextString();
                break;
            case "sessionsKey":
                result.userId = reader.nextString();
                break;
            case "csuId":
                result.deviceId = reader.nextString();
                break;
            case "lastVipExpireTime":
                result.version = reader.nextLong();
                break;
            case "vip":
                // A new Vip replaces any earlier vipInfo, so fields from an earlier "vip" key are
                // not merged.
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
            case "vipObStatus":
                result.status = reader.nextInt();
                break;
            case "subsInvitation":
                // A fresh list replaces result.invites. An empty array gives an empty list, not
                // null.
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
            case "hasVipTrial":
                result.isChild = reader.nextBoolean();
                break;
            default:
                reader.skipValue();
                break;
        }
    }

    @Override
    public final void write(JsonWriter writer, UserInfo value) throws IOException {

    }
}
