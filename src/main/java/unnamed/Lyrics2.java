/*
 * Turns lyric text into either time-keyed lines or plain lines, chosen by the constructor flag and
 * by whether any time tag is found. Timed parsing scans [m:ss.xx] tags, stores the text after each
 * tag under its millisecond time, and keeps the times in a sorted list so that getTimeAt and
 * getLineAt share one index. If nothing timed is found, plain parsing runs instead: it splits on
 * line breaks and repeatedly shrinks runs of blank lines. isTimed, which tests timestamps, decides
 * which structure the getters read.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

public final class Lyrics2 {

    public int lineIndex;
    /**
     * Lines joined by "\n"; for timed text it is built before the "..." placeholders are added.
     */
    public String lyricText;
    private boolean hasWordTiming;
    public long createdAt;
    /**
     * Value of an offset: tag, subtracted from each time closed after that tag is read, so
     * [offset:500] turns a later [00:10.00] into 9500 ms.
     */
    private int mOffset;
    private int zOffsetIndex;
    public int zOffset;
    /**
     * Sorted line start times in ms; position i pairs with getLineAt(i). Null for plain text.
     */
    public ArrayList<Integer> timestamps;
    /**
     * SparseArray keeps its keys ascending, which gives lyricText its order.
     */
    private SparseArray<String> linesByTime;
    /**
     * Times of back-to-back tags such as [00:10][00:20], waiting for the text after the last of
     * them.
     */
    private ArrayList<Integer> sharedTimes;
    public String originalText;
    public String[] lines;
    public String rawText;

    public Lyrics2(String text, boolean isTimed) {
        this(text, isTimed, (byte) 0);
    }

    /**
     * A null or empty text skips parsing and leaves lines and timestamps null, so getLineAt
     * returns "" for any index.
     */
    private Lyrics2(String rawText, boolean isTimed, byte b) {
        this.rawText = rawText;
        this.mOffset = 0;
        this.zOffset = 0;
        // Integer.MIN_VALUE means no zoffset: tag was read.
        this.zOffsetIndex = Integer.MIN_VALUE;
        this.lineIndex = 0;
        this.hasWordTiming = false;
        if (!TextUtils.isEmpty(this.rawText)) {
            if (isTimed) {
                this.linesByTime = new SparseArray<String>();
                this.timestamps = new ArrayList<Integer>();
                this.parseTimedLines();
            } else {
                this.parsePlainLines();
            }
        }
        this.createdAt = System.currentTimeMillis();
    }

    @Override
    public final String toString() {
        return rawText;
    }

    // parsing

    /**
     * Parses [mm:ss.xx] tagged text into lines keyed by time; falls back to plain lines if none are found.
     */
    private void parseTimedLines() {
        // Inline word-time tags such as <1:02.50> or <1:02> are removed first, and the result
        // replaces rawText, so toString, hasContent and the plain fallback all see the stripped
        // text.
        this.rawText = this.rawText.replaceAll("<((\\d{1,3}:\\d{1,2}\\.\\d{1,2})|(\\d{1,2}:\\d{1,2}))>", "");
        final int length = this.rawText.length();
        int index = 0;
        String value = null;
        int m = 0, s = 0, ms = 0;
        boolean valid = false;
        for (int i = 0; i < length; ++i) {
            // A '[' or the last character closes the text after the previous tag, so that tag is
            // handled here before the new one is read.
            if (this.rawText.charAt(i) == '['
                    || i == length - 1) {
                if (valid) {
                    // [01:02.50] gives (1*60+2)*1000 + 500 = 62500 ms,
                    // minus the offset tag value.
                    int time = ((m * 60 + s) * 1000 + ms) - this.mOffset;
                    // Every closed time is added, repeats included, while linesByTime keeps one
                    // text per time, so for a repeated time the later text wins.
                    this.timestamps.add(time);
                    // This '[' sits right after the previous ']', so the time is queued and later
                    // gets the next text that follows a tag.
                    if (i == index + 1) {
                        if (this.sharedTimes == null) {
                            this.sharedTimes = new ArrayList<Integer>();
                        }
                        this.sharedTimes.add(time);
                    } else {
                        value = stripLineBreak(this.rawText.substring(index + 1, (i == length - 1) ? length : i).trim());
                        if (this.hasWordTiming) {
                            value = value.replaceAll("<\\d+>", "");
                        }
                        if (this.sharedTimes != null) {
                            for (int k = 0; k < this.sharedTimes.size(); ++k) {
                                this.linesByTime.put(this.sharedTimes.get(k), value);
                            }
                            this.sharedTimes.clear();
                        }
                        this.linesByTime.put(time, value);
                    }
                } else if (value != null) {
                    // A non-time tag is checked only for offset: and zoffset:, ignoring case; a
                    // value after the colon that is not an integer makes parseInt throw out of the
                    // constructor.
                    value = value.toLowerCase();
                    if (value.startsWith("offset:") || value.startsWith("zoffset:")) {
                        String[] splittedValue = value.split(":");
                        if (splittedValue != null && splittedValue.length == 2) {
                            if (value.startsWith("z")) {
                                this.zOffset = Integer.parseInt(splittedValue[1].trim());
                                // For [zoffset:5] with '[' at position p, index still holds its
                                // ']' at p+10 and value has 9 characters, so this stores p-1.
                                this.zOffsetIndex = index - value.length() - 2;
                            } else {
                                this.mOffset = Integer.parseInt(splittedValue[1].trim());
                            }
                        }
                    }
                }
                // Finds the ']' closing the tag opened at i; value keeps the tag text even when it
                // is not a time.
                for (index = i + 1; index < length; ++index) {
                    if (this.rawText.charAt(index) != ']') {
                        continue;
                    }

                    value = this.rawText.substring(i + 1, index);
                    // The fraction is padded and cut to three digits, so .5 and .50 both mean 500
                    // ms and .123 means 123 ms.
                    if (value.matches("(\\d{1,3}:\\d{1,2}\\.\\d{1,3})|(\\d{1,2}:\\d{1,3})")) {
                        String[] raw = value.split(":");
                        if (raw != null && raw.length == 2) {

                            m = Integer.parseInt(raw[0].trim());
                            String[] sms = raw[1].split("\\.");
                            if (sms.length == 2) {
                                s = Integer.parseInt(sms[0].trim());
                                ms = Integer.parseInt((sms[1].trim() + "00").substring(0, 3));
                                valid = true;
                            } else if (sms.length == 1) {
                                s = Integer.parseInt(sms[0].trim());
                                ms = 0;
                                valid = true;
                            } else {
                                valid = false;
                            }
                        }
                    } else {
                        valid = false;
                    }
                    // The outer loop resumes after ']'. When ']' is the last character, i steps
                    // back one so that the next pass lands on the last index and closes this tag.
                    i = index;
                    if (index == length - 1) {
                        i = index - 1;
                    }
                    break;
                }
                // No ']' was found, so the unterminated tag yields no time.
                if (index == length) {
                    valid = false;
                }
            }
        }

        if (this.timestamps.size() > 0 && this.linesByTime.size() > 0) {
            StringBuilder textBuilder;
            textBuilder = new StringBuilder(this.linesByTime.valueAt(0));

            for (int i = 1; i < this.linesByTime.size(); ++i) {
                textBuilder.append("\n").append(this.linesByTime.valueAt(i));
            }

            this.lyricText = textBuilder.toString();

            // Tags may appear out of order in the file, so timestamps are sorted for lookups by
            // time.
            Collections.sort(this.timestamps);

            // With an empty first line, empty lines right after it are dropped and the first time
            // becomes 0 with "...". For example, times 5000 and 7000 (both empty) and 10000 ("Hi")
            // end as [0, 10000].
            if (TextUtils.isEmpty(this.linesByTime.get(this.timestamps.get(0)))) {
                while (1 < this.timestamps.size()
                        && TextUtils.isEmpty(this.linesByTime.get(this.timestamps.get(1)))) {
                    this.linesByTime.remove(this.timestamps.get(1));
                    this.timestamps.remove(1);
                }

                if (this.timestamps.get(0) != 0) {
                    this.timestamps.set(0, 0);
                }

                this.linesByTime.put(this.timestamps.get(0), "...");
            } else if (this.timestamps.get(0) != 0) {
                this.timestamps.add(0, 0);
                this.linesByTime.put(this.timestamps.get(0), "...");
            }

            // An empty last line becomes "...", and empty lines just before it are removed working
            // backwards; x stays above 0, so index 0 is never removed.
            if (TextUtils.isEmpty(this.linesByTime.get(this.timestamps.get(this.timestamps
                    .size() - 1)))) {
                this.linesByTime.put(this.timestamps.get(this.timestamps.size() - 1), "...");

                for (int x = this.timestamps.size() - 2; x > 0; --x) {
                    if (TextUtils.isEmpty(this.linesByTime.get(this.timestamps.get(x)))) {
                        this.linesByTime.remove(this.timestamps.get(x));
                        this.timestamps.remove(x);
                        continue;
                    }

                    break;
                }
            }
        } else {
            // Nulling timestamps makes isTimed false, which lets collapseBlankLines run and sends
            // the getters to lines.
            this.timestamps = null;
            this.linesByTime = null;
            this.parsePlainLines();
        }
    }

    private void parsePlainLines() {
        this.lines = this.rawText.trim().split("\\r?\\n", -1);
        // Each pass that returns true removed blanks from every run, so the loop stops at the
        // first pass that changes nothing.
        for (boolean collapsed = collapseBlankLines(); collapsed; collapsed = collapseBlankLines())
            ;

        if (this.lines != null && this.lines.length > 0) {
            StringBuilder textBuilder;
            textBuilder = new StringBuilder();
            textBuilder.append(this.lines[0]);

            for (int i = 1; i < this.lines.length; ++i) {
                textBuilder.append("\n").append(this.lines[i]);
            }

            this.lyricText = textBuilder.toString();
        } else if (!TextUtils.isEmpty(this.rawText)) {
            (this.lines = new String[1])[0] = this.rawText;
        }
    }

    /**
     * Only a string starting with <br> is changed, and then every <br> in it goes, so "<br>" alone
     * becomes a blank line.
     */
    private static String stripLineBreak(final String s) {
        if (s != null && s.startsWith("<br>")) {
            return s.replace("<br>", "");
        } else {
            return s;
        }
    }

    /**
     * Shortens runs of blank lines; returns true when the lines were rebuilt.
     */
    private boolean collapseBlankLines() {
        // shortestGapAfterText is the fewest blank lines after any non-empty line, and the last
        // line counts 0.
        if (this.isTimed() || this.lines == null || this.lines.length <= 1) {
            return false;
        }
        try {
            int shortestBlankRun = Integer.MAX_VALUE;
            int shortestGapAfterText = Integer.MAX_VALUE;
            final ArrayList<Integer> blankRuns = new ArrayList();
            for (int i = 0; i < this.lines.length; ++i) {
                // Lines, including those looked at ahead, are stripped in place as they are
                // visited, so the blank tests here and in the rebuild agree.
                this.lines[i] = stripLineBreak(this.lines[i]);
                if (!TextUtils.isEmpty(this.lines[i])) {
                    // Once a text line with no blank after it is seen, the minimum is 0 and cannot
                    // fall further, so the lookahead is skipped.
                    if (shortestGapAfterText > 0) {
                        int next;
                        for (next = i + 1; next < this.lines.length; ++next) {
                            this.lines[next] = stripLineBreak(this.lines[next]);
                            if (!TextUtils.isEmpty(this.lines[next])) {
                                break;
                            }
                        }
                        final int gap = next - i - 1;
                        if (gap < shortestGapAfterText) {
                            shortestGapAfterText = gap;
                        }
                    }
                } else {
                    int next;
                    for (next = i + 1; next < this.lines.length; ++next) {
                        this.lines[next] = stripLineBreak(this.lines[next]);
                        if (!TextUtils.isEmpty(this.lines[next])) {
                            break;
                        }
                    }
                    blankRuns.add(next - i);
                    if (next - i < shortestBlankRun) {
                        shortestBlankRun = next - i;
                    }
                    i = next - 1;
                }
            }
            int linesToRemove;
            // If every text line is followed by blanks, shortestBlankRun blanks are removed from
            // every run. Otherwise each run loses shortestBlankRun - 1 blanks, so at least one
            // stays. For example, runs 3 and 2 become 2 and 1. The next call then sees a shortest
            // run of 1 and returns false, which ends the loop.
            if (shortestGapAfterText > 0) {
                // Example: "a", "", "b", "<br>" gives runs of 1 and 1 and a gap of 1 after both
                // text lines, so both blanks are removed, leaving "a", "b".
                linesToRemove = blankRuns.size() * shortestBlankRun;
            } else {
                // No blank run (MAX_VALUE) or a shortest run of one leaves nothing to shrink.
                if (shortestGapAfterText != 0
                        || shortestBlankRun <= 1
                        || shortestBlankRun >= Integer.MAX_VALUE) {
                    return false;
                }
                --shortestBlankRun;
                linesToRemove = blankRuns.size() * shortestBlankRun;
            }
            final String[] lines = new String[this.lines.length - linesToRemove];
            int outIndex;
            int groupIndex = outIndex = 0;
            for (int j = 0; j < this.lines.length; ++j) {
                if (TextUtils.isEmpty(this.lines[j])) {
                    for (int extraBlanks = blankRuns.get(groupIndex) - shortestBlankRun, k = 0; k < extraBlanks; ++k) {
                        lines[outIndex++] = "";
                    }
                    j += blankRuns.get(groupIndex++) - 1;
                } else {
                    lines[outIndex++] = this.lines[j];
                }
            }
            this.lines = lines;
            return true;
        } catch (Exception ex) {
            return false;
        }
    }

    public final boolean hasContent() {
        return !TextUtils.isEmpty(rawText);
    }

    /**
     * Returns -1 for plain text or an index out of range.
     */
    public final int getTimeAt(int index) {
        return isTimed() && index >= 0 && index < timestamps.size() ? timestamps
                .get(index) : -1;
    }

    /**
     * Timed text reads the line stored at the time found at that sorted position; plain text reads
     * lines. Negative or too-large indexes give "".
     */
    public final String getLineAt(int index) {
        if (index < 0) {
            return "";
        }
        String result = "";
        if (isTimed()) {
            if (index < timestamps.size()) {
                result = linesByTime.get(timestamps.get(index));
            }
        } else if (lines != null && index < lines.length) {
            result = lines[index];
        }
        return result;
    }

    public final boolean isTimed() {
        return timestamps != null && (timestamps.size() > 0);
    }
}
