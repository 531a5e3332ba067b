// Stand-in for TextDrawable (com.amulyakhare:textdrawable), which can't be had here: a round drawable in one colour
// with its text (e.g. the user's initial) drawn white in the middle; only the members the app calls.
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

public class TextDrawable extends ShapeDrawable {

    private final String text;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private TextDrawable(String text, int color) {
        super(new OvalShape());
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        //No size of its own: it fills the view that shows it
        setIntrinsicWidth(-1);
        setIntrinsicHeight(-1);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect r = getBounds();
        textPaint.setTextSize(Math.min(r.width(), r.height()) / 2f);
        canvas.drawText(text, r.centerX(), r.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }

    public static IShapeBuilder builder() {
        return new IShapeBuilder() {
            @Override
            public TextDrawable buildRound(String text, int color) {
                return new TextDrawable(text, color);
            }
        };
    }

    public interface IShapeBuilder {
        TextDrawable buildRound(String text, int color);
    }
}
