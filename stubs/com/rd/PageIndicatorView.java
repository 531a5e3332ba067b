// Stand-in for PageIndicatorView (com.rd), which can't be had here: a small page indicator that keeps the selected
// page and its animation type, and draws a dot for every page selected so far, the selected one dark.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rd.animation.type.AnimationType;

public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selection;
    private int count = 1;
    private AnimationType animationType = AnimationType.NONE;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelection(int position) {
        selection = position;
        count = Math.max(count, position + 1);
        invalidate();
    }

    public int getSelection() {
        return selection;
    }

    public void setAnimationType(AnimationType type) {
        animationType = type;
    }

    public AnimationType getAnimationType() {
        return animationType;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = getHeight() / 4f, step = radius * 3;
        float start = (getWidth() - step * (count - 1)) / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == selection ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * step, getHeight() / 2f, radius, paint);
        }
    }
}
