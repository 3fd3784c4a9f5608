/*
 * A completion listener that passes a stored intent to its handler once a task finishes. It does
 * so whether the task succeeded, failed or was cancelled, because the task itself is never
 * inspected.
 */
package unnamed;

import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class IntentDispatcher implements OnCompleteListener {
    public final IntentHandler handler;
    public final Intent intent;

    public IntentDispatcher(IntentHandler handler, Intent intent) {
        this.handler = handler;
        this.intent = intent;
    }

    @Override
    public final void onComplete(Task task) {
        this.handler.handle(this.intent);
    }
}
