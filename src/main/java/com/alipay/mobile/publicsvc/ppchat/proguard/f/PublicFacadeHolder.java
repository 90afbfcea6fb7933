/*
 * Resolves an RPC proxy for OfficialAccountFacade and the PublicPlatformService extension from the
 * running application's context when an instance is built, so the application must already exist
 * at that point.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.f;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialAccountFacade;

public final class PublicFacadeHolder {
    public final OfficialAccountFacade officialAccountFacade = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OfficialAccountFacade.class);
    private final PublicPlatformService publicPlatformService = ((PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PublicPlatformService.class.getName()));
}
