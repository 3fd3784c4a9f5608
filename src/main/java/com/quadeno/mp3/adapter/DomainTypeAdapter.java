/*
 * Reads the server's extra configuration object into a ServerConfig.ExtraConfig, turning each
 * known short key into a DomainType entry in the config's values map. Every domain goes through
 * normalizeDomain, which produces an https base ending in a slash. putDomain stores the result
 * only if normalization left something. The "config" key is a comma-separated list, normalized
 * entry by entry into config.keys.
 */
package com.quadeno.mp3.adapter;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.quadeno.mp3.data.model.DomainType;
import com.quadeno.mp3.data.model.ServerConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import unnamed.MediaUtils;

public class DomainTypeAdapter extends TypeAdapter<ServerConfig.ExtraConfig> {
    public static String normalizeDomain(String domain) {
        domain = domain.trim();
        if (TextUtils.isEmpty(domain)) {
            return null;
        }

        if (!domain.startsWith("https://")) {
            domain = "https://" + domain;
        }
        if (!domain.endsWith("/")) {
            domain = domain + "/";
        }
        return domain;
    }

    /**
     * The map is keyed by the enum constant's name, so DomainType.CORE is stored under "CORE". A
     * blank domain leaves any earlier value for that key untouched, while a key repeated in the
     * JSON overwrites the earlier value.
     */
    public static void putDomain(ServerConfig.ExtraConfig config, DomainType key, String domain) {
        domain = normalizeDomain(domain);
        if (!TextUtils.isEmpty(domain)) {
            config.values.put(key.name(), domain);
        }
    }

    @Override
    public void write(JsonWriter out, ServerConfig.ExtraConfig value) throws IOException {

    }

    @Override
    public ServerConfig.ExtraConfig read(JsonReader reader) throws IOException {
        ServerConfig.ExtraConfig config = new ServerConfig.ExtraConfig();

        reader.beginObject();

        while (reader.hasNext()) {
            String nextName = reader.nextName();

            // need check next is null?
            if (MediaUtils.skipIfNull(reader)) {
                continue;
            }

            // can read without checks null
            switch (nextName) {
                case "ac":
                    putDomain(config, DomainType.AC, reader.nextString());
                    break;
                case "lp":
                    putDomain(config, DomainType.LP, reader.nextString());
                    break;
                case "ls":
                    putDomain(config, DomainType.LS, reader.nextString());
                    break;
                case "core":
                    putDomain(config, DomainType.CORE, reader.nextString());
                    break;
                case "upload":
                    putDomain(config, DomainType.UPLOAD, reader.nextString());
                    break;
                case "log":
                    putDomain(config, DomainType.LOG, reader.nextString());
                    break;
                case "config":
                    String stringKeys = reader.nextString();
                    if (!TextUtils.isEmpty(stringKeys)) {
                        String[] keys = stringKeys.split(",");
                        List<String> listKeys = new ArrayList<>();
                        for (String key : keys) {
                            key = normalizeDomain(key);
                            if (!TextUtils.isEmpty(key)) listKeys.add(key);
                        }
                        config.keys = listKeys.toArray(new String[0]);
                    }
                    break;
                default:
                    reader.skipValue();
            }
        }

        reader.endObject();
        return config;
    }
}
