package com.talvaza.estimate.quotation.activity;

class EQuotationPopupShower implements Runnable {
    final EQuotationPopupPoster poster;

    EQuotationPopupShower(EQuotationPopupPoster poster) {
        this.poster = poster;
    }

    @Override
    public void run() {
        if (!this.poster.quotation.isFinishing()) {
            EQuotationPopupPoster posterRef = poster;
            posterRef.quotation.productPopup.showAtLocation(posterRef.view, 49, 0, posterRef.rect.bottom + 10);
        }
    }
}
