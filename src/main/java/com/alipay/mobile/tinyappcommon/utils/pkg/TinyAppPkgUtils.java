package com.alipay.mobile.tinyappcommon.utils.pkg;

import android.text.TextUtils;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5Session;
import com.alipay.mobile.nebula.appcenter.api.H5ContentProvider;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * Files of a tiny app's offline package (such as its "api_permission" file), read through the
 * content provider of the page's session at the package's url: the page's "onlineHost" with the
 * file's name.
 */
public class TinyAppPkgUtils {

    /** The bytes of the package file of that name, or null when the page has no such file. */
    public static byte[] getData(H5Page page, String name) {
        if (page == null || TextUtils.isEmpty(name)) {
            return null;
        }
        H5Session session = page.getSession();
        H5ContentProvider provider = session == null ? null : session.getWebProvider();
        String onlineHost = H5Utils.getString(page.getParams(), "onlineHost");
        if (provider == null || TextUtils.isEmpty(onlineHost)) {
            return null;
        }
        String url = onlineHost.endsWith("/") ? onlineHost + name : onlineHost + "/" + name;
        return provider.getLocalResource(url);
    }
}
