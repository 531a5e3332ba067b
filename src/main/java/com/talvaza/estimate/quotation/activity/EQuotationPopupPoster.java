/*
 * Holds an anchor view and rect; when run, from any thread, it queues an EQuotationPopupShower
 * through EQuotation's runOnUiThread so the popup opens on the UI thread.
 */
package com.talvaza.estimate.quotation.activity;

import android.graphics.Rect;
import android.view.View;

class EQuotationPopupPoster implements Runnable {
    final EQuotation quotation;
    final View view;
    final Rect rect;

    EQuotationPopupPoster(EQuotation quotation, View view, Rect rect) {
        this.quotation = quotation;
        this.view = view;
        this.rect = rect;
    }

    @Override
    public void run() {
        quotation.runOnUiThread(new EQuotationPopupShower(this));
    }
}
