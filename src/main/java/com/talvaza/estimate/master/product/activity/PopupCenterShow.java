/*
 * Runs on the UI thread and shows the activity's detailPopup centred over the anchor, shifted down
 * by anchorRect.bottom plus 10; nothing is shown once the activity is finishing.
 */
package com.talvaza.estimate.master.product.activity;

import android.view.Gravity;

class PopupCenterShow implements Runnable {

    final PopupCenterDelay delay;

    PopupCenterShow(PopupCenterDelay delay)
    {
        this.delay = delay;
    }

    public void run()
    {
        if(!this.delay.activity.isFinishing()){
            this.delay.activity.detailPopup.showAtLocation(this.delay.anchor, Gravity.CENTER, 0,  this.delay.anchorRect.bottom + 10);
        }
    }

}
