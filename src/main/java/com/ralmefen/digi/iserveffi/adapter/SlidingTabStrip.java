package com.ralmefen.digi.iserveffi.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The row of tabs inside SlidingTabLayout. It draws the selection indicator under (or over) the
 * selected tab and slides it along while the pager is dragged.
 */
public class SlidingTabStrip extends LinearLayout {

    /**
     * Where the tab bar sits on screen. UP: a bar at the top, its indicator along the bottom edge
     * of the tab. BOTTOM: a bar at the bottom, its indicator along the top edge.
     */
    public enum TabStripType {
        UP, BOTTOM
    }

    private static final int INDICATOR_THICKNESS_DIPS = 3;

    private Paint indicatorPaint = new Paint();
    private int indicatorThickness;
    private int[] indicatorColors = {Color.WHITE};
    private TabStripType tabStripType = TabStripType.UP;
    private int selectedPosition;
    private float selectionOffset;

    SlidingTabStrip(Context context) {
        super(context);
        setWillNotDraw(false);
        indicatorThickness = (int) (INDICATOR_THICKNESS_DIPS * getResources().getDisplayMetrics().density);
    }

    void setSelectedIndicatorColors(int... colors) {
        indicatorColors = colors;
        invalidate();
    }

    void setTabStripType(TabStripType tabStripType) {
        this.tabStripType = tabStripType;
        invalidate();
    }

    void onViewPagerPageChanged(int position, float positionOffset) {
        selectedPosition = position;
        selectionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (getChildCount() == 0 || selectedPosition >= getChildCount() || indicatorColors.length == 0) {
            return;
        }
        View selectedTab = getChildAt(selectedPosition);
        int left = selectedTab.getLeft();
        int right = selectedTab.getRight();
        // While dragging towards the next tab the indicator moves and resizes towards it.
        if (selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
            View nextTab = getChildAt(selectedPosition + 1);
            left = (int) (selectionOffset * nextTab.getLeft() + (1f - selectionOffset) * left);
            right = (int) (selectionOffset * nextTab.getRight() + (1f - selectionOffset) * right);
        }
        indicatorPaint.setColor(indicatorColors[selectedPosition % indicatorColors.length]);
        int top = tabStripType == TabStripType.UP ? getHeight() - indicatorThickness : 0;
        canvas.drawRect(left, top, right, top + indicatorThickness, indicatorPaint);
    }
}
