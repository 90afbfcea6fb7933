/*
 * Adapts H5FileProvider.getUriForFile to the nebula file provider interface, turning any Exception
 * from it into a logged error and a null Uri, so callers must check for null instead of catching.
 */
package com.alipay.mobile.nebulabiz.provider;

import android.net.Uri;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.nebula.provider.H5NebulaFileProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.provider.H5FileProvider;

import java.io.File;

public class H5FileProviderImpl implements H5NebulaFileProvider {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "H5FileProviderImpl";

    @Override
    public Uri getUriForFile(File file) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{file}, this, changeQuickRedirect, false, "getUriForFile(java.io.File)", new Class[]{File.class}, Uri.class);
        if(proxyResult.isSupported) {
            return (Uri) proxyResult.result;
        } else {
            Uri uri = null;

            // Only Exception is caught; Errors still propagate to the caller.
            try {
                uri = H5FileProvider.getUriForFile(file);
            } catch (Exception e) {
                H5Log.e(TAG, e);
            }
            return uri;
        }
    }
}
