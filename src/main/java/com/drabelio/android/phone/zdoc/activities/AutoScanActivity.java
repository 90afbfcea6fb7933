/*
 * Inherits all capture behaviour from ZdocCaptureActivity; its onCreate only delegates to super.
 */
package com.drabelio.android.phone.zdoc.activities;

import android.os.Bundle;

public class AutoScanActivity extends ZdocCaptureActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
