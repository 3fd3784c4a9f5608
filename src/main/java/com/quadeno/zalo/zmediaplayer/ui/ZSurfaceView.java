/*
 * Registers itself as the callback of its own holder and keeps the latest holder from creation or
 * change until destruction, when the field becomes null; getInternalHolder thus returns null
 * before the surface exists and after it is gone.
 */
package com.quadeno.zalo.zmediaplayer.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.quadeno.android.exoplayer2.util.LogHelper;

/**
 * A SurfaceView that keeps track of its current surface holder.
 */
public class ZSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    public final String tag = "ZSurfaceView";
    public SurfaceHolder holder;

    public ZSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public ZSurfaceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getHolder().addCallback(this);
    }

    public SurfaceHolder getInternalHolder() {
        return holder;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with minimum 0 takes the spec size for AT_MOST or EXACTLY and 0 for
        // UNSPECIFIED; example: AT_MOST 500 gives 500.
        setMeasuredDimension(View.getDefaultSize(0, widthMeasureSpec), View.getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogHelper.d(tag, "surfaceChanged");

        this.holder = holder;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        LogHelper.d(tag, "surfaceCreated");

        this.holder = holder;
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        LogHelper.d(tag, "surfaceDestroyed");

        // Cleared so callers of getInternalHolder never get a holder whose surface was destroyed.
        this.holder = null;
    }
}
