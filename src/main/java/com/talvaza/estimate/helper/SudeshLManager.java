/*
 * Linear layout manager that, in horizontal orientation, shrinks each child as its center moves
 * away from the middle of the list. The scale is applied after every layout pass and every scroll
 * step.
 */
package com.talvaza.estimate.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SudeshLManager extends LinearLayoutManager{
    public SudeshLManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A zero-distance scroll applies the scaling straight after layout, before any user
        // scroll.
        scrollHorizontallyBy(0, recycler, state);
    }
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        // Vertical lists are neither scrolled horizontally nor scaled here.
        if (getOrientation() == VERTICAL) {
            return 0;
        }

        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        float midpoint = getWidth() / 2f;
        float d0 = 0f;
        float d1 = 0.4f * midpoint;
        for (int i = 0; i < getChildCount(); i++) {

            View child = getChildAt(i);
            float childMidpoint =
                    (getDecoratedRight(child) + getDecoratedLeft(child)) / 2f;
            // scale falls from 1 at the center to 0.9 at distance d1 and beyond
            float scale = (0.9f - 1f) * (Math.min(d1, Math.abs(midpoint - childMidpoint)) - d0) / (d1 - d0) + 1f;

            child.setScaleX(scale);
            child.setScaleY(scale);
        }
        return scrolled;
    }
}
