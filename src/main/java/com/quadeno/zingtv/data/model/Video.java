/*
 * A video record that Android can pass between components: writeToParcel writes a fixed sequence
 * of values, and the Parcel constructor, reached through CREATOR, reads them back in that same
 * sequence. The two quality-keyed maps, the Program, the PremiumInfo and the SubTitle go through
 * Java serialization, the track links go as a list, and booleans go as single bytes. Fields left
 * out of that sequence, such as description, fileUrlHLS, mPosition or isSelected, come back at
 * their Java defaults after a round trip.
 */
package com.quadeno.zingtv.data.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Video extends Base implements Parcelable {
    private final static long serialVersionUID = 1L;

    /**
     * Keyed by VideoQuality and written with writeSerializable, so every value stored here must
     * itself be serializable or writing the parcel fails.
     */
    public HashMap<VideoQuality, Object> mVids = new HashMap<>();
    public HashMap<VideoQuality, Object> mHlsVids = new HashMap<>();
    private boolean isSelected;
    private int mEpisode;
    private float mRating;
    private int mNumOfView;
    private int mNumOfLike;
    private int mNumOfComment;
    private String mReleaseDate;
    private String mFullName;
    private String description;
    private Program mProgram;
    private long mDuration;
    private long mHistoryViewed;
    private boolean mIsRated;
    private String fileUrlHLS;
    private String miniThumbnail;
    private String mSerieId;
    private String mAdsLink;
    private ArrayList<String> maxVideoQualityHLS;
    private List<TrackLink> mTrackLinks = new ArrayList<>();
    private String mYoutubeId;
    private boolean mUseYoutube;

    private PremiumInfo mPremiumInfo;
    private String mNextMediaId;
    private String mPrevMediaId;

    private int mHistoryPosition;

    private boolean mIsVideoHighlight;

    private String mProgramName;

    private int mHistoryPercent;

    private String mSerieThumnail;
    private String mSerieName;

    private String mHisTitle;

    private String mDownloadUrl;
    private boolean mCanDownload;

    private boolean mIsLiked;

    private boolean mViewed;

    private int mPosition;

    private String dateViewed;

    private SubTitle mSubTitle;

    public Video() {
        mCanDownload = false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes is the parcel layout: each one must match the read at the same
        // position in Video(Parcel), so a new field has to be added at the same spot in both
        // methods.
        dest.writeSerializable(this.mVids);
        dest.writeSerializable(this.mHlsVids);
        dest.writeInt(this.mEpisode);
        dest.writeFloat(this.mRating);
        dest.writeInt(this.mNumOfView);
        dest.writeInt(this.mNumOfLike);
        dest.writeInt(this.mNumOfComment);
        dest.writeString(this.mReleaseDate);
        dest.writeString(this.mFullName);
        dest.writeSerializable(this.mProgram);
        dest.writeLong(this.mDuration);
        dest.writeLong(this.mHistoryViewed);
        // Booleans go out as 1 or 0 and are read back with != 0, so any nonzero byte reads as
        // true.
        dest.writeByte(this.mIsLiked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mIsRated ? (byte) 1 : (byte) 0);
        dest.writeByte(this.mViewed ? (byte) 1 : (byte) 0);
        dest.writeString(this.mSerieId);
        dest.writeString(this.mAdsLink);
        // writeList tags each element with its type; the reader passes TrackLink's class loader so
        // the elements can be rebuilt.
        dest.writeList(this.mTrackLinks);
        dest.writeString(this.mYoutubeId);
        dest.writeByte(this.mUseYoutube ? (byte) 1 : (byte) 0);
        dest.writeInt(this.mHistoryPosition);
        dest.writeSerializable(mPremiumInfo);
        dest.writeString(mNextMediaId);
        dest.writeString(mPrevMediaId);
        dest.writeSerializable(mSubTitle);
        dest.writeString(mProgramName);
        dest.writeString(mHisTitle);
        dest.writeInt(mHistoryPercent);
        dest.writeString(mSerieName);
        dest.writeString(mSerieThumnail);
        dest.writeString(mDownloadUrl);
        dest.writeByte(this.mCanDownload ? (byte) 1 : (byte) 0);
        dest.writeString(dateViewed);
    }

    /**
     * Rebuilds a Video from a parcel made by writeToParcel; a parcel written in any other order
     * misreads every field that follows the mismatch.
     */
    public Video(Parcel in) {
        mCanDownload = false;
        // A null map on the writing side comes back null here, replacing the empty map that the
        // field initialiser created.
        this.mVids = (HashMap<VideoQuality, Object>) in.readSerializable();
        this.mHlsVids = (HashMap<VideoQuality, Object>) in.readSerializable();

        this.mEpisode = in.readInt();
        this.mRating = in.readFloat();
        this.mNumOfView = in.readInt();
        this.mNumOfLike = in.readInt();
        this.mNumOfComment = in.readInt();
        this.mReleaseDate = in.readString();
        this.mFullName = in.readString();
        this.mProgram = (Program) in.readSerializable();
        this.mDuration = in.readLong();
        this.mHistoryViewed = in.readLong();
        this.mIsLiked = in.readByte() != 0;
        this.mIsRated = in.readByte() != 0;
        this.mViewed = in.readByte() != 0;

        this.mSerieId = in.readString();
        this.mAdsLink = in.readString();
        // A fresh list is needed because readList appends into the list it is given.
        this.mTrackLinks = new ArrayList<TrackLink>();
        in.readList(this.mTrackLinks, TrackLink.class.getClassLoader());

        this.mYoutubeId = in.readString();
        this.mUseYoutube = in.readByte() != 0;

        this.mHistoryPosition = in.readInt();
        this.mPremiumInfo = (PremiumInfo) in.readSerializable();
        this.mNextMediaId = in.readString();
        this.mPrevMediaId = in.readString();
        this.mSubTitle = (SubTitle) in.readSerializable();
        this.mProgramName = in.readString();
        this.mHisTitle = in.readString();
        this.mHistoryPercent = in.readInt();
        this.mSerieName = in.readString();
        this.mSerieThumnail = in.readString();
        this.mDownloadUrl = in.readString();
        this.mCanDownload = in.readByte() != 0;
        this.dateViewed = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild single Video instances and arrays of them
     * from a parcel.
     */
    public static final Creator<Video> CREATOR = new Creator() {
        @Override
        public Video createFromParcel(Parcel source) {
            return new Video(source);
        }

        @Override
        public Video[] newArray(int size) {
            return new Video[size];
        }
    };
}
