/*
 * DataSetObservable subclass that adds nothing; registering and notifying observers come from the
 * framework class.
 */
package unnamed;

import android.database.DataSetObservable;

public final class ObservableDataSet extends DataSetObservable {
    public ObservableDataSet() {
        super();
    }
}
