/*
 * Serves fund requests by launching a micro app through startApp with a fixed app id and a
 * prepared Bundle. createFundAccount fills in default open-account parameters before launching,
 * and checkFundOpenInfo routes through it. transferIn launches the same app id for a transfer-in
 * and parks the caller's TransferInCallback in a map keyed by a client id. notifyTransferIn later
 * looks that id up, delivers one result and drops the entry, so each registered callback fires at
 * most once.
 */
package com.alipay.mobile.fund.service;

import android.app.Activity;
import android.content.ContextWrapper;
import android.os.Bundle;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.service.ext.fund.CreateFundCallback;
import com.alipay.mobile.framework.service.ext.fund.FundService;
import com.alipay.mobile.framework.service.ext.fund.FundService.TransferInCallback;

import java.util.HashMap;
import java.util.Map;

public class FundServiceImpl extends FundService {

    /**
     * The map is created lazily by transferIn, and notifyTransferIn returns early while it is
     * still null. It holds one callback per client id, so a later registration under the same id
     * replaces the earlier one.
     */
    private Map<String, TransferInCallback> pendingTransferIns;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
    }

    @Override
    public void checkFundOpenInfo(ActivityApplication app, ContextWrapper context, Runnable onReady,
            boolean isNewTask, Runnable callback) {
        // Passing a null bundle makes createFundAccount build a new Bundle holding every default
        // key.
        createFundAccount(null, new CheckOpenCallback(this, callback));
    }

    @Override
    public void createFundAccount(Bundle bundle, CreateFundCallback onReady) {
        // Keys the caller already set are kept and only missing ones get defaults, so a bundle
        // carrying isOpenedFund=true keeps that value. Any exception, including one from startApp,
        // is logged and not rethrown.
        try {
            if (bundle == null) {
                bundle = new Bundle();
            }

            if (!bundle.containsKey("isOpenedFund")) {
                bundle.putString("isOpenedFund", "false");
            }

            if (!bundle.containsKey("opentype")) {
                bundle.putString("opentype", "pure");
            }

            if (!bundle.containsKey("noWelcome")) {
                bundle.putString("noWelcome", "true");
            }

            LoggerFactory.getTraceLogger().debug("fund-service", "createFundAccount,params=" + bundle);
            getMicroApplicationContext().startApp(null, "20000032", bundle);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("fund-service", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void transferIn(Bundle bundle, TransferInCallback onTransferIn) {
        // Without a callback the method returns at once, so nothing is launched or stored.
        if (onTransferIn == null) {
            return;
        }

        try {
            if (pendingTransferIns == null) {
                pendingTransferIns = new HashMap<String, TransferInCallback>();
            }

            if (bundle == null) {
                bundle = new Bundle();
            }

            if (!bundle.containsKey("path")) {
                bundle.putString("path", "transferIn");
            }

            // This client id is the key that notifyTransferIn must later be called with. It is the
            // caller's serviceClientId if one is given, else the top activity's class name, else
            // "default". It is written back into the bundle passed to startApp.
            String clientId = bundle.getString("serviceClientId");
            if (StringUtils.isEmpty(clientId)) {
                AlipayApplication app = AlipayApplication.getInstance();
                Activity activity = app.getMicroApplicationContext().getTopActivity().get();
                if (activity != null) {
                    clientId = activity.getClass().getName();
                } else {
                    clientId = "default";
                }

                bundle.putString("serviceClientId", clientId);
            }
            bundle.putBoolean("isFromService", true);

            // The callback is registered before startApp runs. On any exception in this block, the
            // caller gets onFail(null) instead.
            pendingTransferIns.put(clientId, onTransferIn);
            getMicroApplicationContext().startApp(null, "20000032", bundle);
        } catch (Exception e) {
            LoggerFactory.getTraceLogger().error("fund-service", e.getLocalizedMessage(), e);
            onTransferIn.onFail(null);
        }
    }

    @Override
    public void notifyTransferIn(String clientId, int what, Bundle bundle) {
        if (pendingTransferIns == null || StringUtils.isEmpty(clientId)) {
            return;
        }

        // Codes map as 100 to onOk, 101 to onFail and 102 to onCancel. Any other code, such as
        // 103, notifies nothing but still removes the entry, so that callback is dropped.
        TransferInCallback onTransferIn = pendingTransferIns.get(clientId);
        if (onTransferIn == null) {
            return;
        }

        if (what == 100) {
            onTransferIn.onOk(bundle);
        } else if (what == 101) {
            onTransferIn.onFail(bundle);
        } else if (what == 102) {
            onTransferIn.onCancel();
        }

        pendingTransferIns.remove(clientId);
    }
}
