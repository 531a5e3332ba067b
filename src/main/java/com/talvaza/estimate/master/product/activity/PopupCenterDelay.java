/*
 * Runnable that, when run on any thread, posts a PopupCenterShow to the UI thread of the MProduct
 * activity, passing along the anchor view and anchor rectangle it holds.
 */
package com.talvaza.estimate.master.product.activity;

import android.graphics.Rect;
import android.view.View;

class PopupCenterDelay implements Runnable {

    final MProduct activity;
    final View anchor;
    final Rect anchorRect;

    PopupCenterDelay(MProduct activity, View anchor, Rect anchorRect)
    {
        this.activity = activity;
        this.anchor = anchor;
        this.anchorRect = anchorRect;
    }

    public void run()
    {
        this.activity.runOnUiThread(new PopupCenterShow(this));
    }

}
