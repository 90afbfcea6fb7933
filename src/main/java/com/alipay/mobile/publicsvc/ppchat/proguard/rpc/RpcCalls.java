/*
 * Wraps five RPC calls as RpcRunnable tasks. Each execute casts objArr[0] to its request type,
 * looks up RpcService from the micro-application context, gets a proxy for the facade interface
 * and returns the facade call's result unchanged. Callers must pass the matching request first: a
 * wrong type throws ClassCastException and an empty array throws ArrayIndexOutOfBoundsException.
 * None of the classes has fields, so instances keep no state between calls.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.rpc;

import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.publiccore.biz.service.impl.rpc.LifeServiceFacade;
import com.alipay.publiccore.biz.service.impl.rpc.OfficialAccountFacade;
import com.alipay.publiccore.biz.service.impl.rpc.life.LifeAppFacade;
import com.alipay.publiccore.biz.service.impl.rpc.pb.FollowRemoveRequest;
import com.alipay.publiccore.client.pb.LifeRealTimeDataRequestPB;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeRequest;
import com.alipay.publiccore.client.pb.VipRequest;
import com.alipay.publiccore.client.req.OfficialAccountReq;

public final class RpcCalls {

    public static final class BatchRemoveFollowRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] objArr) {
            // The RpcService lookup and proxy creation are repeated on every execute rather than
            // cached.
            FollowRemoveRequest rpcRequest = (FollowRemoveRequest) objArr[0];
            return ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OfficialAccountFacade.class).batchRemoveFollow(rpcRequest);
        }
    }

    /**
     * Sends a VipRequest to OfficialAccountFacade.modifyVipSwitch.
     */
    public static final class ModifyVipSwitchRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] objArr) {
            VipRequest req = (VipRequest) objArr[0];
            return ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OfficialAccountFacade.class).modifyVipSwitch(req);
        }
    }

    /**
     * Uses LifeAppFacade, unlike the OfficialAccountFacade calls above.
     */
    public static final class QueryLifeRealtimeDataRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] objArr) {
            LifeRealTimeDataRequestPB postcard = (LifeRealTimeDataRequestPB) objArr[0];
            return ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(LifeAppFacade.class).queryLifeRealtimeData(postcard);
        }
    }

    public static final class QueryOfficialDetailRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] objArr) {
            OfficialAccountReq officialAccountReq = (OfficialAccountReq) objArr[0];
            return ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(OfficialAccountFacade.class).queryOfficialDetail(officialAccountReq);
        }
    }

    /**
     * Uses a third facade, LifeServiceFacade, for template unsubscription.
     */
    public static final class UnsubscribeTemplateRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] objArr) {
            LifeTemplateUnsubscribeRequest req = (LifeTemplateUnsubscribeRequest) objArr[0];
            return ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(LifeServiceFacade.class).unsubscribeTemplate(req);
        }
    }
}
