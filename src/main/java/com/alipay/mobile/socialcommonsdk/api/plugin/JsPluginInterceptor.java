/*
 * Decides whether an H5 event's action is deprecated by looking it up in the remote config key
 * SOCIAL_JSPLUGIN_INTERCEPTOR, a comma-separated list of action names. Each call of a listed
 * action is reported together with the page URL.
 */
package com.alipay.mobile.socialcommonsdk.api.plugin;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.util.ErrorReporter;

import java.util.Arrays;
import java.util.HashMap;

/**
 * js plugin interceptor
 *
 */
public class JsPluginInterceptor {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads.
     */
    private static JsPluginInterceptor instance = new JsPluginInterceptor();

    public static JsPluginInterceptor getInstance() {
        return instance;
    }
    
    /**
     * is the action deprecated
     */
    public boolean isActionDeprecated(H5Event event){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false,
                "isActionDeprecated(com.alipay.mobile.h5container.api.H5Event)", new Class[]{H5Event.class},
                boolean.class);
        if(result.isSupported){
            return (Boolean) result.result;
        }
        String action = event.getAction();
        String url = event.getH5page().getUrl();
        
        boolean has = false;
        // config
        String configStr = SocialConfigManager.getInstance().getString("SOCIAL_JSPLUGIN_INTERCEPTOR", "");
        // An empty or missing config means no action is deprecated and nothing is reported.
        // Matching is exact and case-sensitive against the comma-split pieces, which are not
        // trimmed, so "a, b" lists " b" and does not match "b".
        if(!TextUtils.isEmpty(configStr)){
            // has action
            has = Arrays.asList(configStr.split(",")).contains(action);
            // report
            HashMap<String,String> extmap = new HashMap<String,String>();
            extmap.put("url", url);
            // has MT Report
            if(has) {
                // One report per call, with the action as the key and the page URL in the
                // extension map.
                ErrorReporter.mtBizReport("BIZ_ssdk", "DeprecatedJsApiCalled", action, extmap);
            }
        }
        return has;
    }
}
