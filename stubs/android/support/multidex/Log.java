/*
 * Stand-in for the logger of the multidex loader as the app's start code carries it
 * (android.support.multidex.Log); the served multidex library has no such class. It writes to
 * Android's log.
 */
package android.support.multidex;

public final class Log {

    private Log() {
    }

    public static void i(String tag, String msg) {
        android.util.Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        android.util.Log.w(tag, msg);
    }

    public static void w(String tag, Throwable t) {
        android.util.Log.w(tag, t);
    }

    public static void w(String tag, String msg, Throwable t) {
        android.util.Log.w(tag, msg, t);
    }
}
