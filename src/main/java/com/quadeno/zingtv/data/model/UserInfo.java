/*
 * Account model for a user, made Parcelable together with its nested VIP, subscription, package
 * and invite records. In each type, writeToParcel and CREATOR.createFromParcel must stay in
 * lockstep, because the reader consumes fields in exactly the order the writer emits them. Nested
 * records go through writeParcelable, so their own CREATOR rebuilds them. isVipActive combines the
 * Vip expiry with the active state of its Subscription and Package, where active means status 1.
 * The equals methods compare field by field, passing down from UserInfo to Vip and then to
 * Subscription or Package.
 */
package com.quadeno.zingtv.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;

import unnamed.CollectionUtils;

/**
 * Plain public fields with no validation. Both constructors leave every field at its Java default,
 * so strings and vipInfo start null, and invites stays null until it is set or read from a parcel
 * with a positive count.
 */
public class UserInfo implements Parcelable {
    /**
     * The session fields travel at the end of the parcel, after the timestamps; sessionToken,
     * deviceId and sessionId all take part in equals.
     */
    public String sessionToken;
    public String deviceId;
    public String sessionId;

    public String userId;
    public String email;
    public String phone;
    public String userName;
    public String avatarUrl;

    public boolean isGuest;
    public boolean isAccountLocked;
    public int loginType;
    public long updatedTime;
    public long createdTime;
    public long lastActiveTime;
    public long version;
    public int status;

    /**
     * Null means there is no VIP record, and isVipActive then returns false; once the record has
     * expired, its Subscription and Package decide whether access remains.
     */
    public Vip vipInfo;
    /**
     * May be null. An empty list comes back from a parcel as null, because a count of 0 is written
     * and the reader only allocates a list for a positive count.
     */
    public ArrayList<Vip.Invite> invites;

    public boolean isChild;
    public boolean isEmailVerified;
    public boolean isPhoneVerified;

    public UserInfo() {}

    public UserInfo(int i) {}

    /**
     * Returns true unless both email and phone are verified, so one missing verification is
     * enough: isEmailVerified true with isPhoneVerified false gives true.
     */
    public final boolean isVerificationPending() {
        return !(isEmailVerified && isPhoneVerified);
    }

    /**
     * Returning 0 tells Android the flattened data holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the wire format and differs from the declaration order.
     * CREATOR.createFromParcel must read the same sequence, so any added, removed or reordered
     * write needs the matching change there, or every later field is read misaligned.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.userId);
        parcel.writeString(this.userName);
        parcel.writeString(this.email);
        parcel.writeString(this.phone);
        parcel.writeString(this.avatarUrl);
        // Each boolean goes out as a single byte, 1 for true and 0 for false; the reader treats
        // any non-zero byte as true.
        parcel.writeByte(this.isGuest ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isAccountLocked ? (byte) 1 : (byte) 0);
        parcel.writeInt(this.loginType);
        parcel.writeInt(this.status);
        parcel.writeLong(this.lastActiveTime);
        parcel.writeLong(this.version);
        // writeParcelable records the concrete class along with the data; a null vipInfo is
        // written as a null marker and reads back as null.
        parcel.writeParcelable(this.vipInfo, flags);

        // The invite list is written as a count followed by that many parcelables; when
        // CollectionUtils.isEmpty(invites) holds, the count is 0 and no invite data follows.
        final int size = CollectionUtils.isEmpty(invites) ? 0 : invites.size();
        parcel.writeInt(size);
        for (int i = 0; i < size; i++) {
            parcel.writeParcelable(invites.get(i), flags);
        }

        parcel.writeByte(this.isChild ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isEmailVerified ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.isPhoneVerified ? (byte) 1 : (byte) 0);

        // createdTime and updatedTime come after the verification flags rather than beside
        // lastActiveTime and version, and the three session strings close the record.
        parcel.writeLong(this.createdTime);
        parcel.writeLong(this.updatedTime);
        parcel.writeString(this.sessionToken);
        parcel.writeString(this.deviceId);
        parcel.writeString(sessionId);
    }

    /**
     * Android looks up this public static CREATOR by name when rebuilding a UserInfo from a
     * Parcel. It builds the object through the no-argument constructor and assigns the fields
     * directly.
     */
    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel parcel) {
            UserInfo user = new UserInfo();
            user.userId = parcel.readString();
            user.userName = parcel.readString();
            user.email = parcel.readString();
            user.phone = parcel.readString();
            user.avatarUrl = parcel.readString();
            user.isGuest = parcel.readByte() != 0;
            user.isAccountLocked = parcel.readByte() != 0;
            user.loginType = parcel.readInt();
            user.status = parcel.readInt();
            user.lastActiveTime = parcel.readLong();
            user.version = parcel.readLong();
            // The class loader resolves the concrete class name that writeParcelable recorded, and
            // that class's CREATOR then builds the Vip.
            user.vipInfo = parcel.readParcelable(Vip.class.getClassLoader());

            // Reads the count written by writeToParcel. With a count of 3, three Invite
            // parcelables are read and appended in order; a count of 0 or less allocates nothing
            // and leaves invites null.
            int size = parcel.readInt();
            if (size > 0) {
                user.invites = new ArrayList<>();
                while (size > 0) {
                    user.invites.add((Vip.Invite) parcel.readParcelable(Vip.Invite.class.getClassLoader()));
                    size--;
                }
            }

            // These reads must stay after the invite loop, since the three flag bytes follow the
            // last invite in the stream.
            user.isChild = parcel.readByte() != 0;
            user.isEmailVerified = parcel.readByte() != 0;
            user.isPhoneVerified = parcel.readByte() != 0;

            user.createdTime = parcel.readLong();
            user.updatedTime = parcel.readLong();
            user.sessionToken = parcel.readString();
            user.deviceId = parcel.readString();
            user.sessionId = parcel.readString();
            return user;
        }

        @Override
        public UserInfo[] newArray(int i) {
            return new UserInfo[i];
        }
    };

    /**
     * Decides VIP access. No vipInfo gives false, and an unexpired vipInfo gives true whatever its
     * members hold. Once expired, an active subscription still gives true; otherwise the result is
     * whether vipPackage exists and is active.
     */
    public final boolean isVipActive() {
        final boolean expire;

        if (vipInfo != null) {
            // The test is strictly greater than, so at exactly expireTime the VIP still counts as
            // unexpired; expireTime is compared against System.currentTimeMillis() epoch
            // milliseconds.
            expire = System.currentTimeMillis() > vipInfo.expireTime;
            if (expire && (vipInfo.subscription == null || !vipInfo.subscription.isActive())) {
                // Example: with expireTime 1000, current time 2000, a subscription with status 0
                // and a vipPackage with status 1, the result is true; with vipPackage null it
                // would be false.
                return vipInfo.vipPackage != null && vipInfo.vipPackage.isActive();
            }
            // Reached when the VIP has not expired, or when the subscription has status 1.
            return true;
        }
        return false;
    }

    /**
     * Compares the session token, profile strings, version, VIP record, invites, child and
     * verification flags, login type, status, timestamps, and device and session ids.
     * TextUtils.equals treats two null strings as equal and null against non-null as unequal.
     */
    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public final boolean equals(final Object obj) {
        // Null and foreign types are rejected first, so the cast below cannot fail; a subclass
        // such as UserInfo2 passes the instanceof check.
        if (obj == null) {
            return false;
        }

        if (!(obj instanceof UserInfo)) {
            return false;
        }

        final UserInfo user = (UserInfo) obj;
        if (!TextUtils.equals(sessionToken, user.sessionToken)) {
            return false;
        }
        if (!TextUtils.equals(userName, user.userName)) {
            return false;
        }
        if (!TextUtils.equals(email, user.email)) {
            return false;
        }
        if (!TextUtils.equals(phone, user.phone)) {
            return false;
        }
        if (!TextUtils.equals(avatarUrl, user.avatarUrl)) {
            return false;
        }
        if (version != user.version) {
            return false;
        }

        // If exactly one side is null the users are unequal. If both are null the check passes,
        // and if both are present the result comes from Vip.equals.
        if ((vipInfo == null && user.vipInfo != null) || (vipInfo != null && user.vipInfo == null)) {
            return false;
        }
        //noinspection SimplifiableIfStatement
        if (vipInfo != null && user.vipInfo != null && !vipInfo.equals(user.vipInfo)) {
            return false;
        }

        // Two invite lists match when they are the same reference (including both null), or when
        // they have equal size and pairwise equal elements in iteration order. Null against an
        // empty list is unequal, and so are the same invites in a different order.
        final Collection<Vip.Invite> invites1 = invites;
        final Collection<Vip.Invite> invites2 = user.invites;
        if (invites1 != invites2) {
            if (invites1 == null || invites2 == null || invites1.size() != invites2.size()) {
                return false;
            }

            // The sizes were already checked equal, so i2.next() has an element for every step of
            // the loop; Objects.equals lets a null entry match only another null entry.
            final Iterator<Vip.Invite> i2 = invites2.iterator();
            for (Vip.Invite i : invites1) {
                if (!Objects.equals(i, i2.next())) {
                    return false;
                }
            }
        }

        if (isChild != user.isChild) {
            return false;
        }
        if (isPhoneVerified != user.isPhoneVerified) {
            return false;
        }
        if (isEmailVerified != user.isEmailVerified) {
            return false;
        }
        if (loginType != user.loginType) {
            return false;
        }
        if (status != user.status) {
            return false;
        }
        if (createdTime != user.createdTime) {
            return false;
        }
        if (updatedTime != user.updatedTime) {
            return false;
        }
        if (!TextUtils.equals(deviceId, user.deviceId)) {
            return false;
        }
        if (!TextUtils.equals(sessionId, user.sessionId)) {
            return false;
        }
        return true;
    }

    /**
     * VIP record with its own time window, type and kind codes, and optional Subscription and
     * Package members. It parcels those members through writeParcelable, so each one is rebuilt by
     * its own CREATOR.
     */
    public static class Vip implements Parcelable {
        public long startTime;
        public long expireTime;
        public int type;
        public int kind;
        public boolean isGifted;

        public Subscription subscription;
        public Package vipPackage;

        public Vip() {}

        public Vip(int i) {}

        /**
         * Compares expireTime, type, kind and startTime, then subscription and vipPackage, using
         * the same null pairing as UserInfo.equals.
         */
        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public final boolean equals(final Object obj) {
            if (obj == null) {
                return false;
            }

            if (!(obj instanceof Vip)) {
                return false;
            }

            final Vip vip = (Vip) obj;
            if (expireTime != vip.expireTime) {
                return false;
            }
            if (type != vip.type) {
                return false;
            }
            if (kind != vip.kind) {
                return false;
            }
            if (startTime != vip.startTime) {
                return false;
            }
            // If exactly one subscription is null the records are unequal. When both are present,
            // the equals of the runtime type runs, so a Package stored here is compared with
            // Package.equals.
            if ((subscription == null && vip.subscription != null)
                || (subscription != null && vip.subscription == null)) {
                return false;
            }

            //noinspection SimplifiableIfStatement
            if (subscription != null && vip.subscription != null && !subscription.equals(vip.subscription)) {
                return false;
            }

            // The same null pairing applies to vipPackage; two present packages are then compared
            // with Package.equals.
            if ((vipPackage == null && vip.vipPackage != null)
                || (vipPackage != null && vip.vipPackage == null)) {
                return false;
            }

            //noinspection SimplifiableIfStatement
            if (vipPackage != null && vip.vipPackage != null && !vipPackage.equals(vip.vipPackage)) {
                return false;
            }

            return true;
        }

        /**
         * Readable text with field labels prefixed m; subscription and vipPackage print through
         * their own toString, or as null.
         */
        @Override
        public final String toString() {
            return "Vip{" +
                    "mStartTime=" + startTime +
                    ", mExp=" + expireTime +
                    ", mType=" + type +
                    ", mKind=" + kind +
                    ", mGifted=" + isGifted +
                    ", mSubscription=" + subscription +
                    ", mVipPackage=" + vipPackage +
                    '}';
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        /**
         * Writes the scalars first and then the two members, which is the order Vip.CREATOR reads
         * them; an absent member becomes a null marker that reads back as null.
         */
        @Override
        public final void writeToParcel(final Parcel parcel, final int flags) {
            parcel.writeLong(this.startTime);
            parcel.writeLong(this.expireTime);
            parcel.writeInt(this.type);
            parcel.writeInt(this.kind);
            parcel.writeByte(isGifted ? (byte) 1 : (byte) 0);

            // writeParcelable stores each member's concrete class name, so on reading, that
            // class's CREATOR is chosen whatever type the field is declared as.
            parcel.writeParcelable(this.subscription, flags);
            parcel.writeParcelable(this.vipPackage, flags);
        }

        public static final Creator<Vip> CREATOR = new Creator<Vip>() {
            @Override
            public Vip createFromParcel(final Parcel parcel) {
                final Vip vip = new Vip();
                vip.startTime = parcel.readLong();
                vip.expireTime = parcel.readLong();
                vip.type = parcel.readInt();
                vip.kind = parcel.readInt();
                vip.isGifted = (parcel.readByte() != 0);
                // The class loaders help resolve the recorded class names; a Package written into
                // the subscription field comes back as a Package.
                vip.subscription = parcel.readParcelable(Subscription.class.getClassLoader());
                vip.vipPackage = parcel.readParcelable(Package.class.getClassLoader());
                return vip;
            }

            @Override
            public Vip[] newArray(final int size) {
                return new Vip[size];
            }
        };

        /**
         * Extends Subscription, inheriting platform, expireTime, status, resumeTimestamp and
         * isActive, and adds package identity, host and slot fields. Its parcel form is the
         * Subscription part followed by its own fields.
         */
        public static class Package extends Subscription {
            public int packageId;
            public int packageType;
            public String packageName;
            public boolean isHost;
            public String packageLink;
            public int remainingSlot;
            public int maxSlot;
            public String hostName;

            public Package() {}

            public Package(int i) {}

            /**
             * Requires a Package, then an equal Subscription part via super.equals (expireTime,
             * platform and active state), then equal id, type, host flag, name, link, slot counts
             * and host name.
             */
            @Override
            public final boolean equals(final Object obj) {
                if (obj == null) {
                    return false;
                }

                // This check runs before super.equals, so a plain Subscription argument is
                // rejected here and the cast below cannot fail.
                if (!(obj instanceof Package)) {
                    return false;
                }

                if (!super.equals(obj)) {
                    return false;
                }

                final Package p = (Package) obj;
                if (packageId != p.packageId) {
                    return false;
                }
                if (packageType != p.packageType) {
                    return false;
                }
                if (isHost != p.isHost) {
                    return false;
                }
                if (isActive() != p.isActive()) {
                    return false;
                }

                // TextUtils.equals lets two null names match.
                if (!TextUtils.equals(packageName, p.packageName)) {
                    return false;
                }
                if (!TextUtils.equals(packageLink, p.packageLink)) {
                    return false;
                }

                if (remainingSlot != p.remainingSlot) {
                    return false;
                }

                if (maxSlot != p.maxSlot) {
                    return false;
                }

                if (!TextUtils.equals(hostName, p.hostName)) {
                    return false;
                }

                return true;
            }

            /**
             * The output is the Subscription text followed directly by Package{...}, for example
             * Subscription{mPlatform=...}Package{mId=...}.
             */
            @Override
            public final String toString() {
                return super.toString() +
                        "Package{" +
                        "mId=" + packageId +
                        ", mType=" + packageType +
                        ", mName='" + packageName + '\'' +
                        ", mHost=" + isHost +
                        ", mLink='" + packageLink + '\'' +
                        ", mRemainingSlot=" + remainingSlot +
                        ", mMaxSlot=" + maxSlot +
                        ", mHostName=" + hostName +
                        '}';
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            /**
             * super.writeToParcel must run first, because Package.CREATOR reads platform,
             * expireTime, status and resumeTimestamp before the package fields.
             */
            @Override
            public final void writeToParcel(final Parcel parcel, final int flags) {
                super.writeToParcel(parcel, flags);
                parcel.writeInt(packageId);
                parcel.writeInt(packageType);

                parcel.writeString(packageName);
                parcel.writeByte(isHost ? (byte) 1 : (byte) 0);
                parcel.writeString(packageLink);

                parcel.writeInt(remainingSlot);
                parcel.writeInt(maxSlot);

                parcel.writeString(hostName);
            }

            public static final Creator<Package> CREATOR = new Creator<Package>() {
                @Override
                public Package createFromParcel(final Parcel parcel) {
                    final Package pkg = new Package();
                    // These four reads repeat Subscription's parcel layout inline instead of
                    // calling its CREATOR, so any change to Subscription.writeToParcel must be
                    // mirrored here as well.
                    pkg.platform = parcel.readInt();
                    pkg.expireTime = parcel.readLong();
                    pkg.status = parcel.readInt();
                    pkg.resumeTimestamp = parcel.readLong();

                    // The package fields follow in the order Package.writeToParcel writes them
                    // after the super call.
                    pkg.packageId = parcel.readInt();
                    pkg.packageType = parcel.readInt();

                    pkg.packageName = parcel.readString();
                    pkg.isHost = (parcel.readByte() != 0);
                    pkg.packageLink = parcel.readString();

                    pkg.remainingSlot = parcel.readInt();
                    pkg.maxSlot = parcel.readInt();

                    pkg.hostName = parcel.readString();
                    return pkg;
                }

                @Override
                public Package[] newArray(final int size) {
                    return new Package[size];
                }
            };
        }

        /**
         * Subscription state with a platform code, expiry time, status and resume timestamp; only
         * status 1 counts as active.
         */
        public static class Subscription implements Parcelable {
            public int platform;
            public long expireTime;
            public int status;
            public long resumeTimestamp;

            public Subscription() {}

            public Subscription(int i) {}

            /**
             * Any status other than 1, such as 0 or 2, counts as inactive.
             */
            public final boolean isActive() {
                return this.status == 1;
            }

            /**
             * Compares expireTime, platform and active state rather than the raw status. Status 0
             * and status 2 are both inactive, so two subscriptions differing only in that way are
             * equal. The method is not final, so Package can override it.
             */
            @Override
            public boolean equals(final Object obj) {
                if (obj == null) {
                    return false;
                }

                if (!(obj instanceof Subscription)) {
                    return false;
                }

                final Subscription sub = (Subscription) obj;
                if (expireTime != sub.expireTime) {
                    return false;
                }
                if (platform != sub.platform) {
                    return false;
                }
                //noinspection SimplifiableIfStatement
                if (isActive() != sub.isActive()) {
                    return false;
                }
                return true;
            }

            /**
             * Not final, so Package can put this text in front of its own.
             */
            @Override
            public String toString() {
                return "Subscription{" +
                        "mPlatform=" + platform +
                        ", mExp=" + expireTime +
                        ", mStatus=" + status +
                        ", mResumeTimestamp=" + resumeTimestamp +
                        '}';
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * The layout is platform, expireTime, status, resumeTimestamp, and both
             * Subscription.CREATOR and Package.CREATOR read exactly this sequence.
             */
            @Override
            public void writeToParcel(final Parcel parcel, final int flags) {
                parcel.writeInt(this.platform);
                parcel.writeLong(this.expireTime);
                parcel.writeInt(this.status);
                parcel.writeLong(this.resumeTimestamp);
            }

            public static final Creator<Subscription> CREATOR = new Creator<Subscription>() {
                @Override
                public Subscription createFromParcel(final Parcel parcel) {
                    final Subscription sub = new Subscription();
                    sub.platform = parcel.readInt();
                    sub.expireTime = parcel.readLong();
                    sub.status = parcel.readInt();
                    sub.resumeTimestamp = parcel.readLong();
                    return sub;
                }

                @Override
                public Subscription[] newArray(final int size) {
                    return new Subscription[size];
                }
            };
        }

        /**
         * Invitation record with a code, invitee name and contact details, a link and a creation
         * time.
         */
        public static class Invite implements Parcelable {
            public int inviteType;
            public String inviteCode;
            public String inviteeName;
            public String inviteeEmail;
            public String inviteePhone;
            public String inviteUrl;
            public long createdTime;

            public Invite() {}

            public Invite(int i) {}

            /**
             * Requires equal type, code and name, at least one shared non-empty contact (email or
             * phone), and equal URL and creation time. inviteCode, inviteeName and inviteUrl on
             * this object must be non-null, because equals is called on them directly.
             */
            @Override
            @SuppressWarnings("SimplifiableIfStatement")
            public final boolean equals(final Object obj) {
                if (obj == null) {
                    return false;
                }

                if (!(obj instanceof Invite)) {
                    return false;
                }

                final Invite i = (Invite) obj;
                if (inviteType != i.inviteType) {
                    return false;
                }
                if (inviteCode.equals(i.inviteCode) == false) {
                    return false;
                }
                if (inviteeName.equals(i.inviteeName) == false) {
                    return false;
                }

                // A contact matches only if this invite's value is non-empty and equal to the
                // other's; TextUtils.isEmpty treats null and "" alike.
                final boolean equalsEmail = !TextUtils.isEmpty(inviteeEmail) && inviteeEmail.equals(i.inviteeEmail);
                final boolean equalsPhone = !TextUtils.isEmpty(inviteePhone) && inviteePhone.equals(i.inviteePhone);

                // Either match is enough: different emails with the same non-empty phone still
                // pass, while empty email and phone on this side always fail.
                final boolean nameEquals = equalsEmail || equalsPhone;
                if (nameEquals == false) {
                    return false;
                }

                if (inviteUrl.equals(i.inviteUrl) == false) {
                    return false;
                }

                if (createdTime != i.createdTime) {
                    return false;
                }
                return true;
            }

            @Override
            public final int describeContents() {
                return 0;
            }

            /**
             * The field order mirrors Invite.CREATOR, which reads each value back in this
             * sequence.
             */
            @Override
            public final void writeToParcel(final Parcel parcel, final int flags) {
                parcel.writeInt(this.inviteType);
                parcel.writeString(this.inviteCode);
                parcel.writeString(this.inviteeName);

                parcel.writeString(this.inviteeEmail);
                parcel.writeString(this.inviteePhone);

                parcel.writeString(this.inviteUrl);
                parcel.writeLong(this.createdTime);
            }

            /**
             * Reads the fields in writeToParcel order; a null string written with writeString
             * reads back as null.
             */
            public static final Creator<Invite> CREATOR = new Creator<Invite>() {
                @Override
                public Invite createFromParcel(final Parcel parcel) {
                    final Invite i = new Invite();
                    i.inviteType = parcel.readInt();
                    i.inviteCode = parcel.readString();
                    i.inviteeName = parcel.readString();

                    i.inviteeEmail = parcel.readString();
                    i.inviteePhone = parcel.readString();

                    i.inviteUrl = parcel.readString();

                    i.createdTime = parcel.readLong();
                    return i;
                }

                @Override
                public Invite[] newArray(final int size) {
                    return new Invite[size];
                }
            };
        }
    }
}
