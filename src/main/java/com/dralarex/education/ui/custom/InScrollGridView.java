/*
 * Lets a GridView show all its rows inside a scroll view by measuring it with an unbounded height.
 */
package com.dralarex.education.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that measures to the full height of its cells, so that it shows whole inside a
 * scroll view.
 */
public class InScrollGridView extends GridView {

    public InScrollGridView(Context context) {
        super(context);
    }

    public InScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public InScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with a very large size makes the grid as tall as its rows need; the shift keeps
        // the size within the bits that MeasureSpec leaves beside the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
