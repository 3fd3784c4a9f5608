/*
 * Hosts a vertical sidebar of SideBarMenuView items that widens while any item has focus and
 * shrinks to wrap its content once no item does. onFinishInflate registers the items by menu. Item
 * focus changes arrive through onMenuFocus, which resizes the items and the bar and swaps the
 * background. Clicks go through onMenuClick, which records the selection and then forwards it to
 * the callback. selectedMenu is shared state: it decides which item is given focus when the bar
 * expands and which item is redrawn as selected when it collapses.
 */
package vng.zing.mp3.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.quadeno.mp3.data.model.ZingSong
import androidx.core.content.ContextCompat
import unnamed.BackKeyHandler
import unnamed.hideView
import unnamed.prepareView
import unnamed.showView
import vng.zing.mp3.R

class SideBar @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet?,
  defStyle: Int = 0
) : FocusFixFrameLayout(context, attrs, defStyle),
  SideBarMenuView.OnMenuClickListener,
  SideBarMenuView.OnMenuFocusListener,
  BackKeyHandler {

  /**
   * While this is null, onMenuClick does nothing, not even update the selection.
   */
  var callback: Callback? = null

  enum class Menu {
    SETTING, SEARCH, MY_MUSIC, HOME, ZINGCHART, MINI_PLAYER
  }

  interface Callback {
    fun onMenuSelected(menu: Menu)
    fun getInitialMenu(): Menu? = null
  }

  interface MenuListener {
    fun onSettingClicked()
  }

  /**
   * Last chosen menu other than MINI_PLAYER; it stays null until onFinishInflate sets the initial
   * menu.
   */
  private var selectedMenu: Menu? = null

  private val spacingPrettyLarge by lazy { resources.getDimensionPixelSize(R.dimen.spacing_pretty_large) }

  lateinit var layout: View

  private var expanded = false
  /**
   * onMenuFocus fires for every item focus change, so this guard keeps the bar-level expansion
   * (width, background, focus move) to one run until the bar collapses again.
   */
  private var expandedWidthApplied = false

  /**
   * Half the screen width via EXPANDED_RATIO, e.g. a 1920 px wide display gives 960.
   */
  private val expandedWidth =
    (context.resources.displayMetrics.widthPixels * EXPANDED_RATIO).toInt()

  private val focusedBackground: Drawable? =
    ContextCompat.getDrawable(context, R.drawable.bg_focused_sidebar)
  private val unfocusedBackground: Drawable? =
    ContextCompat.getDrawable(context, R.drawable.bg_unfocused_sidebar)

  /**
   * Keyed by each item's menu value after tagging; a lookup for a menu with no registered view
   * yields null, and the ?. calls then skip it.
   */
  val menuViews = hashMapOf<Menu?, SideBarMenuView>()

  init {
    val view: View? = View.inflate(context, R.layout.layout_sidebar, null)
    if (view != null) {
      layout = view
      addView(layout)
    }
    background = unfocusedBackground
  }

  fun updateSelection(menu: Menu?, firstTimeCheck: Boolean = false) {
    menuViews[menu]?.updateSelection(firstTimeCheck)
  }

  private fun setUnSelectedMenuInternal(menu: Menu?) {
    menuViews[menu]?.resetToUnselected()
  }

  override fun onMenuFocus(hasFocus: Boolean) {
    // Falls back to the callback's initial menu, then HOME; the loop below overwrites it with
    // whichever item currently holds focus.
    var currentMenuMayFocused: Menu? = selectedMenu ?: (callback?.getInitialMenu() ?: Menu.HOME)

    if (hasFocus) {
      expanded = true
      menuViews.entries.forEach {
        it.value.showTitle()

        if (it.key == Menu.MINI_PLAYER) {
          // With expandedWidth 960, the mini player gets 576 minus spacingPrettyLarge and the
          // other items get 640.
          it.value.layoutParams.width =
            (expandedWidth * 3.0f / 5).toInt() - spacingPrettyLarge
        } else {
          it.value.layoutParams.width = (expandedWidth * 2.0f / 3).toInt()
        }
        if (it.value.isFocused) {
          currentMenuMayFocused = it.key
        }
      }
    } else {
      // Focus may only be moving from one item to another, so the bar stays expanded if any item
      // is still focused.
      var isFocused = false
      menuViews.entries.forEach {
        it.value.hideHighlight()
        it.value.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        if (!isFocused)
          isFocused = it.value.isFocused
      }
      expanded = isFocused
    }

    // On the first expanding event, if focus landed on an item other than the selected one, focus
    // is pulled to the selected item before the bar widens.
    if (!expandedWidthApplied && expanded) {
      expandedWidthApplied = true
      if (currentMenuMayFocused != selectedMenu) {
        menuViews[selectedMenu]?.requestFocus()
      }
      layoutParams?.width = expandedWidth
      background = focusedBackground

    } else if (!expanded) {
      expandedWidthApplied = false
      updateSelection(selectedMenu, false)
      layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
      background = unfocusedBackground
    }
  }

  override fun onMenuClick(menu: Menu) {
    callback?.let {
      setSelectedMenu(menu)
      it.onMenuSelected(menu)
    }
  }

  /**
   * Returns true for DPAD_UP on SETTING or DPAD_DOWN on MINI_PLAYER, reporting the key as handled
   * at the bar's ends; every other key returns false.
   */
  override fun onKeyEvent(event: KeyEvent): Boolean {
    if (hasFocus() && event.action == KeyEvent.ACTION_DOWN) {
      if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        return menuViews[Menu.SETTING]?.isFocused ?: false
      } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        return menuViews[Menu.MINI_PLAYER]?.isFocused ?: false
      }
    }
    return false
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    findViewById<SideBarMenuView>(R.id.menuSetting)?.let {
      it.setTag(Menu.SETTING)
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.menu] = it
    }

    findViewById<SideBarMenuView>(R.id.menuSearch)?.let {
      it.setTag(Menu.SEARCH)
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.menu] = it
    }

    findViewById<SideBarMenuView>(R.id.menuMyMusic)?.let {
      it.setTag(Menu.MY_MUSIC)
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.menu] = it
    }

    findViewById<SideBarMenuView>(R.id.menuHome)?.let {
      it.setTag(Menu.HOME)
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.menu] = it
    }

    findViewById<SideBarMenuView>(R.id.menuZingChart)?.let {
      it.setTag(Menu.ZINGCHART)
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.menu] = it
    }

    findViewById<SideBarMenuView>(R.id.miniPlayer)?.let {
      it.hideHighlight()
      it.prepareView()
      it.setTag(Menu.MINI_PLAYER)
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.menu] = it
    }

    // mark the initial menu (from the callback, or HOME) as selected
    val initialMenu = callback?.getInitialMenu() ?: Menu.HOME
    selectedMenu = initialMenu
    updateSelection(initialMenu)
  }

  fun setDiscPlaybackState(playing: Boolean) {
    (menuViews[Menu.MINI_PLAYER] as MiniPlayerView).setPlaybackState(playing)
  }

  /**
   * A null song hides the mini player; otherwise its disc view is set and shown.
   */
  fun setDiscThumb(song: ZingSong?) {
    val view = menuViews[Menu.MINI_PLAYER] as MiniPlayerView
    song?.let {
      view.setDiscView(it)
      view.showView()
    } ?: run {
      view.hideView()
    }
  }

  fun setSelectedMenu(menu: Menu?) {
    // MINI_PLAYER never becomes the selection; for other menus the previous item is reset before
    // the new one is marked.
    if (menu != Menu.MINI_PLAYER) {
      setUnSelectedMenuInternal(selectedMenu)
      selectedMenu = menu
      updateSelection(selectedMenu)
    }
  }

  interface SideBarEvents {
    fun onClose()
    fun isClosable(): Boolean
  }

  companion object {
    // fraction of the screen width used by the expanded sidebar
    private const val EXPANDED_RATIO = 1 / 2.0f
  }

}
