/*
 * Extends the base key with a search keyword, an artist and a playing source, and appends them to
 * the Parcel after the base fields. Its own CREATOR makes unparceling through this class produce a
 * SongsDataKey rather than a plain DataKey.
 */
package vng.zing.mp3.fragment.key.model;

import android.os.Parcel;

import com.quadeno.mp3.data.model.ZingArtist;

public final class SongsDataKey extends DataKey {
   public String keyword;
   public ZingArtist artist;
   public String playingSource;
   /**
    * This field hides the inherited CREATOR, so a lookup on SongsDataKey finds this creator and
    * not the base one.
    */
   public static final vng.zing.mp3.fragment.key.model.SongsDataKey.Creator CREATOR = new vng.zing.mp3.fragment.key.model.SongsDataKey.Creator();

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      // keyword, artist and playingSource follow the base fields and are read back in the same
      // order. Changing one side alone shifts every later read.
      super.writeToParcel(parcel, flags);
      if (parcel != null) {
         parcel.writeString(this.keyword);
      }

      if (parcel != null) {
         parcel.writeParcelable(this.artist, flags);
      }

      if (parcel != null) {
         parcel.writeString(this.playingSource);
      }

   }

   public SongsDataKey(Parcel parcel) {
      // The base constructor must run first so the four base fields are consumed before this class
      // reads its three.
      super(parcel);
      this.keyword = parcel.readString();
      this.artist = parcel.readParcelable(SongsDataKey.class.getClassLoader());
      this.playingSource = parcel.readString();
   }

   /**
    * The implicit super() sets type to -1, and keyword, artist and playingSource start null.
    */
   public SongsDataKey() {
   }

   public static final class Creator implements android.os.Parcelable.Creator {
      @Override
      public Object createFromParcel(Parcel source) {
         return new SongsDataKey(source);
      }

      @Override
      public Object[] newArray(int size) {
         return new SongsDataKey[size];
      }

      public Creator() {
      }
   }
}
