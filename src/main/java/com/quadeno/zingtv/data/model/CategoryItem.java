/*
 * Holds a category's id, name, subtitle, link and a resource id, and lets it pass between Android
 * components as a Parcel or be serialized. writeToParcel writes the five fields in a fixed order,
 * and the Parcel constructor reads them back in that same order. CREATOR exposes that constructor
 * to the framework.
 */
package com.quadeno.zingtv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import unnamed.BaseConfig;

public class CategoryItem extends BaseConfig implements Parcelable, Serializable {

    private String id = "";
    private String name = "";
    private String subtitle = "";
    private String link = "";
    /**
     * Starts at -1 until a resource id is assigned or read from a Parcel.
     */
    private int resourceId = -1;

    public CategoryItem() {
    }

    /**
     * Read order must match writeToParcel exactly; reordering either side would put values into
     * the wrong fields.
     */
    protected CategoryItem(Parcel in) {
        id = in.readString();
        name = in.readString();
        subtitle = in.readString();
        link = in.readString();
        resourceId = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(subtitle);
        dest.writeString(link);
        dest.writeInt(resourceId);
    }

    /**
     * Android looks up this static field by name to rebuild single instances and arrays when
     * unparcelling.
     */
    public static final Creator<CategoryItem> CREATOR = new Creator<CategoryItem>() {
        @Override
        public CategoryItem createFromParcel(Parcel in) {
            return new CategoryItem(in);
        }

        @Override
        public CategoryItem[] newArray(int size) {
            return new CategoryItem[size];
        }
    };
}
