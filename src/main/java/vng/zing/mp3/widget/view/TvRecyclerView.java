/*
 * A RecyclerView for D-pad focus navigation that remembers which item last had focus and restores
 * it, and that moves a selected position into view during layout. focusSearch, saveFocus and
 * rememberFocusedChild record the focused view, its adapter position and the horizontal scroll
 * offset in public fields. When focus comes back, restoreFocus and resolveFocusTarget read those
 * fields, so one TvRecyclerView can redirect focus into another. setItemSelected stores a position
 * and requests layout; onLayout then maps it to a child, centers and focuses it, or scrolls to it
 * and retries on a later layout. The layout manager's orientation decides whether centering and
 * offset restoring work on x or y.
 */
package vng.zing.mp3.widget.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Scroller;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.BaseCarouselAdapter;

import vng.zing.mp3.widget.view.layoutmanager.ModuleLayoutManager;
import vng.zing.mp3.widget.view.layoutmanager.SnappingLinearLayoutManager;
import vng.zing.mp3.widget.view.layoutmanager.SnappingScroller;

public class TvRecyclerView extends RecyclerView {
    public boolean autoScroll;
    private Scroller scroller;
    /**
     * Adapter position that onLayout turns into focusedView; setItemSelected and onLayout clamp it
     * to the last item, and requestChildFocus reseeds it from the first child when negative.
     */
    private int selectedPosition;
    private View nextFocusView;
    protected View focusedView;
    private boolean mInLayout;
    private boolean smoothScroll;
    private float selectedScale;
    private boolean deferFocus;
    private Drawable focusDrawable;
    private int edgeLeft;
    private int edgeTop;
    private int edgeRight;
    private int edgeBottom;
    /**
     * pendingSelection is set by setItemSelected and cleared after one layout; pendingScroll stays
     * set while the target is still off screen, so later layouts keep trying.
     */
    private boolean pendingSelection;
    private boolean pendingScroll;
    /**
     * Screen sizes are read once at construction; centerOnView centers against them, not against
     * this view's own bounds.
     */
    private int screenWidth;
    private int screenHeight;
    private FocusListener focusListener;
    private float focusMoveAnimScale;
    private boolean scrollLocked;

    /** Orientation of the current layout manager. */
    private int mOrientation;

    public TvRecyclerView(Context context) {
        this(context, null);
    }

    public TvRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TvRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pendingSelection = false;
        pendingScroll = false;
        currentFocusIndex = -1;
        lastFocusedView = null;
        lastScrollOffset = 0;
        debugEnabled = false;

        scroller = new Scroller(this.getContext());
        autoScroll = false;
        scrollLocked = false;
        selectedPosition = 0;
        nextFocusView = null;
        mInLayout = false;
        smoothScroll = true;
        selectedScale = 1.04f;
        deferFocus = false;
        edgeLeft = 22;
        edgeTop = 22;
        edgeRight = 22;
        edgeBottom = 22;
        mOrientation = RecyclerView.HORIZONTAL;


        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        setAttributeSet(attrs);

        // The snap configuration is attached to the manager before setLayoutManager, so the
        // manager is fully configured when the list takes it.
        SnappingScroller.SnapConfig snapConfig = new SnappingScroller.SnapConfig();
        snapConfig.resetAnchor();
        snapConfig.setSnapRange(0.5f);
        snapConfig.duration = 200;
        getContext();
        SnappingLinearLayoutManager layoutManager = new SnappingLinearLayoutManager(mOrientation);
        layoutManager.snapConfig = snapConfig;
        setLayoutManager(layoutManager);


        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (!(getLayoutManager() instanceof SnappingLinearLayoutManager)) {
                    getLayoutManager();
                }
            }
        });

        // Lets the list itself hold focus, which the last fallback in restoreFocus relies on
        // before it passes focus to the first visible child.
        setFocusable(true);
    }

    /**
     * Get the view that should actually take focus when moving to <code>descendant</code>.
     * This lets us know if the focus is from previous view to this view.
     *
     * @param focused The view that currently has focus
     * @param direction One of the direction constants listed
     *        below: FOCUS_UP; FOCUS_DOWN; FOCUS_LEFT; FOCUS_RIGHT; FOCUS_FORWARD; FOCUS_BACKWARD
     * @return The next child that will take focus, or null if there is none or no layout manager
     */
    @Override
    public View focusSearch(View focused, int direction) {
        // The platform search picks the candidate by geometry; the result is null when it finds
        // nothing or there is no layout manager, and any exception is printed while the candidate
        // is returned unchanged.
        View view = super.focusSearch(focused, direction);
        if (view != null && getLayoutManager() != null) {
            try {
                // Only when focus crosses into another TvRecyclerView: moving from a row in this
                // list into list B, B's item at its saved index replaces the geometric candidate.
                if (focused.getParent() != view.getParent() && (view.getParent() instanceof TvRecyclerView)) {
                    // let the other list restore the focus it remembered
                    view = ((TvRecyclerView) view.getParent()).resolveFocusTarget(view);
                }
                // The chosen view and its position are saved in this list's fields, so a later
                // restoreFocus here can return to it.
                lastFocusedView = view;
                currentFocusIndex = getLayoutManager().getPosition(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            view = null;
        }
        return view;
    }

    /**
     * Prefers the item at the saved index, or position 0 when nothing is saved; if that item is
     * not laid out, findViewByPosition gives null and the candidate is kept.
     */
    private View resolveFocusTarget(View result) {
        try {
            if (getLayoutManager() != null) {
                if (currentFocusIndex != -1) {
                    View tmp = getLayoutManager().findViewByPosition(currentFocusIndex);
                    if (tmp != null) {
                        result = tmp;
                    }
                } else {
                    View tmp = getLayoutManager().findViewByPosition(0);
                    if (tmp != null) {
                        result = tmp;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    @Override
    public View focusSearch(int direction) {
        return super.focusSearch(direction);
    }

    /**
     * Saved focus state shared with other lists through focusSearch: currentFocusIndex of -1 means
     * nothing is saved.
     */
    public View lastFocusedView = null;
    public int currentFocusIndex = -1;
    public int lastScrollOffset = 0;
    boolean debugEnabled = false;
    /**
     * Needs a layout manager; if no child has focus the saved state is left untouched. The
     * horizontal offset is saved for any orientation, but restoreFocus only uses it for horizontal
     * lists.
     */
    public void saveFocus() {
        View view = getLayoutManager().getFocusedChild();
        if (view != null) {
            lastFocusedView = view;
            currentFocusIndex = getLayoutManager().getPosition(view);
            lastScrollOffset = computeHorizontalScrollOffset();
        }
    }

    /**
     * Tries in order: the saved index; the index before it (and keeps that as the new saved
     * index); scrolling to the saved offset and retrying; the saved View object; finally this list
     * and its first visible child.
     */
    public void restoreFocus() {
        // Without a layout manager nothing is restored.
        if (getLayoutManager() != null) {
            if (currentFocusIndex != -1 && getLayoutManager().findViewByPosition(currentFocusIndex) != null) {
                View restoreView = getLayoutManager().findViewByPosition(currentFocusIndex);
                if (restoreView != null) {
                    restoreView.requestFocus();
                }
            } else if(currentFocusIndex > 0 && getLayoutManager().findViewByPosition(currentFocusIndex - 1) != null) {
                currentFocusIndex = currentFocusIndex - 1;
                View restoreView = getLayoutManager().findViewByPosition(currentFocusIndex);
                if (restoreView != null) {
                    restoreView.requestFocus();
                }
            } else {
                // Reached when the saved index is -1 or neither it nor the one before it is laid
                // out.
                View restoreView = getLayoutManager().findViewByPosition(currentFocusIndex);
                if (restoreView == null) {
                    // computeHorizontalScrollOffset is absolute while scrollBy is relative, so
                    // the current offset is subtracted to reach the saved spot. Vertical lists
                    // do not scroll here.
                    if (lastScrollOffset != -1) {
                        if (mOrientation == RecyclerView.HORIZONTAL) {
                            scrollBy(lastScrollOffset - computeHorizontalScrollOffset(), 0);
                        }
                    }
                    // Queried again because the scroll may have laid out the saved item.
                    restoreView = getLayoutManager().findViewByPosition(currentFocusIndex);
                }

                if (restoreView != null) {
                    restoreView.requestFocus();
                } else {
                    // Falls back to the saved View object itself, after restoring the scroll
                    // offset, when a position was saved but its view is not found.
                    if(currentFocusIndex != -1 && lastFocusedView != null) {
                        if (lastScrollOffset != -1) {
                            if (mOrientation == RecyclerView.HORIZONTAL) {
                                scrollBy(lastScrollOffset - computeHorizontalScrollOffset(), 0);
                            }
                        }
                        lastFocusedView.requestFocus();
                    } else {
                        // Last resort: the list takes focus, then its first visible child if one
                        // is found; getFirstVisiblePosition can give -1, which finds no view and
                        // leaves focus on the list.
                        requestFocus();
                        View firstView = getLayoutManager().findViewByPosition(getFirstVisiblePosition());
                        if (firstView != null) {
                            firstView.requestFocus();
                        }
                    }
                }
            }
        }
    }

    /**
     * getChildAdapterPosition gives -1 when the child has no adapter position, which then reads as
     * nothing saved; the scroll offset is not updated.
     */
    public void rememberFocusedChild(View child) {
        lastFocusedView = child;
        currentFocusIndex = getChildAdapterPosition(child);
    }

    /**
     * Clears the saved index and view but keeps lastScrollOffset.
     */
    public void clearSavedFocus() {
        currentFocusIndex = -1;
        lastFocusedView = null;
    }

    public int getCurrentFocusIndex() {
        return currentFocusIndex;
    }

    /**
     * Does nothing when the position is not currently laid out.
     */
    public void focusChildAt(int index) {
        if (getLayoutManager() != null) {
            View focusView = getLayoutManager().findViewByPosition(index);
            if (focusView != null) {
                focusView.requestFocus();
            }
        }
    }

    /**
     * Same lookup as saveFocus without storing it; returns -1 when no child has focus. Needs a
     * layout manager.
     */
    public int getSelectedIndex() {
        View selectedChild = getLayoutManager().getFocusedChild();
        if (selectedChild != null) {
            return getLayoutManager().getPosition(selectedChild);
        }
        return -1;
    }

    private void setAttributeSet(AttributeSet attrs) {

    }

    /**
     * A header at position 0 is skipped by shifting positions down one. Example with 4 columns and
     * a header: adapter position 4 becomes 3, which is below 4, so true; the header itself becomes
     * -1 and also counts as first row.
     */
    public static boolean isInFirstRow(TvRecyclerView rv, View view, int columns) {
        if(rv == null || rv.getLayoutManager() == null)
            return false;

        int pos = rv.getLayoutManager().getPosition(view);

        if((rv.getAdapter() instanceof BaseCarouselAdapter) && ((BaseCarouselAdapter)rv.getAdapter()).isHeaderEnabled()) {
            pos -= 1;
        }
        if(pos < columns){
            return true;
        }
        return false;
    }

    /**
     * Rows are counted from 1. With no header, adding 1 turns 0-based positions into 1-based ones;
     * with a header, the header already takes position 0. Example: 10 data items, 4 columns, no
     * header gives lastRow 3; position 8 becomes 9, row 3, true; position 7 becomes 8, row 2,
     * false. columns must not be zero.
     */
    public static boolean isInLastRow(TvRecyclerView rv, View view, int columns) {
        if(rv == null || rv.getAdapter() == null || rv.getLayoutManager() == null)
            return false;

        int dataCount;
        if(rv.getAdapter() instanceof BaseCarouselAdapter) {
            dataCount = ((BaseCarouselAdapter) rv.getAdapter()).getDataCount();
        } else {
            dataCount = rv.getAdapter().getItemCount();
        }
        int lastRow = dataCount / columns + (dataCount % columns == 0 ? 0 : 1);

        int pos = rv.getLayoutManager().getPosition(view);
        if(!((rv.getAdapter() instanceof BaseCarouselAdapter) && ((BaseCarouselAdapter) rv.getAdapter()).isHeaderEnabled())) {
            pos += 1;
        }
        int row = pos / columns + (pos % columns == 0 ? 0 : 1);

        if(row == lastRow){
            return true;
        }
        return false;
    }

    public void setNeedDebug(boolean debug) {
        this.debugEnabled = debug;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // A BaseCarouselAdapter gets a new empty listener, replacing any it had, before the
        // adapter is attached.
        if(adapter instanceof BaseCarouselAdapter) {
            ((BaseCarouselAdapter) adapter).itemListener = new AdapterListener() {
            };
        }
        super.setAdapter(adapter);
    }

    /**
     * Declares no methods; setAdapter assigns an anonymous instance of it.
     */
    public interface AdapterListener {
    }

    interface FocusListener {
    }

    //view first visible position
    private int getFirstVisiblePosition() {
        int firstVisibleItem = -1;
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if(layoutManager == null) {
            return 0;
        }

        // ModuleLayoutManager children are scanned in child order; the first whose
        // margin-inclusive top and bottom overlap the span from the left padding to the height
        // minus the bottom padding is taken.
        if(layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        } else if(layoutManager instanceof ModuleLayoutManager) {
            ModuleLayoutManager moduleLayoutManager = (ModuleLayoutManager)layoutManager;
            int childCount = moduleLayoutManager.getChildCount();
            int firstVisibleChildPositionStart = moduleLayoutManager.getPaddingLeft();
            int firstVisibleChildPositionEnd = moduleLayoutManager.getHeight();

            firstVisibleChildPositionEnd -= moduleLayoutManager.getPaddingBottom();

            int firstChildIndex = 0;
            int lastChildIndex = childCount;
            int itStep;
            View child;
            // With no children the loop bound equals its start, so the body never runs and the
            // step value has no effect.
            if(childCount > 0) {
                itStep = 1;
            } else {
                itStep = -1;
            }

            View firstVisibleView = null;

            for(int i = firstChildIndex; i != lastChildIndex; i += itStep) {
                child = moduleLayoutManager.getChildAt(i);
                if(moduleLayoutManager.getDecoratedTop(child) - ((RecyclerView.LayoutParams)child.getLayoutParams()).topMargin < firstVisibleChildPositionEnd && moduleLayoutManager.getDecoratedBottom(child) + ((RecyclerView.LayoutParams)child.getLayoutParams()).bottomMargin > firstVisibleChildPositionStart) {
                    firstVisibleView = child;
                    break;
                }
            }

            if(firstVisibleView != null) {
                firstVisibleItem = moduleLayoutManager.getPosition(firstVisibleView);
            }
            return firstVisibleItem;
        }
        return 0;
    }

    @Override
    public void setLayoutManager(RecyclerView.LayoutManager layout) {
        if (layout instanceof LinearLayoutManager) {
            mOrientation = ((LinearLayoutManager) layout).getOrientation();
        } else if (layout instanceof ModuleLayoutManager) {
            mOrientation = ((ModuleLayoutManager) layout).mOrientation;
        }
        super.setLayoutManager(layout);
    }

    /**
     * No-op when the position is already selected; without an adapter only the pending flag is
     * set. Example: 10 items and position 15 stores 9; negative values pass through.
     */
    public void setItemSelected(int position) {
        if (selectedPosition != position) {
            pendingSelection = true;
            if (this.getAdapter() != null) {
                selectedPosition = position >= this.getAdapter().getItemCount() ? this.getAdapter().getItemCount() - 1 : position;
                this.requestLayout();
            }
        }
    }

    /**
     * Scroll distance is the view's center minus the screen's center. Example: left 1500, width
     * 300 on a 1920-wide screen gives 1650 − 960 = 690 pixels to the right.
     */
    public void centerOnView(View view) {
        if (mOrientation == RecyclerView.HORIZONTAL) {
            scrollBy(view.getLeft() + (view.getWidth() / 2) - (screenWidth / 2), 0);
        } else {
            scrollBy(0, view.getTop() + (view.getHeight() / 2) - (screenHeight / 2));
        }
    }

    @Override
    public boolean isInTouchMode() {
        boolean isTouch = super.isInTouchMode();

        // On KitKat touch mode is reported false only when the list has focus and the platform
        // says not in touch mode, and true otherwise; other versions pass the platform value
        // through.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT)
            return (hasFocus() && !isTouch) ? false : true;
        else
            return isTouch;
    }

    /**
     * Child 0 seeds selectedPosition when it is negative; with deferFocus set the list then takes
     * focus back after the child's request.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
        View first = getLayoutManager().getChildAt(0);
        if(selectedPosition < 0) {
            selectedPosition = getChildAdapterPosition(first);
        }
        super.requestChildFocus(child, focused);

        if(deferFocus) {
            this.requestFocus();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        if(deferFocus) {
            getContext();
        }
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);


        // focusedView is looked up here only when a focus listener is set; otherwise the one from
        // the last layout is used.
        if(focusListener != null) {
            if(focusedView == null)
                focusedView = getChildAt(selectedPosition - getFirstVisiblePosition());
        }

        if(focusedView == null) {
            return;
        }

        // The selected child's selected state follows the list's own focus.
        if(gainFocus) {
            focusedView.setSelected(true);
        } else {
            focusedView.setSelected(false);
        }
    }

    /**
     * Draws the focused child last so it overlays its neighbours. Example with 5 children and
     * focus at 1: draw order is 0, 4, 3, 2, 1, with the children after the focus drawn in reverse.
     */
    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        int focus = indexOfChild(focusedView);
        if(focus < 0 || i < focus) {
            return i;
        } else {
            if(i < childCount - 1) {
                return focus + childCount - 1 - i;
            } else {
                return focus;
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // mInLayout marks the span of this layout pass.
        mInLayout = true;
        super.onLayout(changed, l, t, r, b);

        if(pendingSelection || pendingScroll) {
            // select specified item by position
            int selectIndex = selectedPosition - getFirstVisiblePosition();
            // selectedPosition is mapped to a child index. Beyond the current children, the
            // list scrolls to it as an adapter position and pendingScroll stays set until a
            // later layout has it among the children.
            if(selectIndex >= 0 && selectIndex < getChildCount()) {
                // The target is now a child, so the retry flag is cleared.
                pendingScroll = false;
                focusedView = getChildAt(selectIndex);

                View selectView = focusedView;
                // With deferFocus the target is centered but not focused.
                if(deferFocus) {
                    if(selectView != null) {
                        centerOnView(selectView);
                    }
                } else {
                    if(selectView != null) {
                        centerOnView(selectView);
                        selectView.requestFocus();
                    }
                }
            }
            else if(pendingSelection) {
                pendingScroll = true;
                scrollToPosition(selectedPosition);
            }

            // Cleared on every pass, so only pendingScroll keeps later layouts retrying. Example:
            // selectedPosition 12 with first visible 8 selects child 4.
            pendingSelection = false;
        }

        Adapter adapter = this.getAdapter();
        if(adapter != null) {
            // Clamped again because the adapter may have shrunk since the position was set; an
            // empty adapter leaves -1.
            if(selectedPosition >= adapter.getItemCount()) {
                selectedPosition = adapter.getItemCount() - 1;
            }
        }

        // Refreshed after every layout; an index outside the children gives null, which
        // onFocusChanged then skips.
        focusedView = getChildAt(selectedPosition - getFirstVisiblePosition());
        mInLayout = false;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    View getSelectedView() {
        return focusedView;
    }

    public float getSelectedScaleValue() {
        return selectedScale;
    }

    public Drawable getDrawableFocus() {
        return focusDrawable;
    }

    public View getNextFocusView() {
        return nextFocusView;
    }

    public float getFocusMoveAnimScale() {
        return focusMoveAnimScale;
    }
}
