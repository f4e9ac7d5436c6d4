package com.norlatra.CustomViews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * How many cells of a layout fit side by side across the screen.
 */
public class ColumnQty {

    private final Context mContext;
    private final int mLayoutId;

    public ColumnQty(Context context, int layoutId) {
        mContext = context;
        mLayoutId = layoutId;
    }

    /**
     * The screen width over the cell's width; at least 1.
     */
    public int calculateNoOfColumns() {
        View cell = LayoutInflater.from(mContext).inflate(mLayoutId, new FrameLayout(mContext), false);
        // the cell's own layout width, where it gives one
        int width = cell.getLayoutParams().width;
        cell.measure(width > 0 ? View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY) : View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        return Math.max(1, screenWidth / Math.max(1, cell.getMeasuredWidth()));
    }
}
