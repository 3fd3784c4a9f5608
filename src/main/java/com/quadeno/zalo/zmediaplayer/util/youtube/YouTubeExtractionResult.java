/*
 * Holds up to eight stream addresses, one per quality or format, and carries them across Android
 * process boundaries as a Parcelable. writeToParcel flattens the fields in a fixed sequence, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same sequence, so the
 * two lists must always change together.
 */
package com.quadeno.zalo.zmediaplayer.util.youtube;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

public class YouTubeExtractionResult implements Parcelable {

  /**
   * Any of these may stay null, because Parcel writes a null marker and reads it back as null.
   */
  public Uri lowUri;
  public Uri mediumUri;
  public Uri highUri;
  public Uri hdUri;
  public Uri fullHdUri;
  public Uri audioUri;
  public Uri dashUri;
  public Uri hlsUri;

  public YouTubeExtractionResult() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // This field order is the wire format; reordering it without matching the reader shifts every
    // value into the wrong field.
    parcel.writeParcelable(lowUri, flags);
    parcel.writeParcelable(mediumUri, flags);
    parcel.writeParcelable(highUri, flags);
    parcel.writeParcelable(hdUri, flags);
    parcel.writeParcelable(fullHdUri, flags);
    parcel.writeParcelable(audioUri, flags);
    parcel.writeParcelable(dashUri, flags);
    parcel.writeParcelable(hlsUri, flags);
  }

  public static final Creator<YouTubeExtractionResult> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      return new YouTubeExtractionResult(parcel);
    }

    @Override
    public Object[] newArray(int size) {
      return new YouTubeExtractionResult[size];
    }
  };

  public YouTubeExtractionResult(Parcel parcel) {
    // Uri's class loader lets the Parcel locate Uri's creator while unmarshalling.
    lowUri = parcel.readParcelable(Uri.class.getClassLoader());
    mediumUri = parcel.readParcelable(Uri.class.getClassLoader());
    highUri = parcel.readParcelable(Uri.class.getClassLoader());
    hdUri = parcel.readParcelable(Uri.class.getClassLoader());
    fullHdUri = parcel.readParcelable(Uri.class.getClassLoader());
    audioUri = parcel.readParcelable(Uri.class.getClassLoader());
    dashUri = parcel.readParcelable(Uri.class.getClassLoader());
    hlsUri = parcel.readParcelable(Uri.class.getClassLoader());
  }
}
