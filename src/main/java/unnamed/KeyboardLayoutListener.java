package unnamed;

import android.view.View;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

import vng.zing.mp3.widget.view.ZKeyboardView;

public final class KeyboardLayoutListener implements View.OnLayoutChangeListener {

    public final ZKeyboardView keyboard;

    public KeyboardLayoutListener(ZKeyboardView zKeyboardView) {
        this.keyboard = zKeyboardView;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        int noValue = ZKeyboardView.NO_VALUE;
        ZKeyboardView zKeyboardView = this.keyboard;
        Intrinsics.checkNotNullParameter(zKeyboardView, "");
        View firstKey = zKeyboardView.keyA;
        if (firstKey == null) {
            Intrinsics.throwUninitializedPropertyAccessException("keyA");
            throw null;
        }
        firstKey.getMeasuredWidth();

        zKeyboardView.keyConfigs = new HashMap<>();
        int[] iArr = new int[2];
        View view2 = zKeyboardView.keyA;
        if (view2 != null) {
            view2.getLocationInWindow(iArr);
            HashMap<Integer, ZKeyboardView.Point> hashMap = zKeyboardView.keyConfigs;
            if (hashMap != null) {
                View view3 = zKeyboardView.keyA;
                if (view3 != null) {
                    hashMap.put(Integer.valueOf(view3.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("keyA");
                    throw null;
                }
            }
            View view4 = zKeyboardView.keyD;
            if (view4 != null) {
                view4.getLocationInWindow(iArr);
                HashMap<Integer, ZKeyboardView.Point> hashMap2 = zKeyboardView.keyConfigs;
                if (hashMap2 != null) {
                    View view5 = zKeyboardView.keyD;
                    if (view5 != null) {
                        hashMap2.put(Integer.valueOf(view5.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("keyD");
                        throw null;
                    }
                }
                View view6 = zKeyboardView.keyE;
                if (view6 != null) {
                    view6.getLocationInWindow(iArr);
                    HashMap<Integer, ZKeyboardView.Point> hashMap3 = zKeyboardView.keyConfigs;
                    if (hashMap3 != null) {
                        View view7 = zKeyboardView.keyE;
                        if (view7 != null) {
                            hashMap3.put(Integer.valueOf(view7.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("keyE");
                            throw null;
                        }
                    }
                    view2 = zKeyboardView.keyI;
                    if (view2 != null) {
                        view2.getLocationInWindow(iArr);
                        hashMap = zKeyboardView.keyConfigs;
                        if (hashMap != null) {
                            View view8 = zKeyboardView.keyI;
                            if (view8 != null) {
                                hashMap.put(Integer.valueOf(view8.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("keyI");
                                throw null;
                            }
                        }
                        view2 = zKeyboardView.keyO;
                        if (view2 != null) {
                            view2.getLocationInWindow(iArr);
                            hashMap = zKeyboardView.keyConfigs;
                            if (hashMap != null) {
                                View view9 = zKeyboardView.keyO;
                                if (view9 != null) {
                                    hashMap.put(Integer.valueOf(view9.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                                } else {
                                    Intrinsics.throwUninitializedPropertyAccessException("keyO");
                                    throw null;
                                }
                            }
                            view2 = zKeyboardView.keyU;
                            if (view2 != null) {
                                view2.getLocationInWindow(iArr);
                                hashMap = zKeyboardView.keyConfigs;
                                if (hashMap != null) {
                                    View view10 = zKeyboardView.keyU;
                                    if (view10 != null) {
                                        hashMap.put(Integer.valueOf(view10.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                                    } else {
                                        Intrinsics.throwUninitializedPropertyAccessException("keyU");
                                        throw null;
                                    }
                                }
                                view2 = zKeyboardView.keyY;
                                if (view2 != null) {
                                    view2.getLocationInWindow(iArr);
                                    hashMap = zKeyboardView.keyConfigs;
                                    if (hashMap != null) {
                                        View view11 = zKeyboardView.keyY;
                                        if (view11 != null) {
                                            hashMap.put(Integer.valueOf(view11.getId()), new ZKeyboardView.Point(iArr[0], iArr[1]));
                                        } else {
                                            Intrinsics.throwUninitializedPropertyAccessException("keyY");
                                            throw null;
                                        }
                                    }
                                    zKeyboardView.keyAlternates = new HashMap<>();
                                    view2 = zKeyboardView.keyA;
                                    if (view2 != null) {
                                        char[] chars = new char[0];
                                        zKeyboardView.keyAlternates.put(view2.getId(), chars);
                                        HashMap<Integer, char[]> hashMap4 = zKeyboardView.keyAlternates;
                                        if (hashMap4 != null) {
                                            view2 = zKeyboardView.keyD;
                                            if (view2 != null) {
                                                char[] chars2 = new char[0];
                                                hashMap4.put(view2.getId(), chars2);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyD");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap5 = zKeyboardView.keyAlternates;
                                        if (hashMap5 != null) {
                                            view2 = zKeyboardView.keyE;
                                            if (view2 != null) {
                                                char[] chars3 = new char[0];
                                                hashMap5.put(view2.getId(), chars3);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyE");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap6 = zKeyboardView.keyAlternates;
                                        if (hashMap6 != null) {
                                            view2 = zKeyboardView.keyI;
                                            if (view2 != null) {
                                                char[] chars4 = new char[0];
                                                hashMap6.put(view2.getId(), chars4);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyI");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap7 = zKeyboardView.keyAlternates;
                                        if (hashMap7 != null) {
                                            view2 = zKeyboardView.keyO;
                                            if (view2 != null) {
                                                char[] chars5 = new char[0];
                                                hashMap7.put(view2.getId(), chars5);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyO");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap8 = zKeyboardView.keyAlternates;
                                        if (hashMap8 != null) {
                                            view2 = zKeyboardView.keyU;
                                            if (view2 != null) {
                                                char[] chars6 = new char[0];
                                                hashMap8.put(view2.getId(), chars6);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyU");
                                                throw null;
                                            }
                                        }
                                        HashMap<Integer, char[]> hashMap9 = zKeyboardView.keyAlternates;
                                        if (hashMap9 != null) {
                                            view2 = zKeyboardView.keyY;
                                            if (view2 != null) {
                                                char[] chars7 = new char[0];
                                                hashMap9.put(view2.getId(), chars7);
                                            } else {
                                                Intrinsics.throwUninitializedPropertyAccessException("keyY");
                                                throw null;
                                            }
                                        }
                                        zKeyboardView.removeOnLayoutChangeListener(zKeyboardView.layoutChangeListener);
                                        return;
                                    }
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
        Intrinsics.throwUninitializedPropertyAccessException("keyA");
        throw null;
    }
}
