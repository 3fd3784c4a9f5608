/*
 * Keeps the fragments in one container in step with a stack of navigation keys. Each key maps to a
 * fragment tagged with the key's toString(), only the key on top of the stack stays attached, and
 * keys that left the stack have their fragments removed. All changes go into one transaction that
 * is committed before updateFragments returns.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.Iterator;
import java.util.List;

import vng.zing.mp3.fragment.key.base.BaseKey;

public final class FragmentSwitcher {
    public final int containerId;
    public final Object target;



    /**
     * @param fm  The [FragmentManager].
     * @param containerId The layout id of the containing element.
     */
    public FragmentSwitcher(FragmentManager fm, int containerId) {
        super();
        this.target = fm;
        this.containerId = containerId;
    }

    /**
     * Stores a String as the target, but getFragmentManager and updateFragments cast target to
     * FragmentManager, so those calls need the other constructor.
     */
    public FragmentSwitcher(int containerId,String str ) {
        this.containerId = containerId;
        this.target = str;
    }
    public final FragmentManager getFragmentManager() {
        return (FragmentManager) target;
    }

    /**
     * Toggles existing [Fragment]s based upon the contents of [state].
     *
     * [Fragment] instances are also [added][FragmentManager.beginTransaction] with
     * [FragmentTransaction.add] if this is the first time they're being shown.
     */
    public final void updateFragments(ObjectStack state) {
        FragmentManager fm = (FragmentManager)this.target;
        // commitNow cannot be combined with a back-stack entry, so the transaction is marked as
        // never joining the back stack.
        FragmentTransaction transaction = fm.beginTransaction().disallowAddToBackStack();
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(transaction, "disallowAddToBackStack(...)");
        ListSnapshot oldBackStack = ObjectStack.fromList(state.items);
        ListSnapshot newBackStack = ObjectStack.fromList(state.stack);
        Iterator iterator = oldBackStack.keys.iterator();
        List newKeys = newBackStack.keys;

        // In the first pass, fragments whose keys are no longer present are removed, and those
        // still present are detached for now, so only the top one is attached again below.
        while (iterator.hasNext()) {
            BaseKey oldKey = (BaseKey)iterator.next();
            Fragment fragment = fm.findFragmentByTag(oldKey.toString());
            if (fragment == null) {
                continue;
            }

            if (!newKeys.contains(oldKey)) {
                transaction.remove(fragment);
                continue;
            }
            if (!fragment.isDetached()) {
                transaction.detach(fragment);
            }
        }
        for (Object keyObj : newKeys) {
            final BaseKey newKey = (BaseKey) keyObj;
            Fragment existing = fm.findFragmentByTag(newKey.toString());
            // Only the top key's fragment is shown. It is attached if it already exists; otherwise
            // it is created and added under the key's tag.
            if (newKey.equals(state.peek())) {
                if (existing != null) {
                    if (existing.isDetached()) {
                        transaction.attach(existing);
                    }
                } else {
                    Fragment frag = newKey.createFragment();
                    // The key is stored under "xKey" in the fragment's arguments, reusing any
                    // Bundle the fragment already carries.
                    if (frag.getArguments() == null) {
                        Bundle args = new Bundle();
                        args.putParcelable("xKey", newKey);
                        frag.setArguments(args);
                    } else {
                        frag.getArguments()
                                .putParcelable("xKey", newKey);
                    }

                    transaction.add(containerId, frag, newKey.toString());
                }
            } else if (existing != null && !existing.isDetached()) {
                transaction.detach(existing);
            }
        }
        // Applies all removals, detaches, attaches and adds synchronously before returning.
        transaction.commitNow();
    }

}
