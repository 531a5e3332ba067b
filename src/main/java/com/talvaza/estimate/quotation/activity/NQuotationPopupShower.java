package com.talvaza.estimate.quotation.activity;

class NQuotationPopupShower implements Runnable {
    final NQuotationPopupPoster poster;

    NQuotationPopupShower(NQuotationPopupPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (!this.poster.quotation.isFinishing()) {
            NQuotationPopupPoster posterRef = poster;
            posterRef.quotation.productPopup.showAtLocation(posterRef.view, 49, 0, posterRef.rect.bottom + 10);
        }
    }
}
