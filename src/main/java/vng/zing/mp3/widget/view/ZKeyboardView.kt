/*
 * Works as an on-screen search keyboard built on a TableLayout. Hardware key-up events and taps on
 * key views both end up in onClick. onClick edits a shared typedText buffer, or passes search,
 * voice and language actions to whichever listeners are registered. In Vietnamese mode, when
 * keyConfigs and keyAlternates are both non-empty, seven letter keys open a
 * ZSignSelectionDialogFragment placed from keyConfigs and filled from keyAlternates; its result
 * later appends a character or moves focus. keyword holds the text last reported to the typing
 * listener, and onTypingChanged fires only when typedText differs from it. onFinishInflate must
 * run before any key or click event arrives, since it binds every lateinit key view.
 */
package vng.zing.mp3.widget.view

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.FocusFinder
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TableLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentActivity
import unnamed.DialogController
import unnamed.KeyboardLayoutListener
import unnamed.ViewHelper
import vng.zing.mp3.R
import vng.zing.mp3.fragment.dialog.ZSignSelectionDialogFragment

/**
 * The view registers itself as both click listener and focus-change listener on every key, so all
 * key handling and focus tracking go through the two overrides below.
 */
class ZKeyboardView(context: Context, attrs: AttributeSet?) :
    TableLayout(context, attrs), View.OnFocusChangeListener, View.OnClickListener {

    /**
     * Holds the text typed so far. This same StringBuilder instance is handed to onTypingChanged,
     * so a listener that keeps the reference will see later edits unless it copies it.
     */
    private val typedText: StringBuilder = StringBuilder()
    /**
     * Text last reported to the typing listener; comparing it against typedText suppresses
     * repeated notifications, and the Search key submits this value.
     */
    private var keyword: CharSequence = ""
    /**
     * Flipped by the language key; only while true can the seven letter keys open the sign
     * selection dialog.
     */
    var isVietnamese = true
    /**
     * True from showDialog until the dialog reports a result or is dismissed; while it is set,
     * clicks in Vietnamese mode with both maps non-empty return at once, including Delete and
     * Search.
     */
    private var isDialogShowing = false
    /**
     * Most recent key to gain focus, kept by onFocusChange; a cancelled dialog searches for the
     * next focus starting from it.
     */
    var lastFocusedView: View? = null
    private var langListener: LanguageToggleListener? = null
    private var typingListener: TypingListener? = null
    private var submitListener: SubmitListener? = null
    private var voiceListener: VoiceSearchListener? = null
    /**
     * Dialog position per key view id; once non-empty it must hold entries for all seven dialog
     * keys, or the !! lookup in onClick throws.
     */
    @JvmField var keyConfigs: HashMap<Int, Point>? = null
    /**
     * Alternate characters per key view id, passed to the dialog as its choices; the same
     * non-empty and per-key rules apply as for keyConfigs.
     */
    @JvmField var keyAlternates: HashMap<Int, CharArray>? = null
    /**
     * Container that FocusFinder searches when a cancelled dialog hands focus back.
     */
    private lateinit var root: ViewGroup
    lateinit var layoutChangeListener: KeyboardLayoutListener
    /**
     * All key views stay unassigned until onFinishInflate; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var keyA: View
    private lateinit var keyB: View
    private lateinit var keyC: View
    lateinit var keyD: View
    lateinit var keyE: View
    lateinit var keyF: View
    private lateinit var keyG: View
    private lateinit var keyH: View
    lateinit var keyI: View
    private lateinit var keyJ: View
    private lateinit var keyK: View
    lateinit var keyL: View
    private lateinit var keyM: View
    private lateinit var keyN: View
    lateinit var keyO: View
    private lateinit var keyP: View
    private lateinit var keyQ: View
    lateinit var keyR: View
    private lateinit var keyS: View
    private lateinit var keyT: View
    lateinit var keyU: View
    private lateinit var keyV: View
    private lateinit var keyW: View
    lateinit var keyX: View
    lateinit var keyY: View
    private lateinit var keyZ: View
    private lateinit var key1: View
    private lateinit var key2: View
    private lateinit var key3: View
    lateinit var key4: View
    private lateinit var key5: View
    private lateinit var key6: View
    private lateinit var key7: View
    private lateinit var key8: View
    private lateinit var key9: View
    lateinit var key0: View
    private lateinit var keySpace: View
    lateinit var keyDelete: View
    lateinit var keyClear: View
    lateinit var keySearch: View
    lateinit var keyVoice: View
    lateinit var keyLang: TextView

    /**
     * Casts the context again on every read, so it works only while the view's context is a
     * FragmentActivity.
     */
    private val fragmentManager: FragmentManager
        get() = (context as FragmentActivity).supportFragmentManager

    /**
     * Requesting focus first lets onFocusChange record the key as lastFocusedView before onClick
     * runs, the same order a real tap on a focused key would give.
     */
    private fun pressKey(view: View) {
        view.requestFocus()
        onClick(view)
    }

    /**
     * Only ACTION_UP events are mapped to keys, so holding a key types one character. Every event,
     * mapped or not, still goes to super, so default handling such as D-pad focus movement keeps
     * working. For example, KEYCODE_A up focuses keyA and calls onClick, which opens the dialog in
     * Vietnamese mode or else appends 'a'.
     */
    override fun dispatchKeyEvent(event: KeyEvent?) : Boolean {
        if (event != null && event.action == KeyEvent.ACTION_UP) {
            val keyCode = event.keyCode
            when (keyCode) {
                KeyEvent.KEYCODE_1 -> pressKey(key1)
                KeyEvent.KEYCODE_2 -> pressKey(key2)
                KeyEvent.KEYCODE_3 -> pressKey(key3)
                KeyEvent.KEYCODE_4 -> pressKey(key4)
                KeyEvent.KEYCODE_5 -> pressKey(key5)
                KeyEvent.KEYCODE_6 -> pressKey(key6)
                KeyEvent.KEYCODE_7 -> pressKey(key7)
                KeyEvent.KEYCODE_8 -> pressKey(key8)
                KeyEvent.KEYCODE_9 -> pressKey(key9)
                KeyEvent.KEYCODE_0 -> pressKey(key0)
                KeyEvent.KEYCODE_DEL -> pressKey(keyDelete)
                KeyEvent.KEYCODE_A -> pressKey(keyA)
                KeyEvent.KEYCODE_B -> pressKey(keyB)
                KeyEvent.KEYCODE_C -> pressKey(keyC)
                KeyEvent.KEYCODE_D -> pressKey(keyD)
                KeyEvent.KEYCODE_E -> pressKey(keyE)
                KeyEvent.KEYCODE_F -> pressKey(keyF)
                KeyEvent.KEYCODE_G -> pressKey(keyG)
                KeyEvent.KEYCODE_H -> pressKey(keyH)
                KeyEvent.KEYCODE_I -> pressKey(keyI)
                KeyEvent.KEYCODE_J -> pressKey(keyJ)
                KeyEvent.KEYCODE_K -> pressKey(keyK)
                KeyEvent.KEYCODE_L -> pressKey(keyL)
                KeyEvent.KEYCODE_M -> pressKey(keyM)
                KeyEvent.KEYCODE_N -> pressKey(keyN)
                KeyEvent.KEYCODE_O -> pressKey(keyO)
                KeyEvent.KEYCODE_P -> pressKey(keyP)
                KeyEvent.KEYCODE_Q -> pressKey(keyQ)
                KeyEvent.KEYCODE_R -> pressKey(keyR)
                KeyEvent.KEYCODE_S -> pressKey(keyS)
                KeyEvent.KEYCODE_T -> pressKey(keyT)
                KeyEvent.KEYCODE_U -> pressKey(keyU)
                KeyEvent.KEYCODE_V -> pressKey(keyV)
                KeyEvent.KEYCODE_W -> pressKey(keyW)
                KeyEvent.KEYCODE_X -> pressKey(keyX)
                KeyEvent.KEYCODE_Y -> pressKey(keyY)
                KeyEvent.KEYCODE_Z -> pressKey(keyZ)
                KeyEvent.KEYCODE_SPACE -> pressKey(keySpace)
                KeyEvent.KEYCODE_SEARCH -> pressKey(keySearch)
            }
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Resolves a key view to an action. The dialog branch returns early and updates the text later
     * in its callback; every other path edits typedText and then reaches the shared notification
     * check at the end.
     */
    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        var keyChar: Char? = null
        // If either map is null or empty, letters that would open the dialog are typed as plain
        // letters even in Vietnamese mode.
        val hasConfigs = keyConfigs != null && keyConfigs!!.isNotEmpty()
        val hasAlternate = keyAlternates != null && keyAlternates!!.isNotEmpty()
        if (hasConfigs && hasAlternate) {
            val configs = keyConfigs!!
            val alternates = keyAlternates!!
            if (isVietnamese) {
                if (isDialogShowing) {
                    return
                }
                // In VN mode, keys with alternate characters open the sign selection dialog
                when (view.id) {
                    R.id.tvKey_A,
                    R.id.tvKey_E,
                    R.id.tvKey_O,
                    R.id.tvKey_D,
                    R.id.tvKey_U,
                    R.id.tvKey_I,
                    R.id.tvKey_Y -> {
                        val builder = ZSignSelectionDialogFragment.Builder()
                        builder.posX = configs[view.id]!!.x
                        builder.posY = configs[view.id]!!.y
                        // Base lowercase letter of the key, for example 'a' for tvKey_A, passed to
                        // the dialog as the character it offers alternates for.
                        keyChar = keyCharFor(view.id)
                        builder.keyChar = keyChar!!
                        builder.keys = alternates[view.id]!!
                        builder.dismissListener = object : DialogController.DismissListener {
                            override fun onDismiss() {
                                isDialogShowing = false
                            }
                        }
                        builder.listener = object : DialogController.Listener {
                            // The dialog hands back a Bundle. When nothing was chosen, its
                            // "direction" int drives FocusFinder from lastFocusedView inside root,
                            // and focus stays put if no next view exists. When a character was
                            // chosen, it is appended under the same change check as the end of
                            // onClick.
                            override fun onResult(selected: Boolean, data: Bundle) {
                                if (!selected) {
                                    val currentFocused = FocusFinder.getInstance().findNextFocus(
                                        root,
                                        lastFocusedView,
                                        data.getInt("direction")
                                    )
                                    currentFocused?.requestFocus()
                                } else {
                                    typedText.append(data.getChar("char"))
                                    if (!TextUtils.equals(typedText, keyword)) {
                                        typingListener?.onTypingChanged(typedText)
                                        keyword = typedText.toString()
                                    }
                                }
                                // Cleared on both result paths as well as in onDismiss, so the
                                // next click is accepted whichever way the dialog closes.
                                isDialogShowing = false
                            }
                        }
                        // This cast throws unless the view is hosted in a FragmentActivity.
                        val manager = fragmentManager
                        // Every builder value is copied onto the fragment itself, so the fragment
                        // gets them directly rather than only through arguments.
                        val fragment = ZSignSelectionDialogFragment()
                        fragment.arguments = builder.args
                        fragment.posX = builder.posX
                        fragment.posY = builder.posY
                        fragment.keyChar = builder.keyChar
                        fragment.keys = builder.keys
                        fragment.resultListener = builder.listener
                        fragment.dismissListener = builder.dismissListener
                        fragment.showDialog(manager)
                        // Set only after showDialog, and the return skips the shared notification,
                        // because no text changes until onResult runs.
                        isDialogShowing = true
                        return
                    }
                }
            }
        }
        // Digits and letters append their lowercase character; every other key id yields null and
        // falls through to the when below.
        keyChar = keyCharFor(view.id)
        if (keyChar != null) {
            typedText.append(keyChar)
        } else {
            when (view.id) {
                // Submits keyword, not the buffer; both match right after any notification, and
                // setCurrentKeyword sets both together.
                R.id.tvKey_Search -> submitListener?.onSubmitKeyword(keyword)
                R.id.tvKey_Delete -> {
                    // Delete on an empty buffer does nothing, so no notification follows.
                    if (typedText.isNotEmpty()) {
                        typedText.deleteCharAt(typedText.lastIndex)
                    }
                }
                // Clear empties the buffer. If keyword was "abc", the check below sees "" ≠ "abc",
                // reports the empty buffer and stores "".
                R.id.tvKey_Clear -> typedText.setLength(0)
                R.id.tvKey_Space -> typedText.append(' ')
                R.id.tvKey_Voice -> voiceListener?.onVoiceSearchClicked()
                // Toggling language leaves typedText unchanged, so only the language listener and
                // the key label react.
                R.id.tvKey_Lang -> {
                    isVietnamese = !isVietnamese
                    langListener?.onLanguageToggled(isVietnamese)
                    keyLang.text = if (isVietnamese) "VN" else "ENG"
                }
            }
        }
        // Single point that reports edits. With keyword "ab", pressing C makes typedText "abc",
        // which differs, so the listener is called and keyword becomes "abc". Pressing Space then
        // gives "abc ", which is reported the same way.
        if (!TextUtils.equals(typedText, keyword)) {
            typingListener?.onTypingChanged(typedText)
            keyword = typedText.toString()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Looked up inside this view; the !! throws if the inflated layout has no view with this
        // id.
        root = findViewById<ViewGroup>(R.id.root)!!
        keyA = ViewHelper.findAndBindView(this, R.id.tvKey_A, this, this)
        keyB = ViewHelper.findAndBindView(this, R.id.tvKey_B, this, this)
        keyC = ViewHelper.findAndBindView(this, R.id.tvKey_C, this, this)
        keyD = ViewHelper.findAndBindView(this, R.id.tvKey_D, this, this)
        keyE = ViewHelper.findAndBindView(this, R.id.tvKey_E, this, this)
        keyF = ViewHelper.findAndBindView(this, R.id.tvKey_F, this, this)
        keyG = ViewHelper.findAndBindView(this, R.id.tvKey_G, this, this)
        keyH = ViewHelper.findAndBindView(this, R.id.tvKey_H, this, this)
        keyI = (findViewById<View>(R.id.tvKey_I)!!).apply {
            onFocusChangeListener = this@ZKeyboardView
            setOnClickListener(this@ZKeyboardView)
        }
        keyJ = ViewHelper.findAndBindView(this, R.id.tvKey_J, this, this)
        keyK = ViewHelper.findAndBindView(this, R.id.tvKey_K, this, this)
        keyL = ViewHelper.findAndBindView(this, R.id.tvKey_L, this, this)
        keyM = ViewHelper.findAndBindView(this, R.id.tvKey_M, this, this)
        keyN = ViewHelper.findAndBindView(this, R.id.tvKey_N, this, this)
        keyO = ViewHelper.findAndBindView(this, R.id.tvKey_O, this, this)
        keyP = ViewHelper.findAndBindView(this, R.id.tvKey_P, this, this)
        keyQ = ViewHelper.findAndBindView(this, R.id.tvKey_Q, this, this)
        keyR = ViewHelper.findAndBindView(this, R.id.tvKey_R, this, this)
        keyS = ViewHelper.findAndBindView(this, R.id.tvKey_S, this, this)
        keyT = ViewHelper.findAndBindView(this, R.id.tvKey_T, this, this)
        keyU = ViewHelper.findAndBindView(this, R.id.tvKey_U, this, this)
        keyV = ViewHelper.findAndBindView(this, R.id.tvKey_V, this, this)
        keyW = ViewHelper.findAndBindView(this, R.id.tvKey_W, this, this)
        keyX = ViewHelper.findAndBindView(this, R.id.tvKey_X, this, this)
        keyY = ViewHelper.findAndBindView(this, R.id.tvKey_Y, this, this)
        keyZ = ViewHelper.findAndBindView(this, R.id.tvKey_Z, this, this)
        key1 = ViewHelper.findAndBindView(this, R.id.tvKey_1, this, this)
        key2 = ViewHelper.findAndBindView(this, R.id.tvKey_2, this, this)
        key3 = ViewHelper.findAndBindView(this, R.id.tvKey_3, this, this)
        key4 = ViewHelper.findAndBindView(this, R.id.tvKey_4, this, this)
        key5 = ViewHelper.findAndBindView(this, R.id.tvKey_5, this, this)
        key6 = ViewHelper.findAndBindView(this, R.id.tvKey_6, this, this)
        key7 = ViewHelper.findAndBindView(this, R.id.tvKey_7, this, this)
        key8 = ViewHelper.findAndBindView(this, R.id.tvKey_8, this, this)
        key9 = ViewHelper.findAndBindView(this, R.id.tvKey_9, this, this)
        key0 = ViewHelper.findAndBindView(this, R.id.tvKey_0, this, this)
        keySpace = ViewHelper.findAndBindView(this, R.id.tvKey_Space, this, this)
        keyDelete = ViewHelper.findAndBindView(this, R.id.tvKey_Delete, this, this)
        keyClear = ViewHelper.findAndBindView(this, R.id.tvKey_Clear, this, this)
        keySearch = ViewHelper.findAndBindView(this, R.id.tvKey_Search, this, this)
        keyVoice = ViewHelper.findAndBindView(this, R.id.tvKey_Voice, this, this)
        keyLang = (findViewById<TextView>(R.id.tvKey_Lang)!!).apply {
            onFocusChangeListener = this@ZKeyboardView
            setOnClickListener(this@ZKeyboardView)
        }
        // Added only after every key is bound, so a layout pass cannot reach the listener while
        // key fields are still unset.
        layoutChangeListener = KeyboardLayoutListener(this)
        addOnLayoutChangeListener(layoutChangeListener)
    }

    /**
     * Sets both the buffer and keyword to the same text, so no typing notification fires for it;
     * the next key press compares against this value.
     */
    fun setCurrentKeyword(kw: CharSequence) {
        keyword = kw
        typedText.setLength(0)
        typedText.append(kw)
    }

    /**
     * Only focus gains are recorded, so lastFocusedView keeps the last focused key even after
     * focus leaves the keyboard.
     */
    override fun onFocusChange(view: View?, hasFocus: Boolean) {
        if (hasFocus) {
            lastFocusedView = view
        }
    }

    /**
     * Never hands focus to a child from here; keys gain focus through pressKey, taps, or
     * FocusFinder after a cancelled dialog.
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?) = false

    /**
     * Each setter replaces the single stored listener of its kind; none of them can be cleared
     * back to null.
     */
    fun setOnLangKeyBoardClickListener(onLangZKeyboardClickListener: LanguageToggleListener) {
        langListener = onLangZKeyboardClickListener
    }

    fun setOnSubmitKwListener(submitKwClickListener: SubmitListener) {
        submitListener = submitKwClickListener
    }

    fun setOnTypingKwChangedListener(typingKwListener: TypingListener) {
        typingListener = typingKwListener
    }

    fun setOnVoiceSearchClickListener(onVoiceSearchClickListener: VoiceSearchListener) {
        voiceListener = onVoiceSearchClickListener
    }

    interface LanguageToggleListener {
        fun onLanguageToggled(enabled: Boolean)
    }

    interface SubmitListener {
        fun onSubmitKeyword(keyword: CharSequence)
    }

    /**
     * Receives the live typedText buffer, not a copy, after each change that differs from keyword.
     */
    interface TypingListener {
        fun onTypingChanged(keyword: StringBuilder)
    }

    interface VoiceSearchListener {
        fun onVoiceSearchClicked()
    }

    /**
     * Screen coordinates that keyConfigs supplies to the dialog as posX and posY.
     */
    data class Point(val x: Int, val y: Int)

    companion object {

        const val NO_VALUE = 0

        /**
         * Maps each digit and letter key id to its lowercase character and returns null for every
         * other id. That null sends onClick into its branch for Space, Delete, Clear, Search,
         * Voice and Lang.
         */
        private fun keyCharFor(keyViewId: Int) : Char? {
            return when (keyViewId) {
                R.id.tvKey_0 -> '0'
                R.id.tvKey_1 -> '1'
                R.id.tvKey_2 -> '2'
                R.id.tvKey_3 -> '3'
                R.id.tvKey_4 -> '4'
                R.id.tvKey_5 -> '5'
                R.id.tvKey_6 -> '6'
                R.id.tvKey_7 -> '7'
                R.id.tvKey_8 -> '8'
                R.id.tvKey_9 -> '9'
                R.id.tvKey_A -> 'a'
                R.id.tvKey_B -> 'b'
                R.id.tvKey_C -> 'c'
                R.id.tvKey_D -> 'd'
                R.id.tvKey_E -> 'e'
                R.id.tvKey_F -> 'f'
                R.id.tvKey_G -> 'g'
                R.id.tvKey_H -> 'h'
                R.id.tvKey_I -> 'i'
                R.id.tvKey_J -> 'j'
                R.id.tvKey_K -> 'k'
                R.id.tvKey_L -> 'l'
                R.id.tvKey_M -> 'm'
                R.id.tvKey_N -> 'n'
                R.id.tvKey_O -> 'o'
                R.id.tvKey_P -> 'p'
                R.id.tvKey_Q -> 'q'
                R.id.tvKey_R -> 'r'
                R.id.tvKey_S -> 's'
                R.id.tvKey_T -> 't'
                R.id.tvKey_U -> 'u'
                R.id.tvKey_V -> 'v'
                R.id.tvKey_W -> 'w'
                R.id.tvKey_X -> 'x'
                R.id.tvKey_Y -> 'y'
                R.id.tvKey_Z -> 'z'
                else -> null
            }
        }
    }
}
