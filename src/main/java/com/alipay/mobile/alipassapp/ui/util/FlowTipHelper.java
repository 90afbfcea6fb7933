package com.alipay.mobile.alipassapp.ui.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.beehive.rpc.RpcUiProcessor;
import com.alipay.mobile.framework.app.ActivityApplication;

/**
 * The flow tips (the full-page notice shown in place of a list or card when a call fails) of the
 * pass pages, and the small things the pages share with them.
 */
public final class FlowTipHelper {

    private FlowTipHelper() {
    }

    /**
     * Shows the call's failure in its page's flow tip, with the server's text when it gives one,
     * and a retry that runs the call again.
     */
    public static void showFlowTip(final RpcExecutor executor, String resultView) {
        RpcUiProcessor processor = executor == null ? null : executor.getRpcUiProcessor();
        if (processor == null) {
            return;
        }
        processor.showWarn(TextUtils.isEmpty(resultView) ? processor.getWarnText() : resultView, null,
                new Runnable() {
                    @Override
                    public void run() {
                        executor.run();
                    }
                });
    }

    /** Shows the call's failure in its page's flow tip, with the server's text when it gives one. */
    public static void showWarnFlowTip(RpcExecutor executor, String resultView) {
        RpcUiProcessor processor = executor == null ? null : executor.getRpcUiProcessor();
        if (processor == null) {
            return;
        }
        processor.showWarn(TextUtils.isEmpty(resultView) ? processor.getWarnText() : resultView, null);
    }

    /** The user's prefix of the pages' stored keys ("USERID_"); empty when no one is logged in. */
    public static String getKeyPrefix() {
        String userId = AlipassHelper.getUserId();
        return TextUtils.isEmpty(userId) ? "" : userId + "_";
    }

    /**
     * Readies the intent of a page a list opens (its expired passes) that carries the list's
     * start extras: the entry source stays with the list, so the new page does not record it again.
     */
    public static void applyFlowTip(Activity activity, Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras != null && extras.containsKey("from")) {
            intent.removeExtra("from");
        }
    }

    /** Opens a voucher's picture at its full size in a web page. */
    public static void openVoucherImage(String imageUrl, ActivityApplication app) {
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        AlipassHelper.openH5Page(imageUrl, false);
    }
}
