/*
 * Adds or removes emoji processing on a TextView by editing its input filter array and wrapping or
 * unwrapping its transformation method. The outer object always delegates to a GateHelper, which
 * forwards to an ActiveHelper only while androidx.emoji2.text.d.k is non-null. Otherwise it leaves
 * filters and transformations as they are. ActiveHelper owns the enabled flag and the single
 * EmojiFilter it installs.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

public final class TextViewEmojiSupport {
    public final HelperBase delegate;

    /**
     * Every method throws NullPointerException through throw null, so a usable helper must
     * override all of them.
     */
    public static class HelperBase {
        public InputFilter[] applyFilters(InputFilter[] filters) {
            throw null;
        }

        public boolean isEnabled() {
            throw null;
        }

        public void updateForInit(boolean initialized) {
            throw null;
        }

        public void setEnabled(boolean enabled) {
            throw null;
        }

        public TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            throw null;
        }
    }

    public TextViewEmojiSupport(TextView textView) {
        // A null TextView is rejected before any helper is built.
        if (textView != null) {
            this.delegate = new GateHelper(textView);
        } else {
            throw new NullPointerException("textView cannot be null");
        }
    }

    // Forwards to ActiveHelper only while the emoji instance is configured.
    public static final class GateHelper extends HelperBase {
        public final ActiveHelper helper;

        public GateHelper(TextView textView) {
            // Built eagerly, so the enabled flag can be kept even while the gate is closed.
            this.helper = new ActiveHelper(textView);
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] filters) {
            return !(androidx.emoji2.text.d.k != null) ? filters : this.helper.applyFilters(filters);
        }

        @Override
        public final boolean isEnabled() {
            return this.helper.enabled;
        }

        @Override
        public final void updateForInit(boolean initialized) {
            if (!(androidx.emoji2.text.d.k != null)) {
                return;
            }
            this.helper.updateForInit(initialized);
        }

        @Override
        public final void setEnabled(boolean enabled) {
            // With the gate closed only the flag is stored and the TextView is left untouched;
            // once open, the ActiveHelper path also rewrites the view's transformation and
            // filters.
            boolean configured;
            ActiveHelper activeHelper = this.helper;
            if (!(androidx.emoji2.text.d.k != null)) {
                configured = false;
            } else {
                configured = true;
            }
            if (!configured) {
                activeHelper.enabled = enabled;
            } else {
                activeHelper.setEnabled(enabled);
            }
        }

        @Override
        public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            return !(androidx.emoji2.text.d.k != null) ? transformationMethod : this.helper.wrapTransformation(transformationMethod);
        }
    }

    public static final class ActiveHelper extends HelperBase {
        public final TextView textView;
        public boolean enabled;
        public final EmojiFilter processor;

        public ActiveHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            // One filter instance per helper; applyFilters finds it by identity.
            this.processor = new EmojiFilter(textView);
        }

        @Override
        public final InputFilter[] applyFilters(InputFilter[] filters) {
            // When disabled, every EmojiFilter is removed, not only this helper's own: for filters
            // A, E, B the index of E is collected, and A and B are copied into a shorter array.
            if (!this.enabled) {
                SparseArray<InputFilter> emojiFilters = new SparseArray<>(1);
                for (int i = 0; i < filters.length; i++) {
                    InputFilter filter = filters[i];
                    if (filter instanceof EmojiFilter) {
                        emojiFilters.put(i, filter);
                    }
                }
                // With nothing to remove, the same array is returned unchanged.
                if (emojiFilters.size() == 0) {
                    return filters;
                }
                InputFilter[] remaining = new InputFilter[filters.length - emojiFilters.size()];
                int next = 0;
                for (int i = 0; i < filters.length; i++) {
                    if (emojiFilters.indexOfKey(i) < 0) {
                        remaining[next] = filters[i];
                        next++;
                    }
                }
                return remaining;
            }
            // When enabled, the processor is appended unless this exact instance is already
            // present, so repeated calls do not stack copies: A becomes A followed by the
            // processor.
            int length = filters.length;
            for (int i = 0; i < length; i++) {
                if (filters[i] == this.processor) {
                    return filters;
                }
            }
            InputFilter[] extended = new InputFilter[filters.length + 1];
            System.arraycopy(filters, 0, extended, 0, length);
            extended[length] = this.processor;
            return extended;
        }

        @Override
        public final boolean isEnabled() {
            return this.enabled;
        }

        @Override
        public final void updateForInit(boolean initialized) {
            // Only the transformation is refreshed here; the filters are left as they are.
            if (initialized) {
                TextView textView = this.textView;
                textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));
            }
        }

        @Override
        public final void setEnabled(boolean enabled) {
            this.enabled = enabled;
            TextView textView = this.textView;
            // Both values are read back from the TextView and passed through the helpers, so a
            // second setEnabled call with the same value leaves the view as the first call left
            // it.
            textView.setTransformationMethod(wrapTransformation(textView.getTransformationMethod()));
            textView.setFilters(applyFilters(textView.getFilters()));
        }

        @Override
        public final TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            // Disabling unwraps one EmojiTransformation back to its original. Enabling wraps
            // anything that is neither already wrapped nor a PasswordTransformationMethod, so
            // password text is left as is.
            if (!this.enabled) {
                return transformationMethod instanceof EmojiTransformation ? ((EmojiTransformation) transformationMethod).original : transformationMethod;
            } else if (!(transformationMethod instanceof EmojiTransformation) && !(transformationMethod instanceof PasswordTransformationMethod)) {
                return new EmojiTransformation(transformationMethod);
            } else {
                return transformationMethod;
            }
        }
    }
}
