package vng.zing.mp3.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import unnamed.ApiTransformer;
import unnamed.ImageOptions;
import unnamed.ImageScaleTransform;
import unnamed.LoginStatusObserver;
import unnamed.ObserverBase;
import unnamed.QrCodeResponse;
import unnamed.ScreenUtils;
import unnamed.ThumbnailLoader;

/**
 * Handles the login QR code response. It shows the code image and starts the request that waits
 * for the code's login status.
 */
public final class LoginQrObserver extends ObserverBase {
    public final LoginFragment1 fragment;

    public LoginQrObserver(LoginFragment1 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public final void onNext(Object object) {
        QrCodeResponse data = (QrCodeResponse) object;
        super.onNext(data);

        LoginFragment1 loginFragment  = fragment;

        // A null response, missing image bytes or an empty code ask for a new QR code instead. An
        // error only goes to the base handler.
        if (data == null || data.image == null || data.image.length <= 0
                || TextUtils.isEmpty(data.code)) {
            int mIndex = LoginFragment1.DEFAULT_POSITION;
            loginFragment.loadQrCode();
        } else {
            // qrCode is stored before the status request, which reads it back from the fragment.
            loginFragment.qrCode = data.code;

            ThumbnailLoader.getInstance();
            Context context = loginFragment.getContext();
            byte[] image = data.image;
            ImageView imageView = loginFragment.mImgQR;
            int radius = ScreenUtils.dpToPx(4);
            // Without a context the image is not loaded, but the status request is still sent.
            if (context != null) {
                ImageOptions options = new ImageOptions<>(new ImageScaleTransform(0),
                        new RoundedCornersTransformation(radius, 0));
                ThumbnailLoader.load(com.bumptech.glide.a.c(context).f(context), image, imageView, options);
            }

            LoginStatusObserver statusObserver = new LoginStatusObserver(loginFragment);
            String qrCode = loginFragment.qrCode;

            RestApi api = RestApi.getInstance();
            ZaloApi zaloApi = api.zaloApi;
            // ZaloApi is created on first use and cached on RestApi for later calls.
            if (zaloApi == null) {
                zaloApi = api.retrofit.create(ZaloApi.class);
                api.zaloApi = zaloApi;
            }
            loginFragment.subscribe(zaloApi.submitWaitingZaloLoginQR(RestApi.buildParams(2, qrCode))
                            .compose(new ApiTransformer<>(api.context)),
                    statusObserver);
        }
    }
}
