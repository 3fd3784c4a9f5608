/*
 * Shows a small popup of alternative characters for one key cap at given window coordinates, and
 * reports either the picked character or the D-pad direction in which the user left it.
 * onCreateDialog puts the base character on the origin key and lays the alternatives out in rows
 * of seven; each click sends its tag to resultListener under "char" with success true. A key
 * listener tracks a virtual focus with FocusFinder. When no neighbour exists, or the user presses
 * down on the origin key, it sends the direction under "direction" with success false. onStart
 * then positions the window through measure, or dismisses it when no position was given.
 */
package vng.zing.mp3.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.FocusFinder
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import java.util.Objects
import unnamed.DialogController
import unnamed.ToastHelper
import androidx.appcompat.app.AppCompatDialog
import vng.zing.mp3.R

class ZSignSelectionDialogFragment : DialogController(), View.OnClickListener {
	lateinit var layout: ViewGroup
	lateinit var root: ViewGroup
	var keys: CharArray? = null
	lateinit var keyOrigin: TextView
	var keyChar: Char? = null
	var focusedKey: View? = null
	/**
	 * Both coordinates start at -1, meaning unset; measure dismisses the dialog unless posX and
	 * posY are both zero or more.
	 */
	var posX = -1
	var posY = -1

	/**
	 * Removes the dim and pins the window's top-left corner to posX, posY through START|TOP
	 * gravity; onStart calls this, after the window exists.
	 */
	override fun measure() {
		if (posX >= 0 && posY >= 0) {
			val window = dialog?.window
			window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
			val params = dialog?.window?.attributes
			params?.gravity = Gravity.START or Gravity.TOP
			params?.x = posX
			params?.y = posY
			window?.attributes = params
		} else {
			// Message for a missing key cap position; it is never shown
			val showMissingPositionToast: () -> Unit = { ToastHelper.showText("Should provide position of Key cap!!") }
			dismissAllowingStateLoss()
		}
	}

	override fun applyWindowBackground() {
		dialog?.window?.setBackgroundDrawableResource(R.drawable.transparent_rect)
	}

	override fun onClick(v: View?) {
		val tag = v?.tag
		if (tag is Char) {
			resultListener?.let {
				val result = Bundle()
				result.putChar("char", tag)
				it.onResult(true, result)
			}
			dismissAllowingStateLoss()
		}
	}

	override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
		val dialog = AppCompatDialog(requireContext())
		dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
		// Not cancelable, so back presses and outside touches don't close it; it closes through a
		// key click, a direction result or a missing position.
		dialog.setCancelable(false)
		layout = LayoutInflater.from(dialog.context)
			.inflate(R.layout.dlg_zkeyboard_sign, null) as ViewGroup
		root = layout.findViewById<ViewGroup>(R.id.root)!!
		keyOrigin = layout.findViewById<TextView>(R.id.tvKey_Origin)!!
		keyOrigin.text = keyChar?.toString()
		keyOrigin.tag = keyChar
		keyOrigin.setOnClickListener(this)
		focusedKey = keyOrigin

		if (Objects.nonNull(keys)) {
			val numCaps = keys!!.size
			// Ceiling division by seven: 10 keys give 10 % 7 = 3, so 10 / 7 + 1 = 2 rows covering
			// indices 0..6 and 7..9; an empty array gives no rows.
			val numRows = if (numCaps % 7 == 0) numCaps / 7 else numCaps / 7 + 1
			var start = 0
			var end = Math.min(7, numCaps)
			for (i in 0 until numRows) {
				val row = LinearLayout(dialog.context)
				row.orientation = LinearLayout.HORIZONTAL
				for (j in start until end) {
					val key = TextView(
						ContextThemeWrapper(
							dialog.context,
							R.style.ZKeyCapSign
						)
					)
					key.id = j
					key.text = keys!![j].toString()
					key.tag = keys!![j]
					key.setOnClickListener(this)
					row.addView(key)
				}
				root.addView(row)
				start = end
				end = Math.min(start + 7, numCaps)
			}
		}

		dialog.setOnKeyListener { _, _, event ->
			if (event.action == KeyEvent.ACTION_DOWN) {
				if (focusedKey != null) {
					var direction: Int? = null
					when (event.keyCode) {
						KeyEvent.KEYCODE_DPAD_LEFT -> {
							direction = View.FOCUS_LEFT
						}
						KeyEvent.KEYCODE_DPAD_UP -> {
							direction = View.FOCUS_UP
						}
						KeyEvent.KEYCODE_DPAD_RIGHT -> {
							direction = View.FOCUS_RIGHT
						}
						KeyEvent.KEYCODE_DPAD_DOWN -> {
							direction = View.FOCUS_DOWN
						}
					}
					if (direction != null) {
						if (focusedKey == keyOrigin && direction == View.FOCUS_DOWN) {
							resultListener?.let {
								val result = Bundle()
								result.putInt("direction", direction)
								it.onResult(false, result)
							}
							dismissAllowingStateLoss()
						} else {
							// Only the tracked focusedKey moves: FocusFinder picks the nearest
							// focusable view inside layout in that direction, and nothing here
							// requests focus on it.
							focusedKey = FocusFinder.getInstance()
								.findNextFocus(layout, focusedKey, direction)
							if (focusedKey == null) {
								resultListener?.let {
									val result = Bundle()
									result.putInt("direction", direction)
									it.onResult(false, result)
								}
								dismissAllowingStateLoss()
							}
						}
					}
				}
			}
			// Always false, so the dialog's default key handling still runs after this listener.
			false
		}
		dialog.setContentView(layout)
		return dialog
	}

	override fun onStart() {
		super.onStart()
		dialog?.window?.setWindowAnimations(R.style.DialogNoAnimation)
		measure()
	}

	class Builder {
		val args = Bundle()
		var keyChar: Char? = null
		var keys: CharArray? = null
		var posX = -1
		var posY = -1
		var listener: DialogController.Listener? = null
		var dismissListener: DialogController.DismissListener? = null
	}
}
