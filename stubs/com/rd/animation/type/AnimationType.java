// Stand-in for PageIndicatorView (com.rd), which can't be had here: the indicator's animation types.
package com.rd.animation.type;

public enum AnimationType {
    NONE, WORM
}
