/*
 * On the UI thread, unless the NQuotation is finishing, shows its productPopup over the anchor
 * view's window, centred horizontally at the top, 10 pixels below rect.bottom.
 */
package com.talvaza.estimate.quotation.activity;

import android.view.Gravity;

class NQuotationPopupShower implements Runnable {
    final NQuotationPopupPoster poster;

    NQuotationPopupShower(NQuotationPopupPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (!this.poster.quotation.isFinishing()) {
            NQuotationPopupPoster posterRef = poster;
            posterRef.quotation.productPopup.showAtLocation(posterRef.view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, posterRef.rect.bottom + 10);
        }
    }
}
