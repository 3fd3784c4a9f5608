/*
 * Inflates the search layout into a bare FragmentActivity and drives its ZKeyboardView by clicks,
 * collecting what its three listeners report. The language key is pressed first and must report
 * false and show ENG. Nine presses then type n, e, o, n, Delete, Search, Clear, Clear, Delete.
 * Only six typed values are expected: Search adds none, and the second Clear and the last Delete
 * leave the empty text unchanged, so they notify nothing. Search must submit neo.
 */
package vng.zing.mp3.widget.view;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import vng.zing.mp3.R;

/** The search screen's keyboard: keys type, Delete and Clear edit, a press that changes nothing notifies nothing, Search submits. */
@RunWith(RobolectricTestRunner.class)
public class ZKeyboardViewTest {
    @Test
    public void keysEditTheTextAndSearchSubmitsIt() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setContentView(R.layout.frag_search);
        ZKeyboardView keyboard = activity.findViewById(R.id.zKeyboardView);
        List<String> typed = new ArrayList<>();
        List<String> submitted = new ArrayList<>();
        List<Boolean> langs = new ArrayList<>();
        keyboard.setOnTypingKwChangedListener(text -> typed.add(text.toString()));
        keyboard.setOnSubmitKwListener(kw -> submitted.add(kw.toString()));
        keyboard.setOnLangKeyBoardClickListener(langs::add);
        // English layout: letters type at once (the Vietnamese one offers signs for vowels).
        keyboard.findViewById(R.id.tvKey_Lang).performClick();
        assertEquals(Arrays.asList(false), langs);
        assertEquals("ENG", ((TextView) keyboard.findViewById(R.id.tvKey_Lang)).getText().toString());
        for (int id : new int[]{R.id.tvKey_N, R.id.tvKey_E, R.id.tvKey_O, R.id.tvKey_N, R.id.tvKey_Delete, R.id.tvKey_Search,
                R.id.tvKey_Clear, R.id.tvKey_Clear, R.id.tvKey_Delete}) {
            keyboard.findViewById(id).performClick();
        }
        assertEquals(Arrays.asList("n", "ne", "neo", "neon", "neo", ""), typed);
        assertEquals(Arrays.asList("neo"), submitted);
    }
}
