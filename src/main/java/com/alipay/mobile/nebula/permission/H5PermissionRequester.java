package com.alipay.mobile.nebula.permission;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

/**
 * Asks the user for runtime permissions on behalf of code that has only an activity: a fragment
 * without a view is added to the activity, receives the answer and removes itself.
 */
public class H5PermissionRequester extends Fragment {

    private static final String TAG = "H5PermissionRequester";
    private static final int REQUEST_CODE = 0x4835;

    private String[] permissions;
    private H5PermissionCallback callback;

    public static void request(Activity activity, String[] permissions, H5PermissionCallback callback) {
        H5PermissionRequester fragment = new H5PermissionRequester();
        fragment.permissions = permissions;
        fragment.callback = callback;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, TAG + System.identityHashCode(fragment)).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (permissions == null) {
            finish(false);
            return;
        }
        requestPermissions(permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
        }
        finish(granted);
    }

    private void finish(boolean granted) {
        H5PermissionCallback cb = callback;
        callback = null;
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (cb != null) {
            cb.onRequestPermissionsResult(granted);
        }
    }
}
