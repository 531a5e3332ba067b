/*
 * Holds integer identifiers for two views, assigned once in the static initializer.
 */
package app.res;

public final class IdRes {

    static
    {
        viewTitle = 2131361794;
        viewContent = 2131361807;
    }
    
    public static final int viewTitle;
    public static final int viewContent;
    
}
