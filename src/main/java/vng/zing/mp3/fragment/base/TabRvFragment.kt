/*
 * Base for TV tab screens that show a vertical list of rows, where each row is a horizontal
 * TvRecyclerView. initView sets up the Glide request manager and a snapping vertical layout
 * manager, and subclasses build their adapter after calling super. The item decoration spaces the
 * rows, and currentPosition maps the focused item to its row index. onKeyEvent handles D-pad
 * movement at the edges of rows and of the list, and passes focus to and from the host's side bar.
 * The host activity is held only while attached, and only if it implements ActivityCallback.
 */
package vng.zing.mp3.fragment.base

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import unnamed.ActivityCallback
import unnamed.BackKeyHandler
import unnamed.ItemHandler
import unnamed.LoadingIndicator
import unnamed.TabFocusListener
import unnamed.TvAdapter
import unnamed.TvRecyclerFragment
import unnamed.UpdateBgCallback
import vng.zing.mp3.R
import vng.zing.mp3.fragment.handler.ItemHandlerImpl
import vng.zing.mp3.utils.bindAnim
import vng.zing.mp3.utils.bindDimen
import vng.zing.mp3.utils.bindFloat
import vng.zing.mp3.widget.view.SideBarMenuView
import vng.zing.mp3.widget.view.TvRecyclerView
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller

abstract class TabRvFragment<T : TvAdapter> : TvRecyclerFragment<T>(), BackKeyHandler {

    /**
     * Assigned in initView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var requestManager: RequestManager
        private set

    /**
     * Null until initView runs. The decoration, currentPosition and onKeyEvent all fall back or do
     * nothing while it is null.
     */
    private var layoutManager: SnappingLinearLayoutManager? = null

    var hostListener: ActivityCallback? = null
        private set
    private var sideBarListener: ActivityCallback? = null

    private val spacingTopSection: Int by bindDimen(R.dimen.spacing_top_section)
    private val spacingLarge: Int by bindDimen(R.dimen.spacing_large)

    protected val itemSpacing: Int by bindDimen(R.dimen.spacing_item)
    protected val spacingStartSection: Int by bindDimen(R.dimen.spacing_start_section)
    protected val spacingEndSection: Int by bindDimen(R.dimen.spacing_end_section)
    protected val spacingBetween: Int by bindDimen(R.dimen.spacing_between)
    protected val borderFocusWidth: Int by bindDimen(R.dimen.border_focus_width)

    private val scaleUpAnim by bindAnim(R.anim.anim_item_scale_up)
    private val scaleDownAnim by bindAnim(R.anim.anim_item_scale_down)
    private val ratioScale by bindFloat(R.dimen.ratio_scale)

    /**
     * Always 4 columns; subclasses pass this to their adapters.
     */
    protected val columnCount: Int by lazy {
        4
    }

    protected val itemHandler: ItemHandler by lazy {
        ItemHandlerImpl(childFragmentManager)
    }

    protected val updateBgCallback: UpdateBgCallback by lazy {
        TabRvLoadListener(this)
    }

    override fun getLayoutResId(): Int = R.layout.frag_main_tab

    override fun initView(view: View, savedInstanceState: Bundle?) {
        super.initView(view, savedInstanceState)
        requestManager = Glide.with(this)
        // Rows snap with a range of 0.5f over 200 ms, after the anchor is reset.
        layoutManager = SnappingLinearLayoutManager(context, RecyclerView.VERTICAL).apply {
            snapConfig = SnappingScroller.SnapConfig().apply {
                resetAnchor()
                setSnapRange(0.5f)
                duration = 200
            }
        }
        recyclerView.layoutManager = layoutManager
    }

    override fun saveLatestFocusView() {
        val curFocusView = currentFocusView()
        // Side bar views are never saved, so restoring focus later goes back into the list and not
        // to the menu.
        if (curFocusView !is SideBarMenuView) latestFocusView = curFocusView
    }

    override fun createFocusListener(): ViewTreeObserver.OnGlobalFocusChangeListener {
        return TabFocusListener(this)
    }

    override fun createItemDecoration(): RecyclerView.ItemDecoration {
        return object : RecyclerView.ItemDecoration() {
            /**
             * Spacing by row index: row 0 gets spacingTopSection, the last row gets spacingLarge
             * above and below, and the rest get spacingLarge above. With a single row (itemCount
             * 1), the row-0 branch wins, so that row gets no bottom spacing.
             */
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val layoutManager = layoutManager ?: return
                val itemCount = adapter?.itemCount ?: 0
                val itemPosition = layoutManager.getPosition(view)
                if (itemPosition == 0) {
                    outRect.top = spacingTopSection
                } else if (itemPosition == itemCount - 1) {
                    outRect.top = spacingLarge
                    outRect.bottom = spacingLarge
                } else {
                    outRect.top = spacingLarge
                }
            }
        }
    }

    protected fun currentPosition(): Int {
        val curFocusView = currentFocusView()
        // Goes up from the focused item to its row RecyclerView, then to the row's item view,
        // whose position in the outer list is the row index. Any other layout depth gives
        // NO_POSITION or a wrong index.
        val parent = curFocusView?.parent?.parent as? View ?: return RecyclerView.NO_POSITION
        return layoutManager?.getPosition(parent) ?: RecyclerView.NO_POSITION
    }

    override fun onKeyEvent(event: KeyEvent): Boolean {
        val curFocusView = currentFocusView()
        val parent = currentFocusView()?.parent
        // Only key-down events are handled. Returning true consumes the key, so the default focus
        // search does not run.
        if (event.action == KeyEvent.ACTION_DOWN) {
            // Case 1: focus is on an item inside a row list.
            if (parent is TvRecyclerView && curFocusView != null) {
                val linearLayoutManager = parent.layoutManager
                if (linearLayoutManager != null) {
                    val viewPos = linearLayoutManager.getPosition(curFocusView)
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                        val leftChildPos = viewPos - 1
                        // Left on a row's first item (viewPos 0) saves focus and moves it to the
                        // side bar.
                        if (leftChildPos < 0) {
                            saveLatestFocusView()
                            sideBarListener?.focusSideBar()
                            val viewHolder = recyclerView.findContainingViewHolder(parent)
                            // A row's title and subtitle (SectionViewHolder's tvTitle/tvSubTitle) show while the side bar has focus.
                            viewHolder?.itemView?.findViewById<View>(R.id.tvTitle)?.let { LoadingIndicator.show(it) }
                            viewHolder?.itemView?.findViewById<View>(R.id.tvSubTitle)?.let { LoadingIndicator.show(it) }
                            return true
                        }
                    } else if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        val rightChildPos = viewPos + 1
                        if (parent.adapter != null) {
                            // When the row's adapter is set, Right always returns here. With 5
                            // items and viewPos 4, rightChildPos 5 >= 5 consumes the key, so focus
                            // stays in the row; otherwise it returns false and the up/down check
                            // below is skipped.
                            return rightChildPos >= parent.adapter?.itemCount ?: 0
                        }
                    }
                }
                val parentList = parent.parent as View
                layoutManager?.let { manager ->
                    val viewPosInAdapter = manager.getPosition(parentList)
                    val focusAbleItemCount = adapter?.itemCount ?: 0
                    // Up on the first row or Down on the last row is consumed, so focus does not
                    // leave the list.
                    if (viewPosInAdapter == 0 && event.keyCode == KeyEvent.KEYCODE_DPAD_UP
                        || viewPosInAdapter == focusAbleItemCount - 1 && event.keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                        return true
                    }
                }
            } else {
                // Case 2: focus is outside the rows. With the side bar focused, Right goes to the
                // error view if one is shown, or else to the saved focus.
                if (sideBarListener != null && sideBarListener?.isSideBarFocused() == true) {
                    if (event.keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        if (isConnectionErrorShown) {
                            errorConnectionView?.requestFocus()
                        } else {
                            restoreLatestFocus()
                        }
                        return true
                    }
                }
                // While the connection error is shown, Left from the error view moves focus to the
                // side bar.
                if (isConnectionErrorShown && event.keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    sideBarListener?.focusSideBar()
                    return true
                }
            }
        }
        return false
    }

    override fun restoreLatestFocus() {
        // Runs through onLayoutReady; with no saved view it falls back to recyclerView.restoreFocus().
        onLayoutReady {
            if (latestFocusView != null) {
                latestFocusView?.requestFocus()
            } else {
                recyclerView.restoreFocus()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both fields point at the same host. onDetach clears both, so no reference to the
        // activity remains after detach.
        if (context is ActivityCallback) hostListener = context
        if (context is ActivityCallback) sideBarListener = context
    }

    override fun onDetach() {
        super.onDetach()
        hostListener = null
        sideBarListener = null
    }
}
