/*
 * Parcels a list of search keywords together with a hint string. The stream starts with the
 * keyword count. Only when that count is above zero do the hint and then each Keyword follow, so
 * an empty list writes a single int and the reader stops after reading it.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import unnamed.KeywordList;

public final class SearchExplorer implements Parcelable {
    public static final ExplorerCreator CREATOR = new ExplorerCreator();
    public KeywordList<Keyword> keywords = new KeywordList<>();

    @Override
    public final void writeToParcel(Parcel parcel, int flag) {
        // The Kotlin null check throws if parcel is null.
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        KeywordList<Keyword> keywordList = this.keywords;
        int keywordCount = keywordList.size();

        parcel.writeInt(keywordCount);
        // The hint is skipped for an empty list, which is why the reader must test the count
        // before reading a string.
        if(keywordCount > 0) {
            String hint = keywordList.getHint();
            parcel.writeString(hint);
            for(int index = 0; index < keywordCount; ++index) {
                Keyword keyword = keywordList.getItems().get(index);
                parcel.writeParcelable(keyword, flag);
            }
        }

    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final class ExplorerCreator implements Parcelable.Creator {

        @Override
        public SearchExplorer createFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "parcel");
            SearchExplorer explorer = new SearchExplorer();
            int keyWordSize = source.readInt();

            if(keyWordSize > 0) {
                // A fresh list replaces the one from the field initializer. The local and the
                // field point at the same list, so adding through either reaches it.
                KeywordList<Keyword> keyWordList = explorer.keywords = new KeywordList<>();

                String hint = source.readString();

                // A null hint becomes an empty string.
                keyWordList.setHint(hint == null ? "" : hint);

                for(; keyWordSize > 0; --keyWordSize) {
                    Keyword keyword = (Keyword)source.readParcelable(Keyword.class.getClassLoader());

                    // Null entries are dropped, so the rebuilt list can be shorter than the count
                    // read. For example, a count of 3 with one null entry gives 2 keywords.
                    if(keyword != null) {
                        explorer.keywords.add(keyword);
                    }
                }
            }

            return explorer;
        }

        @Override
        public SearchExplorer[] newArray(int size) {
            return new SearchExplorer[size];
        }

    }
}
