/*
 * TextWatcher that runs EmojiCompat on text an EditText gains. If emoji data is loaded, the new
 * range is processed at once. If it is still loading or not yet started, an init callback is
 * registered, which later reprocesses the whole text and keeps the selection. The callback holds
 * the field only weakly, so a pending load does not keep it alive.
 */
package unnamed;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.emoji2.text.EmojiCompat;

import java.lang.ref.WeakReference;

public final class EmojiTextWatcher implements TextWatcher {

    public EmojiReloadCallback watcherCallback;

    public boolean active;

    public final EditText editText;

    /**
     * Always false here, so processing depends on EmojiCompat.isConfigured().
     */
    public final boolean enabled;

    public EmojiTextWatcher(EditText editText) {
        this.editText = editText;
        this.enabled = false;
        this.active = true;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        EditText editText = this.editText;
        // Skipped in the layout editor and for pure deletions. before <= count means the change
        // replaced at most as many characters as it inserted.
        if (!editText.isInEditMode() && this.active && (this.enabled || EmojiCompat.isConfigured()) && before <= count) {
            if (charSequence instanceof Spannable) {
                int loadState = EmojiCompat.get().getLoadState();
                // In EmojiCompat, state 1 is loaded, so only the changed range start to
                // start+count is processed. States 0 (loading) and 3 (default) wait for loading,
                // and any other state gives up.
                if (loadState != 0) {
                    if (loadState != 1) {
                        if (loadState != 3) {
                            return;
                        }
                    } else {
                        EmojiCompat.get().process((Spannable) charSequence, start, start + count);
                        return;
                    }
                }

                EmojiCompat emojiCompat = EmojiCompat.get();
                // One callback object is reused for this watcher.
                if (this.watcherCallback == null) {
                    this.watcherCallback = new EmojiReloadCallback(editText);
                }
                emojiCompat.registerInitCallback(this.watcherCallback);
            }
        }
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    /**
     * Only size 1 with an attached field does anything. The whole text is reprocessed, and the
     * selection is read before and set again afterwards, with whichever ends were valid.
     */
    public static void refreshEmojiText(EditText editText, int size) {
        if (size == 1 && editText != null && editText.isAttachedToWindow()) {
            Editable editable = editText.getEditableText();
            int startSelection = Selection.getSelectionStart(editable);
            int endSelection = Selection.getSelectionEnd(editable);
            EmojiCompat emojiCompat = EmojiCompat.get();
            emojiCompat.process(editable, 0, editable == null ? 0 : editable.length());
            if (startSelection >= 0 && endSelection >= 0) {
                Selection.setSelection(editable, startSelection, endSelection);
            } else if (startSelection >= 0) {
                Selection.setSelection(editable, startSelection);
            } else if (endSelection >= 0) {
                Selection.setSelection(editable, endSelection);
            }
        }
    }

    /**
     * Holds the field weakly. If it has been collected, get() returns null and refreshEmojiText
     * returns without work.
     */
    public static final class EmojiReloadCallback extends EmojiCompat.InitCallback {

        public final WeakReference editTextRef;

        public EmojiReloadCallback(EditText editText) {
            this.editTextRef = new WeakReference(editText);
        }

        @Override
        public final void onInitialized() {
            EmojiTextWatcher.refreshEmojiText((EditText) this.editTextRef.get(), 1);
        }
    }
}
