/*
 * Handles the outcome of a user-info request for UserInfoFragment. On error it ends any logged-in
 * session. On success onNext fills the profile header: it loads one image model twice through the
 * fragment's Glide manager, once as a small blurred background and once as a rounded, cross-faded
 * avatar, then sets the name text and picks one detail message from the VIP package, subscription
 * or expiry state. Every fragment view it touches must already be initialised, or Kotlin's
 * uninitialised-property exception is thrown. Each date in the messages goes through
 * formatDateGmt7.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.quadeno.zingtv.data.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;
import kotlin.jvm.internal.Intrinsics;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import vng.zing.mp3.R;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.widget.view.AvatarView;

public final class UserInfoSubscriber extends ApiSubscriber {
    /**
     * Fragment whose views and Glide manager onNext reads and writes.
     */
    public final UserInfoFragment profileFragment;

    public UserInfoSubscriber(UserInfoFragment userInfoFragment) {
        this.profileFragment = userInfoFragment;
    }

    @Override
    public final void onError(Throwable e) {
        Intrinsics.checkNotNullParameter(e, "e");
        // Base handling runs first; after it, a logged-in user's session is cleared, so a failed
        // profile fetch signs the user out.
        super.onError(e);
        if (UserManager.isLoggedIn()) {
            UserManager.clearSession();
        }
    }

    @Override
    public final void onNext(Object obj) {
        UserInfo result = (UserInfo) obj;
        Intrinsics.checkNotNullParameter(result, "result");
        super.onNext(result);
        int defaultValue = UserInfoFragment.DEFAULT_VALUE;
        final UserInfoFragment userInfoFragment = this.profileFragment;
        // Dereferences the fragment, so a null fragment fails here with NullPointerException
        // before any view is touched.
        userInfoFragment.getClass();
        // Small, transformed copy of the avatar used as the header background
        RequestOptions backgroundOptions = new RequestOptions().centerCrop().override(50, 50)
                .transform(new BlurTransformation()).diskCacheStrategy(DiskCacheStrategy.ALL);
        // result.phone is the image source for both loads; when it is null, both fall back to the
        // default avatar drawable.
        Object imageModel = result.phone;
        if (imageModel == null) {
            imageModel = R.drawable.default_avatar_shape;
        }
        RequestManager requestManager = userInfoFragment.glideRequestManager;
        if (requestManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestManager");
            throw null;
        }
        // The background request uses the options above: crop to 50 by 50 pixels, then blur, with
        // both source and result cached on disk.
        RequestBuilder<Drawable> glideRequest = requestManager.load(imageModel).apply(backgroundOptions);
        ImageView imageView = userInfoFragment.backgroundImage;
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgBg");
            throw null;
        }
        glideRequest.into(imageView);
        AvatarView avatarView = userInfoFragment.avatarView;
        if (avatarView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgAvatar");
            throw null;
        }
        // The VIP flag is set on the avatar view before its image request starts.
        avatarView.setVip(result.isVipActive());
        // Corner radius 24 pixels with margin 0.
        RoundedCornersTransformation roundedCorners = new RoundedCornersTransformation(24, 0);
        RequestManager requestManager2 = userInfoFragment.glideRequestManager;
        if (requestManager2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("requestManager");
            throw null;
        }
        AvatarView avatarView2 = userInfoFragment.avatarView;
        if (avatarView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgAvatar");
            throw null;
        }
        // The placeholder shows until the image arrives; MultiTransformation applies center crop
        // first and then rounds the corners of the cropped image.
        RequestOptions avatarOptions = new RequestOptions().placeholder(R.drawable.default_avatar_shape).diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(new MultiTransformation<>(new CenterCrop(), roundedCorners));
        requestManager2.load(imageModel).apply(avatarOptions).transition(DrawableTransitionOptions.withCrossFade()).into(avatarView2);
        TextView textView = userInfoFragment.userNameText;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tvUserName");
            throw null;
        }
        // The name line shows result.avatarUrl as it stands.
        textView.setText(result.avatarUrl);
        // For VIP users, a package takes priority over a subscription; with neither, the message
        // depends only on how far away the expiry time is.
        if (result.isVipActive()) {
            UserInfo.Vip vip = result.vipInfo;
            Intrinsics.checkNotNullExpressionValue(vip, "getVip(...)");
            final UserInfo.Vip.Package vipPackage = vip.vipPackage;
            if (vipPackage != null) {
                // Host packages split on platform: platform 1 distinguishes active, paused (status
                // 3) and canceled; any other platform has only an active or a canceled message,
                // both with the package name.
                if (vipPackage.isHost) {
                    if (vipPackage.platform == 1) {
                        if (vipPackage.isActive()) {
                            userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_package_host_no_detail, vipPackage.packageName, formatDateGmt7(vipPackage.expireTime)));
                        } else if (vipPackage.status == 3) {
                            userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_paused_vip_remain, formatDateGmt7(vipPackage.expireTime), formatDateGmt7(vipPackage.resumeTimestamp)));
                        } else {
                            userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_canceled, formatDateGmt7(vipPackage.expireTime)));
                        }
                    } else if (vipPackage.isActive()) {
                        userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_package_host_another_store, vipPackage.packageName, formatDateGmt7(vipPackage.expireTime)));
                    } else {
                        userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_package_host_another_store_canceled, vipPackage.packageName, formatDateGmt7(vipPackage.expireTime)));
                    }
                } else if (vipPackage.isActive()) {
                    userInfoFragment.getTvDetail().setText(Html.fromHtml(userInfoFragment.getString(R.string.vip_package_mem, vipPackage.packageName, vipPackage.hostName, formatDateGmt7(vipPackage.expireTime))));
                } else {
                    userInfoFragment.getTvDetail().setText(Html.fromHtml(userInfoFragment.getString(R.string.vip_package_mem_canceled, vipPackage.packageName, vipPackage.hostName, formatDateGmt7(vipPackage.expireTime))));
                }
            } else {
                final UserInfo.Vip.Subscription subscription = vip.subscription;
                // This branch covers a subscription on a platform other than 1 and the case with
                // no subscription at all; a platform 1 subscription goes to the final else-if
                // chain.
                if (subscription == null || subscription.platform != 1) {
                    if (subscription != null) {
                        if (subscription.isActive()) {
                            userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_another_store, formatDateGmt7(subscription.expireTime)));
                        } else {
                            userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_another_store_canceled, formatDateGmt7(subscription.expireTime)));
                        }
                    } else {
                        UserInfo.Vip vip2 = result.vipInfo;
                        long displayTime = 0;
                        long expireTime = vip2 != null ? vip2.expireTime : 0L;
                        long currentTimeMillis = System.currentTimeMillis();
                        // Expiring within 30 days counts as soon: with now = 1,000,000,000,000 ms
                        // the limit is 1,002,592,000,000 ms, so an expiry of 1,001,000,000,000
                        // takes the soon message. An expireTime of 0 always counts as soon and
                        // prints as N/A.
                        if (expireTime < TimeUnit.DAYS.toMillis(30L) + currentTimeMillis) {
                            TextView tvDetail = userInfoFragment.getTvDetail();
                            Object[] objArr = new Object[1];
                            UserInfo.Vip vip3 = result.vipInfo;
                            if (vip3 != null) {
                                displayTime = vip3.expireTime;
                            }
                            objArr[0] = formatDateGmt7(displayTime);
                            tvDetail.setText(userInfoFragment.getString(R.string.vip_non_sub_expire_soon, objArr));
                        } else {
                            TextView tvDetail2 = userInfoFragment.getTvDetail();
                            Object[] objArr2 = new Object[1];
                            UserInfo.Vip vip4 = result.vipInfo;
                            if (vip4 != null) {
                                displayTime = vip4.expireTime;
                            }
                            objArr2[0] = formatDateGmt7(displayTime);
                            tvDetail2.setText(userInfoFragment.getString(R.string.vip_non_sub_expire_long, objArr2));
                        }
                    }
                } else if (subscription.isActive()) {
                    userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_no_detail, formatDateGmt7(subscription.expireTime)));
                } else if (subscription.status == 3) {
                    userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_paused_vip_remain, formatDateGmt7(subscription.expireTime), formatDateGmt7(subscription.resumeTimestamp)));
                } else {
                    userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_canceled, formatDateGmt7(subscription.expireTime)));
                }
            }
        } else if (result.createdTime > System.currentTimeMillis()) {
            userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.pending_purchase_message_no_detail, formatDateGmt7(result.createdTime)));
        } else if (result.updatedTime > System.currentTimeMillis()) {
            userInfoFragment.getTvDetail().setText(userInfoFragment.getString(R.string.vip_sub_paused_vip_expired, formatDateGmt7(result.updatedTime)));
        } else {
            // View.GONE removes the detail line from the layout.
            userInfoFragment.getTvDetail().setVisibility(View.GONE);
        }
        View logoutButton = userInfoFragment.logoutButton;
        if (logoutButton == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnLogout");
            throw null;
        }
        // The logout button is made visible only on a successful load.
        logoutButton.setVisibility(View.VISIBLE);
        // Focus moves to mainView last, after every view has been filled.
        View mainView = userInfoFragment.mainView;
        if (mainView != null) {
            mainView.requestFocus();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
            throw null;
        }
    }

    /** dd/MM/yyyy at GMT+7, as AppUtils.formatDate. */
    static String formatDateGmt7(long timeMillis) {
        // Zero is shown as "N/A" rather than as the formatted epoch.
        if (timeMillis == 0L) return "N/A";
        // Each call builds its own formatter, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared across calls.
        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
        // The zone is fixed at GMT+7 whatever the device zone is, so an instant at 18:00 UTC is
        // shown as the next day.
        format.setTimeZone(TimeZone.getTimeZone("GMT+7:00"));
        // format(Object) takes the boxed Long as milliseconds since the epoch.
        return format.format(timeMillis);
    }
}
