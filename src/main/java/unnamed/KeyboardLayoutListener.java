/*
 * Records the window positions of seven keyboard keys once the keyboard view has been laid out,
 * then stops listening. On a layout change it rebuilds keyConfigs, which maps each key's view id
 * to its window location, in the order A, D, E, I, O, U, Y. It then rebuilds keyAlternates with an
 * empty char array per key, in the same order. If any of those key fields is still null, an
 * uninitialized-property exception naming that key is raised and the removal step is never
 * reached. Only after all seven keys succeed is the view's layoutChangeListener removed.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.widget.view.ZKeyboardView;

/**
 * Holds only the keyboard view; all the state it writes lives on that view.
 */
public final class KeyboardLayoutListener implements View.OnLayoutChangeListener {

    /**
     * Target view whose key fields are read and whose two maps are replaced on each call.
     */
    public final ZKeyboardView keyboard;

    public KeyboardLayoutListener(ZKeyboardView zKeyboardView) {
        this.keyboard = zKeyboardView;
    }

    /**
     * Every layout argument is ignored. Positions come from getLocationInWindow instead, so they
     * are read after layout has run.
     */
    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int noValue = ZKeyboardView.NO_VALUE;
        ZKeyboardView zKeyboardView = this.keyboard;
        // Fails at once with a null-parameter exception if the keyboard view is null.
        Intrinsics.checkNotNullParameter(zKeyboardView, "");
        // keyA is checked here before any map is touched, so a missing keyA throws without
        // replacing keyConfigs.
        View firstKey = zKeyboardView.keyA;
        if (firstKey == null) {
            // Kotlin's lateinit access exception naming keyA. The throw null after it is
            // unreachable, since the call itself throws.
            Intrinsics.throwUninitializedPropertyAccessException("keyA");
            throw null;
        }
        firstKey.getMeasuredWidth();

        // A new map replaces any earlier keyConfigs, so a repeated call drops positions from the
        // previous layout instead of merging with them.
        zKeyboardView.keyConfigs = new HashMap<>();
        // One two-int buffer serves all seven keys. Each Point receives the x and y ints by value
        // at construction, so later getLocationInWindow calls that overwrite the buffer leave
        // stored points unchanged.
        int[] iArr = new int[2];
        View key = zKeyboardView.keyA;
        if (key != null) {
            // Window coordinates are measured from the window's top-left corner, so a key 40 px
            // from the left and 600 px down is stored as Point(40, 600).
            key.getLocationInWindow(iArr);
            HashMap<Integer, ZKeyboardView.Point> hashMap = zKeyboardView.keyConfigs;
            if (hashMap != null) {
                View sameKey = zKeyboardView.keyA;
                if (sameKey != null) {
                    // Entries are keyed by view id. Two keys sharing an id leave only the later
                    // key's position, and a key with no id is stored under View.NO_ID.
                    hashMap.put(Integer.valueOf(sameKey.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("keyA");
                    throw null;
                }
            }
            // Each further key repeats the same read, locate and store steps. A null key throws
            // with its own name, after the earlier keys' entries are already in the map.
            View keyD = zKeyboardView.keyD;
            if (keyD != null) {
                keyD.getLocationInWindow(iArr);
                HashMap<Integer, ZKeyboardView.Point> hashMap2 = zKeyboardView.keyConfigs;
                if (hashMap2 != null) {
                    View sameKey = zKeyboardView.keyD;
                    if (sameKey != null) {
                        hashMap2.put(Integer.valueOf(sameKey.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("keyD");
                        throw null;
                    }
                }
                // keyE follows the same pattern. Its entry stays in the map even if a later key
                // turns out to be missing.
                View keyE = zKeyboardView.keyE;
                if (keyE != null) {
                    keyE.getLocationInWindow(iArr);
                    HashMap<Integer, ZKeyboardView.Point> hashMap3 = zKeyboardView.keyConfigs;
                    if (hashMap3 != null) {
                        View sameKey = zKeyboardView.keyE;
                        if (sameKey != null) {
                            hashMap3.put(Integer.valueOf(sameKey.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("keyE");
                            throw null;
                        }
                    }
                    key = zKeyboardView.keyI;
                    if (key != null) {
                        key.getLocationInWindow(iArr);
                        hashMap = zKeyboardView.keyConfigs;
                        if (hashMap != null) {
                            View sameKey = zKeyboardView.keyI;
                            if (sameKey != null) {
                                hashMap.put(Integer.valueOf(sameKey.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("keyI");
                                throw null;
                            }
                        }
                        key = zKeyboardView.keyO;
                        if (key != null) {
                            key.getLocationInWindow(iArr);
                            hashMap = zKeyboardView.keyConfigs;
                            if (hashMap != null) {
                                View sameKey = zKeyboardView.keyO;
                                if (sameKey != null) {
                                    hashMap.put(Integer.valueOf(sameKey.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("keyO");
                                    throw null;
                                }
                            }
                            // keyU and then keyY complete the seven; the alternates step begins
                            // only once keyY has been stored.
                            key = zKeyboardView.keyU;
                            if (key != null) {
                                key.getLocationInWindow(iArr);
                                hashMap = zKeyboardView.keyConfigs;
                                if (hashMap != null) {
                                    View sameKey = zKeyboardView.keyU;
                                    if (sameKey != null) {
                                        hashMap.put(Integer.valueOf(sameKey.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("keyU");
                                        throw null;
                                    }
                                }
                                key = zKeyboardView.keyY;
                                if (key != null) {
                                    key.getLocationInWindow(iArr);
                                    hashMap = zKeyboardView.keyConfigs;
                                    if (hashMap != null) {
                                        View sameKey = zKeyboardView.keyY;
                                        if (sameKey != null) {
                                            hashMap.put(Integer.valueOf(sameKey.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("keyY");
                                            throw null;
                                        }
                                    }
                                    // keyAlternates is likewise replaced with a fresh map, giving
                                    // each of the seven ids its own empty char array, so no array
                                    // is shared between keys.
                                    zKeyboardView.keyAlternates = new HashMap<>();
                                    key = zKeyboardView.keyA;
                                    if (key != null) {
                                        // keyA is read again here. If it has become null since the
                                        // position step, the matching throw further down reports
                                        // keyA.
                                        zKeyboardView.keyAlternates.put(key.getId(), new char[0]);
                                        HashMap<Integer, char[]> hashMap4 = zKeyboardView.keyAlternates;
                                        if (hashMap4 != null) {
                                            key = zKeyboardView.keyD;
                                            if (key != null) {
                                                // The alternates use the same order and the same
                                                // view ids as keyConfigs, so the two maps end up
                                                // keyed alike.
                                                hashMap4.put(key.getId(), new char[0]);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyD");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap5 = zKeyboardView.keyAlternates;
                                        if (hashMap5 != null) {
                                            key = zKeyboardView.keyE;
                                            if (key != null) {
                                                hashMap5.put(key.getId(), new char[0]);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyE");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap6 = zKeyboardView.keyAlternates;
                                        if (hashMap6 != null) {
                                            key = zKeyboardView.keyI;
                                            if (key != null) {
                                                hashMap6.put(key.getId(), new char[0]);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyI");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap7 = zKeyboardView.keyAlternates;
                                        if (hashMap7 != null) {
                                            key = zKeyboardView.keyO;
                                            if (key != null) {
                                                hashMap7.put(key.getId(), new char[0]);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyO");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap8 = zKeyboardView.keyAlternates;
                                        if (hashMap8 != null) {
                                            key = zKeyboardView.keyU;
                                            if (key != null) {
                                                hashMap8.put(key.getId(), new char[0]);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyU");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap9 = zKeyboardView.keyAlternates;
                                        if (hashMap9 != null) {
                                            key = zKeyboardView.keyY;
                                            if (key != null) {
                                                hashMap9.put(key.getId(), new char[0]);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyY");
                                                throw null;
                                            }
                                        }
                                        // Removal happens only after both maps are complete, so
                                        // this work runs once per registration. It removes
                                        // whatever listener the view stores in
                                        // layoutChangeListener, and that must be this instance for
                                        // the callbacks to stop.
                                        zKeyboardView.removeOnLayoutChangeListener(zKeyboardView.layoutChangeListener);
                                        return;
                                    }
                                    // The throws from here down close the null checks above,
                                    // innermost first, so they appear in reverse key order.
                                    Intrinsics.throwUninitializedPropertyAccessException("keyA");
                                    throw null;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("keyY");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("keyU");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("keyO");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("keyI");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("keyE");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("keyD");
            throw null;
        }
        // Reached only if keyA is null at the second read, despite having passed the first check.
        Intrinsics.throwUninitializedPropertyAccessException("keyA");
        throw null;
    }
}
