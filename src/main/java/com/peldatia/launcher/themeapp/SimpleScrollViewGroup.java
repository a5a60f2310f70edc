package com.peldatia.launcher.themeapp;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children side by side in one row, each at its measured size, at the bottom edge for
 * "bottom" and at the top otherwise. Dragging across it scrolls the row sideways, from the first
 * child to the last.
 */
public class SimpleScrollViewGroup extends ViewGroup {
    private String alignment;
    private float lastX;

    public SimpleScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row may be wider than this view, so children take their own width.
        measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // l, t, r and b are in the parent's coordinates, so b - t is this view's own height,
            // and a child placed there ends at the bottom edge.
            int top = "bottom".equals(alignment) ? b - t - child.getMeasuredHeight() : 0;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE && getChildCount() > 0) {
            // The last child's right edge is the row's full width. A row narrower than this view
            // gives 0, so it never scrolls.
            int maxScroll = Math.max(0, getChildAt(getChildCount() - 1).getRight() - getWidth());
            // A finger moving left increases the scroll. For example, going from x 300 to x 250
            // adds 50.
            int x = (int) (getScrollX() + lastX - event.getX());
            scrollTo(Math.max(0, Math.min(maxScroll, x)), 0);
        }
        // Every event, ACTION_DOWN included, records x, so the first move is measured from where
        // the touch began.
        lastX = event.getX();
        return true;
    }
}
