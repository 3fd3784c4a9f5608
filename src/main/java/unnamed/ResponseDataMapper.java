package unnamed;

import com.quadeno.mp3.data.model.ZingList;

import java.util.ArrayList;

import io.reactivex.rxjava3.functions.Function;

/** A list answer's items (ZingList) as a plain list. */
public final class ResponseDataMapper<T extends android.os.Parcelable> implements Function<ZingList<T>, ArrayList<T>> {
    @Override
    public ArrayList<T> apply(ZingList<T> list) {
        return list.getItemList();
    }
}
