/*
 * Image callback for DesktopShortcutListener's remote logo. A non-null bitmap is posted to the
 * main thread, where LogoReadyRunnable installs the shortcut with the parent's card. A null bitmap
 * drops the install without any message.
 */
package com.alipay.android.phone.wallet.buscode;

import android.graphics.Bitmap;

import com.alipay.mobile.h5container.api.H5ImageListener;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * This class is an inner class for anonymous class DesktopShortcutListener.
 *
 * @see DesktopShortcutListener
 */
final class LogoLoadListener implements H5ImageListener {
    final DesktopShortcutListener parent;

    LogoLoadListener(DesktopShortcutListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onImage(Bitmap bitmap) {
        if (bitmap != null) {
            H5Utils.runOnMain(new LogoReadyRunnable(this, bitmap));
        }
    }
}
