/*
 * Runnable that, when run on any thread, posts a PopupTopShow to the UI thread of the MProduct
 * activity, so the unit popup is always shown from that thread.
 */
package com.talvaza.estimate.master.product.activity;

import android.graphics.Rect;
import android.view.View;

class PopupTopDelay implements Runnable {

    final MProduct activity;
    final View anchor;
    final Rect anchorRect;

    PopupTopDelay(MProduct activity, View anchor, Rect anchorRect)
    {
        this.activity = activity;
        this.anchor = anchor;
        this.anchorRect = anchorRect;
    }

    public void run()
    {
        this.activity.runOnUiThread(new PopupTopShow(this));
    }

}
