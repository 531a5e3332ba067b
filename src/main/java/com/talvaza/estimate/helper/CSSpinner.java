/*
 * Searchable spinner that keeps a flag while its dialog counts as open, so that touches arriving
 * then are consumed instead of reaching the library. The first ACTION_UP with the flag clear sets
 * the flag and passes the event on. Each later touch event restarts a 500 ms Timer, which clears
 * the flag on the timer's own thread. The class implements Parcelable but writes nothing to the
 * parcel.
 */
package com.talvaza.estimate.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import java.util.Timer;
import java.util.TimerTask;

/**
 * No CREATOR field is declared, and this annotation silences the lint check for it.
 */
@SuppressLint("ParcelCreator")
public class CSSpinner extends SearchableSpinner implements Parcelable {

    public boolean spinnerDialogOpen = false;

    private Timer dialogTimer;

    public CSSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !spinnerDialogOpen) {
            setIsSpinnerDialogOpen(true);
            return super.onTouch(v, event);
        }
        // The pending timer is cancelled first, so the flag clears 500 ms after the last touch
        // event rather than after the first.
        if (dialogTimer != null)
            dialogTimer.cancel();
        scheduleDialogReset();
        return true; // we are handling the event
    }

    public void setIsSpinnerDialogOpen(Boolean open) {
        spinnerDialogOpen = open;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {

    }

    private void scheduleDialogReset() {
        dialogTimer = new Timer();
        dialogTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                setIsSpinnerDialogOpen(false);
            }
        }, 500);
    }
}
