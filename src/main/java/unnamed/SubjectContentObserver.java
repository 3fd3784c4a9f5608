package unnamed;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.rxjava3.subjects.PublishSubject;

/** Forwards each content change into a subject, where it can be debounced. */
public final class SubjectContentObserver extends ContentObserver {
    public final PublishSubject<Boolean> subject;

    public SubjectContentObserver(PublishSubject<Boolean> subject) {
        super(new Handler(Looper.getMainLooper()));
        this.subject = subject;
    }

    @Override
    public void onChange(boolean selfChange) {
        subject.onNext(selfChange);
    }
}
