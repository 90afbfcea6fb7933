package android.support.v13.app;

import android.app.Fragment;

/**
 * Stand-in for the support library's v13 FragmentCompat (support-v13, which no registry here
 * serves): only requestPermissions, which asks the framework fragment for the permissions as the
 * library does on API 23 and later.
 */
public class FragmentCompat {

    public static void requestPermissions(Fragment fragment, String[] permissions, int requestCode) {
        fragment.requestPermissions(permissions, requestCode);
    }
}
