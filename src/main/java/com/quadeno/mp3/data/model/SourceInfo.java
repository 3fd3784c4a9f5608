/*
 * Describes where an item came from by a source name, a source id and an optional
 * PersistableBundle of extras, and parcels those three values in that order. equals compares name
 * and id as text and the extras by content, treating a missing bundle like an empty one. hashCode
 * uses only name and id, so equal objects still hash alike. getExtras creates the bundle on first
 * use.
 */
package com.quadeno.mp3.data.model;

import android.os.BaseBundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.PersistableBundle;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

public class SourceInfo implements Parcelable {

    public String sourceName;
    public String sourceId;
    public PersistableBundle extras;

    public SourceInfo(){}

    public SourceInfo(int i) {}


    public static final Parcelable.Creator<SourceInfo> CREATOR = new Parcelable.Creator<SourceInfo>() {
        @Override
        public SourceInfo createFromParcel(Parcel in) {
            SourceInfo sourceInfo = new SourceInfo(0);
            sourceInfo.sourceName = in.readString();
            sourceInfo.sourceId = in.readString();
            sourceInfo.extras = in.readPersistableBundle();
            return sourceInfo;
        }

        @Override
        public SourceInfo[] newArray(int size) {
            return new SourceInfo[size];
        }
    };
    public SourceInfo(String sourceName, String sourceId) {
        this.sourceName = sourceName;
        this.sourceId   = sourceId;
    }

    /**
     * Creates the bundle on the first call, so the result is non-null and is the same object held
     * in the extras field; puts into it change this SourceInfo.
     */
    public final PersistableBundle getExtras() {
        if (extras == null) {
            extras = new PersistableBundle();
        }
        return extras;
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SourceInfo)) {
            return false;
        }

        SourceInfo otherSource = (SourceInfo) other;
        // TextUtils.equals counts two nulls as equal, so two infos with no name and no id match on
        // this part.
        if (!TextUtils.equals(sourceName, otherSource.sourceName)
                || !TextUtils.equals(sourceId, otherSource.sourceId)) {
            return false;
        }

        BaseBundle extras = this.extras;
        BaseBundle otherExtras = otherSource.extras;
        if (extras == null && otherExtras == null) {
            return true;
        }

        // A null bundle is treated as an empty key set from here on.
        Set<String> keys = extras == null ? Collections.<String>emptySet() : extras.keySet();
        Set<String> otherKeys = otherExtras == null ? Collections.<String>emptySet() : otherExtras.keySet();

        // A missing bundle counts the same as an empty one
        if (keys.isEmpty() && otherKeys.isEmpty()) {
            return true;
        }

        // Equal size plus containsAll gives equal key sets. A null bundle on only one side fails
        // here, for example null against {a=1} gives sizes 0 and 1. So both bundles are non-null
        // once the loop runs.
        if (keys.size() != otherKeys.size() || !keys.containsAll(otherKeys)) {
            return false;
        }

        Iterator<String> iterator = keys.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = extras.get(key);
            Object otherValue = otherExtras.get(key);
            // Values are compared with equals from both sides, so a value that is null on only one
            // side makes the infos unequal.
            if ((value != null && !value.equals(otherValue))
                    || (otherValue != null && !otherValue.equals(value))) {
                return false;
            }
        }
        return true;
    }


    @Override
    public final int hashCode() {
        // Extras are left out: equals compares them by content, and a missing bundle matches an
        // empty one.
        int result = sourceName == null ? 0 : sourceName.hashCode();
        result = 31 * result + (sourceId == null ? 0 : sourceId.hashCode());
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(sourceName);
        dest.writeString(sourceId);
        dest.writePersistableBundle(extras);
    }
}
