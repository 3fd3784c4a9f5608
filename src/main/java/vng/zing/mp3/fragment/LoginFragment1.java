/*
 * Shows a QR login screen. Once the view is bound, it requests a login QR through ZaloApi and
 * hands the response to LoginQrObserver. When the view is created, it replaces the [QR] and [+]
 * markers in the second step text with inline icons. The ZaloApi instance is built lazily from the
 * shared RestApi retrofit and stored back on RestApi for reuse.
 */
package vng.zing.mp3.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;

import unnamed.ApiTransformer;
import unnamed.AuthInteractor;
import unnamed.BaseTvFragment;
import unnamed.IconSpan;

import vng.zing.mp3.R;

public class LoginFragment1 extends BaseTvFragment {

    @BindView(R.id.imgQR)
    ImageView mImgQR;

    @BindView(R.id.tvSecondStep)
    TextView mTvSecondStep;

    public AuthInteractor presenter;

    public String qrCode;

    public static final int DEFAULT_POSITION = 0;

    @Override
    public int getLayoutId() {
        return R.layout.frag_home_login;
    }

    @Override
    public void onViewBound(View view, Bundle savedInstanceState) {
        loadQrCode();
    }

    /**
     * Each call clears qrCode and sends a new QR request.
     */
    public void loadQrCode() {
        qrCode = "";
        RestApi api = RestApi.getInstance();
        ZaloApi zaloApi = api.zaloApi;
        // Created from RestApi's retrofit only on first use and then cached on the singleton, so
        // later calls reuse it.
        if (zaloApi == null) {
            zaloApi = api.retrofit.create(ZaloApi.class);
            api.zaloApi = zaloApi;
        }
        // The call goes through an ApiTransformer built from RestApi's apiConfig, and
        // LoginQrObserver receives this fragment along with the result.
        subscribe(zaloApi.submitZaloLoginQR(RestApi.buildParams(1, null)).compose(new ApiTransformer<>(api.apiConfig)),
                new LoginQrObserver(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new AuthInteractor(6);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a context the drawables can't be loaded, so the text stays as inflated.
        if (getContext() == null) {
            return;
        }

        CharSequence text = mTvSecondStep.getText();

        // Finds the first [QR] marker, or -1 for empty text; a marker at index 0 stays as text
        // because only positive indexes pass. For "Tap [QR] then [+]" this gives 4, and the icon
        // covers characters 4 to 8.
        int qr = TextUtils.isEmpty(text) ? -1 : text.toString().indexOf("[QR]");
        SpannableString str = null;
        if (qr > 0) {
            str = new SpannableString(text);
            Drawable qrImg = getContext().getDrawable(R.drawable.ic_qr);
            // A drawable span draws inside the drawable's bounds, so the icon is sized to its
            // intrinsic width and height first.
            qrImg.setBounds(0, 0, qrImg.getIntrinsicWidth(), qrImg.getIntrinsicHeight());
            str.setSpan(new IconSpan(qrImg, DynamicDrawableSpan.ALIGN_BASELINE), qr,
                    qr + "[QR]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        int plus = TextUtils.isEmpty(text) ? -1 : text.toString().indexOf("[+]");
        if (plus > 0) {
            // Reuses the string that holds the QR icon, so both icons end up in one text; in the
            // example the plus icon covers 14 to 17.
            if (str == null) {
                str = new SpannableString(text);
            }
            Drawable plusImg = getContext().getDrawable(R.drawable.ic_plus);
            plusImg.setBounds(0, 0, plusImg.getIntrinsicWidth(), plusImg.getIntrinsicHeight());
            str.setSpan(new IconSpan(
                    plusImg,
                    DynamicDrawableSpan.ALIGN_BASELINE), plus, plus +
                    "[+]".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // The view is changed only when at least one marker was replaced.
        if (str != null) {
            mTvSecondStep.setText(str);
        }
    }

}
