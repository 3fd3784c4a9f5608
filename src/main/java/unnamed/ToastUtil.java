/*
 * Builds short custom toasts from a shared style held in static fields. The setters change that
 * style for every toast built afterwards. Each of warning, info and error picks an icon and a
 * background color, then calls makeToast. makeToast inflates the toast layout, paints its
 * background through DrawableUtil, styles the icon and text, and returns the Toast without showing
 * it. Defaults copies the style values in force when it is instantiated.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import vng.zing.mp3.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

@SuppressLint({"InflateParams"})
public final class ToastUtil {
    // Built once at class load; it also serves as the initial value of typeface.
    private static final Typeface condensedTypeface = Typeface.create("sans-serif-condensed", Typeface.NORMAL);
    // Each color is parsed from a hex string into an ARGB int once at class load; the setters
    // below replace these values.
    private static int textColor = Color.parseColor("#FFFFFF");
    private static int errorColor = Color.parseColor("#D50000");
    private static int infoColor = Color.parseColor("#3F51B5");
    private static int successColor = Color.parseColor("#388E3C");
    private static int warningColor = Color.parseColor("#FFA900");
    private static int neutralColor = Color.parseColor("#353A3E");
    private static Typeface typeface = condensedTypeface;
    // makeToast applies this value in scaled pixels (sp), so it follows the user's font scale.
    private static int textSize = 16;
    // When false, makeToast hides the icon view and skips tinting.
    private static boolean withIcon = true;

    // Each setter stores its argument in the shared static field and returns that same argument;
    // the change affects toasts built afterwards, not ones already created.
    public static boolean setWithIcon(boolean withIcon) {
        ToastUtil.withIcon = withIcon;
        return withIcon;
    }

    public static int setTextColor(int textColor) {
        ToastUtil.textColor = textColor;
        return textColor;
    }

    public static int setErrorColor(int errorColor) {
        ToastUtil.errorColor = errorColor;
        return errorColor;
    }

    public static int setInfoColor(int infoColor) {
        ToastUtil.infoColor = infoColor;
        return infoColor;
    }

    public static int setSuccessColor(int successColor) {
        ToastUtil.successColor = successColor;
        return successColor;
    }

    public static int setWarningColor(int warningColor) {
        ToastUtil.warningColor = warningColor;
        return warningColor;
    }

    public static int setTextSize(int textSize) {
        ToastUtil.textSize = textSize;
        return textSize;
    }

    public static Typeface setTypeface(Typeface typeface) {
        ToastUtil.typeface = typeface;
        return typeface;
    }

    // Each entry point loads its icon through ContextCompat and passes it, with the matching
    // color, to makeToast; the caller still has to call show on the result.
    public static Toast warning(Context context, CharSequence text) {
        return makeToast(context, text, ContextCompat.getDrawable(context, R.drawable.ic_error_outline_white_48dp), warningColor);
    }

    public static Toast info(Context context, CharSequence text) {
        return makeToast(context, text, ContextCompat.getDrawable(context, R.drawable.ic_info_outline_white_48dp), infoColor);
    }

    public static Toast error(Context context, CharSequence text) {
        return makeToast(context, text, ContextCompat.getDrawable(context, R.drawable.ic_clear_white_48dp), errorColor);
    }

    private static Toast makeToast(Context context, CharSequence text, Drawable icon, int color) {
        // The layout is inflated with a null parent, so layout parameters on the layout's root
        // element are not applied.
        Toast toast = new Toast(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.toast_layout, null);
        ImageView iconView = layout.findViewById(R.id.toast_icon);
        TextView textView = layout.findViewById(R.id.toast_text);
        // The background is built from the chosen color on every call, before the icon is checked.
        DrawableUtil.setBackground(layout, DrawableUtil.createBackground(context, color));
        // A null icon is rejected with IllegalArgumentException on every call, including when
        // withIcon is false.
        if (icon == null) {
            throw new IllegalArgumentException("Avoid passing 'icon' as null if 'withIcon' is set to true");
        } else {
            // With withIcon on, the icon is tinted with textColor and shown; otherwise the icon view is hidden.
            DrawableUtil.setBackground(iconView, withIcon ? DrawableUtil.tintIcon(icon, textColor) : icon);
            iconView.setVisibility(withIcon ? View.VISIBLE : View.GONE);
        }
        // Text color, typeface and size are read from the static style at the moment of the call.
        textView.setTextColor(textColor);
        textView.setText(text);
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        toast.setView(layout);
        // The duration is fixed to LENGTH_SHORT here; a caller can still change it on the returned
        // Toast.
        toast.setDuration(Toast.LENGTH_SHORT);
        return toast;
    }

    // Each instance copies the static style values in force when it is created; changing its
    // fields does not affect ToastUtil, and later setter calls do not affect an existing instance.
    public static final class Defaults {
        public int textColor = ToastUtil.textColor;
        public int errorColor = ToastUtil.errorColor;
        public int infoColor = ToastUtil.infoColor;
        public int successColor = ToastUtil.successColor;
        public int warningColor = ToastUtil.warningColor;
        public Typeface typeface = ToastUtil.typeface;
        public int textSize = ToastUtil.textSize;
        public boolean withIcon = ToastUtil.withIcon;
    }
}
