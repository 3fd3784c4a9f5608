/*
 * Holds the app's server-side settings as nested sections (update, player, log, event banner, PC,
 * extra) and fills in defaults at construction. The constructor gives each section a default
 * object, so every section field is non-null right after construction. copyField moves one named
 * section from another ServerConfig into this one. ExtraConfig carries a string map and a key
 * array and defines equality, hashing and text output over both.
 */
package com.quadeno.mp3.data.model;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

public final class ServerConfig {
    public int visualMode = 0x1A;
    public UpdateConfig update;
    public ZplayerConfig zplayer;
    public LogConfig log;
    public EventHBanner eventBanner;
    public PcConfig pc;
    public ExtraConfig extra;
    /**
     * Captured once when the object is created, in milliseconds since the epoch.
     */
    public final long startTime = System.currentTimeMillis();

    public long lastFetch;

    /**
     * The constructor sets this in seconds.
     */
    public long fileDuration;

    public HashMap<String, String> extras;

    public ServerConfig() {
        // No field initializer sets the section fields, so each of these null checks is true here
        // and every section gets its default.
        if (this.update == null) {
            UpdateConfig updateConfig = new UpdateConfig();
            // Update defaults use version -1, empty strings and force false; packageName and the
            // two button texts stay null.
            updateConfig.version = -1;
            updateConfig.url = "";
            updateConfig.title = "";
            updateConfig.message = "";
            updateConfig.note = "";
            updateConfig.hash = "";
            updateConfig.force = false;
            this.update = updateConfig;
        }

        if (this.zplayer == null) {
            // Player defaults build every nested bounds and range object, so audio.low,
            // audio.high, both ranges and video.bounds are non-null. The buffer and preload
            // objects come from the nested classes' field initializers, and all numbers are left
            // at 0.
            ZplayerConfig zplayerConfig = new ZplayerConfig();
            ZplayerConfig.ZplayerAudio audio = new ZplayerConfig.ZplayerAudio();
            audio.low = new ZplayerConfig.ZplayerBounds();
            audio.high = new ZplayerConfig.ZplayerBounds();
            audio.lowRange = new ZplayerConfig.ZplayerRange();
            audio.highRange = new ZplayerConfig.ZplayerRange();
            zplayerConfig.audio = audio;
            ZplayerConfig.ZplayerVideo video = new ZplayerConfig.ZplayerVideo();
            video.bounds = new ZplayerConfig.ZplayerBounds();
            zplayerConfig.video = video;
            this.zplayer = zplayerConfig;
        }

        if (this.log == null) {
            LogConfig logConfig = new LogConfig();
            // Logging starts enabled; the other LogConfig numbers stay 0.
            logConfig.enabled = true;
            this.log = logConfig;
        }

        if (this.eventBanner == null) {
            this.eventBanner = new EventHBanner();
        }

        if (this.pc == null) {
            PcConfig pcConfig = new PcConfig();
            // The PC section starts disabled and without auto start.
            pcConfig.enabled = false;
            pcConfig.autoStart = false;
            this.pc = pcConfig;
        }

        if (this.extra == null) {
            this.extra = new ExtraConfig();
        }
        // One hour expressed in seconds, that is 3600.
        this.fileDuration = TimeUnit.HOURS.toSeconds(1L);
    }

    public static final class ZplayerConfig {
        /** Player buffer: bytes and milliseconds. */
        public static final class ZplayerBuffer {
            public int size;
            public int duration;
        }
        /** Preloading of the next songs. */
        public static final class ZplayerPreload {
            public int minBufferLen;
            public int minPos;
            public int quantity;
            public int size;
        }
        public static final class ZplayerAudio {
            public int cacheSize;
            public ZplayerBuffer buffer = new ZplayerBuffer();
            public ZplayerBuffer bufferWifi = new ZplayerBuffer();
            public ZplayerPreload preload = new ZplayerPreload();
            public ZplayerPreload preloadWifi = new ZplayerPreload();
            public int mode;
            public ZplayerConfig.ZplayerBounds low;
            public ZplayerConfig.ZplayerBounds high;
            public ZplayerConfig.ZplayerRange lowRange;
            public ZplayerConfig.ZplayerRange highRange;
        }

        public static final class ZplayerRange {
            public int minValue;
            public int maxValue;
            public int stepValue;
            public int defaultValue;
        }

        public static final class ZplayerBounds {
            public int minimum;
            public int maximum;
        }

        public static final class ZplayerVideo {
            public int cacheSize;
            public ZplayerBuffer buffer = new ZplayerBuffer();
            public int mode;
            public ZplayerConfig.ZplayerBounds bounds;
        }

        public ZplayerAudio audio;
        public ZplayerVideo video;
    }


    public static final class PcConfig {
        public boolean enabled;
        public boolean autoStart;
    }

    public static class EventHBanner extends ZingBase {
        public EventHBanner() {
            UUID.randomUUID().toString();
        }
    }

    public static final class LogConfig {
        public long size;
        public long minDuration;
        public boolean stat;
        public boolean enabled;
        public long interval;
        public long maxSize;
        public long lastSent;
    }

    public static final class UpdateConfig {
        public String packageName;
        public String positiveButton;
        public String negativeButton;
        public int version;
        public String url;
        public String title;
        public String message;
        public String note;
        public String hash;
        public boolean force;
    }

    /**
     * Assigns the named section from config by reference, so both objects then share the same
     * nested object for that section. Only the listed names change anything; any other name leaves
     * this object as it is. field must not be null, because switching on a null String throws
     * NullPointerException.
     */
    public final void copyField(ServerConfig config, String field) {
        switch (field) {
            case "visual":
                this.visualMode = config.visualMode;
                break;
            case "zplayer":
                this.zplayer = config.zplayer;
                break;
            case "pc":
                this.pc = config.pc;
                break;
            case "log":
                this.log = config.log;
                break;
            case "fDur":
                this.fileDuration = config.fileDuration;
                break;
            case "event":
                this.eventBanner = config.eventBanner;
                break;
            case "update":
                this.update = config.update;
                break;
            default:
                break;
        }
    }

    public static final class ExtraConfig {
        /**
         * The map is final, so it always exists even when no keys are set; keys can be null.
         */
        public final HashMap<String, String> values = new HashMap();
        public String[] keys;


        @Override
        public final int hashCode() {
            // Combines the map's hash with the array's content hash. This matches equals, which
            // compares the array element by element and the map by its entries, so equal configs
            // hash alike.
            return Objects.hash(values) * 31 + Arrays.hashCode(keys);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj == null) return false;
            // Requires exactly the same runtime class; since the class is final, this only rejects
            // objects of other types.
            if (getClass() != obj.getClass()) return false;
            ExtraConfig other = (ExtraConfig) obj;
            return Arrays.equals(keys, other.keys) && values.equals(other.values);
        }

        @Override
        public final String toString() {
            // Prints the keys array, a comma and a line break, then the map, for example
            // CONFIG=[a, b], followed by {a=1} on the next line.
            return "CONFIG=" + Arrays.toString(keys) + ",\n" +values;
        }
    }
}
