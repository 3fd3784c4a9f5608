/*
 * These tests parse LRC text with LrcLyrics. findLineIndex maps a playback position in
 * milliseconds to the index of the line in effect, and getLine and getTime read that index back;
 * text with no time tags is kept as plain lines.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LrcLyricsTest {
    @Test
    public void timedLinesGiveTheLineInEffect() {
        LrcLyrics lrc = new LrcLyrics("[00:01.00]First\n[00:05.50]Second\n[00:09.00]Third\n", true);
        // 6000 ms falls between 5500 and 9000, so the line in effect is Second.
        int second = lrc.findLineIndex(6000);
        assertEquals("Second", lrc.getLine(second));
        assertEquals(5500, lrc.getTime(second));
        // 20000 ms is past the last tag, so the last line stays in effect.
        assertEquals("Third", lrc.getLine(lrc.findLineIndex(20000)));
        // a line starts at its own time
        assertEquals("Second", lrc.getLine(lrc.findLineIndex(5500)));
        assertEquals("Third", lrc.getLine(lrc.findLineIndex(9000)));
    }

    @Test
    public void threeFractionDigitsAreMilliseconds() {
        LrcLyrics lrc = new LrcLyrics("[00:01.00]First\n[00:05.250]Second\n", true);
        // ".250" reads as 250 ms, giving 5250; 5300 comes after that, so this line is chosen.
        assertEquals(5250, lrc.getTime(lrc.findLineIndex(5300)));
    }

    @Test
    public void anUnclosedBracketInTheLastLineKeepsTheLines() {
        LrcLyrics lrc = new LrcLyrics("[00:01.00]First\n[00:05.00]Second [live", true);
        // The line reads back as just "Second": neither the unclosed "[live" nor the space before
        // it is kept.
        assertEquals("Second", lrc.getLine(lrc.findLineIndex(6000)));
    }

    @Test
    public void textWithoutTimeTagsFallsBackToPlainLines() {
        LrcLyrics lrc = new LrcLyrics("Just words\nno times", true);
        assertFalse(lrc.hasTimeTags());
        // Index 1 is the second line, counted after splitting at the newline.
        assertEquals("no times", lrc.getLine(1));
    }
}
