package com.alipay.mobile.blessingcard.component;

import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.alipay.mobile.common.utils.LogCatUtil;

/**
 * The blessing card module's RPC subscriber: the beehive subscriber's handling (its UI processor
 * shows the failure), plus a log line naming the business (headId: "fu", "touch", "giveFu" ...).
 */
public class BcRpcSubscriber<T> extends RpcSubscriber<T> {
    protected final String headId;

    public BcRpcSubscriber(Object target) {
        this(target, "other");
    }

    public BcRpcSubscriber(Object target, String headId) {
        super(target);
        this.headId = headId;
    }

    @Override
    protected void onFail(T result) {
        super.onFail(result);
        LogCatUtil.info("BlessingCard", headId + " rpc fail");
    }

    @Override
    protected void onException(Exception exception, RpcTask task) {
        super.onException(exception, task);
        LogCatUtil.info("BlessingCard", headId + " rpc exception: " + exception);
    }

    @Override
    protected void onFinishEnd() {
        super.onFinishEnd();
    }
}
