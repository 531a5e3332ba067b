// Stand-in for AndroidPdfViewer's OnPageChangeListener, which can't be had here (renderer library).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
