// Stand-in for AndroidPdfViewer's ScrollHandle, which can't be had here (renderer library).
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
