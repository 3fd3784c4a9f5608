package unnamed;

import com.quadeno.mp3.data.model.ZingString;
import com.quadeno.mp3.helper.RestApi;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import vng.zing.mp3.MainApplication;
import vng.zing.mp3.ServerConfigSubscriber;

/**
 * Takes the start-up IP check (its answer is the client's country) and then fetches the server
 * config, which ServerConfigSubscriber keeps.
 */
public final class MainConfigSubscriber extends ApiSubscriber<ZingString> {
    private final MainApplication application;

    public MainConfigSubscriber(MainApplication application) {
        this.application = application;
    }

    @Override
    public void onNext(ZingString country) {
        RestApi api = RestApi.getInstance();
        api.getZingMp3Api().getServerConfig(api.signRequest(null, null))
                .compose(new RestApiTransformer<>(application))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new ServerConfigSubscriber());
    }
}
