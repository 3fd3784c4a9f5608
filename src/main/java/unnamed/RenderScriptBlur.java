/*
 * Blurs a bitmap in place with RenderScript's intrinsic blur. The bitmap is copied into an input
 * allocation, blurred into an output allocation of the same type, and copied back over the
 * original pixels. Any failure surfaces to the caller as an exception after cleanup.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public final class RenderScriptBlur
{
    public static void blurBitmap(final Context context, final Bitmap bitmap, final int radius) throws RSRuntimeException {
        RenderScript renderScript = null;
        Allocation input = null;
        Allocation output = null;
        ScriptIntrinsicBlur blur = null;
        try {
            renderScript = RenderScript.create(context);
            renderScript.setMessageHandler(new RenderScript.RSMessageHandler());
            input = Allocation.createFromBitmap(renderScript, bitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            output = Allocation.createTyped(renderScript, input.getType());
            // U8_4 means four 8-bit channels per pixel, so the bitmap must use a matching layout
            // such as ARGB_8888.
            blur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
            blur.setInput(input);
            // ScriptIntrinsicBlur accepts a radius greater than 0 and no more than 25; a value
            // outside that range throws.
            blur.setRadius(radius);
            blur.forEach(output);
            output.copyTo(bitmap);
        }
        finally {
            // Release whatever was created, on success and on failure alike
            if (renderScript != null) {
                // From Android M on, releaseAllContexts releases every context created through
                // RenderScript.create in the process, not only this one. Older versions destroy
                // only this context.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    RenderScript.releaseAllContexts();
                }
                else {
                    renderScript.destroy();
                }
            }
            if (input != null) {
                input.destroy();
            }
            if (output != null) {
                output.destroy();
            }
            if (blur != null) {
                blur.destroy();
            }
        }
    }
}
