/*
 * Asks the client switch RPC service for the current switch list and reports whether Berserker may
 * be enabled. fetchSwitches builds a request from app, device and channel data. It also adds the
 * last response time and product version kept in BerserkerConfig's preferences. The product id
 * suffix comes from the channel.config properties that loadChannelConfig reads. A successful
 * response updates those two stored values, and the result becomes false only when a
 * berserker_net_switch entry is not "true".
 */
package com.alipay.berserker.config;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.text.TextUtils;

import com.alipay.berserker.log.BerserkerLogger;
import com.alipay.berserker.util.AppManager;
import com.alipay.berserker.util.DefaultPolicySource;
import com.alipay.berserker.util.DeviceInfo;
import com.alipay.berserker.util.PolicySource;
import com.alipay.mobile.framework.service.common.MpaasRpcService;
import com.alipay.mobile.framework.service.common.impl.MpaasRpcServiceImpl;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.ClientSwitchRpcFacade;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoEntryPb;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoReqPb;
import com.alipay.mobileappcommon.biz.rpc.clientswitch.model.pb.SwitchInfoRespPb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Properties;

/**
 * 请求最新的 Berserker Switch
 */
public final class NetConfig {

    /**
     * Created from the first context passed in and reused by every later call.
     */
    private static MpaasRpcService rpcService = null;

    /**
     * A null userId returns false before any request is built. Nothing here catches exceptions
     * from building the request or from the RPC call, so they reach the caller.
     */
    public static boolean fetchSwitches(Context context, final String userId) throws Exception {

        if (userId == null) {
            BerserkerLogger.getInstance().warn("NetConfig", "can't enable berserker when uid is null");
            return false;
        }

        if (rpcService == null) {
            rpcService = new MpaasRpcServiceImpl(context);
        }

        PolicySource policySource = new DefaultPolicySource();

        ClientSwitchRpcFacade clientSwitchRpcFacade = rpcService.getBgRpcProxy(ClientSwitchRpcFacade.class);

        SwitchInfoReqPb req = new SwitchInfoReqPb();
        final AppManager manager = AppManager.getInstance(context);
        final DeviceInfo deviceInfo = DeviceInfo.getInstance(context);
        Properties properties = loadChannelConfig(context);

        // The base id gets a suffix from release_type, matched without regard to case: rc gives
        // Android-container-mini-RC, dev gives Android-container-mini-DEV, and test gives
        // Android-container-mini-Test. Any other value keeps the base id, as does a missing one
        // when channel.config could not be read.
        String productId = "Android-container-mini";
        String profile = properties.getProperty("release_type");
        if ("rc".equalsIgnoreCase(profile)) {
            productId = productId + "-RC";
        }
        if ("dev".equalsIgnoreCase(profile)) {
            productId = productId + "-DEV";
        }
        if ("test".equalsIgnoreCase(profile)) {
            productId = productId + "-Test";
        }

        String mobileBrand =  deviceInfo.brand;
        String romVersion = policySource.getRomVersion();
        req.productId = productId;
        req.systemType = "android";
        // A null product version is sent as an empty string, and that same string is later
        // compared against and saved as the last product version.
        req.clientVersion = manager.productVersion == null ? "" : manager.productVersion;
        req.mobileBrand = mobileBrand;
        req.mobileModel = deviceInfo.model;
        req.osVersion = DeviceInfo.getOsVersion();
        req.romVersion = romVersion;
        BerserkerLogger.getInstance().i("NetConfig", "req userId = " + userId +
                " version = " + manager.productVersion + " productId = " + (manager.productId.equals("")?"Android-container": manager.productId) +
                " romVersion = " + romVersion + " mobileBrand = " + mobileBrand);

        req.userId = userId;

        // Null until a successful response has stored a response time.
        req.lastResponseTime = BerserkerConfig.getInstance(context).preferences.getString("berserker_net_last_response_time",
                null);
        BerserkerLogger.getInstance().i("NetConfig", "req lastResponseTime = " + req.lastResponseTime);

        String channelId =manager.channelId;
        String imei =  DeviceInfo.getInstance(context).imei;
        String utdid =  DeviceInfo.getInstance(context).getUtdid();
        req.channelId = channelId;
        req.imei = imei;
        req.utdid = utdid;
        BerserkerLogger.getInstance().i("NetConfig", "req channelId = " + channelId +
                " imei = " + imei + " utdid = " + utdid);

        // After the app version changes, the stored response time belongs to the old version, so
        // it is cleared and the request goes out with no lastResponseTime.
        if (!TextUtils.equals(BerserkerConfig.getInstance(context).preferences.getString("berserker_last_product_version",
                null), req.clientVersion)) {
            req.lastResponseTime = null;
        }

        SwitchInfoRespPb response = clientSwitchRpcFacade.getSwitchesPbAfterLogin(req);
        BerserkerLogger.getInstance().i("NetConfig", "onResponse, success: " + response.success + ", increment:" +
                response.increment + ", switchSize:" + (response.switches == null ? "null" : response.switches.size()));
        // An unsuccessful response stores nothing and still falls through to return true.
        if (response.success) {
            BerserkerConfig.getInstance(context).preferences.edit().putString("berserker_last_product_version",
                    req.clientVersion).apply();

            BerserkerConfig.getInstance(context).preferences.edit().putString("berserker_net_last_response_time",
                    response.responseTime).apply();

            List<SwitchInfoEntryPb> switches = response.switches;
            // An empty or missing switch list returns true, after the version and response time
            // have already been saved.
            if (switches == null || switches.isEmpty()) {
                return true;
            }
            for (SwitchInfoEntryPb entry : switches) {
                //key = "berserker_net_switch" enable = true or false
                if (TextUtils.equals(entry.key, "berserker_net_switch")) {
                    // Any value other than exactly "true", such as "false" or "TRUE", makes the
                    // method return false at the first matching entry.
                    if (!entry.value.equals("true")) {
                        return false;
                    }
                }
            }
        }

        return true;

    }

    /**
     * Reads channel.config as Properties. It prefers the copy on external storage when AppManager
     * enables external config and that file exists, and otherwise uses the bundled asset. Every
     * failure, including a missing AppManager instance, is caught and logged, and the method
     * returns whatever was loaded, usually an empty set.
     */
    private static Properties loadChannelConfig(Context context) {
        InputStreamReader isr = null;
        BufferedReader bf = null;
        Properties prop = new Properties();
        try {
            if (AppManager.instance == null) {
                throw new IllegalStateException("AppManager must be created by calling createInstance(Context context)");
            }

            if (AppManager.instance.externalConfigEnabled) {  //读取外置本地文件
                String externalSDCardPath = Environment.getExternalStorageDirectory() +
                        File.separator + "channel.config";
                File f = new File(externalSDCardPath);
                if (f.exists()) {
                    externalSDCardPath = Environment.getExternalStorageDirectory() +
                            File.separator + "channel.config";
                    isr = new InputStreamReader(new FileInputStream(externalSDCardPath));
                    bf = new BufferedReader(isr);
                    prop.load(bf);
                    return prop;
                }
            }
            //默认读取内置的channel.config
            AssetManager asset = context.getResources().getAssets();
            isr = new InputStreamReader(asset.open("channel.config"));
            bf = new BufferedReader(isr);
            prop.load(bf);
        }catch (Throwable e) {
            BerserkerLogger.getInstance().e("ChannelConfigImpl", "config file not exist:channel.config", e);
        } finally {
            // Close errors are ignored, because by now the properties have either been loaded or
            // failed to load.
            if (isr != null) {
                try {
                    isr.close();
                } catch (IOException e) {
                }
            }

            if (bf != null) {
                try {
                    bf.close();
                } catch (IOException e) {
                }
            }
        }
        return prop;
    }
}
