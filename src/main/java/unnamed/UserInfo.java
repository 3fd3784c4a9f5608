/*
 * Serializable user account record holding an id, session, name, avatar, type, a server code and
 * message, plus nested VIP data. isVip derives status from Vip.getEffectiveExpireTime, which
 * prefers a valid package, then a valid subscription, then the plain expireTime. Package and
 * subscription objects start marked default, and are ignored until something sets isDefault to
 * false.
 */
package unnamed;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    protected String userId = "";
    protected String session = "";
    protected String mName = "";
    protected String avatar = "";
    protected String userType = "";
    protected int code;
    protected String message = "";
    /**
     * Public and replaceable, possibly with null, which is why isVip checks it for null.
     */
    public Vip vip = new Vip();

    public final String getAvatar() {
        return avatar;
    }

    public final void setAvatar(String mAvatar) {
        this.avatar = mAvatar;
    }

    public final String getUserType() {
        return userType;
    }

    public final void setUserType(String userType) {
        this.userType = userType;
    }

    public final String getSession() {
        return session;
    }

    public final void setSession(String mSession) {
        this.session = mSession;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setUserId(String mUserId) {
        this.userId = mUserId;
    }

    public final String getName() {
        return mName;
    }

    public final void setName(String mName) {
        this.mName = mName;
    }

    public final int getCode() {
        return code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * True when the effective expiry is positive. The plain expireTime is not compared with the
     * current time, so with the default -1 this is false, but any positive value counts.
     */
    public final boolean isVip() {
        return vip != null && vip.getEffectiveExpireTime() > 0;
    }

    @Override
    public String toString() {
        return "UserInfo{" + "mUserId='" + userId + '\'' + ", mSession='" + session + '\'' + ", mName='" + mName + '\'' + ", mAvatar='" + avatar + '\'' + ", userType='" + userType + '\'' + ", mCode=" + code + ", mMessage='" + message + '\'' + ", vip=" + vip + '}';
    }

    /**
     * VIP details. The subscription and package fields are built non-null, but being public, they
     * can be set to null.
     */
    public static final class Vip implements Serializable {
        public int vipLevel = 0;
        public int vipType = -1;
        public long expireTime = -1;
        public long startTime = 0L;
        public Subscription2 subscription = new Subscription2();
        public PackageVip packageVip = new PackageVip();

        // A valid package takes precedence over a valid subscription, then the plain expire time.
        public final long getEffectiveExpireTime() {
            // Falls back to expireTime when neither nested object qualifies. With all defaults
            // this returns -1.
            long expiredAt = expireTime;
            // isDefault is true after the no-arg constructor, so a package only counts once
            // something sets isDefault to false and it is still unexpired.
            if (packageVip != null && !packageVip.isDefault && packageVip.isValid()) {
                expiredAt = packageVip.expireTime;
            }
            else if (subscription != null && !subscription.isDefault && subscription.isValid()) {
                expiredAt = subscription.expireTime;
            }
            return expiredAt;
        }

        @Override
        public final String toString() {
            return "Vip{" + "vipLevel=" + vipLevel + ", vipType=" + vipType + ", expireTime=" + expireTime + ", startTime=" + startTime + ", subscription=" + subscription + ", packageVip=" + packageVip + '}';
        }
    }

    /**
     * Subscription data whose expireTime is in seconds.
     */
    public static final class Subscription2 implements Serializable {
        public int status;
        public long expireTime;
        public int platform;
        /**
         * The false initializer is always overwritten, because the only constructor sets this to
         * true.
         */
        public boolean isDefault = false;

        public Subscription2() {
            isDefault = true;
        }

        /**
         * Converts seconds to milliseconds before comparing with the clock. An expireTime of 0
         * gives 0 ms and is never valid.
         */
        public final boolean isValid() {
            return System.currentTimeMillis() < (expireTime * 1000L);
        }

        @Override
        public final String toString() {
            return "Subscription{" + "status=" + status + ", expireTime=" + expireTime + ", platform=" + platform + '}';
        }
    }

    /**
     * Package data with the same default flag and seconds-based expiry as Subscription2.
     */
    public static final class PackageVip implements Serializable {
        public int type;
        public int id;
        public int status = 0;
        public String name = "";
        public long expireTime = 0;
        public int role = 0;
        public int platform;
        public String detailLink = "";
        public String manageLink = "";
        public boolean isDefault = false;

        public PackageVip() {
            isDefault = true;
        }

        /**
         * Same rule as Subscription2.isValid. The default expireTime of 0 never validates.
         */
        public final boolean isValid() {
            return System.currentTimeMillis() < (expireTime * 1000L);
        }

        @Override
        public final String toString() {
            return "PackageVip{" + "type=" + type + ", id=" + id + ", status=" + status + ", name='" + name + "', expireTime=" + expireTime + ", role=" + role + ", platform=" + platform + ", detailLink='" + detailLink + "', manageLink='" + manageLink + "'}";
        }
    }
}
