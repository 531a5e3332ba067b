// Stand-in for AndroidPdfViewer's OnLoadCompleteListener, which can't be had here (renderer library).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
