/*
 * Parses a server configuration JSON object into a ServerConfig using Gson's streaming JsonReader.
 * Only the top-level "items" array is read. Each element is an object whose "k" names a setting,
 * whose "v" string is collected into config.extras, and whose "c" value is routed by that key to
 * an inline parser for keys such as log, visual, update, pc, zplayer and fDur. The nested parsers
 * write straight into sub-objects config already holds and consume nulls and unknown fields, so
 * settings absent from the input keep whatever ServerConfig starts with. Within an element, "k"
 * must come before "c", because the key read so far decides how "c" is parsed.
 */
package com.quadeno.mp3.adapter;

import com.google.gson.stream.JsonWriter;
import com.google.gson.stream.JsonReader;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonToken;
import com.quadeno.mp3.data.model.ServerConfig;

import java.io.IOException;
import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class ServerConfigTypeAdapter extends TypeAdapter {
    // Writing is not supported.
    @Override
    public final void write(JsonWriter writer, Object value) {
        // A non-null value that is not a ServerConfig throws ClassCastException from this cast;
        // the writer itself is never touched.
        ServerConfig config = (ServerConfig) value;
    }

    /**
     * Expects the next token to be a JSON object. There is no null shortcut here, so a top-level
     * null makes beginObject throw IllegalStateException. Each call returns a new ServerConfig.
     */
    @Override
    public final Object read(JsonReader reader) throws IOException {
        Intrinsics.checkNotNullParameter(reader, "reader");
        ServerConfig config = new ServerConfig();
        // extras is the only container allocated in this method. log, update, pc, zplayer and
        // their nested objects are written through directly, so they must already exist on a new
        // ServerConfig or the first field aimed at them throws NullPointerException.
        config.extras = new HashMap<>();
        reader.beginObject();
        // Names are processed in input order. A second "items" array adds its entries to the same
        // extras map and overwrites any config fields it sets again.
        while (reader.hasNext()) {
            String name = reader.nextName();
            Intrinsics.checkNotNullExpressionValue(name, "nextName(...)");
            // A null top-level value is consumed with nextNull so the reader stays aligned. A null
            // "items" therefore leaves extras empty and config at its starting values.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull();
                continue;
            }
            // Any top-level name other than "items" is skipped whole by the skipValue in the else
            // branch.
            if (Intrinsics.areEqual(name, "items")) {
                // A non-null "items" must be a JSON array; any other value makes beginArray throw
                // IllegalStateException.
                reader.beginArray();
                // Each item has a key "k", a raw value "v" and an optional structured config "c".
                while (reader.hasNext()) {
                    // Each element must be a JSON object; a bare string or number in the array
                    // makes beginObject throw IllegalStateException.
                    reader.beginObject();
                    // key and value are reset for every element, so a "c" block can only see the
                    // "k" of its own element and never one left over from the previous element.
                    String key = null;
                    String value = null;
                    // An element's fields may come in any order, except that "k" must precede "c";
                    // "v" may appear anywhere.
                    while (reader.hasNext()) {
                        String itemName = reader.nextName();
                        Intrinsics.checkNotNullExpressionValue(itemName, "nextName(...)");
                        // A null "k", "v" or "c" is consumed and ignored. With a null "k", the
                        // element's "c" is skipped and nothing goes into extras.
                        if (reader.peek() == JsonToken.NULL) {
                            reader.nextNull();
                        } else {
                            switch (itemName) {
                                // In {"c":{...},"k":"log"}, key is still null when "c" arrives, so
                                // the block is skipped and none of the log settings are applied.
                                case "c":
                                    if (key != null) {
                                        // The string switch matches exactly and is case-sensitive,
                                        // so a key such as "Log" falls to the default branch and
                                        // its "c" is skipped.
                                        switch (key) {
                                            // Each nested block below must read or skip every
                                            // value before its endObject; otherwise the reader
                                            // would still be inside the object and endObject would
                                            // throw. That is why every unknown field goes to
                                            // skipValue and every null goes to nextNull.
                                            case "log":
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String field = reader.nextName();
                                                    Intrinsics.checkNotNullExpressionValue(field, "nextName(...)");
                                                    if (reader.peek() == JsonToken.NULL) {
                                                        reader.nextNull();
                                                    } else {
                                                        switch (field) {
                                                            // The log numbers use nextLong, which also accepts
                                                            // numeric strings: "60" and 60 both give 60, while
                                                            // 60.5 throws NumberFormatException because it is
                                                            // not an exact long.
                                                            case "interval":
                                                                config.log.interval = reader.nextLong();
                                                                break;
                                                            case "size":
                                                                config.log.size = reader.nextLong();
                                                                break;
                                                            case "minDuration":
                                                                config.log.minDuration = reader.nextLong();
                                                                break;
                                                            // stat must be a JSON boolean; a string "true" makes
                                                            // nextBoolean throw IllegalStateException.
                                                            case "stat":
                                                                config.log.stat = reader.nextBoolean();
                                                                break;
                                                            case "event":
                                                                config.log.getClass();
                                                                reader.nextBoolean();
                                                                break;
                                                            default:
                                                                reader.skipValue();
                                                        }
                                                    }
                                                }
                                                reader.endObject();
                                                // This continue targets the loop over the element's
                                                // fields. It resumes with the element's next name
                                                // and bypasses the break after the key switch, which
                                                // would lead to the same place.
                                                continue;
                                            case "visual":
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String field = reader.nextName();
                                                    Intrinsics.checkNotNullExpressionValue(field, "nextName(...)");
                                                    if (reader.peek() == JsonToken.NULL) {
                                                        reader.nextNull();
                                                    } else {
                                                        // Only "sdk" is read from the visual block; its int
                                                        // becomes config.visualMode and every other field is
                                                        // skipped.
                                                        if (Intrinsics.areEqual(field, "sdk")) {
                                                            config.visualMode = reader.nextInt();
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                    }
                                                }
                                                reader.endObject();
                                                continue;
                                            // The update block maps JSON names onto differently
                                            // named fields: versionCode goes into update.version,
                                            // msg into message, posBtn and nevBtn into
                                            // positiveButton and negativeButton, and require into
                                            // force.
                                            case "update":
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String field = reader.nextName();
                                                    Intrinsics.checkNotNullExpressionValue(field, "nextName(...)");
                                                    if (reader.peek() == JsonToken.NULL) {
                                                        reader.nextNull();
                                                    } else {
                                                        switch (field) {
                                                            case "version":
                                                                config.update.getClass();
                                                                reader.nextString();
                                                                break;
                                                            // versionCode is read with nextInt, so a value
                                                            // beyond the int range, such as 3000000000, throws
                                                            // NumberFormatException.
                                                            case "versionCode":
                                                                config.update.version = reader.nextInt();
                                                                break;
                                                            case "title":
                                                                config.update.title = reader.nextString();
                                                                break;
                                                            case "msg":
                                                                config.update.message = reader.nextString();
                                                                break;
                                                            case "packageName":
                                                                config.update.packageName = reader.nextString();
                                                                break;
                                                            case "posBtn":
                                                                config.update.positiveButton = reader.nextString();
                                                                break;
                                                            case "nevBtn":
                                                                config.update.negativeButton = reader.nextString();
                                                                break;
                                                            // require must be a JSON boolean for nextBoolean to
                                                            // accept it.
                                                            case "require":
                                                                config.update.force = reader.nextBoolean();
                                                                break;
                                                            default:
                                                                reader.skipValue();
                                                        }
                                                    }
                                                }
                                                reader.endObject();
                                                continue;
                                            // trackingId is read with nextString, so an object or
                                            // array under "c" for this key throws instead of being
                                            // skipped.
                                            case "trackingId":
                                                reader.nextString();
                                                continue;
                                            // The pc block reads two booleans: f320 sets
                                            // pc.enabled and f1080 sets pc.autoStart. All other
                                            // fields are skipped.
                                            case "pc":
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String field = reader.nextName();
                                                    Intrinsics.checkNotNullExpressionValue(field, "nextName(...)");
                                                    if (reader.peek() == JsonToken.NULL) {
                                                        reader.nextNull();
                                                    } else {
                                                        if (Intrinsics.areEqual(field, "f320")) {
                                                            config.pc.enabled = reader.nextBoolean();
                                                        } else {
                                                            if (Intrinsics.areEqual(field, "f1080")) {
                                                                config.pc.autoStart = reader.nextBoolean();
                                                            } else {
                                                                reader.skipValue();
                                                            }
                                                        }
                                                    }
                                                }
                                                reader.endObject();
                                                continue;
                                            // zplayer holds two parallel sub-objects, audio and
                                            // video, each parsed field by field into
                                            // config.zplayer.audio or config.zplayer.video. Any
                                            // other name inside zplayer is skipped.
                                            case "zplayer":
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String field = reader.nextName();
                                                    Intrinsics.checkNotNullExpressionValue(field, "nextName(...)");
                                                    if (reader.peek() == JsonToken.NULL) {
                                                        reader.nextNull();
                                                    } else {
                                                        if (Intrinsics.areEqual(field, "audio")) {
                                                            reader.beginObject();
                                                            while (reader.hasNext()) {
                                                                String subField = reader.nextName();
                                                                Intrinsics.checkNotNullExpressionValue(subField, "nextName(...)");
                                                                if (reader.peek() == JsonToken.NULL) {
                                                                    reader.nextNull();
                                                                } else {
                                                                    switch (subField) {
                                                                        case "enable":
                                                                            // Accepts either a boolean or a number.
                                                                            if (reader.peek() == JsonToken.BOOLEAN) {
                                                                                config.zplayer.audio.getClass();
                                                                                reader.nextBoolean();
                                                                            } else {
                                                                                config.zplayer.audio.getClass();
                                                                                reader.nextInt();
                                                                            }
                                                                            break;
                                                                        // cacheSize and every buffer and preload number
                                                                        // below are read with nextInt, which accepts
                                                                        // integral numbers and numeric strings within the
                                                                        // int range.
                                                                        case "cacheSize":
                                                                            config.zplayer.audio.cacheSize = reader.nextInt();
                                                                            break;
                                                                        // buffer and bufferWifi take the same two fields,
                                                                        // size and duration, but fill separate objects. A
                                                                        // setting given under only one of them leaves the
                                                                        // other at its starting value.
                                                                        case "buffer":
                                                                            reader.beginObject();
                                                                            while (reader.hasNext()) {
                                                                                String option = reader.nextName();
                                                                                Intrinsics.checkNotNullExpressionValue(option, "nextName(...)");
                                                                                if (reader.peek() == JsonToken.NULL) {
                                                                                    reader.nextNull();
                                                                                } else {
                                                                                    switch (option) {
                                                                                        case "size":
                                                                                            config.zplayer.audio.buffer.size = reader.nextInt();
                                                                                            break;
                                                                                        case "duration":
                                                                                            config.zplayer.audio.buffer.duration = reader.nextInt();
                                                                                            break;
                                                                                        default:
                                                                                            reader.skipValue();
                                                                                    }
                                                                                }
                                                                            }
                                                                            reader.endObject();
                                                                            break;
                                                                        // bufferWifi matches names with if/else rather than
                                                                        // a switch, but reads the same size and duration
                                                                        // ints as buffer.
                                                                        case "bufferWifi":
                                                                            reader.beginObject();
                                                                            while (reader.hasNext()) {
                                                                                String option = reader.nextName();
                                                                                Intrinsics.checkNotNullExpressionValue(option, "nextName(...)");
                                                                                if (reader.peek() == JsonToken.NULL) {
                                                                                    reader.nextNull();
                                                                                } else {
                                                                                    if (Intrinsics.areEqual(option, "size")) {
                                                                                        config.zplayer.audio.bufferWifi.size = reader.nextInt();
                                                                                    } else {
                                                                                        if (Intrinsics.areEqual(option, "duration")) {
                                                                                            config.zplayer.audio.bufferWifi.duration = reader.nextInt();
                                                                                        } else {
                                                                                            reader.skipValue();
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                            reader.endObject();
                                                                            break;
                                                                        // preload and preloadWifi accept size, qty, minPos
                                                                        // and minBufferLen; qty is stored as quantity.
                                                                        case "preload":
                                                                            reader.beginObject();
                                                                            while (reader.hasNext()) {
                                                                                String option = reader.nextName();
                                                                                Intrinsics.checkNotNullExpressionValue(option, "nextName(...)");
                                                                                if (reader.peek() == JsonToken.NULL) {
                                                                                    reader.nextNull();
                                                                                } else {
                                                                                    switch (option) {
                                                                                        case "size":
                                                                                            config.zplayer.audio.preload.size = reader.nextInt();
                                                                                            break;
                                                                                        case "qty":
                                                                                            config.zplayer.audio.preload.quantity = reader.nextInt();
                                                                                            break;
                                                                                        case "minPos":
                                                                                            config.zplayer.audio.preload.minPos = reader.nextInt();
                                                                                            break;
                                                                                        case "minBufferLen":
                                                                                            config.zplayer.audio.preload.minBufferLen = reader.nextInt();
                                                                                            break;
                                                                                        default:
                                                                                            reader.skipValue();
                                                                                    }
                                                                                }
                                                                            }
                                                                            reader.endObject();
                                                                            break;
                                                                        case "preloadWifi":
                                                                            reader.beginObject();
                                                                            while (reader.hasNext()) {
                                                                                String option = reader.nextName();
                                                                                Intrinsics.checkNotNullExpressionValue(option, "nextName(...)");
                                                                                if (reader.peek() == JsonToken.NULL) {
                                                                                    reader.nextNull();
                                                                                } else {
                                                                                    switch (option) {
                                                                                        case "size":
                                                                                            config.zplayer.audio.preloadWifi.size = reader.nextInt();
                                                                                            break;
                                                                                        case "qty":
                                                                                            config.zplayer.audio.preloadWifi.quantity = reader.nextInt();
                                                                                            break;
                                                                                        case "minPos":
                                                                                            config.zplayer.audio.preloadWifi.minPos = reader.nextInt();
                                                                                            break;
                                                                                        case "minBufferLen":
                                                                                            config.zplayer.audio.preloadWifi.minBufferLen = reader.nextInt();
                                                                                            break;
                                                                                        default:
                                                                                            reader.skipValue();
                                                                                    }
                                                                                }
                                                                            }
                                                                            reader.endObject();
                                                                            break;
                                                                        // Unknown audio fields, whole nested objects
                                                                        // included, are skipped with skipValue.
                                                                        default:
                                                                            reader.skipValue();
                                                                    }
                                                                }
                                                            }
                                                            // Closes the audio object; the zplayer loop then
                                                            // moves on to its next field.
                                                            reader.endObject();
                                                        } else {
                                                            if (Intrinsics.areEqual(field, "video")) {
                                                                reader.beginObject();
                                                                while (reader.hasNext()) {
                                                                    String subField = reader.nextName();
                                                                    Intrinsics.checkNotNullExpressionValue(subField, "nextName(...)");
                                                                    if (reader.peek() == JsonToken.NULL) {
                                                                        reader.nextNull();
                                                                    } else {
                                                                        switch (subField) {
                                                                            case "enable":
                                                                                // As with audio, a JSON boolean goes to nextBoolean
                                                                                // and any other token to nextInt. A string "1" is
                                                                                // parsed as 1, while a string such as "on" throws
                                                                                // NumberFormatException.
                                                                                if (reader.peek() == JsonToken.BOOLEAN) {
                                                                                    config.zplayer.video.getClass();
                                                                                    reader.nextBoolean();
                                                                                } else {
                                                                                    config.zplayer.video.getClass();
                                                                                    reader.nextInt();
                                                                                }
                                                                                break;
                                                                            // video recognises only enable, cacheSize, buffer
                                                                            // and hlssc. It has no bufferWifi or preload blocks,
                                                                            // so those names are skipped here.
                                                                            case "cacheSize":
                                                                                config.zplayer.video.cacheSize = reader.nextInt();
                                                                                break;
                                                                            case "buffer":
                                                                                reader.beginObject();
                                                                                while (reader.hasNext()) {
                                                                                    String option = reader.nextName();
                                                                                    Intrinsics.checkNotNullExpressionValue(option, "nextName(...)");
                                                                                    if (reader.peek() == JsonToken.NULL) {
                                                                                        reader.nextNull();
                                                                                    } else {
                                                                                        if (Intrinsics.areEqual(option, "size")) {
                                                                                            config.zplayer.video.buffer.size = reader.nextInt();
                                                                                        } else {
                                                                                            if (Intrinsics.areEqual(option, "duration")) {
                                                                                                config.zplayer.video.buffer.duration = reader.nextInt();
                                                                                            } else {
                                                                                                reader.skipValue();
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                                reader.endObject();
                                                                                break;
                                                                            case "hlssc":
                                                                                config.zplayer.video.getClass();
                                                                                reader.nextBoolean();
                                                                                break;
                                                                            default:
                                                                                reader.skipValue();
                                                                        }
                                                                    }
                                                                }
                                                                reader.endObject();
                                                            } else {
                                                                reader.skipValue();
                                                            }
                                                        }
                                                    }
                                                }
                                                // Closes the zplayer object itself, after both media
                                                // sub-objects have been consumed.
                                                reader.endObject();
                                                continue;
                                            // session accepts only updateInterval, read with
                                            // nextLong, so that field must be an integral number
                                            // or a numeric string.
                                            case "session":
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String field = reader.nextName();
                                                    Intrinsics.checkNotNullExpressionValue(field, "nextName(...)");
                                                    if (reader.peek() == JsonToken.NULL) {
                                                        reader.nextNull();
                                                    } else {
                                                        if (Intrinsics.areEqual(field, "updateInterval")) {
                                                            reader.nextLong();
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                    }
                                                }
                                                reader.endObject();
                                                continue;
                                            // Within event, only the hBanner sub-object is opened.
                                            // Its title, thumb, desc and url must be strings and
                                            // login a boolean.
                                            case "event":
                                                reader.beginObject();
                                                while (reader.hasNext()) {
                                                    String field = reader.nextName();
                                                    Intrinsics.checkNotNullExpressionValue(field, "nextName(...)");
                                                    if (reader.peek() == JsonToken.NULL) {
                                                        reader.nextNull();
                                                    } else {
                                                        // Any event field other than hBanner, object or not,
                                                        // is skipped.
                                                        if (Intrinsics.areEqual(field, "hBanner")) {
                                                            reader.beginObject();
                                                            while (reader.hasNext()) {
                                                                String subField = reader.nextName();
                                                                Intrinsics.checkNotNullExpressionValue(subField, "nextName(...)");
                                                                if (reader.peek() == JsonToken.NULL) {
                                                                    reader.nextNull();
                                                                } else {
                                                                    switch (subField) {
                                                                        case "title":
                                                                            reader.nextString();
                                                                            config.eventBanner.getClass();
                                                                            break;
                                                                        case "thumb":
                                                                            reader.nextString();
                                                                            config.eventBanner.getClass();
                                                                            break;
                                                                        case "desc":
                                                                            reader.nextString();
                                                                            config.eventBanner.getClass();
                                                                            break;
                                                                        case "url":
                                                                            reader.nextString();
                                                                            config.eventBanner.getClass();
                                                                            break;
                                                                        case "login":
                                                                            reader.nextBoolean();
                                                                            config.eventBanner.getClass();
                                                                            break;
                                                                        default:
                                                                            reader.skipValue();
                                                                    }
                                                                }
                                                            }
                                                            reader.endObject();
                                                        } else {
                                                            reader.skipValue();
                                                        }
                                                    }
                                                }
                                                reader.endObject();
                                                continue;
                                            // fDur's "c" is a plain number rather than an object,
                                            // and it is stored as a long in config.fileDuration.
                                            case "fDur":
                                                config.fileDuration = reader.nextLong();
                                                continue;
                                            // A key with no parser here has its "c" value skipped
                                            // whole, so unrecognised keys do not disturb parsing,
                                            // and their "v" still reaches extras.
                                            default:
                                                reader.skipValue();
                                                continue;
                                        }
                                    } else {
                                        // Reached when "c" arrives before any non-null "k" in the
                                        // same element.
                                        reader.skipValue();
                                    }
                                    break;
                                // k goes through nextString, which also turns a number into its
                                // text, e.g. 5 becomes "5". A boolean or object throws
                                // IllegalStateException.
                                case "k":
                                    key = reader.nextString();
                                    break;
                                // v is likewise read with nextString, so only string or numeric
                                // values can be collected into extras.
                                case "v":
                                    value = reader.nextString();
                                    break;
                                default:
                                    reader.skipValue();
                            }
                        }
                    }
                    // Closes the element; key and value are now final for the extras decision that
                    // follows.
                    reader.endObject();
                    // Only elements with both a non-null "k" and "v" enter extras. An element
                    // carrying just "k" and "c" updates config without adding an entry.
                    if (key != null && value != null) {
                        HashMap<String, String> extras = config.extras;
                        Intrinsics.checkNotNullExpressionValue(extras, "configNames");
                        // HashMap.put replaces an earlier entry, so when two elements share a key
                        // the later element's value is kept.
                        extras.put(key, value);
                    }
                }
                reader.endArray();
            } else {
                reader.skipValue();
            }
        }
        // Closes the root object opened at the start. The loop has consumed every top-level name
        // by this point, so the tokens match.
        reader.endObject();
        return config;
    }
}
