/*
 * Env subclass that connects the view engine to the host launcher framework. Building an instance
 * sets up shared engine configuration and reads two remote config entries. URL actions from
 * templates are then tried against the base listener, the host's scheme handler and a web page, in
 * that order. A single AlipayConfig in a static field is shared by every instance, and MistCore is
 * initialised with it only if MistCore has no config yet. Both config reads get ConfigService from
 * the micro-application context and fall back quietly when the service is missing, the value is
 * absent or parsing fails.
 */
package com.lorrezo.android.mist;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5Bundle;
import com.alipay.mobile.h5container.service.H5Service;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.DexClassHelper;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.provider.AlipayConfig;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.Map;

public class AlipayEnv extends Env {
    /**
     * use double check
     */
    private static volatile AlipayConfig config;

    public AlipayEnv() {
        // Double-checked locking: once the volatile field is set, the outer check skips the lock.
        // The inner check stops a thread that waited on the lock from replacing the instance
        // another thread just created.
        if (config == null) {
            synchronized (AlipayEnv.class) {
                if (config == null) {
                    config = new AlipayConfig();
                }
            }
        }
        // 如果未初始化，则先初始化
        if (MistCore.getInstance().getConfig() == null) {
            MistCore.getInstance().init(config);
        }
        // The switch is stored as an entry of this Env map under "_clear_nodeInfo", so each new
        // AlipayEnv fetches it from config again.
        put("_clear_nodeInfo", getClearNodeInfoSwitch());
        
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (null !=configService) {
                String value = configService.getConfig("MIST_DEX_FILE_EXT");
                KbdLog.i("getConfigDexExtension value=" + value);
                if (null != value) {
                    // A missing or empty "ext" key leaves TEMPLATE_DEX_EXT unchanged, and a value
                    // that is not valid JSON ends in the catch below.
                    JSONObject valueObj = JSON.parseObject(value);
                    String ext = valueObj.getString("ext");
                    if (!TextUtils.isEmpty(ext)) {
                        // This writes a static field, so the extension changes for every user of
                        // DexClassHelper in the process, not only for this Env.
                        DexClassHelper.TEMPLATE_DEX_EXT = ext;
                    }
                }
            }
        } catch (Exception e) {
            KbdLog.e("error occur while getConfigDexExtension.", e);
        }
    }

    /**
     * Defaults to true when the service is missing, the value is null or anything throws. When a
     * value is present, only a "switch" entry equal to the string "true" gives true, so
     * {"switch":"false"} or {} gives false.
     */
    private static boolean getClearNodeInfoSwitch() {
        try {
            ConfigService configService = (ConfigService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(ConfigService.class.getName());
            if (null !=configService) {
                String value = configService.getConfig("MIST_CLEAR_NODE_INFO_SWITCH");
                KbdLog.i("getClearNodeInfoSwitch value=" + value);
                if (null != value) {
                    JSONObject valueObj = JSON.parseObject(value);
                    boolean clearNodeInfo = "true".equals(valueObj.getString("switch"));
                    return clearNodeInfo;
                } else {
                    //默认开
                    return true;
                }
            }
        } catch (Exception e) {
            KbdLog.e("error occur while getClearNodeInfoSwitch.", e);
        }
        return true;
    }

    /**
     * Acts only on URLs with the prefix checked below. It returns false when the prefix doesn't
     * match or SchemeService can't be found, so the caller can try other routes.
     */
    protected boolean executeScheme(String url) {
        if (url.startsWith("alipays://")) {
            LoggerFactory.getTraceLogger().debug("AlipayEnv executeScheme >> ", url);
            SchemeService schemeService = (SchemeService) LauncherApplicationAgent.getInstance()
                    .getMicroApplicationContext()
                    .findServiceByInterface(SchemeService.class.getName());
            if (schemeService != null) {
                schemeService.process(Uri.parse(url));
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onExecuteUrl(ViewDelegate view, String url, Map actionParam) {
        // Null or empty URLs are rejected before any handler runs, which also keeps the startsWith
        // calls below off a null string.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The first route that handles the URL returns true and stops the chain, so a listener set
        // on the base Env always wins over the scheme service and web links.
        if (super.onExecuteUrl(view, url, actionParam)) {
            return true;
        } else if (executeScheme(url)) {
            return true;
        } else if (url.startsWith("http")) {
            Bundle params = new Bundle();
            params.putBoolean("showOptionMenu", true);
            params.putString("url", url);
            try {
                H5Bundle bundle = new H5Bundle();
                bundle.setParams(params);
                // Starts the app registered under this id with the params Bundle, which carries
                // the URL and the option-menu flag, passing null as the first argument.
                LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                        .startApp(null, "20000067", params);
                KbdLog.d("AlipayEnv.onExecuteUrl=" + url);
                return true;
            } catch (Throwable ex) {
                // If startApp throws, the same params are wrapped in an H5Bundle and opened
                // through H5Service over the app currently running. Without H5Service the URL
                // counts as not handled.
                H5Bundle bundle = new H5Bundle();
                bundle.setParams(params);
                H5Service mH5Service = (H5Service) LauncherApplicationAgent.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
                if (mH5Service != null) {
                    mH5Service.startPage(LauncherApplicationAgent.getInstance().getMicroApplicationContext().findTopRunningApp(), bundle);
                    return true;
                }
                return false;
            }
        }
        return false;
    }

}
