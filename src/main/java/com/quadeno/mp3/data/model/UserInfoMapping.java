/*
 * A UserInfo subclass whose Parcel form carries no data: writeToParcel writes nothing, and
 * createFromParcel reads nothing and returns a new object with default fields.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quadeno.zingtv.data.model.UserInfo;

public class UserInfoMapping extends UserInfo {

    public UserInfoMapping() {
    }

    public UserInfoMapping(int i) {
    }

    public static final Parcelable.Creator<UserInfoMapping> CREATOR =
            new Parcelable.Creator<UserInfoMapping>() {
                @Override
                public UserInfoMapping createFromParcel(Parcel in) {
                    // No values are read from the parcel, in step with the empty writeToParcel.
                    return new UserInfoMapping(0);
                }

                @Override
                public UserInfoMapping[] newArray(int size) {
                    return new UserInfoMapping[size];
                }
            };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {

    }
}
