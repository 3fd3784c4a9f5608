/*
 * A MotionLayout keyframe that fires actions when the animation's progress crosses a set position,
 * or when the animated view starts or stops overlapping another view. loadAttributes reads the XML
 * settings and translates styleable indices through AttrIdMap. processTrigger then receives the
 * view and the current progress on each step, keeps latch flags between calls, and runs the
 * matching actions through runTriggerAction along with any view transitions. An action either
 * calls a named no-argument method on the receiving view, cached in methodCache, or, when it
 * starts with a dot, applies matching custom attributes through reflected setters.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.widget.ConstraintAttribute;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public final class KeyTrigger extends Key {
    /**
     * Maps an action name to its reflected no-argument method, or to null once a lookup has
     * failed, so that lookup is not tried again.
     */
    public HashMap<String, Method> methodCache = new HashMap<>();
    public String crossAction = null;
    public int triggerReceiverId = -1;
    public String negativeCrossAction = null;
    public String positiveCrossAction = null;
    public int triggerId = -1;
    public int collisionTriggerId = -1;
    public View triggerView = null;
    /**
     * The distance progress must move from triggerPosition before a fired latch rearms; progress
     * runs from 0 to 1, so 0.1 is a tenth of the transition.
     */
    public float triggerSlack = 0.1f;
    /**
     * The three latch flags start armed. Each is cleared when its action fires and set again
     * later, so an action fires once per crossing and not on every step.
     */
    public boolean negativeLatch = true;
    public boolean negativeCrossActive = true;
    public boolean positiveLatch = true;
    /**
     * Stays NaN until framePosition is loaded. Every comparison with NaN is false, so
     * progress-based triggers can neither fire nor rearm before then.
     */
    public float triggerPosition = Float.NaN;
    /**
     * Progress from the previous processTrigger call, compared with the current value to detect a
     * crossing.
     */
    public float previousProgress;
    /**
     * Scratch rectangles for collision checks, refilled on every call; clones share them with the
     * original.
     */
    public RectF triggerRect;
    public RectF viewRect;
    public boolean postLayoutCollision;
    public int viewTransitionOnNegativeCross;
    public int viewTransitionOnPositiveCross;
    public int viewTransitionOnCross;

    public KeyTrigger() {
        postLayoutCollision = false;
        viewTransitionOnNegativeCross = -1;
        viewTransitionOnPositiveCross = -1;
        viewTransitionOnCross = -1;
        triggerRect = new RectF();
        viewRect = new RectF();
        // runTriggerAction iterates this map, so it must exist even when no custom attributes are
        // declared.
        customAttributes = new HashMap<>();
    }

    /**
     * Fills rectF with the view's layout bounds. With applyMatrix set, it then maps them through
     * the view's transform matrix, which gives the bounding box of the transformed view.
     */
    public static void updateRect(RectF rectF, View view, boolean applyMatrix) {
        rectF.top = view.getTop();
        rectF.bottom = view.getBottom();
        rectF.left = view.getLeft();
        rectF.right = view.getRight();
        if (applyMatrix) {
            view.getMatrix().mapRect(rectF);
        }
    }

    /**
     * Adds no splines, because a trigger changes nothing by interpolation and acts only through
     * processTrigger.
     */
    @Override
    public final void addValues(HashMap<String, ViewSpline> splines) {
    }

    @Override
    public final Key clone() {
        // Copies every field listed here, but methodCache, triggerRect and viewRect are shared by
        // reference, so the copy and the original fill the same cache and scratch rectangles.
        KeyTrigger copy = new KeyTrigger();
        copy.copyFrom(this);
        copy.crossAction = crossAction;
        copy.triggerReceiverId = triggerReceiverId;
        copy.negativeCrossAction = negativeCrossAction;
        copy.positiveCrossAction = positiveCrossAction;
        copy.triggerId = triggerId;
        copy.collisionTriggerId = collisionTriggerId;
        copy.triggerView = triggerView;
        copy.triggerSlack = triggerSlack;
        copy.negativeLatch = negativeLatch;
        copy.negativeCrossActive = negativeCrossActive;
        copy.positiveLatch = positiveLatch;
        copy.triggerPosition = triggerPosition;
        copy.previousProgress = previousProgress;
        copy.postLayoutCollision = postLayoutCollision;
        copy.viewTransitionOnNegativeCross = viewTransitionOnNegativeCross;
        copy.viewTransitionOnPositiveCross = viewTransitionOnPositiveCross;
        copy.viewTransitionOnCross = viewTransitionOnCross;
        copy.triggerRect = triggerRect;
        copy.viewRect = viewRect;
        copy.methodCache = methodCache;
        return copy;
    }

    /**
     * Declares no animated attribute names, for the same reason that addValues adds no splines.
     */
    @Override
    public final void getAttributeNames(HashSet<String> hashSet) {
    }

    @Override
    public final void loadAttributes(Context context, AttributeSet attributeSet) {
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, Styleable.KeyTrigger);
        SparseIntArray attrIds = AttrIdMap.ids;
        int indexCount = typedArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int index = typedArray.getIndex(i);
            // AttrIdMap turns each styleable index into a case number. Indices it does not know
            // read as 0 and fall to the default branch, which ignores them.
            switch (AttrIdMap.ids.get(index)) {
                case 1:
                    negativeCrossAction = typedArray.getString(index);
                    break;
                case 2:
                    positiveCrossAction = typedArray.getString(index);
                    break;
                case 4:
                    crossAction = typedArray.getString(index);
                    break;
                case 5:
                    triggerSlack = typedArray.getFloat(index, triggerSlack);
                    break;
                case 6:
                    triggerId = typedArray.getResourceId(index, triggerId);
                    break;
                case 7:
                    // motionTarget can hold a view id or a view name. When O0 is false, a value of
                    // type 3 is read as a name and anything else as an id. When O0 is true, an id
                    // is tried first, and the name is read only if the id comes back as -1.
                    if (!MotionLayout.O0) {
                        if (typedArray.peekValue(index).type != 3) {
                            targetId = typedArray.getResourceId(index, targetId);
                            break;
                        } else {
                            targetName = typedArray.getString(index);
                            break;
                        }
                    } else {
                        int resourceId = typedArray.getResourceId(index, targetId);
                        targetId = resourceId;
                        if (resourceId == -1) {
                            targetName = typedArray.getString(index);
                            break;
                        } else {
                            break;
                        }
                    }
                case 8:
                    // framePosition uses a 0 to 100 scale, and triggerPosition converts it to
                    // progress with a half-frame offset, so 50 becomes (50 + 0.5) / 100 = 0.505.
                    int integer = typedArray.getInteger(index, framePosition);
                    framePosition = integer;
                    triggerPosition = (((float) integer) + 0.5f) / 100.0f;
                    break;
                case 9:
                    collisionTriggerId = typedArray.getResourceId(index, collisionTriggerId);
                    break;
                case 10:
                    postLayoutCollision = typedArray.getBoolean(index, postLayoutCollision);
                    break;
                case 11:
                    triggerReceiverId = typedArray.getResourceId(index, triggerReceiverId);
                    break;
                case 12:
                    viewTransitionOnCross = typedArray.getResourceId(index, viewTransitionOnCross);
                    break;
                case 13:
                    viewTransitionOnNegativeCross = typedArray.getResourceId(index, viewTransitionOnNegativeCross);
                    break;
                case 14:
                    viewTransitionOnPositiveCross = typedArray.getResourceId(index, viewTransitionOnPositiveCross);
                    break;
                default:
                    Integer.toHexString(index);
                    int unmapped = AttrIdMap.ids.get(index);
                    break;
            }
        }
        typedArray.recycle();
    }

    public final void processTrigger(View view, float progress) {
        boolean fireCross;
        boolean fireNegative;
        boolean firePositive;
        // Progress mode applies when no collision view is set. A crossing is a sign change of
        // (progress - triggerPosition) between the previous call and this one: with
        // triggerPosition 0.505, moving from 0.4 to 0.6 gives -0.105 * 0.095 < 0.
        if (collisionTriggerId == -1) {
            if (negativeLatch) {
                // The plain cross fires in either direction, and landing exactly on
                // triggerPosition gives a zero product, which does not count. After it fires at
                // 0.6 with slack 0.1, it rearms only past 0.605 or below 0.405.
                if ((previousProgress - triggerPosition) * (progress - triggerPosition) < 0.0f) {
                    negativeLatch = false;
                    fireCross = true;
                } else {
                    fireCross = false;
                }
            } else {
                if (Math.abs(progress - triggerPosition) > triggerSlack) {
                    negativeLatch = true;
                }
                fireCross = false;
            }
            if (negativeCrossActive) {
                // Negative fires only when the crossing ends below triggerPosition, which means
                // progress is decreasing.
                if ((previousProgress - triggerPosition) * (progress - triggerPosition) < 0.0f && progress - triggerPosition < 0.0f) {
                    negativeCrossActive = false;
                    fireNegative = true;
                } else {
                    fireNegative = false;
                }
            } else {
                if (Math.abs(progress - triggerPosition) > triggerSlack) {
                    negativeCrossActive = true;
                }
                fireNegative = false;
            }
            if (positiveLatch) {
                // Positive fires only when the crossing ends above triggerPosition, as in the 0.4
                // to 0.6 example.
                if ((previousProgress - triggerPosition) * (progress - triggerPosition) < 0.0f && progress - triggerPosition > 0.0f) {
                    positiveLatch = false;
                    firePositive = true;
                } else {
                    firePositive = false;
                }
            } else {
                if (Math.abs(progress - triggerPosition) > triggerSlack) {
                    positiveLatch = true;
                }
                firePositive = false;
            }
        } else {
            // Collision mode: the other view is looked up once among the animated view's siblings
            // and then kept in triggerView, so the parent must be a ViewGroup.
            if (triggerView == null) {
                triggerView = ((ViewGroup) view.getParent()).findViewById(collisionTriggerId);
            }
            updateRect(triggerRect, triggerView, postLayoutCollision);
            updateRect(viewRect, view, postLayoutCollision);
            // intersect also shrinks triggerRect to the overlap, which causes no harm because both
            // rectangles are refilled on the next call. Entering the overlap fires cross and
            // positive once each and rearms negative; leaving it fires cross again and negative,
            // and rearms positive. Because negativeCrossActive starts true, a first call with no
            // overlap fires the negative action.
            if (triggerRect.intersect(viewRect)) {
                if (negativeLatch) {
                    fireCross = true;
                    negativeLatch = false;
                } else {
                    fireCross = false;
                }
                if (positiveLatch) {
                    firePositive = true;
                    positiveLatch = false;
                } else {
                    firePositive = false;
                }
                fireNegative = false;
                negativeCrossActive = true;
            } else {
                if (!negativeLatch) {
                    negativeLatch = true;
                    fireCross = true;
                } else {
                    fireCross = false;
                }
                if (negativeCrossActive) {
                    negativeCrossActive = false;
                    fireNegative = true;
                } else {
                    fireNegative = false;
                }
                firePositive = false;
                positiveLatch = true;
            }
        }
        // Stored in both modes, though only progress mode reads it.
        previousProgress = progress;
        // When any action fires, the parent is cast to MotionLayout, and b() is called on its S
        // listener and on each listener in n0, once per call even if several actions fire.
        if (fireNegative || fireCross || firePositive) {
            MotionLayout motionLayout = (MotionLayout) view.getParent();
            MotionLayout.h listener = motionLayout.S;
            if (listener != null) {
                listener.b();
            }
            CopyOnWriteArrayList<MotionLayout.h> copyOnWriteArrayList = motionLayout.n0;
            if (copyOnWriteArrayList != null) {
                Iterator<MotionLayout.h> it = copyOnWriteArrayList.iterator();
                while (it.hasNext()) {
                    it.next().b();
                }
            }
        }
        // Actions go to the animated view unless triggerReceiverId names another view in the same
        // MotionLayout.
        View receiver = triggerReceiverId == -1 ? view : ((MotionLayout) view.getParent()).findViewById(triggerReceiverId);
        // When several actions fire in one call, they run in the order negative, positive, cross.
        // Each runs its action string and then starts its view transition through J, if one is
        // set.
        if (fireNegative) {
            String negativeAction = negativeCrossAction;
            if (negativeAction != null) {
                runTriggerAction(receiver, negativeAction);
            }
            if (viewTransitionOnNegativeCross != -1) {
                ((MotionLayout) view.getParent()).J(viewTransitionOnNegativeCross, receiver);
            }
        }
        if (firePositive) {
            String positiveAction = positiveCrossAction;
            if (positiveAction != null) {
                runTriggerAction(receiver, positiveAction);
            }
            if (viewTransitionOnPositiveCross != -1) {
                ((MotionLayout) view.getParent()).J(viewTransitionOnPositiveCross, receiver);
            }
        }
        if (fireCross) {
            String action = crossAction;
            if (action != null) {
                runTriggerAction(receiver, action);
            }
            if (viewTransitionOnCross != -1) {
                ((MotionLayout) view.getParent()).J(viewTransitionOnCross, receiver);
            }
        }
    }

    public final void runTriggerAction(View view, String action) {
        boolean matchAll;
        Method method;
        if (action != null) {
            // A leading dot selects custom attributes instead of a method. "." on its own matches
            // them all. Otherwise the rest is lowercased and used as a regular expression that
            // must match a whole lowercased attribute name, so ".text.*" matches "textColor" but
            // not "myText".
            if (action.startsWith(".")) {
                if (action.length() == 1) {
                    matchAll = true;
                } else {
                    matchAll = false;
                }
                if (!matchAll) {
                    action = action.substring(1).toLowerCase(Locale.ROOT);
                }
                for (String key : customAttributes.keySet()) {
                    String lowerCase = key.toLowerCase(Locale.ROOT);
                    if (matchAll || lowerCase.matches(action)) {
                        ConstraintAttribute constraintAttribute = customAttributes.get(key);
                        if (constraintAttribute != null) {
                            Class<?> cls = view.getClass();
                            boolean isMethodName = constraintAttribute.a;
                            String methodName = constraintAttribute.b;
                            // When the attribute's flag a is false, b is treated as a property
                            // name and joined to "set" by AppUtils2.concatTwoStrings to form the
                            // setter name; otherwise b is used directly as the method name.
                            if (!isMethodName) {
                                methodName = AppUtils2.concatTwoStrings("set", methodName);
                            }
                            try {
                                // The type ordinal chooses the setter's parameter type and the
                                // value field. Ordinals 0 and 7 pass d as an int, 1 and 6 pass e
                                // as a float, 2 passes h as an int, 3 wraps h in a ColorDrawable,
                                // 4 passes f as a CharSequence and 5 passes g as a boolean. Other
                                // ordinals are skipped.
                                switch (constraintAttribute.c.ordinal()) {
                                    case 0:
                                    case 7:
                                        Method intSetter = cls.getMethod(methodName, Integer.TYPE);
                                        intSetter.invoke(view, Integer.valueOf(constraintAttribute.d));
                                        continue;
                                    case 1:
                                        Method floatSetter = cls.getMethod(methodName, Float.TYPE);
                                        floatSetter.invoke(view, Float.valueOf(constraintAttribute.e));
                                        continue;
                                    case 2:
                                        Method colorSetter = cls.getMethod(methodName, Integer.TYPE);
                                        colorSetter.invoke(view, Integer.valueOf(constraintAttribute.h));
                                        continue;
                                    case 3:
                                        Method drawableSetter = cls.getMethod(methodName, Drawable.class);
                                        ColorDrawable colorDrawable = new ColorDrawable();
                                        colorDrawable.setColor(constraintAttribute.h);
                                        drawableSetter.invoke(view, colorDrawable);
                                        continue;
                                    case 4:
                                        Method textSetter = cls.getMethod(methodName, CharSequence.class);
                                        textSetter.invoke(view, constraintAttribute.f);
                                        continue;
                                    case 5:
                                        Method booleanSetter = cls.getMethod(methodName, Boolean.TYPE);
                                        booleanSetter.invoke(view, Boolean.valueOf(constraintAttribute.g));
                                        continue;
                                    case 6:
                                        Method dimensionSetter = cls.getMethod(methodName, Float.TYPE);
                                        dimensionSetter.invoke(view, Float.valueOf(constraintAttribute.e));
                                        continue;
                                    default:
                                        continue;
                                }
                            } catch (NoSuchMethodException e) {
                                // Reflection failures are swallowed for each attribute, so one
                                // missing setter does not stop the others.
                                e.getMessage();
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            } catch (InvocationTargetException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                return;
            }
            // Otherwise the action names a public no-argument method found through getMethod, so
            // inherited methods count too. A cached null means an earlier lookup failed, and the
            // call returns at once.
            if (methodCache.containsKey(action)) {
                method = methodCache.get(action);
                if (method == null) {
                    return;
                }
            } else {
                method = null;
            }
            if (method == null) {
                try {
                    method = view.getClass().getMethod(action);
                    methodCache.put(action, method);
                } catch (NoSuchMethodException e) {
                    // Caching null stops later calls from repeating a lookup that failed; the
                    // failure is reported through ViewDiagnostics.logViewError.
                    methodCache.put(action, null);
                    view.getClass();
                    ViewDiagnostics.logViewError(view);
                    return;
                }
            }
            try {
                // Any exception from the invoked method is caught and reported the same way, so a
                // failing action never escapes to processTrigger.
                method.invoke(view);
            } catch (Exception e) {
                view.getClass();
                ViewDiagnostics.logViewError(view);
            }
        }
    }

    /**
     * Maps KeyTrigger styleable indices to the case numbers used in loadAttributes; the values are
     * 1, 2 and 4 to 14.
     */
    public static final class AttrIdMap {
        public static final SparseIntArray ids = new SparseIntArray();

        static {
            ids.append(Styleable.KeyTrigger_framePosition, 8);
            ids.append(Styleable.KeyTrigger_onCross, 4);
            ids.append(Styleable.KeyTrigger_onNegativeCross, 1);
            ids.append(Styleable.KeyTrigger_onPositiveCross, 2);
            ids.append(Styleable.KeyTrigger_motionTarget, 7);
            ids.append(Styleable.KeyTrigger_triggerId, 6);
            ids.append(Styleable.KeyTrigger_triggerSlack, 5);
            ids.append(Styleable.KeyTrigger_motion_triggerOnCollision, 9);
            ids.append(Styleable.KeyTrigger_motion_postLayoutCollision, 10);
            ids.append(Styleable.KeyTrigger_triggerReceiver, 11);
            ids.append(Styleable.KeyTrigger_viewTransitionOnCross, 12);
            ids.append(Styleable.KeyTrigger_viewTransitionOnNegativeCross, 13);
            ids.append(Styleable.KeyTrigger_viewTransitionOnPositiveCross, 14);
        }
    }
}
