/*
 * A custom on-screen keyboard for search input that is driven by D-pad focus, with a letter pad
 * and a number/symbol pad sharing one row of delete, clear and pad-switch keys. init inflates the
 * layout and sets the default state, and onFinishInflate looks up every key and registers this
 * view as its focus listener. dispatchKeyEvent turns a center/enter key release on the focused key
 * into an edit of searchBuffer, then passes a StringBuilderHolder wrapping that buffer to
 * EventBus.Hy().aN. onFocusChange restyles keys as focus moves and rewrites next-focus targets, so
 * that left/right moves between the pads and the shared column depend on which pad is showing.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import unnamed.EventBus;
import unnamed.StringBuilderHolder;
import unnamed.ViewUtils2;
import unnamed.ViewWrapper;

import java.util.Locale;

import vng.zing.mp3.R;

public class ZKeyboardView extends FrameLayout implements View.OnFocusChangeListener {

    private View view;
    RelativeLayout letterKeyboardLayout;

    public TextView keyA;
    TextView keyB;
    TextView keyC;
    TextView keyD;
    TextView keyE;
    TextView keyF;
    TextView keyG;
    TextView keyH;
    TextView keyI;
    TextView keyJ;
    TextView keyK;
    TextView keyL;
    TextView keyM;
    TextView keyN;
    TextView keyO;
    TextView keyP;
    TextView keyQ;
    TextView keyR;
    TextView keyS;
    TextView keyT;
    TextView keyU;
    TextView keyV;
    TextView keyW;
    TextView keyX;
    TextView keyY;
    TextView keyZ;

    ImageView keySpace;

    RelativeLayout numberKeyboardLayout;

    TextView keyZero;
    TextView keyOne;
    TextView keyTwo;
    TextView keyThree;
    public TextView keyFour;
    TextView keyFive;
    TextView keySix;
    TextView keySeven;
    TextView keyEight;
    TextView keyNine;
    TextView keyAmpersand;
    TextView keyHash;
    TextView keyOpenParentheses;
    TextView keyCloseParentheses;
    TextView keyAt;
    TextView keyExclamation;
    TextView keyQuestion;
    TextView keyColon;
    TextView keyDot;
    TextView keyUnderStrike;
    TextView keyQuotation;

    ImageView keyNumberSpace;

    ImageView deleteKey;
    TextView clearKey;
    TextView changePadKey;

    /**
     * Text typed so far; it is replaced by setSearchKeyword and otherwise only changed in
     * dispatchKeyEvent.
     */
    private StringBuilder searchBuffer;
    /**
     * Kept at length - 1 after every append and delete, so the delete key always removes the last
     * character; it is 0 only after a clear, when the buffer is empty.
     */
    private int cursorPosition;

    /**
     * Id of the key in the shared right-hand column (delete, clear or pad switch) that last had
     * focus while the number pad showed; pressing right from the number-pad space key returns
     * there.
     */
    private int lastNumberFocusId;
    /**
     * Id of the last focused among the quotation, colon and close-parenthesis keys; pressing left
     * from the number-pad space key returns there.
     */
    private int quotationFocusId;

    /**
     * True while the number/symbol pad is visible and the letter pad is hidden; it decides the
     * pad-switch label and the left-focus targets of the shared keys.
     */
    public boolean numberPadShown;

    public ZKeyboardView(Context context) {
        super(context);
        init();
    }

    public ZKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ZKeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Inflated with no parent and then added as the only child, so all key lookups later go
        // through this inflated view.
        view = LayoutInflater.from(getContext()).inflate(R.layout.search_keyboard, null);
        addView(view);

        // Defaults used before any focus tracking: right from the number space goes to delete,
        // left goes to quotation.
        lastNumberFocusId = R.id.iv_delete;
        quotationFocusId = R.id.tv_keyQuotation;

        searchBuffer = new StringBuilder();
        cursorPosition = 0;
        // Starts on the letter pad, which matches the number_pad label given to the switch key in
        // onFinishInflate.
        numberPadShown = false;
    }

    /**
     * The framework calls this after this view is inflated from XML; by then init has already
     * added the keyboard layout, so every key can be found and given this object as its focus
     * listener.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        letterKeyboardLayout = (RelativeLayout) view.findViewById(R.id.rl_letterKeyboard);
        numberKeyboardLayout = (RelativeLayout) view.findViewById(R.id.rl_numberKeyboard);

        keyA = (TextView) view.findViewById(R.id.tv_keyA);
        keyA.setOnFocusChangeListener(this);
        keyB = (TextView) view.findViewById(R.id.tv_keyB);
        keyB.setOnFocusChangeListener(this);
        keyC = (TextView) view.findViewById(R.id.tv_keyC);
        keyC.setOnFocusChangeListener(this);
        keyD = (TextView) view.findViewById(R.id.tv_keyD);
        keyD.setOnFocusChangeListener(this);
        keyE = (TextView) view.findViewById(R.id.tv_keyE);
        keyE.setOnFocusChangeListener(this);
        keyF = (TextView) view.findViewById(R.id.tv_keyF);
        keyF.setOnFocusChangeListener(this);
        keyG = (TextView) view.findViewById(R.id.tv_keyG);
        keyG.setOnFocusChangeListener(this);
        keyH = (TextView) view.findViewById(R.id.tv_keyH);
        keyH.setOnFocusChangeListener(this);
        keyI = (TextView) view.findViewById(R.id.tv_keyI);
        keyI.setOnFocusChangeListener(this);
        keyJ = (TextView) view.findViewById(R.id.tv_keyJ);
        keyJ.setOnFocusChangeListener(this);
        keyK = (TextView) view.findViewById(R.id.tv_keyK);
        keyK.setOnFocusChangeListener(this);
        keyL = (TextView) view.findViewById(R.id.tv_keyL);
        keyL.setOnFocusChangeListener(this);
        keyM = (TextView) view.findViewById(R.id.tv_keyM);
        keyM.setOnFocusChangeListener(this);
        keyN = (TextView) view.findViewById(R.id.tv_keyN);
        keyN.setOnFocusChangeListener(this);
        keyO = (TextView) view.findViewById(R.id.tv_keyO);
        keyO.setOnFocusChangeListener(this);
        keyP = (TextView) view.findViewById(R.id.tv_keyP);
        keyP.setOnFocusChangeListener(this);
        keyQ = (TextView) view.findViewById(R.id.tv_keyQ);
        keyQ.setOnFocusChangeListener(this);
        keyR = (TextView) view.findViewById(R.id.tv_keyR);
        keyR.setOnFocusChangeListener(this);
        keyS = (TextView) view.findViewById(R.id.tv_keyS);
        keyS.setOnFocusChangeListener(this);
        keyT = (TextView) view.findViewById(R.id.tv_keyT);
        keyT.setOnFocusChangeListener(this);
        keyU = (TextView) view.findViewById(R.id.tv_keyU);
        keyU.setOnFocusChangeListener(this);
        keyV = (TextView) view.findViewById(R.id.tv_keyV);
        keyV.setOnFocusChangeListener(this);
        keyW = (TextView) view.findViewById(R.id.tv_keyW);
        keyW.setOnFocusChangeListener(this);
        keyX = (TextView) view.findViewById(R.id.tv_keyX);
        keyX.setOnFocusChangeListener(this);
        keyY = (TextView) view.findViewById(R.id.tv_keyY);
        keyY.setOnFocusChangeListener(this);
        keyZ = (TextView) view.findViewById(R.id.tv_keyZ);
        keyZ.setOnFocusChangeListener(this);

        keySpace = (ImageView) view.findViewById(R.id.iv_keySpace);
        keySpace.setOnFocusChangeListener(this);

        keyZero = (TextView) view.findViewById(R.id.tv_keyZero);
        keyZero.setOnFocusChangeListener(this);
        keyOne = (TextView) view.findViewById(R.id.tv_keyOne);
        keyOne.setOnFocusChangeListener(this);
        keyTwo = (TextView) view.findViewById(R.id.tv_keyTwo);
        keyTwo.setOnFocusChangeListener(this);
        keyThree = (TextView) view.findViewById(R.id.tv_keyThree);
        keyThree.setOnFocusChangeListener(this);
        keyFour = (TextView) view.findViewById(R.id.tv_keyFour);
        keyFour.setOnFocusChangeListener(this);
        keyFive = (TextView) view.findViewById(R.id.tv_keyFive);
        keyFive.setOnFocusChangeListener(this);
        keySix = (TextView) view.findViewById(R.id.tv_keySix);
        keySix.setOnFocusChangeListener(this);
        keySeven = (TextView) view.findViewById(R.id.tv_keySeven);
        keySeven.setOnFocusChangeListener(this);
        keyEight = (TextView) view.findViewById(R.id.tv_keyEight);
        keyEight.setOnFocusChangeListener(this);
        keyNine = (TextView) view.findViewById(R.id.tv_keyNine);
        keyNine.setOnFocusChangeListener(this);
        keyAmpersand = (TextView) view.findViewById(R.id.tv_keyAmpersand);
        keyAmpersand.setOnFocusChangeListener(this);
        keyHash = (TextView) view.findViewById(R.id.tv_keyHash);
        keyHash.setOnFocusChangeListener(this);
        keyOpenParentheses = (TextView) view.findViewById(R.id.tv_keyOpenParentheses);
        keyOpenParentheses.setOnFocusChangeListener(this);
        keyCloseParentheses = (TextView) view.findViewById(R.id.tv_keyCloseParentheses);
        keyCloseParentheses.setOnFocusChangeListener(this);
        keyAt = (TextView) view.findViewById(R.id.tv_keyAt);
        keyAt.setOnFocusChangeListener(this);
        keyExclamation = (TextView) view.findViewById(R.id.tv_keyExclamation);
        keyExclamation.setOnFocusChangeListener(this);
        keyQuestion = (TextView) view.findViewById(R.id.tv_keyQuestion);
        keyQuestion.setOnFocusChangeListener(this);
        keyColon = (TextView) view.findViewById(R.id.tv_keyColon);
        keyColon.setOnFocusChangeListener(this);
        keyDot = (TextView) view.findViewById(R.id.tv_keyDot);
        keyDot.setOnFocusChangeListener(this);
        keyUnderStrike = (TextView) view.findViewById(R.id.tv_keyUnderStrike);
        keyUnderStrike.setOnFocusChangeListener(this);
        keyQuotation = (TextView) view.findViewById(R.id.tv_keyQuotation);
        keyQuotation.setOnFocusChangeListener(this);

        keyNumberSpace = (ImageView) view.findViewById(R.id.iv_keyNumberSpace);
        keyNumberSpace.setOnFocusChangeListener(this);

        deleteKey = (ImageView) view.findViewById(R.id.iv_delete);
        deleteKey.setOnFocusChangeListener(this);
        clearKey = (TextView) view.findViewById(R.id.tv_clear);
        clearKey.setOnFocusChangeListener(this);
        changePadKey = (TextView) view.findViewById(R.id.tv_changePad);
        changePadKey.setOnFocusChangeListener(this);

        // The label names the pad the key will switch to, not the one showing.
        changePadKey.setText(getContext().getString(R.string.number_pad));
    }

    /**
     * Only the release of a center, numpad-enter or enter key is handled and consumed; the
     * matching press and all other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP) {
            int keyCode = event.getKeyCode();
            // The focused key decides the action; every key registered in onFinishInflate is
            // either a TextView or one of the three ImageViews handled by id.
            View v = findFocus();

            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
                switch (v.getId()) {
                    // Toggles the pads by swapping visibility, then points this key's left move at
                    // the space key of the pad now showing.
                    case R.id.tv_changePad:
                        if (numberPadShown) {
                            numberPadShown = false;
                            numberKeyboardLayout.setVisibility(INVISIBLE);
                            letterKeyboardLayout.setVisibility(VISIBLE);

                            v.setNextFocusLeftId(R.id.iv_keySpace);
                            changePadKey.setText(getContext().getString(R.string.number_pad));
                        } else {
                            numberPadShown = true;
                            numberKeyboardLayout.setVisibility(VISIBLE);
                            letterKeyboardLayout.setVisibility(INVISIBLE);

                            v.setNextFocusLeftId(R.id.iv_keyNumberSpace);
                            // Records the switch key itself, so that after moving left to the
                            // number space, pressing right comes back to it.
                            lastNumberFocusId = v.getId();
                            changePadKey.setText(getContext().getString(R.string.letter_pad));
                        }
                        break;
                    case R.id.iv_delete:
                        // Removes the character at cursorPosition, which is always the last one.
                        // For example, "abc" with cursor 2 becomes "ab" with cursor 1; on an empty
                        // buffer nothing happens and nothing is posted.
                        if (searchBuffer.length() > 0) {
                            searchBuffer.deleteCharAt(cursorPosition);
                            cursorPosition = searchBuffer.length() - 1;
                            EventBus.Hy().aN(new StringBuilderHolder(searchBuffer));
                        }
                        break;
                    case R.id.tv_clear:
                        // Empties the buffer and posts only if there was text, so repeated clears
                        // on an empty buffer post nothing.
                        if (searchBuffer.length() > 0) {
                            searchBuffer.delete(0, searchBuffer.length());
                            cursorPosition = 0;
                            EventBus.Hy().aN(new StringBuilderHolder(searchBuffer));
                        }
                        break;

                    default:
                        // Any other focused key types text: either of the two space keys appends
                        // one space, and a text key appends its label.
                        int keySpaceId = findFocus().getId();
                        if (keySpaceId == R.id.iv_keySpace || keySpaceId == R.id.iv_keyNumberSpace) {
                            searchBuffer.append(" ");
                            cursorPosition = searchBuffer.length() - 1;
                            EventBus.Hy().aN(new StringBuilderHolder(searchBuffer));
                        } else {
                            // The key's displayed label is what gets typed, so the text set in the
                            // layout decides the characters.
                            String keyText = ((TextView) findFocus()).getText().toString();
                            // only the first character keeps the key's case
                            if (searchBuffer.length() > 0) {
                                // Example: with an empty buffer, pressing "A" gives "A"; pressing
                                // "B" next gives "Ab". Digits and symbols pass through the
                                // lowercasing unchanged.
                                keyText = keyText.toLowerCase(Locale.ROOT);
                            }
                            searchBuffer.append(keyText);
                            cursorPosition = searchBuffer.length() - 1;
                            EventBus.Hy().aN(new StringBuilderHolder(searchBuffer));
                        }
                        break;
                }
                // Returning true stops the release from reaching the default handling, so focus
                // does not move on an enter or center release.
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * Loads existing text, for instance to keep editing a previous search, and puts the cursor at
     * its end; "abc" gives cursor 2, and an empty keyword gives -1. Nothing is posted here.
     */
    public void setSearchKeyword(String keyword){
        searchBuffer = new StringBuilder(keyword);
        cursorPosition = searchBuffer.length() - 1;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int id = v.getId();

        if (hasFocus) {
            // Every key gaining focus is passed, wrapped in a ViewWrapper, to EventBus.Hy().aO
            // before its styling is changed.
            EventBus.Hy().aO(new ViewWrapper(v));
            // Space keys are ImageViews, so they are highlighted with a background and a tint
            // instead of a text color.
            if (id == R.id.iv_keySpace) {
                ViewUtils2.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background));
                ((ImageView) v).setColorFilter(ContextCompat.getColor(v.getContext(), R.color.black_333333), PorterDuff.Mode.SRC_ATOP);
            } else if (id == R.id.iv_keyNumberSpace) {
                ViewUtils2.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background));
                ((ImageView) v).setColorFilter(ContextCompat.getColor(v.getContext(), R.color.black_333333), PorterDuff.Mode.SRC_ATOP);
                // Focus targets are set each time the number space gains focus, so they follow the
                // latest values of lastNumberFocusId and quotationFocusId.
                v.setNextFocusRightId(lastNumberFocusId);
                v.setNextFocusLeftId(quotationFocusId);
            } else if (id == R.id.iv_delete) {
                // On the number pad, left from delete goes to the number space and delete is
                // recorded as the key to return to; on the letter pad, left goes to P.
                if (numberPadShown) {
                    v.setNextFocusLeftId(R.id.iv_keyNumberSpace);
                    lastNumberFocusId = R.id.iv_delete;
                } else {
                    // Delete is highlighted by swapping its icon rather than by a background.
                    v.setNextFocusLeftId(R.id.tv_keyP);
                }
                ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_delete_active));
            } else {
                // Every remaining key is treated as a TextView: it gets the focus background and a
                // dark text color.
                ViewUtils2.setBackground(v, ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background));
                ((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.black_333333));

                // Clear and the pad switch follow the same rule as delete: on the number pad, left
                // goes to the number space and the key is remembered for the way back.
                if (id == R.id.tv_clear) {
                    if (numberPadShown) {
                        v.setNextFocusLeftId(R.id.iv_keyNumberSpace);
                        lastNumberFocusId = R.id.tv_clear;
                    } else {
                        v.setNextFocusLeftId(R.id.tv_keyL);
                    }
                } else if (id == R.id.tv_changePad) {
                    if (numberPadShown) {
                        v.setNextFocusLeftId(R.id.iv_keyNumberSpace);
                        lastNumberFocusId = R.id.tv_changePad;
                    } else {
                        v.setNextFocusLeftId(R.id.iv_keySpace);
                    }
                } else if (id == R.id.tv_keyQuotation || id == R.id.tv_keyColon || id == R.id.tv_keyCloseParentheses) {
                    quotationFocusId = v.getId();
                }
            }
        } else {
            // Losing focus removes the background from every key and then restores the unfocused
            // tint, icon or text color for its kind.
            ViewUtils2.setBackground(v, null);
            if (id == R.id.iv_keySpace || id == R.id.iv_keyNumberSpace) {
                ((ImageView) v).setColorFilter(ContextCompat.getColor(v.getContext(), R.color.key_background_nor), PorterDuff.Mode.SRC_ATOP);
            } else if (id == R.id.iv_delete) {
                ((ImageView) v).setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_delete));
            } else {
                ((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.key_background_nor));
            }
        }
    }
}
