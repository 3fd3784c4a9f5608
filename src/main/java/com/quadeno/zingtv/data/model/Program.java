/*
 * Serializable program record extending Base with a description, duration, cover, several
 * counters, category and artist lists, rating values and selection flags. Display defaults are set
 * inline: mMaxQuality "1080", mPG "PG-13", mHasSub true and mReleaseTime "T2-4-6".
 */
package com.quadeno.zingtv.data.model;

import java.util.List;

public class Program extends Base {
    private static final long serialVersionUID = 1L;
    private String mDescription = "";
    private String mDuration;
    private String mCover;
    private int mNumOfLike;
    private int mNumOfNewVideo;
    private int mNumOfView;
    private int mNumOfSubs;
    private int mNumOfComment;
    private List<String> mCategoryList;
    private List<Object> mArtists;
    private int mPosition;

    private boolean mIsSubscribed;
    private boolean mIsSelected;
    private boolean mIsProgramHighlight;

    private float mRating;
    private int mUserRating;
    private boolean mLiked;
    private String mMaxQuality = "1080";
    private String mPG = "PG-13";
    private boolean mHasSub = true;
    private String mReleaseTime = "T2-4-6";
}
