/*
 * Holds integer identifiers for four drawable resources, each assigned once when the class
 * initializes.
 */
package app.res;

public final class DrawableRes {

    static
    {
        // Assigned here rather than at declaration, so these finals are not compile-time
        // constants.
        drawableIconPrimary = 2130837505;
        drawableIconSecondary = 2130837506;
        drawableBackground = 2130837517;
        drawableDivider = 2130837518;
    }
    
    public static final int drawableIconPrimary;
    public static final int drawableIconSecondary;
    public static final int drawableBackground;
    public static final int drawableDivider;

}
