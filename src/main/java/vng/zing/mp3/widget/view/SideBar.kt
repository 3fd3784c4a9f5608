package vng.zing.mp3.widget.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import com.quadeno.mp3.data.model.ZingSong
import unnamed.DrawableLoader
import unnamed.LayoutHolder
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
  LayoutHolder {

  var callback: Callback? = null

  enum class MenuItem {
    SETTING, SEARCH, MY_MUSIC, HOME, ZINGCHART, MINI_PLAYER
  }

  interface Callback {
    fun onMenuSelected(item: MenuItem)
    fun getInitialMenu(): MenuItem?
  }

  private var selectedMenu: MenuItem? = null

  private val spacingPrettyLarge by lazy { resources.getDimensionPixelSize(R.dimen.spacing_pretty_large) }

  lateinit var layout: View

  private var expanded = false
  private var expandedWidthApplied = false

  /**
   * Fixed at construction; later screen size changes are not picked up.
   */
  private val expandedWidth =
    (context.resources.displayMetrics.widthPixels * EXPANDED_RATIO).toInt()

  private val focusedBackground: Drawable? =
    DrawableLoader.Impl.getDrawable(context, R.drawable.bg_focused_sidebar)
  private val unfocusedBackground: Drawable? =
    DrawableLoader.Impl.getDrawable(context, R.drawable.bg_unfocused_sidebar)

  private val menuViews = hashMapOf<MenuItem?, SideBarMenuView>()

  init {
    val view: View? = View.inflate(context, R.layout.layout_sidebar, null)
    if (view != null) {
      layout = view
      addView(layout)
    }
    background = unfocusedBackground
  }

  fun updateSelection(menu: MenuItem?, firstTimeCheck: Boolean = false) {
    menuViews[menu]?.markSelected(firstTimeCheck)
  }

  private fun setUnSelectedMenuInternal(menu: MenuItem?) {
    menuViews[menu]?.markUnselected()
  }

  override fun onMenuFocusChanged(view: SideBarMenuView, hasFocus: Boolean) {
    var currentMenuMayFocused = selectedMenu ?: (callback?.getInitialMenu() ?: MenuItem.HOME)

    if (hasFocus) {
      expanded = true
      menuViews.entries.forEach {
        it.value.expand()

        if (it.key == MenuItem.MINI_PLAYER) {
          // With a 1920px screen, expandedWidth is 960, so the mini player gets 576 minus
          // spacingPrettyLarge and the other items get 640.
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
      // One item losing focus collapses the items, but the sidebar stays expanded if another item
      // already holds focus.
      var isFocused = false
      menuViews.entries.forEach {
        it.value.collapse()
        it.value.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

        if (!isFocused)
          isFocused = it.value.isFocused
      }
      expanded = isFocused
    }

    // Expansion side effects run once per expansion; the flag is cleared only on collapse, so
    // focus moving between items while expanded doesn't redo the width, background or refocus.
    if (!expandedWidthApplied && expanded) {
      expandedWidthApplied = true
      // When the sidebar first gains focus on an item other than the selected menu, focus jumps
      // back to the selected menu.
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

  override fun onMenuClick(view: SideBarMenuView, menu: MenuItem?) {
    // Without a callback, a click changes no selection.
    menu ?: return
    callback?.let {
      setSelectedMenu(menu)
      it.onMenuSelected(menu)
    }
  }

  /**
   * Reports the key as handled only for UP on SETTING (top) or DOWN on MINI_PLAYER (bottom); every
   * other key passes through.
   */
  override fun onKeyEvent(event: KeyEvent): Boolean {
    if (hasFocus() && event.action == KeyEvent.ACTION_DOWN) {
      val topChildFocused: Boolean
      val bottomChildFocused: Boolean
      if (event.keyCode == KeyEvent.KEYCODE_DPAD_UP) {
        topChildFocused = menuViews[MenuItem.SETTING]?.isFocused ?: false
        return topChildFocused
      } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
        bottomChildFocused = menuViews[MenuItem.MINI_PLAYER]?.isFocused ?: false
        return bottomChildFocused
      }
    }
    return false
  }

  /**
   * Runs during inflation, before callers can assign callback.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()

    findViewById<SideBarMenuView>(R.id.menuSetting)?.let {
      it.tag = MenuItem.SETTING
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.tag] = it
    }

    findViewById<SideBarMenuView>(R.id.menuSearch)?.let {
      it.tag = MenuItem.SEARCH
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.tag] = it
    }

    findViewById<SideBarMenuView>(R.id.menuMyMusic)?.let {
      it.tag = MenuItem.MY_MUSIC
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.tag] = it
    }

    findViewById<SideBarMenuView>(R.id.menuHome)?.let {
      it.tag = MenuItem.HOME
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.tag] = it
    }

    findViewById<SideBarMenuView>(R.id.menuZingChart)?.let {
      it.tag = MenuItem.ZINGCHART
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.tag] = it
    }

    findViewById<SideBarMenuView>(R.id.miniPlayer)?.let {
      // The mini player starts collapsed like the sidebar itself.
      it.collapse()
      it.prepareView()
      it.tag = MenuItem.MINI_PLAYER
      it.setOnMenuFocusListener(this)
      it.setOnMenuClickListener(this)
      menuViews[it.tag] = it
    }

    // mark the initial menu (from the callback, or HOME) as selected
    val initialMenu = callback?.getInitialMenu() ?: MenuItem.HOME
    selectedMenu = initialMenu
    updateSelection(initialMenu)
  }

  /**
   * Throws if no MiniPlayerView was registered for MINI_PLAYER.
   */
  fun setDiscPlaybackState(playing: Boolean) {
    (menuViews[MenuItem.MINI_PLAYER] as MiniPlayerView).setPlaybackState(playing)
  }

  /**
   * A null song hides the mini player; a non-null one shows it with that song.
   */
  fun setDiscThumb(song: ZingSong?) {
    val view = menuViews[MenuItem.MINI_PLAYER] as MiniPlayerView
    song?.let {
      view.setDiscView(it)
      view.showView()
    } ?: run {
      view.hideView()
    }
  }

  /**
   * MINI_PLAYER never becomes the selected menu, though clicking it still reaches onMenuSelected.
   */
  fun setSelectedMenu(menu: MenuItem) {
    if (menu != MenuItem.MINI_PLAYER) {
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
