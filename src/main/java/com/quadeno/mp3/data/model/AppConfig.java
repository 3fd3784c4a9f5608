/*
 * Holds a configuration payload that Gson fills from the JSON keys "version", "items", "hasUpdate"
 * and "domains". toMap flattens the item list of key/value pairs into a map. isHasUpdate reports
 * an update only when the flag is set and items is not empty, so a caller can use the map right
 * after that check.
 */
package com.quadeno.mp3.data.model;

import com.google.gson.annotations.SerializedName;
import java.util.HashMap;
import java.util.List;

import unnamed.CollectionUtils;

public final class AppConfig{
    @SerializedName("version")
    private long version;
    @SerializedName("items")
    private List<ConfigItem> items;
    @SerializedName("hasUpdate")
    private boolean hasUpdate;
    @SerializedName("domains")
    private ServerConfig.ExtraConfig domains;
    public static final class ConfigItem {
        @SerializedName("k")
        private String key;
        @SerializedName("v")
        private String value;

        public final String getKey() {
            return this.key;
        }

        public final String getValue() {
            return this.value;
        }
    }
    /**
     * A later item overwrites an earlier one with the same key, so items [k=a,v=1],[k=a,v=2] give
     * {a=2}.
     */
    public final HashMap<String, String> toMap() {
        if (CollectionUtils.isEmpty(this.items)) {
            return new HashMap();
        }
        HashMap<String, String> map = new HashMap();
        for (ConfigItem configItem : this.items) {
            map.put(configItem.getKey(), configItem.getValue() );
        }
        return map;
    }
    public final ServerConfig.ExtraConfig getDomains() {
        return this.domains;
    }

    public final long getVersion() {
        return this.version;
    }

    public final boolean isHasUpdate() {
        return this.hasUpdate && !CollectionUtils.isEmpty(this.items);
    }
}
