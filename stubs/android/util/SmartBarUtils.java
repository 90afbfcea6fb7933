package android.util;

/**
 * Stand-in for a phone maker's system class (its ROM's SmartBar, a bar of soft keys under the
 * screen) that the stock Android platform does not have: the card select page asks it before
 * hiding the navigation bar. This device has no SmartBar.
 */
public final class SmartBarUtils {

    private SmartBarUtils() {
    }

    public static boolean hasSmartBar() {
        return false;
    }
}
