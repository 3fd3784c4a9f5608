/*
 * Draws a search box with a text line inside a horizontal scroller and a blinking cursor view.
 * onFinishInflate binds the views, shows the cursor at the left edge and paints the text in the
 * hint color; setCursorVisible and moveCursor work only after that, since they touch the lateinit
 * cursor view. Blinking runs on a main-thread handler that only this view posts to.
 */
package vng.zing.mp3.widget.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.TextView
import androidx.core.content.ContextCompat
import vng.zing.mp3.R

class ZSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private val handler = Handler(Looper.getMainLooper())
    private val cursorAnim = AnimationUtils.loadAnimation(context, R.anim.blinking_cursor_anim)
    private val cursorBlinkRunnable = { cursorView.startAnimation(cursorAnim) }

    lateinit var searchScroll: HorizontalScrollView
    lateinit var searchText: TextView
    private lateinit var cursorView: View

    val hint = resources.getString(R.string.text_search_hint)
    val hintColor = ContextCompat.getColor(context, R.color.solidGray400)
    val textColor = ContextCompat.getColor(context, R.color.solidWhite600)

    var text: CharSequence = ""

    override fun onFinishInflate() {
        super.onFinishInflate()

        searchScroll = findViewById<HorizontalScrollView>(R.id.scrSearch)!!
        searchText = findViewById<TextView>(R.id.tvSearch)!!
        cursorView = findViewById<View>(R.id.cursorView)!!
        setCursorVisible(true)
        moveCursor(true)
        searchText.movementMethod = ScrollingMovementMethod()
        searchText.setTextColor(hintColor)
    }

    fun setCursorVisible(cursorVisibility: Boolean) {
        when (cursorVisibility) {
            true -> {
                cursorView.visibility = View.VISIBLE
                cursorView.clearAnimation()
                // Clearing every pending post first keeps repeated calls from queuing several
                // blink starts; the blink begins 500 ms after the cursor appears.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(cursorBlinkRunnable, 500L)
            }
            false -> {
                cursorView.visibility = View.GONE
                cursorView.clearAnimation()
                // Cancels a blink start that has not fired yet.
                handler.removeCallbacksAndMessages(null)
            }
        }
    }

    fun moveCursor(cursorDirection: Boolean) {
        // true puts the cursor at the left edge, false at the right edge, e.g. a 300 px scroller
        // and 4 px cursor give x = 296.
        when(cursorDirection) {
            true -> cursorView.x = 0f
            false -> cursorView.x =  (searchScroll.width - cursorView.width).toFloat()
        }
    }

    companion object {
        const val defaultMode = 0
    }
}
