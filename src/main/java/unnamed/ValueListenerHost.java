package unnamed;

public interface ValueListenerHost extends ValueHost {

    interface Listener {
        /**
         * hasValue tells the listener whether a value is present.
         */
        void onResult(boolean hasValue);
    }
}
