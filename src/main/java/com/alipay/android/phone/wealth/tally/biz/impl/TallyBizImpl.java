/*
 * Implements the server exchange by delegating both calls to RPC proxies. The constructor looks up
 * the framework's RpcService once and builds proxies for the scenes and picture managers. Each
 * instance then reuses those proxies. update and commit pass the context straight to the scenes
 * proxy and return its result unchanged, with no local handling of failures.
 */
package com.alipay.android.phone.wealth.tally.biz.impl;

import com.alipay.android.phone.wealth.tally.biz.TallyBiz;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.tallycore.biz.service.impl.tally.gw.TallyPicManager;
import com.alipay.tallycore.biz.service.impl.tally.gw.TallyScenesManager;
import com.alipay.tallycore.biz.service.impl.tally.gw.request.TallyScenesContext;
import com.alipay.tallycore.biz.service.impl.tally.gw.result.ScenesResponseResult;

/**
 * BIZ接口的实现，其主要为了完成同服务端的请求交互
 *
 */
public class TallyBizImpl implements TallyBiz {

    private final TallyScenesManager scenesManager;
    private final TallyPicManager picManager;

    /**
     * TallyBiz的构造函数，其进行了TallyScenesManager和TallyPicManager的初始化
     */
    public TallyBizImpl() {
        // The service is resolved by interface name from the micro-application context at
        // construction time.
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext()
                .findServiceByInterface(RpcService.class.getName());
        this.scenesManager = rpcService.getRpcProxy(TallyScenesManager.class);
        this.picManager = rpcService.getRpcProxy(TallyPicManager.class);
    }

    @Override
    public final ScenesResponseResult update(TallyScenesContext tallyScenesContext) {
        return this.scenesManager.update(tallyScenesContext);
    }

    @Override
    public final ScenesResponseResult commit(TallyScenesContext tallyScenesContext) {
        return this.scenesManager.commit(tallyScenesContext);
    }
}
