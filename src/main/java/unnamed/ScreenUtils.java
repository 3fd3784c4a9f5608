/*
 * Pixel-size helpers read display metrics and resources, and view helpers switch error and loading
 * indicators inside a parent. Where no usable context is given, several helpers fall back to
 * MainApplication.instance, so that instance must already be set. showError calls showLoading
 * first, so an error and a spinner are never shown together.
 */
package unnamed;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.TextView;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.R;

public final class ScreenUtils {
    // Leaves room for half an extra item so the next one peeks in
    public static int getItemWidth(Context context, int paddingAll, int marginBetween, int numberItemScreen) {
        // The subtraction is done in ints and the division in float, then truncated. For example,
        // width 1920, padding 100, margin 20 and 4 items gives (1920 - 100 - 80) / 4.5 = 386.67,
        // which becomes 386.
        return (int) ((context.getResources().getDisplayMetrics().widthPixels - paddingAll - (marginBetween * numberItemScreen)) / (numberItemScreen + 0.5f));
    }

    public static int getDimensionPixels(int idRes) {
        return (int) (MainApplication.instance != null ? MainApplication.instance.getApplicationContext().getResources() : null).getDimension(idRes);
    }

    public static int dpToPx(int dp) {
        // Truncates toward zero, so density 1.5 and dp 3 give 4.5, which becomes 4.
        return (int) (MainApplication.instance.getResources().getDisplayMetrics().density * dp);
    }

    /** Large or xlarge screen layout. */
    public static boolean isLargeScreen(Context context) {
        // Only the size bits are kept by the mask, and the size constants are ordered, so both
        // large and xlarge pass.
        return (context.getResources().getConfiguration().screenLayout & android.content.res.Configuration.SCREENLAYOUT_SIZE_MASK) >= android.content.res.Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getWindowHeight(Context context) {
    	// Reads the default display through WindowManager. A null context, or any exception thrown
    	// on the way, drops through to the application resources below.
    	if (context != null) {
    		try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics=new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.heightPixels;
    		} catch (Exception e)  {	e.printStackTrace();}
    	}
        return MainApplication.instance.getApplicationContext().getResources().getDisplayMetrics().heightPixels;
    };

    public static int getWindowWidth(Context context) {
    	// Works the same way as getWindowHeight, but reads the width.
    	if (context != null) {
    		try {
                WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics displayMetrics=new DisplayMetrics();
                windowManager.getDefaultDisplay().getMetrics(displayMetrics);
                return displayMetrics.widthPixels;
    	} catch (Exception e) { e.printStackTrace();}}
        return MainApplication.instance.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static Drawable getFocusDrawable( Context context) {
    	// The drawable resource is preferred. The shape below is only built when that lookup
    	// returns null.
    	Drawable drawable = ContextCompat.getDrawable(context, R.drawable.bg_item_focused);
    	if (drawable != null) {
    		return drawable;
    }

    // The instance initializer sets up the shape when it is built. Fill and stroke share one
    // colour, and all eight radii are equal, one x,y pair for each corner.
    return new GradientDrawable() {
        {
            int color = ContextCompat.getColor(context, R.color.solidWhite600);
            int cornerRadius = (int) context.getResources().getDimension(R.dimen.border_focus_radius);
            setShape(GradientDrawable.RECTANGLE);
            setColor(color);
            setStroke((int) context.getResources().getDimension(R.dimen.border_focus_width), color);
            float radius = cornerRadius;
            float[] radii = {radius, radius, radius, radius, radius, radius, radius, radius};
            setCornerRadii(radii);
        }
    };
}

    public static void showError(ViewGroup parent, boolean show,String error){
        if (show){
            ScreenUtils.showLoading(parent,false);
            View vError = parent.findViewById(R.id.vs_error);
            // Inflating the stub swaps it for its layout, and the error text is then written into
            // the view it returns.
            if (vError != null && vError instanceof ViewStub){
                vError=((ViewStub)vError).inflate();
            }
            else if (vError==null){
                vError=parent.findViewById(R.id.tv_error);
                if (vError!=null){
                    vError.setVisibility(View.VISIBLE);
                }
            }
            if (vError != null && vError instanceof TextView){
                TextView tvError=(TextView) vError;
                tvError.setText(error);
                // Removes any icons left on the error text.
                tvError.setCompoundDrawables(null,null,null,null);
            }
            View retryButton=parent.findViewById(R.id.btnRetryError);
            if (retryButton!=null){
                retryButton.setVisibility(View.VISIBLE);
                // The focus request is posted to the current thread's looper, so it runs after the
                // current message, once the button is visible.
                new Handler().post(new RequestFocusRunnable(retryButton));
            }
        }
        else{
            // INVISIBLE keeps the space the views take up, so the layout does not shift.
            View view=parent.findViewById(R.id.tv_error);
            if (view!=null){
                view.setVisibility(View.INVISIBLE);
            }
            View retryButton=parent.findViewById(R.id.btnRetryError);
            if (retryButton!=null){
                retryButton.setVisibility(View.INVISIBLE);
            }
            view=parent.findViewById(R.id.btnRetryError);
            if (view!=null){
                view.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void showLoading(ViewGroup parent, boolean show){
        // The loading id is tried first and pb_loading second; if neither is found, nothing
        // changes.
        View view = parent.findViewById(R.id.loading);
        if (view==null){
            view=parent.findViewById(R.id.pb_loading);
        }
        if (view!=null){
            view.setVisibility(show? View.VISIBLE:View.INVISIBLE);
        }
    }

}
