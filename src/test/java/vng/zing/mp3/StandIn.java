package vng.zing.mp3;

import com.quadeno.mp3.helper.RestApi;
import com.quadeno.mp3.helper.ZaloApi;
import com.quadeno.zingtv.data.model.UserInfo;

import java.util.HashMap;

import org.junit.rules.ExternalResource;

import unnamed.ApiHostInterceptor;
import unnamed.ApiTransformer;
import unnamed.RestApiTransformer;
import unnamed.ZaloLoginQR;
import vng.zing.mp3.controller.UserManager;
import vng.zing.mp3.stub.ApiStandIn;

/** A fresh API stand-in for each test, with the app's hosts pointed at it; and a QR sign-in against it. */
public final class StandIn extends ExternalResource {
    @Override
    protected void before() throws Throwable {
        System.setProperty(ApiHostInterceptor.PORT_PROPERTY, String.valueOf(ApiStandIn.start(0)));
    }

    @Override
    protected void after() {
        ApiStandIn.stop();
    }

    /** Signs in by QR through the app's API, as AccountFlowTest does it step by step. */
    public static void signIn() {
        RestApi api = RestApi.getInstance();
        ZaloApi zalo = api.retrofit.create(ZaloApi.class);
        ZaloLoginQR qr = zalo.submitZaloLoginQR(params(1, null)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        ZaloLoginQR step = qr;
        for (int i = 0; i < 3 && step.session == null; i++)
            step = zalo.submitWaitingZaloLoginQR(params(2, qr.code)).compose(new ApiTransformer<ZaloLoginQR>(api.context)).blockingFirst();
        UserManager.login(api.getZingMp3Api().loginWithZalo(step.session, api.signRequest(null, null))
                .compose(new RestApiTransformer<UserInfo>(api.context)).blockingFirst());
    }

    @SuppressWarnings("unchecked")
    private static HashMap<String, String> params(int step, String code) {
        return RestApi.buildSmartTvParams(step, code);
    }
}
