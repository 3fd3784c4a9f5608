/*
 * BackgroundCallback whose attach and detach hooks both return false for any focusable and do
 * nothing else.
 */
package vng.zing.mp3.fragment;

import unnamed.BackgroundCallback;
import unnamed.Focusable;

public class EmptyCallback implements BackgroundCallback {
    @Override
    public boolean onAttach(Focusable focusable) {
        return false;
    }

    @Override
    public boolean onDetach(Focusable focusable) {
        return false;
    }
}
