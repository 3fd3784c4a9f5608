/*
 * Holds a subscription's creation time, name and status and moves them through an Android Parcel,
 * writing createdAt, name and status and reading them back in that same order.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Subscription implements Parcelable {

    public long createdAt;
    public String name;
    public int status;

    public Subscription(){}

    /**
     * Used by the creator; it sets nothing, and the fields are then filled from the parcel.
     */
    public Subscription(int i) {}

    public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {

        @Override
        public Subscription createFromParcel(Parcel source) {
            Subscription subscription = new Subscription(0);
            subscription.createdAt = source.readLong();
            subscription.name = source.readString();
            subscription.status = source.readInt();
            return subscription;
        }

        @Override
        public Subscription[] newArray(int size) {
            return new Subscription[size];
        }
    };

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(createdAt);
        dest.writeString(name);
        dest.writeInt(status);
    }

}
