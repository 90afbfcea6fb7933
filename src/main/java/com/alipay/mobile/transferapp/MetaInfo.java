/*
 * Registers two page-scoped H5 plugin configurations from this bundle with the H5 service while
 * the meta info object is constructed. One config binds the identity check event to
 * TFIdentityCheckPlugin, and the other binds the share and name-check events to TFShareH5Plugin.
 * Both configs are built first and are handed to the service only if it can be looked up.
 */
package com.alipay.mobile.transferapp;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.alipay.mobile.transferapp.plugin.TFIdentityCheckPlugin;
import com.alipay.transfer.api.TFShareH5Plugin;
import com.alipay.transfer.utils.TransferLog;

public class MetaInfo extends BaseMetaInfo {

    public static final String TAG = "MetaInfo";

    public MetaInfo() {
        H5PluginConfig tfIdentityCheckPlugin = new H5PluginConfig();
        tfIdentityCheckPlugin.bundleName = "android-phone-wallet-transferapp";
        tfIdentityCheckPlugin.className = TFIdentityCheckPlugin.class.getName();
        tfIdentityCheckPlugin.scope = "page";
        // The plugin is bound only to this single event name.
        tfIdentityCheckPlugin.setEvents("TFIdentityCheck");

        // the transfer result page's share and name check
        H5PluginConfig tfSharePlugin = new H5PluginConfig();
        tfSharePlugin.bundleName = "android-phone-wallet-transferapp";
        tfSharePlugin.className = TFShareH5Plugin.class.getName();
        tfSharePlugin.scope = "page";
        // The event string names two events separated by a pipe, so one config covers both the
        // share and the name validation calls.
        tfSharePlugin.setEvents("TFShareWithCopyMgr|AlipayTransfer.validateName");

        // add to H5Service
        MicroApplicationContext microApplicationContext = LauncherApplicationAgent.getInstance().getMicroApplicationContext();
        H5Service h5Service = (H5Service) microApplicationContext.getExtServiceByInterface(H5Service.class.getName());
        // If the H5 service is not found, neither plugin is added and nothing is logged. The
        // constructor still finishes normally.
        if (h5Service != null) {
            h5Service.addPluginConfig(tfIdentityCheckPlugin);
            h5Service.addPluginConfig(tfSharePlugin);
            TransferLog.logDebug(TAG, "add TFIdentityCheckPlugin  success.");
        }
    }

}
