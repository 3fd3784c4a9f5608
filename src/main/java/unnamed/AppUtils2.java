/*
 * Mixed static helpers: string concatenation over StringBuilder, wiring focus and click listeners
 * onto views, a one-entry map builder, a fixed service iterator, and a Function that pulls the
 * item list out of a ZingList. The methods share no state. attachFocusListeners is the only one
 * that schedules work for later.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.datastore.preferences.protobuf.CodedOutputStream;
import androidx.fragment.app.Fragment;

import com.quadeno.mp3.data.model.ZingList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.ServiceConfigurationError;

import vng.zing.mp3.widget.view.ZKeyboardView;

public final class AppUtils2 implements Function {
    public static int computeSizeSum(int i, int i2, int i3, int i4) {
        return CodedOutputStream.x(i) + i2 + i3 + i4;
    }

    public static View findAndBindView(ZKeyboardView zKeyboardView, int i, ZKeyboardView zKeyboardView2, ZKeyboardView zKeyboardView3) {
        // findViewById returns null for an id that is not found, and the two listener calls then
        // throw NullPointerException.
        View viewFindViewById = zKeyboardView.findViewById(i);
        viewFindViewById.setOnFocusChangeListener(zKeyboardView2);
        viewFindViewById.setOnClickListener(zKeyboardView3);
        return viewFindViewById;
    }

    public static String concatStringInt(String str, int i) {
        return new StringBuilder(str).append(i).toString();
    }

    public static String concatStringIntString(String str, int i, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    public static String concatStringIntStringInt(String str, int i, String str2, int i2) {
        return new StringBuilder(str).append(i).append(str2).append(i2).toString();
    }

    public static String concatStringLong(String str, long j) {
        return new StringBuilder(str).append(j).toString();
    }

    public static String concatStringFragmentString(String str, Fragment fragment, String str2) {
        // The fragment is appended through String.valueOf, so a null fragment appends the text
        // null.
        return new StringBuilder(str).append(fragment).append(str2).toString();
    }

    public static String concatStringPair(String str, String str2) {
        return str + str2;
    }

    /**
     * These append into the caller's builder, which keeps the added text after the call. The
     * returned string is the builder's whole content, not just the new part.
     */
    public static String appendIntString(StringBuilder sb, int i, String str) {
        sb.append(i);
        sb.append(str);
        return sb.toString();
    }

    public static String appendLongString(StringBuilder sb, long j, String str) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String appendStrings(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    /**
     * Raw types: the map accepts any key and value type and holds just this one entry.
     */
    public static HashMap mapOf(Class cls, com.google.firebase.encoders.proto.a value) {
        HashMap map = new HashMap();
        map.put(cls, value);
        return map;
    }

    public static Iterator loadServices() {
        try {
            // Any failure while building the list, Errors included, is rethrown as
            // ServiceConfigurationError with the original message and cause.
            return Arrays.asList(new ServiceFactory[]{new DefaultServiceFactory()}).iterator();
        } catch (Throwable th) {
            throw new ServiceConfigurationError(th.getMessage(), th);
        }
    }

    public static void throwInvalidArgs(int i, int i2, Class cls) {
        throw null;
    }

    public static void throwInvalidObject(Object obj) {
        throw null;
    }

    public static String concatTwoStrings(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    @Override
    public Object apply(Object obj) {
        // The cast throws ClassCastException for anything but a ZingList.
        return ((ZingList) obj).getItemList();
    }

    public static void attachFocusListeners(EditText... editTextArr) {
        // The early return is needed because the delayed post below reads element 0.
        if (editTextArr.length == 0) {
            return;
        }
        // One handler instance is shared by all fields, so it sees focus changes across the whole
        // group.
        FocusChangeHandler focusHandler = new FocusChangeHandler(editTextArr);
        for (EditText editText : editTextArr) {
            editText.setOnFocusChangeListener(focusHandler);
        }
        View view = editTextArr[0];
        // Queues FocusRunnable through the first field with a 100 ms delay.
        view.postDelayed(new FocusRunnable(1, view), 100L);
    }
}
