/*
 * Registers the page-router H5 plugin when this bundle's meta info is constructed. It builds a
 * page-scoped plugin config that ties the startPage event to PageRouterPlugin and the bundle name
 * in BuildConfig. The config is then handed to the framework's H5Service.
 */
package com.lorrezo.android.abintellegince;

import com.alipay.mobile.framework.BaseMetaInfo;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;
import com.lorrezo.android.abintellegince.h5plugin.PageRouterPlugin;
import com.lorrezo.android.abintellegince.utillhelp.PageRouterLogUtil;

public class MetaInfo extends BaseMetaInfo {

    public MetaInfo() {
        //注册h5插件
        H5PluginConfig h5Plugin = new H5PluginConfig();
        h5Plugin.bundleName = BuildConfig.BUNDLE_NAME;
        h5Plugin.className = PageRouterPlugin.class.getName();
        h5Plugin.scope = "page";
        h5Plugin.setEvents("startPage");
        // The service is looked up by interface name. If the lookup returns null, the plugin is
        // never registered and only an error is logged.
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().
                findServiceByInterface(H5Service.class.getName());
        if(h5Service != null){
            h5Service.addPluginConfig(h5Plugin);
            PageRouterLogUtil.debug("PagerouterH5Plugin", "addPlugin PageRouterPlugin");
        }else{
            PageRouterLogUtil.error("PagerouterH5Plugin", " h5Service is null");
        }
    }
}
