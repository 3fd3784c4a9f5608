/*
 * Singleton factory whose a() returns a new KeyEventFilter; PlayerActivity hands INSTANCE to
 * AppUtils.lazyValue to build its key filter.
 */
package vng.zing.mp3.activity;

import unnamed.KeyEventFilter;
import unnamed.pw1;
import unnamed.tx1;

public final class KeyHandlerFactory extends tx1 implements pw1 {
    public static final KeyHandlerFactory INSTANCE = new KeyHandlerFactory();

    @Override
    public Object a() {
        return new KeyEventFilter();
    }

    public KeyHandlerFactory() {
        super(0);
    }
}
