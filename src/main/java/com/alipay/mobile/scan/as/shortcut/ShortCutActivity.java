/*
 * A headless activity that, on creation, asks the framework's ShortCutService to install a
 * shortcut carrying the scan string label and icon, records whether that worked, and then closes
 * itself. Every step sits behind a PatchProxy check, so a registered patch can replace either the
 * whole onCreate or only the install part.
 */
package com.alipay.mobile.scan.as.shortcut;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.bqcscanservice.Logger;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.ext.ShortCutService;
import com.alipay.phone.scancode.config.DefaultTabIcons;
import com.alipay.phone.scancode.config.ScanStringIds;
import com.alipay.phone.scancode.support.ScanRecorder;
import com.alipay.phone.scancode.support.ScanShortCutHelper;

import java.util.HashMap;
import java.util.Map;

public class ShortCutActivity extends BaseActivity {
    /**
     * Patch hook; when PatchProxy reports a call as supported, the original method body is skipped
     * entirely.
     */
    public static ChangeQuickRedirect redirectTarget;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, redirectTarget, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            // The same value is passed as both flags and mask, so only that one window bit
            // changes.
            getWindow().setFlags(67108864, 67108864);
            // Shortcut installation, which keeps its own patch hook on the helper
            if (ScanShortCutHelper.isPhoneSupportShortCut() && !PatchProxy.proxy(new Object[]{this}, null, ScanShortCutHelper.changeQuickRedirect, true, "installShortcut(android.app.Activity)", new Class[]{Activity.class}, Void.TYPE).isSupported) {
                ShortCutService shortCutService = (ShortCutService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(ShortCutService.class.getName());
                String label = getString(ScanStringIds.shortcutName);
                Bitmap icon = BitmapFactory.decodeResource(getResources(), DefaultTabIcons.shortcutIcon);
                Map<String, String> params = new HashMap<>();
                params.put("source", "shortcut");
                params.put("sourceId", "shortcut");
                try {
                    // Success is recorded only after the install call returns; any exception is
                    // logged and recorded with its message instead of escaping onCreate.
                    shortCutService.installAppSchemeShortCut("10000007", label, icon, params, null);
                    ScanRecorder.recordAddShortcut();
                } catch (Exception e) {
                    Logger.e("ScanShortCutHelper", "add short cut exception : " + e.getMessage());
                    ScanRecorder.recordAddShortcutError(e.getMessage());
                }
            }
            // Runs whether the install was skipped, succeeded or failed, so the activity closes
            // right after creation.
            finish();
        }
    }
}
