package com.alipay.mobile.tinyappcommon.h5plugin;

import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

/**
 * The tiny apps' mini services: a mini service is a tiny app started from another one (its
 * "parentAppId"), and its page carries "tinySource" miniservice.
 */
public class TinyAppMiniServicePlugin extends H5SimplePlugin {

    /** True for a page of a mini service. */
    public static boolean appIsMiniService(H5Page h5Page) {
        return h5Page != null && "miniservice".equals(H5Utils.getString(h5Page.getParams(), "tinySource"));
    }
}
