/*
 * Home-screen section that holds a title block, a type, flags, an optional LoadMoreInfo and a list
 * of ZingBase items, and exposes those items through the Collectable interface. For type 9
 * sections, getItems unpacks the ChartWeek entries into their albums, and getSubItems returns the
 * items only for type 0. The parcel form is a fixed sequence of strings and ints followed by the
 * items as a count plus parcelables. Subclasses such as ChartRealTime append their own fields
 * after it. The nested ChartWeek supplies the ranked album entries used by type 9.
 */
package com.quadeno.mp3.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicLong;

import unnamed.Collectable;
import unnamed.Flaggable;
import unnamed.MediaUtils;

public class Home implements Parcelable, Flaggable, Collectable<ArrayList<? extends ZingBase>> {
    public String source;
    public boolean hasMore;
    public boolean shuffle;
    public int placeholder;
	public static final Parcelable.Creator<Home> CREATOR = new Creator<Home>() {
		@Override
		public Home createFromParcel(final Parcel source) {
			return new Home(source);
		}

		@Override
		public Home[] newArray(final int size) {
			return new Home[size];
		}
	};
	/**
	 * Shared counter seeded from half the current time in milliseconds. Each construction, by
	 * either constructor, advances it by one.
	 */
	public static final AtomicLong idCounter = new AtomicLong(System.currentTimeMillis() / 2);
	public String key;
	public String title;
	public String subtitle;
	public String description;
	/**
	 * -1 marks a type not yet set. getItems and getSubItems branch on the values 9 and 0.
	 */
	public int type = -1;
	public int index = -1;
	public ArrayList<ZingBase> items;
	public boolean isSticky;
	public String imageUrl;
	public String linkUrl;
	public boolean isExpanded;
	public boolean isPinned;
	public LoadMoreInfo moreInfo;
	public boolean loadedAll;

	public Home() {
		idCounter.getAndIncrement();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public <T extends ZingBase> ArrayList<T> getItems() {
		// For type 9 the items are ChartWeek entries; their albums are returned instead
		if (this.type == 9) {
			// A null or empty item list skips the unpacking and is returned as it is.
			if (!MediaUtils.isEmptyCollection(items)) {
				ArrayList<ZingBase> originList = items;
				ArrayList<T> desList = new ArrayList<>();
				for (int i = 0; i < originList.size(); i++) {
					// Every item must be a ChartWeek when type is 9, because each one is cast.
					ChartWeek chartWeek = (ChartWeek) originList.get(i);
					ZingAlbum album = chartWeek.album;
					// Entries without an album, or whose album has no id or no title, are dropped.
					// Three weeks with one missing album give a list of two albums.
					if (album != null && !TextUtils.isEmpty(album.id) && !TextUtils.isEmpty(album.title)) {
						desList.add((T) chartWeek.album);
					}
				}
				return desList;
			}
		}
		return (ArrayList<T>) items;
	}

	@Override
	public ArrayList getSubItems() {
		return this.type == 0 ? this.items : null;
	}

	@Override
	public boolean isLoadedAll() {
		return this.loadedAll;
	}

	public final void addItem(final ZingBase zingBase) {
		// The list is created on the first add, because the parcel constructor leaves it null when
		// there are no items.
		if (this.items == null) {
			this.items = new ArrayList<>();
		}
		this.items.add(zingBase);
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		dest.writeString(key);
		dest.writeString(title);
		dest.writeString(subtitle);
		dest.writeInt(type);
		dest.writeString(imageUrl);
		dest.writeString(linkUrl);
		// Booleans travel as ints and read back as true only for exactly 1.
		dest.writeInt(isExpanded ? 1 : 0);
		dest.writeInt(isPinned ? 1 : 0);
		dest.writeInt(index);
		dest.writeInt(isSticky ? 1 : 0);
		dest.writeParcelable(moreInfo, flags);
		int numItem = items == null ? 0 : items.size();
		dest.writeInt(numItem);
		for (int i = 0; i < numItem; i++) {
			dest.writeParcelable(items.get(i), flags);
		}
	}

	public Home(final Parcel in) {
		idCounter.getAndIncrement();
		key = in.readString();
		title = in.readString();
		subtitle = in.readString();
		type = in.readInt();
		imageUrl = in.readString();
		linkUrl = in.readString();
		isExpanded = in.readInt() == 1;
		isPinned = in.readInt() == 1;
		index = in.readInt();
		isSticky = in.readInt() == 1;
		moreInfo = in.readParcelable(LoadMoreInfo.class.getClassLoader());
		final int numItem = in.readInt();
		// Zero items leaves the list null, so callers see null rather than an empty list after
		// unparcelling.
		if (numItem > 0) {
			items = new ArrayList<>();
			for (int i = 0; i < numItem; i++) {
				items.add(in.readParcelable(ZingBase.class.getClassLoader()));
			}
		}
	}

	@Override
	public String getTitle() {
		return this.title;
	}

	/**
	 * Ranked chart entry: a ZingBase with a rank, an album and a raw song list, parcelled after
	 * the superclass fields and read back in the same order.
	 */
	public static class ChartWeek extends ZingBase {
		public static final Creator<ChartWeek> CREATOR = new Creator<ChartWeek>() {
			@Override
			public ChartWeek createFromParcel(final Parcel source) {
				final ChartWeek chartWeek = new ChartWeek(source);
				chartWeek.rank = source.readInt();
				chartWeek.album = source.readParcelable(ZingAlbum.class.getClassLoader());
				int size = source.readInt();
				if (size > 0) {
					// songs stays null when the count is zero.
					chartWeek.songs = new ArrayList<>();
					for (int i = 0; i < size; i++) {
						chartWeek.songs.add(source.readParcelable(ZingSong.class.getClassLoader()));
					}
				}
				return chartWeek;
			}

			@Override
			public ChartWeek[] newArray(final int size) {
				return new ChartWeek[size];
			}
		};
		public int rank;
		public ZingAlbum album;
		public ArrayList songs;

		@Override
		public void writeToParcel(final Parcel dest, final int flags) {
			super.writeToParcel(dest, flags);
			dest.writeInt(rank);
			dest.writeParcelable(album, flags);
			final int numSong = songs == null ? 0 : songs.size();
			dest.writeInt(numSong);
			for (int i = 0; i < numSong; i++) {
				// songs is a raw list, so each element is cast to Parcelable before it is written.
				dest.writeParcelable((Parcelable) songs.get(i), flags);
			}
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public ChartWeek(final Parcel in) {
			super(in);
		}

		public ChartWeek() {
			super();
		}
	}
}
