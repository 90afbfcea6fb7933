package com.alipay.android.phone.businesscommon.message;

import android.text.TextUtils;

import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.nebula.util.H5ServiceUtils;

/**
 * Joins the message switches' H5 plugin (a metainfo row of the framework's table): the message
 * settings pages read and set the sound, vibration, notification and push switches through it.
 */
public class MessageSwitcherMetaInfo {

    static final String BUNDLE_NAME = "android-phone-businesscommon-message";

    public MessageSwitcherMetaInfo() {
        H5Service h5Service = H5ServiceUtils.getH5Service();
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig(BUNDLE_NAME, MessageSwitcherPlugin.class.getName(), "page",
                TextUtils.join("|", MessageSwitcherPlugin.API_LIST)));
    }
}
