/*
 * Handles the answer to a QR login request for LoginFragment. An incomplete answer makes the
 * fragment request a new code. A complete one stores the code, shows its image with 4 dp rounded
 * corners, and submits the code through submitWaitingZaloLoginQR, whose result ZaloLoginSubscriber
 * handles for the same fragment.
 */
package vng.zing.mp3.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import unnamed.ApiTransformer;
import unnamed.LoginFragment;
import unnamed.ObserverBase;
import unnamed.ScreenUtils;
import unnamed.ZaloLoginQR;
import unnamed.ZaloLoginSubscriber;

public final class LoginQrObserver extends ObserverBase {
    public final LoginFragment fragment;

    public LoginQrObserver(LoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(Throwable e) {
        super.onError(e);
    }

    @Override
    public final void onNext(Object object) {
        ZaloLoginQR data = (ZaloLoginQR) object;
        super.onNext(data);

        // No data, a null or zero-length image, or an empty code all count as incomplete.
        if (data == null || data.image == null || data.image.length <= 0
                || TextUtils.isEmpty(data.code)) {
            fragment.requestQrCode();
        } else {
            fragment.qrCode = data.code;

            Context context = fragment.getContext();
            byte[] image = data.image;
            ImageView imageView = fragment.qrImageView;
            int radius = ScreenUtils.dpToPx(4);
            // Without a context the image is skipped, but the code is still submitted.
            if (context != null) {
                Glide.with(context).load(image).transform(new RoundedCorners(radius)).into(imageView);
            }

            ZaloLoginSubscriber statusObserver = new ZaloLoginSubscriber(fragment);
            String qrCode = fragment.qrCode;

            RestApi api = RestApi.getInstance();
            ZaloApi zaloApi = api.zaloApi;
            // Created from RestApi's Retrofit instance on first use and cached on RestApi for
            // later calls.
            if (zaloApi == null) {
                zaloApi = api.retrofit.create(ZaloApi.class);
                api.zaloApi = zaloApi;
            }
            fragment.subscribe(zaloApi.submitWaitingZaloLoginQR(RestApi.buildSmartTvParams(2, qrCode))
                            .compose(new ApiTransformer<>(api.context)),
                    statusObserver);
        }
    }
}
