/*
 * Answers the "getClientInfo" bridge call with one JSON object that describes the app and the
 * device. It holds the product version, release code, security token, OS name and version, device
 * id, channel id, model and device. When the app is debuggable it also adds the
 * whitespace-stripped CPU hardware string, the build display and three H5 config values. onPrepare
 * registers the action and handleEvent routes it to getClientInfo, which builds the object and
 * sends it on the calling thread.
 */
package com.alipay.mobile.nebulabiz;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.info.DeviceInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.util.H5DeviceHelper;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.provider.WalletChannelProvider;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * 获取客户端信息, 供JavaScript调用.
 */

public class H5ClientInfoPlugin extends H5SimplePlugin {

    /**
     * Tag for debug logging; the error logs pass the same string as a literal.
     */
    public static final String TAG              = "H5ServicePlugin";


    /**
     * This constant and those below are keys of the JSON sent to the page; IEMI is the key
     * "device.id" for the value from getImei().
     */
    private static final String CLIENT_VERSION  = "client.version";

    private static final String CHANNEL_ID      = "channelId";

    private static final String CLIENT_PATCH    = "client.patch";

    private static final String GET_CLIENT_INFO = "getClientInfo";

    private static final String UMID_TOKEN      = "umidToken";
    
    private static final String IEMI = "device.id";
    
    private static final String OS_VERSION = "os.version";
    
    private static final String OS_NAME = "os.name";

    public static ChangeQuickRedirect changeQuickRedirect;


    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false,
                "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // Only getClientInfo is handled; any other action returns false and is left for other
        // plugins.
        if (GET_CLIENT_INFO.equals(event.getAction())) {
            getClientInfo(context);
            return true;
        }

        return false;
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false,
                "interceptEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        
       return super.interceptEvent(event, context);
    }

    /**
     * 获取客户端信息.
     * 
     * @param context
     */
    private void getClientInfo(H5BridgeContext context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false,
                "getClientInfo(com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5BridgeContext.class},
                void.class).isSupported) {
            return;
        }
        JSONObject data = new JSONObject();
        // client.version is always put, whatever the state of the log context.
        data.put(CLIENT_VERSION, AppInfo.getInstance().getmProductVersion());
        // The release code is added only when a log context exists; otherwise client.patch is left
        // out and an error is logged.
        if (null != LoggerFactory.getLogContext()) {
            data.put(CLIENT_PATCH, LoggerFactory.getLogContext().getReleaseCode());
        } else {
            H5Log.e("H5ServicePlugin", "fatal error, log context is null");
        }
        // Only a NullPointerException from the security SDK is caught, and it leaves umidToken
        // out; any other exception escapes the method before a reply is sent.
        try {
            APSecuritySdk.TokenResult tokenResult = APSecuritySdk.getInstance(NebulaBiz.getContext()).getTokenResult();
            if (tokenResult != null) {
                data.put(UMID_TOKEN, tokenResult.umidToken);
            }
        } catch (NullPointerException e) {
			H5Log.e("H5ServicePlugin", e);
		}
        // The OS name is fixed, and the version comes from Build.VERSION.RELEASE.
        data.put(OS_NAME, "Android");
        data.put(OS_VERSION, android.os.Build.VERSION.RELEASE);
        data.put(IEMI, DeviceInfo.getInstance().getImei());
        data.put(CHANNEL_ID, new WalletChannelProvider().getChannelId());
        
        data.put("model", Build.MODEL);
        data.put("device", Build.DEVICE);
        // The fields below are added only for a debuggable build, so a release build gets no
        // board, display or config keys.
        if (H5Utils.isDebuggable(H5Utils.getContext())) {
			String cpuHardWare = H5DeviceHelper.getCpuHardware();
			H5Log.d(TAG, "disableHWACByHardwareInfo cpuHardWare " + cpuHardWare);
			if (cpuHardWare != null) {
				// Removes all whitespace, so "Qualcomm Technologies MSM8998" becomes
				// "QualcommTechnologiesMSM8998"; a null hardware string is stored as null.
				cpuHardWare = cpuHardWare.replaceAll("\\s+", ""); 
			}
			data.put("board", cpuHardWare);
			data.put("display", Build.DISPLAY);
			
	        // The config object is nested only when a config provider is found, and each of its
	        // entries is whatever getConfig returns for that key.
	        H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
	        if (h5ConfigProvider != null) {
	        	JSONObject config = new JSONObject();
	        	config.put("h5_disableHWACByHardwareInfo", h5ConfigProvider.getConfig("h5_disableHWACByHardwareInfo"));
	        	config.put("h5_ucVideoHWACCfg", h5ConfigProvider.getConfig("h5_ucVideoHWACCfg"));
	        	config.put("h5_webViewConfig", h5ConfigProvider.getConfig("h5_webViewConfig"));
	        	data.put("config", config);
	        }
		}
        
        // One reply is sent with whatever keys were gathered above.
        context.sendBridgeResult(data);
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
                void.class).isSupported) {
            return;
        }
        filter.addAction(GET_CLIENT_INFO);
    }
}
