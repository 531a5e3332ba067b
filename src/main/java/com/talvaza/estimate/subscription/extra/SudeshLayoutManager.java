/*
 * A horizontal LinearLayoutManager that scales each attached child down according to how far its
 * center sits from the view's horizontal center, so the centered item is drawn at full size. After
 * every layout pass a zero-distance scroll reapplies the scaling. In vertical orientation,
 * scrolling returns 0 and no scaling is done.
 */
package com.talvaza.estimate.subscription.extra;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SudeshLayoutManager extends LinearLayoutManager {

    public SudeshLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // A zero-dx scroll runs the scaling loop straight after layout, so children are scaled
        // before the user scrolls at all.
        scrollHorizontallyBy(0, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {

        if (getOrientation() == HORIZONTAL) {

            // The real scroll happens first, so the scales below are computed from the children's
            // new positions.
            int scrolled = super.scrollHorizontallyBy(dx, recycler, state);

            // Shrink each child the farther its center is from the horizontal center
            float midpoint = getWidth() / 2.f;
            float d0 = 0.0f;
            // Distances are clamped at 80% of half the width, so the scale never drops below 0.7.
            float d1 = 0.8f * midpoint;

            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                float childMidpoint =
                        (getDecoratedLeft(child) + getDecoratedRight(child)) / 2.f;
                float d = Math.min(d1, Math.abs(midpoint - childMidpoint));
                // The scale falls linearly from 1.0 at the center to 0.7 at d1. For a width of
                // 1000, midpoint is 500 and d1 is 400, so a child centered at 700 gets d 200 and
                // scale 1 - 0.3*200/400 = 0.85.
                float scale = 1 + ((-0.30f * (d - d0)) / (d1 - d0));
                child.setScaleX(scale);
                child.setScaleY(scale);
            }
            return scrolled;
        } else {
            return 0;
        }
    }
}
