/*
 * Common parent of the keys here, so each must be Parcelable.
 */
package vng.zing.mp3.fragment.key;

import android.os.Parcelable;

public abstract class BaseKey implements Parcelable {
}
