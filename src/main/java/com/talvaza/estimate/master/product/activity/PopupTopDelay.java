package com.talvaza.estimate.master.product.activity;

import android.graphics.Rect;
import android.view.View;

class PopupTopDelay implements Runnable {

    final MProduct activity;
    final View anchor;
    final Rect anchorRect;

    PopupTopDelay(MProduct paramMProduct, View paramView, Rect paramRect)
    {
        this.activity = paramMProduct;
        this.anchor = paramView;
        this.anchorRect = paramRect;
    }

    public void run()
    {
        this.activity.runOnUiThread(new PopupTopShow(this));
    }

}
