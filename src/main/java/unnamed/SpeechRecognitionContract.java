/*
 * Launches the system speech recognizer for free-form speech, asking for a single result. It turns
 * the returned intent into the top transcription string, or null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.speech.RecognizerIntent;

import androidx.activity.result.contract.ActivityResultContract;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class SpeechRecognitionContract extends ActivityResultContract {
    @Override
    public final Intent createIntent(Context context, Object obj) {
        Unit input = (Unit) obj;
        Intrinsics.checkNotNullParameter(context, "context");
        // The input is Unit and carries nothing, but it must not be null.
        Intrinsics.checkNotNullParameter(input, "input");
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        // One result is requested, so only index 0 is read below.
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1);
        return intent;
    }

    @Override
    public final Object parseResult(int resultCode, Intent intent) {
        // A non-OK result that still carries data goes on to read the results.
        if (resultCode != Activity.RESULT_OK) {
            if ((intent != null ? intent.getData() : null) == null) {
                return null;
            }
        }
        ArrayList<String> results = intent != null ? intent.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS) : null;
        // A missing or empty result list gives null, so callers handle null as well as a string.
        if (MediaUtils.isEmptyCollection(results) || results == null) {
            return null;
        }
        return results.get(0);
    }
}
