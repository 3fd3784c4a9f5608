/*
 * Narrows the width spec handed to RelativeLayout's own measuring on every pass. On tablets it
 * caps the width at 80% of one display dimension, chosen by whether the incoming spec is taller
 * than wide, and keeps the spec's mode. On other devices it picks between the incoming width and
 * height specs. The chosen spec and bound stay in public fields until the next pass.
 */
package com.ralravel.zalo.zalosdk.payment.direct;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ralravel.zalo.zalosdk.core.helper.DeviceHelper;

public class DynamicLayout extends RelativeLayout {

	/**
	 * Starts at 900, is recomputed on every tablet measure pass, and is left untouched on other
	 * devices.
	 */
	public int mBoundedWidth = 900;

	public DynamicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicLayout(Context context) {
		super(context);
	}

	public int widthSpec;

	@TargetApi(13)
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 

		if (DeviceHelper.isTablet(getContext())) {
			WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE); 
			Display display = wm.getDefaultDisplay();


			Point size = new Point();
			display.getSize(size);
			int width = size.x; 
			int height = size.y; 

			int screenWidth = width;
			int screenHeight = height;

			int mWidth = MeasureSpec.getSize(widthMeasureSpec);
			int mHeight = MeasureSpec.getSize(heightMeasureSpec);

			// Bound the width to 80% of the screen's shorter side for the current orientation
			if (mWidth < mHeight) {
				mBoundedWidth = (int) (screenWidth * 0.8);
			} else {
				mBoundedWidth = (int) (screenHeight * 0.8);
			}


			widthSpec = widthMeasureSpec;
			// Only ever shrinks the width: a 1200 px spec with a 900 bound becomes 900 in the same
			// mode, while a 700 px spec passes through unchanged.
			if (mBoundedWidth < MeasureSpec.getSize(widthMeasureSpec)) {
				int mode = MeasureSpec.getMode(widthMeasureSpec);
				widthSpec = MeasureSpec.makeMeasureSpec(mBoundedWidth, mode);
			}

		}else{ 
			if(MeasureSpec.getSize(widthMeasureSpec) < MeasureSpec.getSize(heightMeasureSpec)){
				widthSpec  = widthMeasureSpec;
			}else{
				widthSpec  = heightMeasureSpec+50;
			}
		}  

		super.onMeasure(widthSpec, heightMeasureSpec);
	}
}
