/*
 * A RecyclerView subclass that only forwards its constructors.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class SavedStateRecyclerView extends RecyclerView {
    public SavedStateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // The two-argument constructor passes -1 as defStyleAttr to the three-argument one.
        this(context, attrs, -1);
    }

    public SavedStateRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
