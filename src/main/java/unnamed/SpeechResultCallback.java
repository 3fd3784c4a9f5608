package unnamed;

import androidx.activity.result.ActivityResultCallback;

/** Hands the recognised text (or null when nothing was heard) to the search screen. */
public final class SpeechResultCallback implements ActivityResultCallback<Object> {
    private final SearchContract contract;

    public SpeechResultCallback(SearchContract contract) {
        this.contract = contract;
    }

    @Override
    public void onActivityResult(Object result) {
        contract.setQuery((String) result);
    }
}
