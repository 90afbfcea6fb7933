/*
 * Adds a runtime camera permission request to the simple face-detect screen. On API 23 and above,
 * when camera access is not yet granted, it asks for it and hides the camera until an answer
 * arrives.
 */
package com.alipay.mobile.security.faceauth.ui.bank;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

public class FaceDetectExtActivity extends SimpleFaceDetectActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Build.VERSION.SDK is a string; when it is null, sdk stays 0 and the request is skipped.
        int sdk = 0;
        if (Build.VERSION.SDK != null)
            sdk = Integer.parseInt(Build.VERSION.SDK);

        if (sdk >= 23) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CAMERA }, 0);
                mSimpleFaceDetectPattern.hideCamera();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Request code 0 matches the one used in onCreate; the camera is shown again without
        // reading grantResults.
        if (requestCode == 0) {
            mSimpleFaceDetectPattern.showCamera();

        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }
}
