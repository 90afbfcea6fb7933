package com.alipay.voiceassistant.view;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.bot.SearchSession;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Asks the voice page's permissions: only those not granted, and without force only those not
 * asked yet on this page. The answer sets the session's contacts flag; refusals go to the callback.
 */
public final class PermissionHelper2 {
    private static final int REQUEST_CODE = 0x5a;

    public interface PermissionCallback {
        void onRefused(List<String> permission);
    }

    private final Activity activity;
    private final PermissionCallback callback;
    private final Set<String> asked = new HashSet<>();

    public PermissionHelper2(Activity activity, SearchRequest2 request, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void request(String[] permissions, boolean force) {
        List<String> missing = new ArrayList<>();
        List<String> granted = new ArrayList<>();
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else if (force || !asked.contains(permission)) {
                missing.add(permission);
            }
        }
        SearchSession.setContactsPermission(granted, true);
        if (!missing.isEmpty()) {
            asked.addAll(missing);
            activity.requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }
    }

    public void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        List<String> granted = new ArrayList<>();
        List<String> refused = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : refused).add(permissions[i]);
        }
        SearchSession.setContactsPermission(granted, true);
        SearchSession.setContactsPermission(refused, false);
        if (!refused.isEmpty()) {
            callback.onRefused(refused);
        }
    }
}
