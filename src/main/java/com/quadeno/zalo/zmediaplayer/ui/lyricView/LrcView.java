/*
 * Renders a list of timed lyric rows as centred text, with one selected row drawn near mid-height
 * and its neighbours stacked above and below until they leave the view. setLrc supplies the rows
 * and keeps the selected index in range. onDraw reads that index and the list. onTouchEvent
 * changes the index as the user drags vertically, one row per text height dragged, then redraws.
 * With no rows, a tip text is drawn instead and touches go to the base View.
 */
package com.quadeno.zalo.zmediaplayer.ui.lyricView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.quadeno.android.exoplayer2.util.LogHelper;

import java.util.List;

import unnamed.Marker;
import unnamed.TimedContent;

/**
 * View that shows lyric rows.
 * Rows can be dragged to move the highlighted row.
 */

public class LrcView extends View implements Marker {
    private List<TimedContent> lrcRows;
    private int moveThreshold = 10; // minimum drag distance before rows move

    private Marker.Tag listener;
    /**
     * Index of the row drawn at the centre; setLrc and the clamping in onTouchEvent keep it within
     * 0 to size minus 1.
     */
    private int highlightRow = 0;
    private int normalColor = Color.YELLOW;
    private int highlightColor = Color.WHITE;
    private int shadowColor = Color.CYAN;
    private int outlineColor = Color.CYAN;
    private int lineSpacingExtra = 15;
    private int minLineSpacing = 13;
    private int maxLineSpacing = 18;
    private int textSize = 18;
    private int minTextSize = 15;
    private int maxTextSize = 35;
    private int rowSpacing = 20;
    private int scrollOffset = 0;
    /**
     * 0 when idle and 1 once a drag has passed moveThreshold; a value of 2 makes ACTION_MOVE
     * ignore movement.
     */
    private int touchMode = 0;
    private String loadingTipText = "Lyric not available";
    private PointF pointer1 = new PointF();
    private PointF pointer2 = new PointF();

    /**
     * Y position where rows were last shifted; a drag is measured from here, so small moves add up
     * until they cover a whole row.
     */
    private float lastMotionY;
    private boolean touching = false;

    private Paint paint;

    public LrcView(Context context, AttributeSet attr) {
        super(context, attr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Converts the default 18 dp into pixels, so textSize and every spacing computed from it
        // in onDraw and onTouchEvent are in pixels; at density 2 it becomes 36.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, textSize, getResources().getDisplayMetrics());
        paint.setTextSize(textSize);
    }

    public void setListener(Marker.Tag listener) {
        this.listener = listener;
    }

    public void setLoadingTipText(String text) {
        loadingTipText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int viewHeight = this.getHeight();
        int viewWidth = this.getWidth();
        // Without rows there is nothing to index, so only the tip text is drawn, one text height
        // above the vertical middle.
        if (lrcRows == null || lrcRows.size() == 0) {
            if (loadingTipText != null) {
                paint.setColor(normalColor);
                paint.setTextSize(textSize);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(loadingTipText, viewWidth / 2, viewHeight / 2 - textSize, paint);
            }
        } else {
            int centerRowX = viewWidth / 2;
            int centerRowY = viewHeight / 2 - textSize;
            // Relies on highlightRow being a valid index, which setLrc and the touch clamping
            // maintain.
            String text = lrcRows.get(highlightRow).content;
            // draw center row
            if (touchMode == 1) {       // dragging
                paint.setColor(highlightColor);
            } else {
                paint.setColor(normalColor);
            }
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(text, centerRowX, centerRowY, paint);

            paint.setColor(highlightColor);
            paint.setTextSize(textSize);
            paint.setTextAlign(Paint.Align.CENTER);

            int rowIndex = highlightRow - 1;
            //draw rows top from center row
            int yTop = centerRowY - rowSpacing - textSize;
            // Each step moves one row up by rowSpacing plus textSize; the loop stops at the first
            // row or once the baseline is a full text height above the top edge, so partly visible
            // rows are still drawn.
            while (yTop > -textSize && rowIndex >= 0) {
                String rowText = lrcRows.get(rowIndex).content;
                canvas.drawText(rowText, centerRowX, yTop, paint);
                --rowIndex;
                yTop -= rowSpacing + textSize;
            }
            // draw rows bottom from center row
            rowIndex = highlightRow + 1;
            int yBottom = centerRowY + rowSpacing + textSize;
            // Mirrors the upward loop, stopping at the last row or once the baseline passes the
            // bottom edge.
            while (yBottom < viewHeight && rowIndex < lrcRows.size()) {
                String rowText = lrcRows.get(rowIndex).content;
                canvas.drawText(rowText, centerRowX, yBottom, paint);
                ++rowIndex;
                yBottom += rowSpacing + textSize;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without rows, touches are left to the default View handling, so a drag cannot move an
        // index into an empty list.
        if (lrcRows == null || lrcRows.size() == 0) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            LogHelper.d("LrcView", "down,mLastMotionY:" + lastMotionY);
            lastMotionY = event.getY();
            touching = true;
            invalidate();
            break;
        case MotionEvent.ACTION_MOVE:
            LogHelper.d("LrcView", "one move");
            if (touchMode != 2) {
                float moveY = event.getY();
                float offsetY = moveY - lastMotionY;
                // Moves shorter than moveThreshold pixels leave lastMotionY and touchMode
                // unchanged.
                if (Math.abs(offsetY) < moveThreshold)
                    break;

                touchMode = 1;

                int rowDy = (int) offsetY;
                // Counts whole rows dragged by integer division by the text height: with textSize
                // 36, an offset of -80 gives 2, and an offset of 30 gives 0, so nothing changes
                // yet.
                rowDy = Math.abs(rowDy / textSize);
                LogHelper.d("LrcView", "move new hightlightrow : " + highlightRow + " offsetY: " + offsetY + " rowOffset:" + rowDy);

                // Dragging up (negative offset) advances to later rows; dragging down goes back to
                // earlier ones.
                if (offsetY < 0) {
                    highlightRow += rowDy;
                }
                else if (offsetY > 0) {
                    highlightRow -= rowDy;
                }

                highlightRow = Math.max(0, highlightRow);
                highlightRow = Math.min(highlightRow, lrcRows.size() - 1);


                // Resets the anchor only once at least one row was passed, so the leftover
                // distance counts toward the next move.
                if (rowDy > 0) {
                    lastMotionY = moveY;  // calculate again
                    invalidate();
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (touchMode == 1) {     // in highlight row mode after first move
                int rowIndex = highlightRow;
                if (lrcRows != null && rowIndex >= 0 && rowIndex < lrcRows.size()) {
                    lrcRows.get(rowIndex);
                    highlightRow = rowIndex;
                    invalidate();
                }
            }
            // Returning to 0 ends the drag, so onDraw paints the centre row in normalColor again.
            touchMode = 0;
            invalidate();
            break;
        default:
            break;
        }
        return true;
    }

    private void setTwoPointerLocation(MotionEvent event) {
        pointer1.x = event.getX(0);
        pointer1.y = event.getY(0);

        pointer2.x = event.getX(1);
        pointer2.y = event.getY(1);
    }

    /**
     * Shifts text size and extra line spacing by the same change, then clamps them to 15..35 and
     * 13..18; a change of 20 from 18 gives 38, which is clamped to 35, and spacing 15+20 is
     * clamped to 18.
     */
    private void setNewFontSize(int change) {
        textSize = textSize + change;
        lineSpacingExtra = lineSpacingExtra + change;
        textSize = Math.max(textSize, minTextSize);
        textSize = Math.min(textSize, maxTextSize);

        lineSpacingExtra = Math.max(lineSpacingExtra, minLineSpacing);
        lineSpacingExtra = Math.min(lineSpacingExtra, maxLineSpacing);
    }

    public void setLrc(List<TimedContent> rows) {
        this.lrcRows = rows;
        // Pulls the selected row back to the last row when the new list is shorter, so index 7
        // with 5 rows becomes 4; an empty list gives 0, which onDraw never indexes.
        if (rows != null && highlightRow >= rows.size()) {
            highlightRow = Math.max(0, rows.size() - 1);
        }
        invalidate();
    }

}
