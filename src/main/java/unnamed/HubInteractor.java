package unnamed;

import com.quadeno.mp3.data.model.Hub;
import com.quadeno.mp3.data.model.ZingList;
import com.quadeno.mp3.helper.RestApi;

import java.util.ArrayList;
import java.util.HashMap;

import io.reactivex.rxjava3.core.Observable;

/** The hubs (genres and moods) for the search screen: every group's hubs in one list, groups in order. */
public final class HubInteractor {
    public Observable<ArrayList<Hub>> getHubs() {
        RestApi api = RestApi.getInstance();
        return api.getZingMp3Api().getHubs(api.signRequest(new HashMap<>(), null))
                .compose(new RestApiTransformer<>(api.context))
                .map(groups -> {
                    ArrayList<Hub> hubs = new ArrayList<>();
                    for (ZingList<Hub> group : groups.getItemList()) hubs.addAll(group.getItemList());
                    return hubs;
                });
    }
}
