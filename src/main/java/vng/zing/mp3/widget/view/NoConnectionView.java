/*
 * A linear layout for a no-connection error state. Once inflated, it looks up its error icon,
 * title and message views and casts them. Each lookup must find its id, or the non-null check
 * fails.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.R;

public final class NoConnectionView extends LinearLayout {
    public NoConnectionView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override
    public final void onFinishInflate() {
        super.onFinishInflate();
        // A missing id makes checkNotNullExpressionValue throw. A view of the wrong type makes the
        // cast throw.
        View v = findViewById(R.id.errorIcon);
        Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
        ImageView errorIcon = (ImageView)v;

        v = findViewById(R.id.errorTitle);
        Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
        TextView errorTitle = (TextView)v;

        v = findViewById(R.id.errorMessage);
        Intrinsics.checkNotNullExpressionValue(v, "findViewById(...)");
        TextView errorMessage = (TextView)v;
    }
}
