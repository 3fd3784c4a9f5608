/*
 * Scales item sizes by a ratio read once from resources and applies them to a sized item's two
 * views.
 */
package vng.zing.mp3.utils

import android.util.TypedValue
import unnamed.ScaleMath
import unnamed.SizedItem
import vng.zing.mp3.MainApplication
import vng.zing.mp3.R

val ratioItemScale = lazy {
    TypedValue().run {
        // Throws if MainApplication.instance is not yet set when the ratio is first read.
        MainApplication.instance?.applicationContext?.resources!!
                .getValue(R.dimen.ratio_scale, this, true)
        float
    }
}

fun scaleByRatio(size: Int, offset: Int) =
        offset + ScaleMath.scale(ratioItemScale.value, 1, size.toFloat(), size.toFloat()).toInt()

fun applyItemSizes(item: SizedItem, ySize: Int, xSize: Int) {
    // The primary view becomes an xSize square, the secondary a ySize square.
    item.primaryView().layoutParams.width = xSize
    item.primaryView().layoutParams.height = xSize
    item.secondaryView().layoutParams.width = ySize
    item.secondaryView().layoutParams.height = ySize
}
