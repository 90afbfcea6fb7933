/*
 * Holds one lazily created shared instance and a runnable that sends a polling request to
 * GiftResultPollingService through the framework's RpcService. The presenter creates
 * PollReceiveRpcRunnable from that instance and hands it to RpcRunner.run, with a
 * PollingReceiveReq as the first argument.
 */
package com.alipay.android.phone.discovery.envelope.get;

import com.alipay.giftprod.biz.crowd.gw.GiftResultPollingService;
import com.alipay.giftprod.biz.crowd.gw.request.PollingReceiveReq;
import com.alipay.giftprod.biz.crowd.gw.result.GiftCrowdDetailResult;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;

public class CouponDetailModel {
    public static ChangeQuickRedirect quickRedirect;

    /* Calls pollReceive with the PollingReceiveReq passed as first parameter. */
    public final class PollReceiveRpcRunnable implements RpcRunnable {
        public static ChangeQuickRedirect quickRedirect;

        PollReceiveRpcRunnable() {
        }

        @Override
        public final Object execute(Object[] objArr) {
            // When PatchProxy reports isSupported, its result is returned in place of the body;
            // getInstance opens with the same guard.
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{objArr}, this, quickRedirect, false, "execute(java.lang.Object[])", new Class[]{Object[].class}, GiftCrowdDetailResult.class);
            if (proxy.isSupported) {
                return (GiftCrowdDetailResult) proxy.result;
            }
            // objArr[0] must be a PollingReceiveReq; another type throws ClassCastException and an
            // empty array throws ArrayIndexOutOfBoundsException.
            PollingReceiveReq pollingReceiveReq = (PollingReceiveReq) objArr[0];
            // The RpcService is looked up from the micro application context on every call, so
            // nothing is cached between polls.
            return ((RpcService) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GiftResultPollingService.class).pollReceive(pollingReceiveReq);
        }
    }

    /**
     * Stays null until the first getInstance call creates it.
     */
    private static CouponDetailModel instance = null;

    /**
     * Synchronized on the class, so concurrent first callers share one instance; after creation
     * each call returns the same object.
     */
    public static synchronized CouponDetailModel getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, quickRedirect, true, "getInstance()", new Class[0], CouponDetailModel.class);
        CouponDetailModel couponDetailModel;
        if (proxy.isSupported) {
            couponDetailModel = (CouponDetailModel) proxy.result;
        } else {
            if (instance == null) {
                synchronized (CouponDetailModel.class) {
                    if (instance == null) {
                        instance = new CouponDetailModel();
                    }
                }
            }
            couponDetailModel = instance;
        }
        return couponDetailModel;
    }

    private CouponDetailModel() {
        RedEnvelopeLogger.debug("CouponDetailModel", "CouponDetailModel... Create instance");
    }
}
