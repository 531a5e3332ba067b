// Stand-in for AndroidPdfViewer's DefaultScrollHandle, which can't be had here (renderer library): a handle that draws nothing.
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.widget.RelativeLayout;

public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {

    public DefaultScrollHandle(Context context) {
        super(context);
    }
}
