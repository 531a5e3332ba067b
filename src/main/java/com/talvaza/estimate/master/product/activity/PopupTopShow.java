/*
 * Runs on the UI thread and shows the activity's unitPopup at the top, centred horizontally,
 * anchorRect.bottom plus 10 pixels down; it is skipped while the activity is finishing.
 */
package com.talvaza.estimate.master.product.activity;

import android.view.Gravity;

class PopupTopShow implements Runnable {

    final PopupTopDelay delay;

    PopupTopShow(PopupTopDelay delay)
    {
        this.delay = delay;
    }

    public void run()
    {
        if (!this.delay.activity.isFinishing()){
            this.delay.activity.unitPopup.showAtLocation(this.delay.anchor, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
                    this.delay.anchorRect.bottom + 10);
        }
    }

}
