package com.alipay.android.msp.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.msp.core.clients.MspWindowClient;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.ui.views.MspContainerActivity;
import com.alipay.android.msp.ui.views.MspSettingsActivity;
import com.alipay.android.msp.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * The cashier engine's entries. A local view (a page of the cashier that another page asks for
 * with its page data, such as a pay's result page) is a business of its own: it gets a context
 * and a window client, which draws the page's window and tells the source through its notify
 * names whether the page was shown; the window is shown on the container page, started for
 * the business.
 */
public final class MspEngine {

    /** How long a local view's business waits for its page before it exits (ms). */
    private static final long ACTIVITY_START_TIMEOUT = 5000;
    private static final AtomicInteger sNextLocalViewId = new AtomicInteger(1);
    /** The business of the local view shown last in singleton mode (0 when none is). */
    private static volatile int sSingletonBizId;

    private MspEngine() {
    }

    /**
     * Shows a local view: the page JSON (its template under "tplid"), the notify names of the
     * source, the source's other params, the business's type; in singleton mode the local view
     * shown before is closed first.
     */
    public static void a(JSONObject pageJson, String succNotifyName, String failNotifyName, Bundle params,
                         String bizType, boolean singletonMode, Context context) {
        MspContextManager manager = MspContextManager.getInstance();
        if (singletonMode && sSingletonBizId != 0) {
            MspTradeContext previous = manager.getTradeContext(sSingletonBizId);
            if (previous != null) {
                previous.exit(0);
            }
        }
        int bizId = sNextLocalViewId.getAndIncrement();
        String pageData = pageJson.toJSONString();
        MspTradeContext tradeContext = new MspTradeContext(bizId, pageData);
        manager.addTradeContext(tradeContext);
        if (singletonMode) {
            sSingletonBizId = bizId;
        }
        StatisticManager.getInstance(bizId).onEvent("localview", "start", bizType);
        LogUtil.record(2, "MspEngine:localView", "bizId=" + bizId + " singleton=" + singletonMode);

        MspWindowClient client = new MspWindowClient(tradeContext, context.getApplicationContext());
        client.setNotifyNames(succNotifyName, failNotifyName);
        client.onWindowText(pageData);
        // the business's page: the container page of its biz id, which joins the window client
        Intent page = new Intent(context, MspContainerActivity.class);
        page.putExtra("CallingPid", bizId);
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
        client.startActivityTimeout(ACTIVITY_START_TIMEOUT);
    }

    /**
     * Opens the cashier's settings for a settings order (biz_type "setting"): the settings
     * business (a trade context under the order string's hash) and its page, the settings page of
     * that biz id. Returns the biz id.
     */
    public static int startSettings(String orderInfo, Context context) {
        int bizId = orderInfo.hashCode();
        MspContextManager manager = MspContextManager.getInstance();
        if (manager.getTradeContext(bizId) == null) {
            manager.addTradeContext(new MspTradeContext(bizId, orderInfo));
        }
        LogUtil.record(2, "MspEngine:startSettings", "bizId=" + bizId);
        Intent page = new Intent(context, MspSettingsActivity.class);
        page.putExtra("CallingPid", bizId);
        if (!(context instanceof Activity)) {
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(page);
        return bizId;
    }
}
