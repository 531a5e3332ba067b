// Stand-in for SearchableSpinner (com.toptoche.searchablespinnerlibrary), which can't be had here: a small working
// replacement. A Spinner whose touch opens a dialog with its items (title and positive button as set); picking one
// selects it. No search box.
package com.toptoche.searchablespinnerlibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

public class SearchableSpinner extends Spinner implements View.OnTouchListener {

    public boolean isDirty;
    private String title;
    private String positiveButton;

    public SearchableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveButton = text;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        SpinnerAdapter adapter = getAdapter();
        if (event.getAction() == MotionEvent.ACTION_UP && adapter != null) {
            CharSequence[] items = new CharSequence[adapter.getCount()];
            for (int i = 0; i < items.length; i++) {
                items[i] = String.valueOf(adapter.getItem(i));
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle(title);
            builder.setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isDirty = true;
                    setSelection(which);
                }
            });
            builder.setPositiveButton(positiveButton, null);
            builder.show();
        }
        return true;
    }
}
