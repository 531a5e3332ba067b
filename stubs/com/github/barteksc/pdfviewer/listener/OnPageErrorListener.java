// Stand-in for AndroidPdfViewer's OnPageErrorListener, which can't be had here (renderer library).
package com.github.barteksc.pdfviewer.listener;

public interface OnPageErrorListener {
    void onPageError(int page, Throwable t);
}
