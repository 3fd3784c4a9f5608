/*
 * Carries a list screen's key (type, title, source and paging info) across Android Parcel
 * boundaries. writeToParcel writes the four fields in a fixed order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package vng.zing.mp3.fragment.key.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.mp3.data.model.LoadMoreInfo;

public class DataKey implements Parcelable {
   public int type;
   public String title;
   public String source;
   public LoadMoreInfo loadMoreInfo;
   /**
    * Android looks up this public static field to rebuild a DataKey from a Parcel.
    */
   public static final Creator CREATOR = new Creator();

   @Override
   public int describeContents() {
      return 0;
   }

   @Override
   public void writeToParcel(Parcel parcel, int flags) {
      if (parcel != null) {
         parcel.writeInt(this.type);
      }

      if (parcel != null) {
         parcel.writeString(this.title);
      }

      if (parcel != null) {
         parcel.writeString(this.source);
      }

      if (parcel != null) {
         parcel.writeParcelable(this.loadMoreInfo, flags);
      }

   }

   public DataKey(Parcel parcel) {
      super();
      this.type = -1;
      this.type = parcel.readInt();
      this.title = parcel.readString();
      this.source = parcel.readString();
      // The DataKey class loader is passed so readParcelable can resolve the LoadMoreInfo class
      // when unparceling.
      this.loadMoreInfo = (LoadMoreInfo)parcel.readParcelable(DataKey.class.getClassLoader());
   }

   public DataKey() {
      super();
      // -1 is the default type when the key is built directly rather than read from a Parcel.
      this.type = -1;
   }

   public static final class Creator implements android.os.Parcelable.Creator {
      @Override
      public Object createFromParcel(Parcel source) {
         return new DataKey(source);
      }

      @Override
      public Object[] newArray(int size) {
         return new DataKey[size];
      }

      public Creator() {
      }
   }
}
