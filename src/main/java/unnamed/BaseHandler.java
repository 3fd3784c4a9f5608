package unnamed;

import androidx.fragment.app.FragmentManager;

/** Base of the screen handlers: the screen's contract (also read as view) and the fragment manager its dialogs use. */
public abstract class BaseHandler<T extends BaseView> {
    public final T contract;
    public final T view;
    public final FragmentManager fragmentManager;

    @SuppressWarnings("unchecked")
    public BaseHandler(BaseView view, FragmentManager fragmentManager) {
        this.contract = (T) view;
        this.view = (T) view;
        this.fragmentManager = fragmentManager;
    }

    public T getContract() {
        return contract;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }
}
