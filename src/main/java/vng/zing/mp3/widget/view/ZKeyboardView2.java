/*
 * Runs an on-screen keyboard driven by a remote's D-pad, with a letter pad and a number-and-symbol
 * pad stacked in one FrameLayout. The constructor inflates the keys, onFinishInflate makes this
 * view the focus listener of every key, and dispatchKeyEvent turns a confirm-key release on the
 * focused key into an edit of typedText. Each edit posts the buffer on the EventBus inside an
 * ObjectStore. Focus changes restyle the key and rewrite next-focus ids so left and right
 * navigation follows the visible pad, using rightFocusId and lastSymbolKeyId as remembered return
 * targets.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;
import java.util.WeakHashMap;

import androidx.core.content.ContextCompat;
import unnamed.EventBus;
import unnamed.FocusEvent;
import unnamed.ObjectStore;
import unnamed.ViewHelper;
import unnamed.ViewTag;

import vng.zing.mp3.R;

public class ZKeyboardView2 extends FrameLayout implements View.OnFocusChangeListener {
	public View keyboardLayout;
	public TextView changePadView;
	public RelativeLayout letterKeyboard;
	public RelativeLayout numberKeyboard;

	/**
	 * Whenever this is non-empty, cursorPosition is its last index, because delete, append, space
	 * and setSearchKeyword all set it to length minus one.
	 */
	public StringBuilder typedText;
	public int cursorPosition;

	/**
	 * True while the number pad is visible; it decides which pad's keys become the left neighbours
	 * of delete, clear and the pad switch.
	 */
	public boolean numberPadShown;
	/**
	 * Target of the right move from the number pad's space key: delete, clear or the pad switch,
	 * whichever last gained focus while the number pad was shown.
	 */
	public int rightFocusId;
	/**
	 * Target of the left move from the number pad's space key: the last of the quotation, colon or
	 * close-parenthesis keys to gain focus.
	 */
	public int lastSymbolKeyId;

	public ZKeyboardView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ZKeyboardView2(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	/**
	 * Inflating with no parent drops the layout params of the layout's root, so addView gives it
	 * this FrameLayout's default params; the keys are looked up later, in onFinishInflate.
	 */
	public final void initViews() {
		keyboardLayout = LayoutInflater.from(getContext()).inflate(R.layout.layout_zkeyboard3, null);
		addView(keyboardLayout);

		// Initial focus targets
		rightFocusId = R.id.iv_delete;
		lastSymbolKeyId = R.id.tv_keyQuotation;

		// Typing state
		typedText = new StringBuilder();
		cursorPosition = 0;
		numberPadShown = false;
	}

	/**
	 * Runs only when this view comes from XML, after the constructor has already added
	 * keyboardLayout, so every lookup below searches the inflated keys.
	 */
	@Override
	public final void onFinishInflate() {
		super.onFinishInflate();
		letterKeyboard = (RelativeLayout) keyboardLayout.findViewById(R.id.rl_letterKeyboard);
		numberKeyboard = (RelativeLayout) keyboardLayout.findViewById(R.id.rl_numberKeyboard);

		// Focus listeners
		(keyboardLayout.findViewById(R.id.tv_keyA)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyB)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyC)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyD)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyE)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyF)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyG)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyH)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyI)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyJ)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyK)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyL)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyM)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyN)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyO)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyP)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyQ)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyR)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyS)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyT)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyU)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyV)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyW)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyX)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyY)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyZ)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.iv_keySpace)).setOnFocusChangeListener(this);

		(keyboardLayout.findViewById(R.id.tv_keyZero)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyOne)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyTwo)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyThree)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyFour)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyFive)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keySix)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keySeven)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyEight)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyNine)).setOnFocusChangeListener(this);

		(keyboardLayout.findViewById(R.id.tv_keyAmpersand)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyHash)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyOpenParentheses)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyCloseParentheses)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyAt)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyExclamation)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyQuestion)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyColon)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyDot)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyUnderStrike)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_keyQuotation)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.iv_keyNumberSpace)).setOnFocusChangeListener(this);

		(keyboardLayout.findViewById(R.id.iv_delete)).setOnFocusChangeListener(this);
		(keyboardLayout.findViewById(R.id.tv_clear)).setOnFocusChangeListener(this);
		changePadView = (TextView) keyboardLayout.findViewById(R.id.tv_changePad);
		changePadView.setOnFocusChangeListener(this);
		// The keyboard starts on the letter pad, so the switch is labelled with the number pad.
		changePadView.setText(getContext().getString(R.string.number_pad));
	}

	/**
	 * Only the release of centre or Enter is handled here, and it is consumed. Presses, releases
	 * of other keys and all other keys go to normal dispatch, which also moves focus. The focused
	 * key picks the action: delete, clear, pad switch, space or appending the key's own label.
	 */
	@Override
	public final boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP) {
			int keyCode = event.getKeyCode();
			View focusingView = findFocus();

			if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
				if (focusingView.getId() == R.id.iv_delete) {
					// On empty text, delete and clear change nothing and post nothing.
					if (typedText.length() > 0) {
						// Removes the trailing character: "ab" with cursor 1 becomes "a" with
						// cursor 0.
						typedText.deleteCharAt(cursorPosition);
						cursorPosition = typedText.length() - 1;
						EventBus.getInstance().post(new ObjectStore(typedText));
					}

				} else if (focusingView.getId() == R.id.tv_clear) {
					if (typedText.length() > 0) {
						typedText.delete(0, typedText.length());
						cursorPosition = 0;
						EventBus.getInstance().post(new ObjectStore(typedText));
					}

				} else if (focusingView.getId() == R.id.tv_changePad) {
					// INVISIBLE keeps both pads laid out in the same place, so only visibility
					// swaps; the switch's left neighbour is pointed at the space key of the pad
					// now shown.
					if (numberPadShown) {
						numberPadShown = false;
						numberKeyboard.setVisibility(INVISIBLE);
						letterKeyboard.setVisibility(VISIBLE);

						focusingView.setNextFocusLeftId(R.id.iv_keySpace);
						changePadView.setText(getContext().getString(R.string.number_pad));

					} else {
						numberPadShown = true;
						numberKeyboard.setVisibility(VISIBLE);
						letterKeyboard.setVisibility(INVISIBLE);

						focusingView.setNextFocusLeftId(R.id.iv_keyNumberSpace);
						// Right from the number pad's space key then leads back to this switch.
						rightFocusId = focusingView.getId();
						changePadView.setText(getContext().getString(R.string.letter_pad));
					}
				} else {
					int id = findFocus().getId();
					// space keys insert a blank
					if (id == R.id.iv_keySpace || id == R.id.iv_keyNumberSpace) {
						typedText.append(" ");
						cursorPosition = typedText.length() - 1;
						EventBus.getInstance().post(new ObjectStore(typedText));

					} else {
						// Every other key is read as a TextView and its label is what gets typed.
						String inputLetter = ((TextView) findFocus()).getText().toString();
						// The first character keeps the label's case and later ones are
						// lowercased, so keys labelled "A" then "B" build "Ab".
						if (typedText.length() >= 1) {
							inputLetter = inputLetter.toLowerCase(Locale.ROOT);
						}
						typedText.append(inputLetter);
						cursorPosition = typedText.length() - 1;
						EventBus.getInstance().post(new ObjectStore(typedText));
					}
				}
				return true;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	/**
	 * When a key gains focus, a FocusEvent replaces the entry for FocusEvent.class in stickyEvents
	 * under that map's lock and is then posted. Space and delete keys are images and get a tint or
	 * an icon swap; every other key is treated as text and recoloured.
	 */
	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		int type = v.getId();
		if (hasFocus) {
			EventBus eventBus = EventBus.getInstance();
			FocusEvent focusEvent = new FocusEvent(v);
			synchronized (eventBus.stickyEvents) {
				eventBus.stickyEvents.put(FocusEvent.class, focusEvent);
			}
			eventBus.post(focusEvent);
			if (type == R.id.iv_keySpace) {
				Drawable background = ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background);
				WeakHashMap<View, ViewTag> viewTags = ViewHelper.viewTags;
				v.setBackground(background);
				((ImageView) v).setColorFilter(ContextCompat.getColor(v.getContext(), R.color.black_333333), PorterDuff.Mode.SRC_ATOP);

			} else if (type == R.id.iv_keyNumberSpace) {
				Drawable background = ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background);
				WeakHashMap<View, ViewTag> viewTags = ViewHelper.viewTags;
				v.setBackground(background);
				((ImageView) v).setColorFilter(ContextCompat.getColor(v.getContext(), R.color.black_333333), PorterDuff.Mode.SRC_ATOP);

				// Right returns to the last of delete, clear or switch visited on the number pad,
				// and left to the last symbol key recorded below.
				v.setNextFocusRightId(rightFocusId);
				v.setNextFocusLeftId(lastSymbolKeyId);

			} else if (type == R.id.iv_delete) {
				// Left from delete leads to the number pad's space key or to the P key, depending
				// on the pad; on the number pad, delete also becomes that space key's right
				// target.
				if (numberPadShown) {
					v.setNextFocusLeftId(R.id.iv_keyNumberSpace);
					rightFocusId = R.id.iv_delete;
				} else {
					v.setNextFocusLeftId(R.id.tv_keyP);
				}
				((ImageView) v).setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_delete_active));

			} else {
				Drawable background = ContextCompat.getDrawable(v.getContext(), R.drawable.focus_key_background);
				WeakHashMap<View, ViewTag> viewTags = ViewHelper.viewTags;
				v.setBackground(background);
				((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.black_333333));

				if (type == R.id.tv_clear) {
					if (numberPadShown) {
						v.setNextFocusLeftId(R.id.iv_keyNumberSpace);
						rightFocusId = R.id.tv_clear;
					} else {
						v.setNextFocusLeftId(R.id.tv_keyL);
					}

				} else if (type == R.id.tv_changePad) {
					if (numberPadShown) {
						v.setNextFocusLeftId(R.id.iv_keyNumberSpace);
						rightFocusId = R.id.tv_changePad;
					} else {
						v.setNextFocusLeftId(R.id.iv_keySpace);
					}

				} else if (type == R.id.tv_keyQuotation || type == R.id.tv_keyColon || type == R.id.tv_keyCloseParentheses) {
					lastSymbolKeyId = v.getId();
				}
			}

		} else {
			// Losing focus removes the highlight and gives image keys their normal tint or icon
			// back and text keys their normal colour.
			WeakHashMap<View, ViewTag> viewTags = ViewHelper.viewTags;
			v.setBackground(null);

			if (type == R.id.iv_keySpace || type == R.id.iv_keyNumberSpace) {
				((ImageView) v).setColorFilter(ContextCompat.getColor(v.getContext(), R.color.key_background_nor), PorterDuff.Mode.SRC_ATOP);

			} else if (type == R.id.iv_delete) {
				((ImageView) v).setImageDrawable(ContextCompat.getDrawable(v.getContext(), R.drawable.ic_delete));

			} else {
				((TextView) v).setTextColor(ContextCompat.getColor(v.getContext(), R.color.key_background_nor));
			}
		}
	}

	/**
	 * Replaces the buffer and puts the cursor on its last character; nothing is posted, so
	 * listeners see the new text only after the next edit.
	 */
	public void setSearchKeyword(String keyword) {
		typedText = new StringBuilder(keyword);
		cursorPosition = typedText.length() - 1;
	}
}
