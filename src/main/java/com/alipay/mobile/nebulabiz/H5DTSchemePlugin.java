/*
 * Connects H5 pages to SchemeService key/value storage through two actions. setDTSchemeValue
 * stores a value under a key and replies at once, while getDTSchemeValue reads a key on the
 * executor from H5ThreadPoolFactory and replies later. Both actions reject an empty key with
 * INVALID_PARAM. onPrepare registers the two names, and handleEvent picks the branch by action and
 * returns true.
 */
package com.alipay.mobile.nebulabiz;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.wallet.H5ThreadPoolFactory;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

/**
 * Description: h5容器&dt scheme交互桥
 */
public class H5DTSchemePlugin extends H5SimplePlugin {

    /**
     * Action names registered in onPrepare and compared in handleEvent.
     */
    private static final String setDTSchemeValue = "setDTSchemeValue";
    private static final String getDTSchemeValue = "getDTSchemeValue";

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false,
                "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class},
                void.class).isSupported) {
            return;
        }
        // The superclass prepares the filter first, then both actions are added.
        super.onPrepare(filter);

        filter.addAction(setDTSchemeValue);
        filter.addAction(getDTSchemeValue);
    }

    @Override
    public boolean handleEvent(H5Event event, final H5BridgeContext context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false,
                "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)",
                new Class[]{H5Event.class, H5BridgeContext.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        String action = event.getAction();

        if (TextUtils.equals(action, setDTSchemeValue)) {

            JSONObject params = event.getParam();
            String key = H5Utils.getString(params, "key");
            String value = H5Utils.getString(params, "value");
            // A missing or empty key ends with INVALID_PARAM and nothing is stored; the value may
            // be null or empty and is passed on as it is.
            if (TextUtils.isEmpty(key)) {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
            } else {
                SchemeService schemeService = (SchemeService) NebulaBiz.findServiceByInterface(SchemeService.class.getName());
                if (schemeService != null) {
                    schemeService.saveSchemeParam(key, value);
                }
                // Success is sent even when the service lookup returned null and nothing was
                // saved.
                context.sendSuccess();
            }
        } else if (TextUtils.equals(action, getDTSchemeValue)) {

            JSONObject params = event.getParam();
            final String key = H5Utils.getString(params, "key");
            if (TextUtils.isEmpty(key)) {
                context.sendError(event, H5Event.Error.INVALID_PARAM);
            } else {
                //异步去获取，可能是IO操作，不要卡住了
                H5ThreadPoolFactory.getSingleThreadExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()",
                                new Class[0], void.class).isSupported) {
                            return;
                        }
                        SchemeService schemeService = (SchemeService) NebulaBiz.findServiceByInterface(SchemeService.class.getName());
                        String value = null;
                        if (schemeService != null) {
                            value = schemeService.getSchemeParam(key);
                        }
                        JSONObject param = new JSONObject();
                        // Only a null value counts as a miss; an empty string is still returned
                        // with success true.
                        if (value != null) {
                            param.put("success", true);
                            param.put("data", value);
                        } else {
                            //该key值不存在
                            param.put("errorCode", 11);
                            // The miss reply carries errorCode 11, a message from the app
                            // resources, and success false.
                            param.put("errorMessage", NebulaBiz.getResources().getString(R.string.not_get_value));
                            param.put("success", false);
                        }

                        // context is the final handleEvent parameter captured by this Runnable.
                        if (context != null) {
                            context.sendBridgeResult(param);
                        }
                    }
                });
            }

        }
        // Returns true after the patch check for either action, and also for an action that
        // matches neither branch.
        return true;
    }

}
