/*
 * Holds the integer identifier of one layout, assigned once at class initialization.
 */
package app.res;

public final class LayoutRes {

    static
    {
        layoutMain = 2131623936;
    }
    
    public static final int layoutMain;

}
