/*
 * Lazy delegates that resolve animations, dimensions and integers on first access rather than at
 * construction, so a Fragment's delegated property must first be read only once the Fragment has a
 * context.
 */
package vng.zing.mp3.utils

import android.util.TypedValue
import android.view.View
import android.view.animation.AnimationUtils
import androidx.annotation.AnimRes
import androidx.annotation.DimenRes
import androidx.fragment.app.Fragment
import vng.zing.mp3.R

fun Fragment.bindAnim(@AnimRes resId: Int) = lazy {
    AnimationUtils.loadAnimation(context, resId)
}

fun View.bindViewDimen() = lazy {
    resources.getDimension(R.dimen.spacing_pretty_large).toInt()
}

fun Fragment.bindDimen(@DimenRes resId: Int) = lazy {
    resources.getDimension(resId).toInt()
}

fun Fragment.bindFloat(@DimenRes resId: Int) = lazy {
    TypedValue().run {
        // References in the value are resolved before its float is read.
        resources.getValue(resId, this, true)
        float
    }
}

fun Fragment.bindInt() = lazy {
    resources.getInteger(android.R.integer.config_mediumAnimTime)
}
