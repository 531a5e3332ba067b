package com.talvaza.estimate.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SudeshLManager extends LinearLayoutManager{
    public SudeshLManager(Context context, int i, boolean b) {
        super(context, i, b);
    }

    @Override
    public void X0(RecyclerView.v recycler, RecyclerView.a0 state) {
        super.X0(recycler, state);
        w1(0, recycler, state);
    }
    @Override
    public int w1(int dx, RecyclerView.v recycler, RecyclerView.a0 state) {

        if (p2() == VERTICAL) {
            return 0;
        }

        int scrolled = super.w1(dx, recycler, state);
        float midpoint = o0() / 2f;
        float d0 = 0f;
        float d1 = 0.4f * midpoint;
        for (int i = 0; i < J(); i++) {

            View child = I(i);
            float childMidpoint =
                    (T(child) + Q(child)) / 2f;
            // scale falls from 1 at the center to 0.9 at distance d1 and beyond
            float s = (0.9f - 1f) * (Math.min(d1, Math.abs(midpoint - childMidpoint)) - d0) / (d1 - d0) + 1f;

            child.setScaleX(s);
            child.setScaleY(s);
        }
        return scrolled;
    }
}
