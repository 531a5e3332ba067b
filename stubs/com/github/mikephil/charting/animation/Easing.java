// Stand-in for MPAndroidChart 3.1.0 (renderer), which can't be had here: it keeps the data it is given and draws nothing.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {

    public interface EasingFunction extends TimeInterpolator {
        float getInterpolation(float input);
    }

    public static final EasingFunction EaseInOutQuad = new EasingFunction() {
        public float getInterpolation(float input) {
            input *= 2f;
            if (input < 1f) return 0.5f * input * input;
            input -= 1f;
            return -0.5f * (input * (input - 2f) - 1f);
        }
    };
}
