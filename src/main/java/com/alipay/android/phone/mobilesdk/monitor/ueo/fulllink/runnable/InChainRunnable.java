package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable;

import android.text.TextUtils;

import com.alipay.android.phone.mobilesdk.monitor.ueo.UeoFullLinkOperator;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.core.ConfigNode;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.helper.EnvHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;

import java.util.List;

/**
 * Puts one key and value into the chain info of the app last started in each open biz link; a
 * key the app already has is kept.
 */
public class InChainRunnable implements Runnable {

    private final String key;
    private final String value;

    public InChainRunnable(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public void run() {
        try {
            if (TextUtils.isEmpty(key) || value == null) {
                LoggerFactory.getTraceLogger().error("UeoFullLink", "Process in-chain error, empty key or value");
                return;
            }
            List<ConfigNode> bizNodes = UeoFullLinkOperator.getInstance().getConfigNodes();
            if (bizNodes == null) {
                return;
            }
            for (ConfigNode bizNode : bizNodes) {
                if (bizNode == null || bizNode.status != ConfigNode.NodeStatus.OPEN) {
                    continue;
                }
                int lastAppIndex = bizNode.startedCount - 1;
                if (lastAppIndex < 0 || lastAppIndex >= bizNode.children.size()) {
                    continue;
                }
                EnvHelper.putInChain(bizNode.children.get(lastAppIndex), key, value, false);
            }
        } catch (Throwable t) {
            LoggerFactory.getTraceLogger().error("UeoFullLink", t);
        }
    }
}
