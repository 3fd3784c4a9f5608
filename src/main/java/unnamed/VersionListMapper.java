/*
 * Singleton that serves as two RxJava callbacks: as a Supplier it returns a new empty
 * ConcurrentSkipListMap on each call, and as a Function it wraps its input, cast to
 * ZingVersionList, in a single-item Observable.
 */
package unnamed;

import com.quadeno.mp3.data.model.ZingVersionList;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Supplier;

import java.util.concurrent.ConcurrentSkipListMap;

public final class VersionListMapper implements Function, Supplier {

    public static final VersionListMapper INSTANCE = new VersionListMapper();

    @Override
    public Object get() {
        return new ConcurrentSkipListMap();
    }

    @Override
    public Object apply(Object obj) {
        // Input of any other type throws ClassCastException here.
        return Observable.just((ZingVersionList) obj);
    }
}
