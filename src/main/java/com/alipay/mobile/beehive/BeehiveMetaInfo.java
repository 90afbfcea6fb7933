package com.alipay.mobile.beehive;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.h5container.service.H5Service;
import com.alipay.mobile.nebula.config.H5PluginConfig;

/**
 * Registers the H5 plugins of the ui-kit's media bundles with the H5 container: the model
 * manager's downloads, a video's poster frame, a back press that leaves an embedded player's full
 * screen, the stock account opening's video, photo and stock code calls. Created at start from
 * the framework's table (a metainfo row).
 */
public class BeehiveMetaInfo {

    public BeehiveMetaInfo() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MicroApplicationContext context = agent == null ? null : agent.getMicroApplicationContext();
        H5Service h5Service = context == null ? null
                : context.<H5Service>findServiceByInterface(H5Service.class.getName());
        if (h5Service == null) {
            return;
        }
        h5Service.addPluginConfig(new H5PluginConfig("android-phone-mobilecommon-multimedia",
                "com.alipay.android.phone.multimedia.apmmodelmanager.api.h5.H5ModelManagerPlugin", "page",
                "downloadModelFile"));
        h5Service.addPluginConfig(new H5PluginConfig("android-phone-wallet-beehive",
                "com.alipay.mobile.beehive.plugins.video.VideoInfoPlugin", "page", "getPosterFromVideoUrl"));
        h5Service.addPluginConfig(new H5PluginConfig("android-phone-wallet-beehive",
                "com.alipay.mobile.beehive.video.h5.H5BeeVideoPlayerPlugin", "page", "h5PagePhysicalBack"));
        h5Service.addPluginConfig(new H5PluginConfig("android-phone-wallet-beehive",
                "com.android.mobile.tradeplugin.h5plugin.VideoOpenAccountPlugin", "page",
                "videoRecordNative|stockPhotoNative|stockCodeCache|stockRemoteVideo|stockDeleteResource|stockLimitPhoto"));
    }
}
