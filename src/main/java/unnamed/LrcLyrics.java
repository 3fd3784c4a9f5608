/*
 * Parses lyric text into either timed lines or plain lines and answers lookups by position and
 * time. When time tags are requested, the constructor scans the bracketed tags and maps each time
 * to its text in textByTime. It keeps the sorted times in timeTags and pads both ends with a
 * placeholder. If no timed text turns up, it falls back to parseLines, which splits the text on
 * line breaks and repeatedly calls collapseEmptyLines to shrink blank runs. findLineIndex, getLine
 * and getTime all index the same sorted timeTags list, so a position from findLineIndex feeds
 * straight into the other two.
 */
package unnamed;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

public final class LrcLyrics {
    /**
     * Lines used in plain mode; in timed mode they stay null unless the constructor falls back to
     * parseLines.
     */
    public String[] lines;
    /**
     * Milliseconds subtracted from each later time tag, set from an [offset:n] tag: an offset of
     * 500 turns [00:10.00] into 9500.
     */
    public int offsetMs;
    public String lyricText;
    /**
     * Wall-clock milliseconds taken when the constructor finished.
     */
    public long loadedAt;
    /**
     * Times of stacked tags already read that still wait for the text of the next line.
     */
    public ArrayList<Integer> sharedTimeTags;
    /**
     * Sorted times in ms, one per parsed tag; positions in this list are the line positions used
     * by getLine and getTime. Null after the plain-text fallback.
     */
    public ArrayList<Integer> timeTags;
    /**
     * Text per time in ms; several keys can share one string when tags are stacked.
     */
    public SparseArray<String> textByTime;
    public int zOffsetMs;
    /**
     * Always false here, so fractions are scaled as decimals and the inline <n> stripping is
     * skipped.
     */
    public final boolean useMillis;
    /**
     * All texts joined with newlines, in ascending time order in timed mode; it is built before
     * the placeholders are added, so they never appear in it.
     */
    public String plainText;

    public LrcLyrics(String lyricText, boolean hasTimeTags) {
        this.lyricText = lyricText;
        this.offsetMs = 0;
        this.zOffsetMs = 0;
        this.useMillis = false;
        // Empty or null text leaves every collection null, so hasTimeTags() is false and getLine
        // returns empty strings.
        if (!TextUtils.isEmpty(this.lyricText)) {
            if (hasTimeTags) {
                this.textByTime = new SparseArray<>();
                this.timeTags = new ArrayList<>();
                // drop inline word timestamps such as <01:02.03>
                this.lyricText = this.lyricText.replaceAll("<((\\d{1,3}:\\d{1,2}\\.\\d{1,2})|(\\d{1,2}:\\d{1,2}))>", "");
                int length = this.lyricText.length();
                // Boxed zero used as the start time of the leading placeholder.
                Integer timeTag = 0;
                // Holds either the content of the last bracket tag or the text of the last timed
                // line, depending on which branch set it last.
                String lyricLine = null;
                int minutes = 0;
                int seconds = 0;
                int millis = 0;
                // True while the last tag read was a time; that time is emitted only at the next
                // '[' or at the end of input, because only then is the line's text known.
                boolean isTime = false;
                boolean hasSharedTags = false;
                // After a tag is read this points at its ']'; the pre-increment at the next '['
                // turns it into the first character of the line's text.
                int position = 0;
                for (int i = 0; i < length; ++i) {
                    // The last character also flushes the pending tag, so the final line is not
                    // lost.
                    if (this.lyricText.charAt(i) == '[' || i == length - 1) {
                        if (isTime) {
                            // The fraction counts as a decimal part of a second because useMillis
                            // is false (one digit tenths, two hundredths, three milliseconds):
                            // [01:02.03] gives (60 + 2) * 1000 + 3 * 10 = 62030. offsetMs is read
                            // only when the tag after the offset tag starts, so it shifts only the
                            // times that follow.
                            int time = (60 * minutes + seconds) * 1000 + millis - this.offsetMs;
                            this.timeTags.add(time);
                            // a tag directly followed by another tag shares the text of the next line
                            if (i == ++position) {
                                if (this.sharedTimeTags == null) {
                                    this.sharedTimeTags = new ArrayList<>();
                                }
                                this.sharedTimeTags.add(time);
                                hasSharedTags = true;
                            } else {
                                // Text runs from just after ']' up to the next '[', or to the end
                                // of input when this is the last character.
                                lyricLine = stripBreakTags(this.lyricText.substring(position, i == length - 1 ? length : i).trim());
                                if (this.useMillis) {
                                    lyricLine = lyricLine.replaceAll("<\\d+>", "");
                                }
                                // Stacked tags collected earlier all get this same text:
                                // [00:01][00:05]Hi maps both 1000 and 5000 to "Hi".
                                if (this.sharedTimeTags != null) {
                                    for (int index = 0; index < this.sharedTimeTags.size(); ++index) {
                                        this.textByTime.put(this.sharedTimeTags.get(index), lyricLine);
                                    }
                                    this.sharedTimeTags.clear();
                                }
                                // A time already present is overwritten, so a repeated tag keeps
                                // the later text while timeTags lists that time twice.
                                this.textByTime.put(time, lyricLine);
                            }
                        } else if (lyricLine != null) {
                            lyricLine = lyricLine.toLowerCase();
                            // Lowercasing first accepts [Offset:...] too. For "offset:" with no
                            // value, split drops the trailing empty part and returns one element,
                            // so the tag is ignored. A value that parseInt rejects throws
                            // NumberFormatException out of the constructor.
                            if (lyricLine.startsWith("offset:") || lyricLine.startsWith("zoffset:")) {
                                String[] parts = lyricLine.split(":");
                                if (parts != null && parts.length == 2) {
                                    if (lyricLine.startsWith("z")) {
                                        this.zOffsetMs = Integer.parseInt(parts[1].trim());
                                    } else {
                                        this.offsetMs = Integer.parseInt(parts[1].trim());
                                    }
                                }
                            }
                        }
                        // Scans forward for the closing ']'; without one the inner loop runs to
                        // the end and position equals length.
                        int tagStart = position = i + 1;
                        for (; position < length; ++position) {
                            if (this.lyricText.charAt(position) == ']') {
                                lyricLine = this.lyricText.substring(tagStart, position);
                                // Accepts m:s.f with up to three minute digits and up to three
                                // fraction digits, or m:s without a fraction.
                                if (lyricLine.matches("(\\d{1,3}:\\d{1,2}\\.\\d{1,3})|(\\d{1,2}:\\d{1,3})")) {
                                    String[] parts = lyricLine.split(":");
                                    if (parts != null && parts.length == 2) {
                                        minutes = Integer.parseInt(parts[0].trim());
                                        isTime = true;
                                        String[] subParts = parts[1].split("\\.");
                                        if (subParts.length == 2) {
                                            seconds = Integer.parseInt(subParts[0].trim());
                                            // Padding with "00" and then taking three characters
                                            // scales the fraction: "5" gives 500, "03" gives 30,
                                            // and "123" stays 123.
                                            millis = Integer.parseInt(this.useMillis ? subParts[1].trim() : (subParts[1].trim() + "00").substring(0, 3));
                                        } else if (subParts.length == 1) {
                                            seconds = Integer.parseInt(subParts[0].trim());
                                            millis = 0;
                                            isTime = true;
                                        } else {
                                            isTime = false;
                                        }
                                    }
                                } else {
                                    isTime = false;
                                }
                                // When ']' is the final character, i is set one short, so the next
                                // iteration lands on the last index and flushes the tag with an
                                // empty text; a trailing [03:00.00] becomes a time mapped to "".
                                if (position == length - 1) {
                                    i = position - 1;
                                } else {
                                    i = position;
                                }
                                break;
                            }
                        }
                        // An unclosed '[' ends the previous tag's line here, so that tag is not
                        // added again at the end of input.
                        if (position == length) {
                            isTime = false;
                        }
                    }
                }
                // Timed output is built only when at least one tag got text; otherwise both
                // structures are dropped and the text is treated as plain lines.
                if (this.timeTags.size() > 0 && this.textByTime.size() > 0) {
                    // SparseArray keeps its keys sorted, so valueAt walks the texts in ascending
                    // time.
                    StringBuilder stringBuilder = new StringBuilder(this.textByTime.valueAt(0));
                    for (int timeTagIndex = 1; timeTagIndex < this.textByTime.size(); ++timeTagIndex) {
                        stringBuilder.append("\n");
                        stringBuilder.append(this.textByTime.valueAt(timeTagIndex));
                    }
                    this.plainText = stringBuilder.toString();
                    // One text can carry times far apart, and tags may appear out of order in the
                    // file, while findLineIndex's binary search assumes ascending order.
                    Collections.sort(this.timeTags);
                    // pad the start and the end with a placeholder line
                    if (TextUtils.isEmpty(this.textByTime.get(this.timeTags.get(0).intValue()))) {
                        int index = 1;
                        while (index < this.timeTags.size() && TextUtils.isEmpty(this.textByTime.get(this.timeTags.get(index).intValue()))) {
                            this.textByTime.remove(this.timeTags.get(index).intValue());
                            this.timeTags.remove(index);
                        }
                        if (this.timeTags.get(0).intValue() != 0) {
                            this.timeTags.set(0, timeTag);
                        }
                        this.textByTime.put(this.timeTags.get(0).intValue(), "...");
                    } else if (this.timeTags.get(0).intValue() != 0) {
                        this.timeTags.add(0, timeTag);
                        this.textByTime.put(this.timeTags.get(0).intValue(), "...");
                    }
                    // A trailing empty line becomes the placeholder, and the empty entries just
                    // before it are removed down to index 1, never touching the first.
                    if (TextUtils.isEmpty(this.textByTime.get(kotlin.collections.CollectionsKt.last(this.timeTags).intValue()))) {
                        this.textByTime.put(kotlin.collections.CollectionsKt.last(this.timeTags), "...");
                        for (int index = this.timeTags.size() - 2; index > 0 && TextUtils.isEmpty(this.textByTime.get(this.timeTags.get(index).intValue())); --index) {
                            this.textByTime.remove(this.timeTags.get(index).intValue());
                            this.timeTags.remove(index);
                        }
                    }
                } else {
                    this.timeTags = null;
                    this.textByTime = null;
                    parseLines();
                }
            } else {
                parseLines();
            }
        }
        this.loadedAt = System.currentTimeMillis();
    }

    /**
     * Only input that begins with <br> is changed, and then every <br> is removed: "<br>a<br>b"
     * gives "ab" while "a<br>b" is returned as is; null passes through.
     */
    public static String stripBreakTags(String input) {
        if (input != null && input.startsWith("<br>")) {
            return input.replace("<br>", "");
        }
        return input;
    }

    /**
     * Binary search for the largest position whose time is at or below the given time, which is
     * the line current at that moment. timeTags must be non-null, as hasTimeTags() checks. Returns
     * -1 when the time precedes the first tag or the list is empty.
     */
    public final int findLineIndex(int time) {
        int left = 0;
        int right = this.timeTags.size() - 1;
        while (right >= left) {
            int middle = (left + right) >> 1;
            // Testing middle + 1 against right is enough, because whenever right was lowered, the
            // entry at right + 1 is already known to exceed the time. For tags [0, 1000, 5000] and
            // time 3000, middle is 1; since 1000 <= 3000 and 5000 > 3000, the result is 1.
            if (this.timeTags.get(middle) <= time && (middle + 1 > right || this.timeTags.get(middle + 1) > time)) {
                return middle;
            }
            if (time < this.timeTags.get(middle)) {
                right = middle - 1;
            } else {
                left = middle + 1;
            }
        }
        return -1;
    }

    /**
     * Shrinks runs of empty lines in plain mode by the same amount per run and reports whether the
     * array changed; parseLines calls it until it returns false. Only length-zero strings count as
     * empty, tested after stripBreakTags, whose result this method also writes back into lines.
     */
    public final boolean collapseEmptyLines() {
        if (hasTimeTags() || this.lines == null || this.lines.length <= 1) {
            return false;
        }
        try {
            ArrayList<Integer> emptyLines = new ArrayList<>();
            // Smallest number of empty lines after any text line; a text last line or two adjacent
            // text lines make it 0, after which this measuring stops.
            int shortestGapAfterText = Integer.MAX_VALUE;
            // Shortest run of consecutive empty lines; it stays at MAX_VALUE when there is none.
            int shortestEmptyRun = Integer.MAX_VALUE;
            int index = 0;
            while (index < this.lines.length) {
                this.lines[index] = stripBreakTags(this.lines[index]);
                if (TextUtils.isEmpty(this.lines[index])) {
                    int endIndex = index + 1;
                    while (endIndex < this.lines.length) {
                        this.lines[endIndex] = stripBreakTags(this.lines[endIndex]);
                        if (!TextUtils.isEmpty(this.lines[endIndex])) {
                            break;
                        }
                        endIndex++;
                    }
                    int emptyLinesCount = endIndex - index;
                    emptyLines.add(emptyLinesCount);
                    if (emptyLinesCount < shortestEmptyRun) {
                        shortestEmptyRun = emptyLinesCount;
                    }
                    // Jumps to the end of the run, so the index++ below lands on the next text
                    // line.
                    index = endIndex - 1;
                } else if (shortestGapAfterText > 0) {
                    int endIndex = index + 1;
                    while (endIndex < this.lines.length) {
                        this.lines[endIndex] = stripBreakTags(this.lines[endIndex]);
                        if (!TextUtils.isEmpty(this.lines[endIndex])) {
                            break;
                        }
                        endIndex++;
                    }
                    int gapCount = endIndex - index - 1;
                    if (gapCount < shortestGapAfterText) {
                        shortestGapAfterText = gapCount;
                    }
                }
                index++;
            }
            int linesToRemove;
            // When every text line is followed by blanks, each run loses the shortest run's
            // length, so the shortest runs vanish entirely.
            if (shortestGapAfterText > 0) {
                linesToRemove = emptyLines.size() * shortestEmptyRun;
            } else if (shortestGapAfterText != 0 || shortestEmptyRun <= 1 || shortestEmptyRun >= Integer.MAX_VALUE) {
                return false;
            } else {
                // For [a, "", "", b, "", "", "", c] the runs are 2 and 3, so 1 is cut from each,
                // giving [a, "", b, "", "", c]; the next call sees a shortest run of 1 and returns
                // false.
                shortestEmptyRun--;
                linesToRemove = emptyLines.size() * shortestEmptyRun;
            }
            String[] newLines = new String[this.lines.length - linesToRemove];
            int oldIndex = 0;
            int newIndex = 0;
            // counter walks emptyLines in the order the scan recorded the runs, emitting each
            // run's length minus the cut and jumping oldIndex past the run.
            for (int counter = 0; oldIndex < this.lines.length; ++oldIndex) {
                if (TextUtils.isEmpty(this.lines[oldIndex])) {
                    int remainingEmptyLines = emptyLines.get(counter) - shortestEmptyRun;
                    int lineIndex = 0;
                    while (lineIndex < remainingEmptyLines) {
                        newLines[newIndex] = "";
                        newIndex++;
                        lineIndex++;
                    }
                    oldIndex += emptyLines.get(counter) - 1;
                    counter++;
                } else {
                    newLines[newIndex] = this.lines[oldIndex];
                    newIndex++;
                }
            }
            this.lines = newLines;
            return true;
        } catch (Exception exception) {
            return false;
        }
    }

    /**
     * Negative or out-of-range positions give "", so the -1 from findLineIndex yields an empty
     * line.
     */
    public final String getLine(int position) {
        if (position < 0) {
            return "";
        }
        if (hasTimeTags()) {
            if (position < this.timeTags.size()) {
                return this.textByTime.get(this.timeTags.get(position).intValue());
            }
        } else if (this.lines != null && position < this.lines.length) {
            return this.lines[position];
        }
        return "";
    }

    /**
     * Returns -1 for plain lyrics or a position outside timeTags.
     */
    public final int getTime(int position) {
        if (hasTimeTags() && position >= 0 && position < this.timeTags.size()) {
            return this.timeTags.get(position).intValue();
        }
        return -1;
    }

    public final boolean hasTimeTags() {
        return this.timeTags != null && this.timeTags.size() > 0;
    }

    /**
     * Trimming drops leading and trailing blank lines, limit -1 keeps inner trailing empty
     * strings, and both \n and \r\n separate lines.
     */
    public final void parseLines() {
        this.lines = this.lyricText.trim().split("\\r?\\n", -1);
        // collapse repeatedly until nothing more changes
        for (boolean continueCollapsing = collapseEmptyLines(); continueCollapsing; continueCollapsing = collapseEmptyLines()) {
        }
        if (this.lines != null && this.lines.length > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.lines[0]);
            for (int index = 1; index < this.lines.length; ++index) {
                stringBuilder.append("\n");
                stringBuilder.append(this.lines[index]);
            }
            this.plainText = stringBuilder.toString();
        } else if (!TextUtils.isEmpty(this.lyricText)) {
            this.lines = new String[1];
            this.lines[0] = this.lyricText;
        }
    }

    /**
     * Returns the text as stored, which in timed mode already has the inline word timestamps
     * removed.
     */
    @Override
    public final String toString() {
        return this.lyricText;
    }
}
