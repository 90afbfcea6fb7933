/*
 * Gives one shared entry point to the public-account backends. A lazily created singleton fetches
 * RPC proxies and the PublicPlatformService from the application context on first use, and keeps a
 * PublicCategoryCacheManager for cached category data. Follow calls go to PublicPlatformService
 * and the topic list goes through the market RPC proxy, each returning the delegate's result
 * directly.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.f;

import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.MicroApplicationContext;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.publiccore.client.req.FollowReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.alipay.publicexprod.biz.service.rpc.OffcialMarketFacade;
import com.alipay.publicexprod.biz.service.rpc.OfficialRecommendFacade;
import com.alipay.publicexprod.biz.service.rpc.OldSearchFacade;
import com.alipay.publicexprod.biz.service.rpc.RecommendStatisticsFacade;
import com.alipay.publicexprod.core.client.request.TopicOfficialListReq;
import com.alipay.publicexprod.core.client.result.TopicOfficialListResult;

public final class PublicServiceManager {
    /**
     * Stays null until getInstance() first runs, so code reading this field directly instead of
     * calling getInstance() can see null.
     */
    public static PublicServiceManager instance;
    public final PublicCategoryCacheManager categoryCacheManager;
    public final OldSearchFacade oldSearchFacade;
    private final PublicPlatformService publicPlatformService;
    private final OfficialRecommendFacade officialRecommendFacade;
    public final OffcialMarketFacade marketFacade;
    private final RecommendStatisticsFacade recommendStatisticsFacade;

    /**
     * Every lookup reads the global AlipayApplication, so the manager can only be built once that
     * application and its service context exist.
     */
    private PublicServiceManager() {
        MicroApplicationContext microApplicationContext = AlipayApplication.getInstance().getMicroApplicationContext();
        this.categoryCacheManager = new PublicCategoryCacheManager(microApplicationContext);
        RpcService rpcService = (RpcService) microApplicationContext.findServiceByInterface(RpcService.class.getName());
        this.oldSearchFacade = rpcService.getRpcProxy(OldSearchFacade.class);
        this.recommendStatisticsFacade = rpcService.getRpcProxy(RecommendStatisticsFacade.class);
        this.publicPlatformService = (PublicPlatformService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(PublicPlatformService.class.getName());
        this.marketFacade = rpcService.getRpcProxy(OffcialMarketFacade.class);
        this.officialRecommendFacade = rpcService.getRpcProxy(OfficialRecommendFacade.class);
    }

    /**
     * Synchronized so concurrent first calls build just one instance; later calls still take the
     * lock but only return the stored object.
     */
    public static synchronized PublicServiceManager getInstance() {
        if (instance == null) {
            instance = new PublicServiceManager();
        }
        return instance;
    }

    /**
     * Fills a FollowReq with the target id, the follow type and the source id, in that order, and
     * returns the platform's PublicResult unchanged.
     */
    public final PublicResult addFollow(String str, String str2, String str3) {
        FollowReq followReq = new FollowReq();
        followReq.followObjectId = str;
        followReq.followType = str2;
        followReq.sourceId = str3;
        return this.publicPlatformService.addFollow(followReq);
    }

    public final boolean removeFollow(String str, String str2) {
        return this.publicPlatformService.removeLocalFollow(str, str2);
    }

    public final TopicOfficialListResult loadTopicOfficialList(String str, String str2) {
        TopicOfficialListReq topicOfficialListReq = new TopicOfficialListReq();
        topicOfficialListReq.topicCode = str;
        topicOfficialListReq.publicId = str2;
        // Each request asks for 20 entries; no other paging field is set here.
        topicOfficialListReq.pageSize = 20;
        return this.marketFacade.getTopicOfficialList(topicOfficialListReq);
    }
}
