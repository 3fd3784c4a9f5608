/*
 * Shows a confirmation dialog whose content is set by Builder, which stores it in an argument
 * Bundle. onCreateView reads that Bundle to fill the icon, title, message and two buttons, and
 * hides each part whose value is missing. A button click or a cancel passes the result to one
 * listener. The listener is cleared before it is called, so it hears at most one result.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import vng.zing.mp3.R;

/**
 * Dialog with an optional icon and title, a message and up to two buttons (a button shows only when
 * its text is set). The listener hears which one closed it; Back counts as not confirmed.
 */
public final class ConfirmDialog extends DialogFragment {
    public DialogController.Listener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_confirm, container, false);
        // Without arguments an empty Bundle is used, so every getInt reads 0 and every optional
        // part is hidden.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        ImageView icon = view.findViewById(R.id.imgIcon);
        // Resource id 0 means unset, so the icon is removed from the layout rather than left
        // blank.
        if (args.getInt("iconRes") != 0) icon.setImageResource(args.getInt("iconRes"));
        else icon.setVisibility(View.GONE);
        TextView title = view.findViewById(R.id.tvTitle);
        // A title resource wins over plain title text; with neither, titleText is null and the
        // title is hidden below.
        CharSequence titleText = args.getInt("titleRes") != 0 ? getString(args.getInt("titleRes")) : args.getCharSequence("title");
        title.setText(titleText);
        title.setVisibility(titleText == null ? View.GONE : View.VISIBLE);
        TextView message = view.findViewById(R.id.tvMessage);
        // The message follows the same order (resource first, then text) but stays visible even
        // when both are missing.
        message.setText(args.getInt("messageRes") != 0 ? getString(args.getInt("messageRes")) : args.getCharSequence("message"));
        TextView positive = button(view, R.id.btnPositive, args.getInt("positiveRes"), true);
        TextView negative = button(view, R.id.btnNegative, args.getInt("negativeRes"), false);
        // Example: with a positive button set and primaryFocus false, focus goes to positive; with
        // primaryFocus true, or no positive text, it goes to negative.
        View first = positive.getVisibility() == View.VISIBLE && !args.getBoolean("primaryFocus") ? positive : negative;
        // Posting delays the request until the view returned here is attached, because the view is
        // not yet in a window while onCreateView runs.
        first.post(first::requestFocus);
        return view;
    }

    private TextView button(View root, int id, int textRes, final boolean confirmed) {
        TextView button = root.findViewById(id);
        // Text resource 0 means the button is not wanted; it is hidden and gets no click listener.
        if (textRes == 0) {
            button.setVisibility(View.GONE);
            return button;
        }
        button.setText(textRes);
        // The positive button passes true and the negative button passes false.
        button.setOnClickListener(v -> close(confirmed));
        return button;
    }

    private void close(boolean confirmed) {
        // Copying and then clearing the field means a second click, or a cancel that follows,
        // finds null and reports nothing more.
        DialogController.Listener resultListener = listener;
        listener = null;
        // The AllowingStateLoss variant lets a click close the dialog even after the host has
        // saved its state.
        dismissAllowingStateLoss();
        if (resultListener != null) resultListener.onResult(confirmed, getArguments());
    }

    @Override
    public void onCancel(android.content.DialogInterface dialog) {
        // Back, or a touch outside the dialog, reports not confirmed, with the same one-shot
        // clearing as close.
        super.onCancel(dialog);
        DialogController.Listener resultListener = listener;
        listener = null;
        if (resultListener != null) resultListener.onResult(false, getArguments());
    }

    public static final class Builder {
        /**
         * Collected here and handed to the new dialog in show(), which also passes on the
         * listener.
         */
        public final Bundle args = new Bundle();
        public DialogController.Listener listener;

        public Builder setTitle(CharSequence title) {
            args.putCharSequence("title", title);
            return this;
        }

        public Builder setIconResId(int iconRes) {
            args.putInt("iconRes", iconRes);
            return this;
        }

        public Builder setMessage(int messageRes) {
            args.putInt("messageRes", messageRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            args.putCharSequence("message", message);
            return this;
        }

        public Builder setPositiveButton(int textRes) {
            args.putInt("positiveRes", textRes);
            return this;
        }

        public Builder setNegativeButton(int textRes) {
            args.putInt("negativeRes", textRes);
            return this;
        }

        public Builder setPositiveText(int textRes) {
            return setPositiveButton(textRes);
        }

        public Builder setNegativeText(int textRes) {
            return setNegativeButton(textRes);
        }

        /** Focus starts on the negative (safe) button. */
        public Builder setPrimaryFocus(boolean negativeFirst) {
            args.putBoolean("primaryFocus", negativeFirst);
            return this;
        }

        public Builder setListener(DialogController.Listener listener) {
            this.listener = listener;
            return this;
        }

        public ConfirmDialog show(FragmentManager manager) {
            ConfirmDialog dialog = new ConfirmDialog();
            dialog.setArguments(args);
            dialog.listener = listener;
            dialog.show(manager, "ConfirmDialog");
            return dialog;
        }
    }
}
