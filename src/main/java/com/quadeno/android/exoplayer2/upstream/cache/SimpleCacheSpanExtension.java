/*
 * Maps cache span files to names of the form id.position.timestamp.key.v4.exo and back.
 * createCacheEntry parses such a name, first renaming older-format files through upgradeFile, then
 * checks the content index, file length and age before building a SimpleCacheSpan.
 * copyWithUpdatedLastAccessTime and getCacheFile build names through createCacheFile. Every built
 * name passes the key through genKey, and parsing reverses that by comparing against genKey of the
 * indexed key, so both sides must keep the same rule.
 */
package com.quadeno.android.exoplayer2.upstream.cache;

import android.text.TextUtils;

import com.quadeno.android.exoplayer2.ZLogger;
import com.quadeno.android.exoplayer2.util.Assertions;
import com.quadeno.android.exoplayer2.util.Log;
import com.quadeno.android.exoplayer2.util.Util;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class SimpleCacheSpanExtension {

    /**
     * Groups are id, position, timestamp and key. The greedy key group with DOTALL lets the key
     * hold dots or line breaks, e.g. 3.0.1700.a.b.v4.exo gives key a.b.
     */
    private static final Pattern CACHE_FILE_PATTERN_V4 = Pattern.compile(
            "^(\\d+)\\.(\\d+)\\.(\\d+)\\.(.*)\\.v4\\.exo$", Pattern.DOTALL);
    private static final long MAX_CACHE_KEY_LENGTH = 30;
    private static final String SUFFIX = ".v4.exo";

    public SimpleCacheSpanExtension() {
    }

    private static void checkIdPresent(SimpleCacheSpan newCacheSpan, int originalId) {
        if (newCacheSpan.file == null)
            return;
        // This only logs. getId yields -1 for a name it cannot parse, which skips the check.
        long idPresent = getId(newCacheSpan.file);
        if (idPresent >= 0 && originalId != idPresent)
            ZLogger.record(4, "id file:" + idPresent + ", id present:" + originalId);
    }

    /**
     * Requires a cached span. The new file keeps the parent, id, position and key but puts the
     * current time in the third name field. Only the name is built here; nothing on disk is
     * renamed.
     */
    public static SimpleCacheSpan copyWithUpdatedLastAccessTime(SimpleCacheSpan currentEntry,
            int id) {
        Assertions.checkState(currentEntry.isCached);
        checkIdPresent(currentEntry, id);
        long lastAccessTimestamp = System.currentTimeMillis();
        File newCacheFile = createCacheFile(currentEntry.file.getParentFile(), id,
                currentEntry.position, lastAccessTimestamp, currentEntry.key);
        return SimpleCacheSpan.create(currentEntry.key, currentEntry.position, currentEntry.length,
                lastAccessTimestamp, newCacheFile);
    }

    public static SimpleCacheSpan createCacheEntry(File file, CachedContentIndex index,
            long capacity) {
        String fileName = file.getName();
        if (!fileName.endsWith(SUFFIX)) {
            // old file
            file = upgradeFile(file, index);
            // null means no older pattern matched or the rename failed, so the file yields no
            // span.
            if (file == null) {
                return null;
            }
            fileName = file.getName();
        }

        Matcher matcher = CACHE_FILE_PATTERN_V4.matcher(fileName);
        if (!matcher.matches())
            return null;

        long length = file.length();

        if (length == -1L) {
            length = file.length();
        }
        // Empty files yield no span.
        if (length == 0) {
            return null;
        }
        // The third name field is read as a timestamp and aged against capacity, which isExpired
        // treats as the maximum age.
        long expire = Long.parseLong(matcher.group(3));
        if (isExpired(expire, capacity)) {
            Log.e("SimpleCache", "Expired: key=" + index.getKeyForId(Integer.parseInt(matcher.group(1))));
            return null;
        }
        String genUsingKey = matcher.group(4);
        if (genUsingKey == null) {
            return null;
        }
        // unsupported is what genKey writes for an empty key, so such a file can never be matched
        // back to a key.
        if ("unsupported".equals(genUsingKey))
            return null;
        int id = Integer.parseInt(matcher.group(1));
        String originKey = index.getKeyForId(id);
        if (originKey == null)
            return null;
        // Hashed keys in the file name are compared against the hash of the original key
        String expectedKey = originKey;
        // A short key that itself starts with k still passes, since genKey returns it unchanged.
        if (genUsingKey.startsWith("k"))
            expectedKey = genKey(originKey);
        if (!expectedKey.equals(genUsingKey)) {
            ZLogger.record(1, "Key[" + originKey + "] doesn't match to key of file["
                    + file.getAbsolutePath() + "]");
            return null;
        }
        long position = Long.parseLong(matcher.group(2));
        return SimpleCacheSpan.create(originKey, position, length, expire, file);
    }

    private static File createCacheFile(File parent, int id, long position, long length, String key) {
        return new File(parent, id + "." + position + "." + length + "." + genKey(key) + SUFFIX);
    }

    // Keys that are empty or too long for a file name are replaced
    private static String genKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return "unsupported";
        } else {
            // Example: a 31-character key becomes k followed by its String.hashCode, which may be
            // negative and add a minus sign to the name. A 30-character key is kept as is.
            return key.length() > MAX_CACHE_KEY_LENGTH
                    ? "k" + key.hashCode()
                    : key;
        }
    }

    public static File getCacheFile(File dir, int id, long position, long length, String key) {
        return createCacheFile(dir, id, position, length, key);
    }

    /**
     * Returns -1 for a name not matching the V4 pattern or whose id does not fit in an int.
     */
    private static int getId(File currentCacheFile) {
        int id = -1;
        Matcher matcher = CACHE_FILE_PATTERN_V4.matcher(currentCacheFile.getName());
        if (matcher.matches()) {
            try {
                id = Integer.parseInt(matcher.group(1));
            } catch (NumberFormatException e) {
                // ignore
            }
        }
        return id;
    }

    private static boolean isExpired(long expireTime, long maxAge) {
        // Either argument equal to this value disables expiry. Otherwise, a timestamp of 1000 with
        // maxAge 500 counts as expired once the clock reaches 1500.
        if (expireTime == -9223372036854775807L || maxAge == -9223372036854775807L)
            return false;
        return expireTime + maxAge <= System.currentTimeMillis();
    }

    private static File rename(CachedContentIndex index, File file, String key, Matcher matcher) {
        // The id comes from index.assignIdForKey. Position and the third field are copied from the
        // old name, and a failed rename returns null.
        int id = index.assignIdForKey(key);
        File newCacheFile = createCacheFile(file.getParentFile(), id, Long.parseLong(matcher.group(2)),
                Long.parseLong(matcher.group(3)), key);
        if (file.renameTo(newCacheFile)) {
            return newCacheFile;
        }
        return null;
    }

    private static File upgradeFile(File file, CachedContentIndex index) {
        // Tries the V3, V2 and V1 patterns in that order. A null from one, whether from no match
        // or a failed rename, falls through to the next.
        File newCacheFile = upgradeFromV3(index, file);
        if (newCacheFile != null)
            return newCacheFile;

        newCacheFile = upgradeFromV2(index, file);
        if (newCacheFile != null)
            return newCacheFile;
        return upgradeFromV1(index, file);
    }

    private static File upgradeFromV1(CachedContentIndex index, File file) {
        Matcher matcher = SimpleCacheSpan.CACHE_FILE_PATTERN_V1.matcher(file.getName());
        if (!matcher.matches()) {
            return null;
        }
        // V1 names carry the key unescaped.
        return rename(index, file, matcher.group(1), matcher);
    }

    private static File upgradeFromV2(CachedContentIndex index, File file) {
        Matcher matcher = SimpleCacheSpan.CACHE_FILE_PATTERN_V2.matcher(file.getName());
        if (!matcher.matches()) {
            return null;
        }
        // V2 names carry an escaped key. A key that fails to unescape leaves the file unconverted.
        String key = Util.unescapeFileName(matcher.group(1));
        return key != null ? rename(index, file, key, matcher) : null;
    }

    private static File upgradeFromV3(CachedContentIndex index, File file) {
        Matcher matcher = SimpleCacheSpan.CACHE_FILE_PATTERN_V3.matcher(file.getName());
        if (!matcher.matches()) {
            return null;
        }

        long timestamp = Long.parseLong(matcher.group(3));
        int id = Integer.parseInt(matcher.group(1));
        long position = Long.parseLong(matcher.group(2));
        String key = index.getKeyForId(id);
        // V3 names already carry an id, so the key comes from the index and no new id is assigned.
        // An unknown id leaves the file unchanged.
        if (key != null) {
            File newCacheFile = createCacheFile(file.getParentFile(), id, position, timestamp, key);
            if (file.renameTo(newCacheFile)) {
                return newCacheFile;
            }
        }
        return null;
    }
}
