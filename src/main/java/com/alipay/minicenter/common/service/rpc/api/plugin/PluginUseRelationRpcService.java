package com.alipay.minicenter.common.service.rpc.api.plugin;

import com.alipay.minicenter.common.service.rpc.request.plugin.PullPluginRequestPB;
import com.alipay.minicenter.common.service.rpc.result.plugin.PullPluginResultPB;
import com.alipay.mobile.framework.service.annotation.OperationType;

/** Whether a tiny app may use a plugin (mini service). The operation's name is taken from the method. */
public interface PluginUseRelationRpcService {

    @OperationType("alipay.minicenter.plugin.pullPlugin")
    PullPluginResultPB pullPlugin(PullPluginRequestPB request);
}
