/*
 * Holds an anchor view and rect; when run, from any thread, it queues an NQuotationPopupShower
 * through NQuotation's runOnUiThread so the popup opens on the UI thread.
 */
package com.talvaza.estimate.quotation.activity;

import android.graphics.Rect;
import android.view.View;

class NQuotationPopupPoster implements Runnable {
    final NQuotation quotation;
    final View view;
    final Rect rect;

    NQuotationPopupPoster(NQuotation quotation, View view, Rect rect) {
        this.quotation = quotation;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void run() {
        quotation.runOnUiThread(new NQuotationPopupShower(this));
    }
}
