/*
 * ZingBase subclass that adds a version number, written after the superclass fields and read back
 * by the creator once the parcel constructor has read those fields. Equality and hashing both rest
 * on id, title, thumbnail and version, so two instances that are equal also hash alike.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import unnamed.HashHelper;

public class CateTopicMix extends ZingBase {
	public static final Parcelable.Creator<CateTopicMix> CREATOR = new Creator<CateTopicMix>() {

		@Override
		public CateTopicMix createFromParcel(Parcel source) {
			CateTopicMix h = new CateTopicMix(source);
			h.version = source.readInt();
			return h;
		}

		@Override
		public CateTopicMix[] newArray(int size) {
			return new CateTopicMix[size];
		}
	};
	
	public int version = 1;
	
	@Override
	public boolean equals(final Object o) {

		// A null argument or one of a different type gives false, and TextUtils.equals counts two
		// null strings as equal.
		if (!(o instanceof CateTopicMix)) {
			return false;
		}
		CateTopicMix lhs = (CateTopicMix) o;
		return TextUtils.equals(lhs.id, id) && TextUtils.equals(lhs.title, title) && TextUtils.equals(lhs.thumbnail, thumbnail) && (lhs.version == version);
	}
	
	@Override
	public int hashCode() {
		int hash = 37;
		hash = HashHelper.combineHash(id, hash, 37);
		hash = HashHelper.combineHash(title, hash, 37);
		hash = HashHelper.combineHash(thumbnail, hash, 37);
		// version is added after the string fields are folded in, so raising version by one raises
		// the hash by one.
		hash += version;
		return hash;
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(version);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public CateTopicMix(Parcel in) {
		super(in);
	}
	
	public CateTopicMix() {
		super();
	}
	
}
