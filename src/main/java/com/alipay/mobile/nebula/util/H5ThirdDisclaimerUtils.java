package com.alipay.mobile.nebula.util;

import android.os.Bundle;

import com.alipay.mobile.nebula.provider.H5ConfigProvider;

/** When pages of third parties get a disclaimer, and pay redirects to them a prompt. */
public class H5ThirdDisclaimerUtils {

    /** The disclaimer type of a third party's page. */
    public static final int TYPE_THIRD = 1;

    /**
     * Whether a pay's redirect to another domain may ask the user first: yes unless the config
     * "h5_needWapDialog" says "no".
     */
    public static boolean isNeedWapDialog() {
        H5ConfigProvider provider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
        return provider == null || !"no".equalsIgnoreCase(provider.getConfigWithProcessCache("h5_needWapDialog"));
    }

    /** The disclaimer a page shows: TYPE_THIRD when its start asks for one ("showThirdDisclaimer"), else 0. */
    public static int needShowDisclaimer(Bundle startParams, String url) {
        return H5Utils.getBoolean(startParams, "showThirdDisclaimer", false) ? TYPE_THIRD : 0;
    }
}
