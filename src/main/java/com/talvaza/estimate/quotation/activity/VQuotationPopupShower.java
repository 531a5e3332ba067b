/*
 * On the UI thread, unless the VQuotation is finishing, shows its formatPopup centred in the
 * anchor view's window, shifted down by rect.bottom plus 10 pixels.
 */
package com.talvaza.estimate.quotation.activity;

import android.view.Gravity;

class VQuotationPopupShower implements Runnable {
    final VQuotationPopupPoster poster;

    VQuotationPopupShower(VQuotationPopupPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (!this.poster.quotation.isFinishing()) {
            VQuotationPopupPoster posterRef = poster;
            posterRef.quotation.formatPopup.showAtLocation(posterRef.view, Gravity.CENTER, 0, posterRef.rect.bottom + 10);
        }
    }
}
