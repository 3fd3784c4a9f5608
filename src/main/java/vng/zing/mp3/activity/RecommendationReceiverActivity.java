/*
 * Closes itself right after creation whenever it is started with an intent, showing nothing.
 */
package vng.zing.mp3.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class RecommendationReceiverActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            finish();
        }
    }

}
