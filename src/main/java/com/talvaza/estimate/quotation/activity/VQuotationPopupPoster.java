/*
 * Holds an anchor view and rect; when run, from any thread, it queues a VQuotationPopupShower
 * through VQuotation's runOnUiThread so the popup opens on the UI thread.
 */
package com.talvaza.estimate.quotation.activity;

import android.graphics.Rect;
import android.view.View;

class VQuotationPopupPoster implements Runnable {
    final VQuotation quotation;
    final View view;
    final Rect rect;

    VQuotationPopupPoster(VQuotation quotation, View view, Rect rect) {
        this.quotation = quotation;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void run() {
        quotation.runOnUiThread(new VQuotationPopupShower(this));
    }
}
