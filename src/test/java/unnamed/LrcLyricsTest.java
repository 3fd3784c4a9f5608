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
    public void textWithoutTimeTagsFallsBackToPlainLines() {
        LrcLyrics lrc = new LrcLyrics("Just words\nno times", true);
        assertFalse(lrc.hasTimeTags());
        assertEquals("no times", lrc.getLine(1));
    }
}
