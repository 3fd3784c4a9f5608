package com.quadeno.zalo.zmediaplayer.util.youtube;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one stream Uri per quality tier plus audio, DASH and HLS. Any of them may be null, because
 * writeParcelable and readParcelable carry nulls through.
 */
public class YouTubeExtractionResult implements Parcelable {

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
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeParcelable(lowUri, i);
    parcel.writeParcelable(mediumUri, i);
    parcel.writeParcelable(highUri, i);
    parcel.writeParcelable(hdUri, i);
    parcel.writeParcelable(fullHdUri, i);
    parcel.writeParcelable(audioUri, i);
    parcel.writeParcelable(dashUri, i);
    parcel.writeParcelable(hlsUri, i);
  }

  public static final Creator<YouTubeExtractionResult> CREATOR = new Creator() {
    @Override
    public Object createFromParcel(Parcel parcel) {
      return new YouTubeExtractionResult(parcel);
    }

    @Override
    public Object[] newArray(int i) {
      return new YouTubeExtractionResult[i];
    }
  };

  /**
   * Reads in exactly the order writeToParcel writes. Swapping two lines on either side silently
   * shifts every later Uri into the wrong field.
   */
  public YouTubeExtractionResult(Parcel parcel) {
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
