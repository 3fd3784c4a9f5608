/*
 * Result consumer whose kind picks where a value goes. Kind 0 casts target to FragmentActivity and
 * passes the value as an Intent to FragmentActivity.H. Any other kind casts target to
 * FragmentManager and passes a FragmentResult to FragmentManager.c.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

public final class ForwardingCallback implements ResultConsumer
{
    public final int kind;
    public final Object target;
    
    public ForwardingCallback(final int kind, final Object target) {
        this.kind = kind;
        this.target = target;
    }
    
    @Override
    public final void accept(final Object o) {
        // A target or value of the wrong type for its kind fails with ClassCastException at the
        // cast.
        switch (this.kind) {
            case 0: {
                FragmentActivity.H((FragmentActivity)this.target, (Intent)o);
                return;
            }
            default: {
                FragmentManager.c((FragmentManager)this.target, (FragmentResult)o);
                return;
            }
        }
    }
}
