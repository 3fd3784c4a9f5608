/*
 * Parses a user profile JSON object into a UserInfo by walking up to three nested object levels
 * with one JsonReader: top-level string fields, a "vip" object, and within it optional "package"
 * and "subscription" objects. Each level runs the same loop: read a name, skip the value if it is
 * JSON null, match known names to setters or fields, skip anything unrecognised, then close the
 * object. Because every level consumes exactly one value per name, the reader ends positioned just
 * after the outer object. The write method has an empty body.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import java.io.IOException;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import unnamed.UserInfo;

public class UserInfoAdapter extends TypeAdapter {
    @Override
    public final Object read(JsonReader jsonReader) throws IOException {
        // A fresh UserInfo is created on each read, so fields whose keys are absent or null keep
        // whatever values the UserInfo constructor gives them.
        UserInfo userInfo = new UserInfo();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String name = jsonReader.nextName();
            // Null values are skipped rather than passed to nextString or nextInt, which throw on
            // a NULL token; for example {"avatar":null} leaves the avatar unset.
            if (jsonReader.peek() != JsonToken.NULL) {
                switch (name) {
                    case "userId":
                        userInfo.setUserId(jsonReader.nextString());
                        continue;
                    // The JSON key "displayName" maps to the name setter and "sessionsKey" to the
                    // session setter, so key and property names differ here.
                    case "displayName":
                        userInfo.setName(jsonReader.nextString());
                        continue;
                    case "avatar":
                        userInfo.setAvatar(jsonReader.nextString());
                        continue;
                    case "sessionsKey":
                        userInfo.setSession(jsonReader.nextString());
                        continue;
                    case "user_type":
                        userInfo.setUserType(jsonReader.nextString());
                        continue;
                    case "vip":
                        {
                            // The Vip already held by userInfo is filled in place rather than
                            // replaced, so this case expects userInfo.vip to be non-null when
                            // parsing starts.
                            UserInfo.Vip vip = userInfo.vip;
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                // The outer name variable is reused for nested keys; the outer
                                // switch has already matched on its earlier value, so overwriting
                                // it does not change which case runs.
                                name = jsonReader.nextName();
                                if (jsonReader.peek() != JsonToken.NULL) {
                                    switch (name) {
                                        case "vipType":
                                            vip.vipType = jsonReader.nextInt();
                                            break;
                                        case "vipLevel":
                                            vip.vipLevel = jsonReader.nextInt();
                                            break;
                                        case "startTime":
                                            // Times are read as longs while types, levels and
                                            // statuses are ints; a number that does not fit the
                                            // requested type makes nextInt or nextLong throw.
                                            vip.startTime = jsonReader.nextLong();
                                            break;
                                        case "expireTime":
                                            vip.expireTime = jsonReader.nextLong();
                                            break;
                                        case "package":
                                            {
                                                // A new PackageVip is built for each "package"
                                                // object and assigned to vip only after its closing
                                                // brace is consumed, so "package": null leaves
                                                // vip.packageVip untouched.
                                                UserInfo.PackageVip pkgVip = new UserInfo.PackageVip();
                                                // Every PackageVip parsed here has isDefault false,
                                                // whatever the class starts it with.
                                                pkgVip.isDefault = false;
                                                jsonReader.beginObject();
                                                while (jsonReader.hasNext()) {
                                                    name = jsonReader.nextName();
                                                    if (jsonReader.peek() != JsonToken.NULL) {
                                                        switch (name) {
                                                            case "id":
                                                                pkgVip.id = jsonReader.nextInt();
                                                                break;
                                                            case "name":
                                                                pkgVip.name = jsonReader.nextString();
                                                                break;
                                                            // This "expireTime" belongs to the package object
                                                            // and is matched only inside this inner loop,
                                                            // separate from the vip-level "expireTime" above.
                                                            case "expireTime":
                                                                pkgVip.expireTime = jsonReader.nextLong();
                                                                break;
                                                            case "status":
                                                                pkgVip.status = jsonReader.nextInt();
                                                                break;
                                                            case "role":
                                                                pkgVip.role = jsonReader.nextInt();
                                                                break;
                                                            case "platform":
                                                                pkgVip.platform = jsonReader.nextInt();
                                                                break;
                                                            case "manageLink":
                                                                pkgVip.manageLink = jsonReader.nextString();
                                                                break;
                                                            case "detailLink":
                                                                pkgVip.detailLink = jsonReader.nextString();
                                                                break;
                                                            case "type":
                                                                pkgVip.type = jsonReader.nextInt();
                                                                break;
                                                            default:
                                                                // Unknown package keys are skipped whole, including
                                                                // nested objects or arrays, which keeps the loop
                                                                // aligned on name tokens.
                                                                jsonReader.skipValue();
                                                                break;
                                                        }
                                                    } else {
                                                        jsonReader.skipValue();
                                                    }
                                                }
                                                jsonReader.endObject();
                                                vip.packageVip = pkgVip;
                                            }
                                            break;
                                        case "subscription":
                                            {
                                                // Follows the same pattern as the package block: a
                                                // new Subscription2 with isDefault false that reads
                                                // only expireTime, platform and status.
                                                UserInfo.Subscription2 sub2 = new UserInfo.Subscription2();
                                                sub2.isDefault = false;
                                                jsonReader.beginObject();
                                                while (jsonReader.hasNext()) {
                                                    name = jsonReader.nextName();
                                                    if (jsonReader.peek() != JsonToken.NULL) {
                                                        switch (name) {
                                                            case "expireTime":
                                                                sub2.expireTime = jsonReader.nextLong();
                                                                break;
                                                            case "platform":
                                                                sub2.platform = jsonReader.nextInt();
                                                                break;
                                                            case "status":
                                                                sub2.status = jsonReader.nextInt();
                                                                break;
                                                            default:
                                                                jsonReader.skipValue();
                                                                break;
                                                        }
                                                    } else {
                                                        jsonReader.skipValue();
                                                    }
                                                }
                                                jsonReader.endObject();
                                                // Given "subscription":{"status":1,"extra":[1,2]},
                                                // status becomes 1, the array is skipped, and the
                                                // new object replaces vip.subscription.
                                                vip.subscription = sub2;
                                            }
                                            break;
                                        default:
                                            jsonReader.skipValue();
                                            break;
                                    }
                                } else {
                                    // A null vip-level value such as "package":null is consumed
                                    // here, leaving the matching vip member as it was.
                                    jsonReader.skipValue();
                                }
                            }
                            jsonReader.endObject();
                            // The continue goes straight to the next top-level name; the default
                            // case's break reaches the same point by falling out of the switch.
                            continue;
                        }
                    default:
                        jsonReader.skipValue();
                        break;
                }
            } else {
                // Top-level nulls, including "vip":null, are consumed so the reader stays
                // positioned on the next name.
                jsonReader.skipValue();
            }
        }
        // Closing the outer object leaves the reader just past this value; key order in the input
        // does not matter because every key is matched by name.
        jsonReader.endObject();
        return userInfo;
    }

    @Override
    public final void write(JsonWriter writer, Object userInfo) throws IOException {
    }
}
