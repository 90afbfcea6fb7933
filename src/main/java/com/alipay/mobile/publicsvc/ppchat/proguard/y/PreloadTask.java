/*
 * Runs on a background thread to fetch layout data for the given account ids that the ppchat DAO
 * does not yet hold for the user. It reads the stored ids and keeps the missing ones. It then
 * builds one layout request per id and sends them in batches through
 * PpchatPreloader.fetchLayoutBatch.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.y;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.publiccore.biz.service.impl.rpc.UserAccountLayoutFacade;
import com.alipay.publiccore.client.req.UserAccountLayoutListReq;
import com.alipay.publiccore.core.model.account.UserAccountLayoutReq;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class PreloadTask implements Runnable {
    final PpchatPreloader preloader;
    /**
     * Raw list holding the account id strings; run casts it to List<String>.
     */
    final List publicIds;
    final String userId;

    PreloadTask(PpchatPreloader preloader, String userId, List publicIds) {
        this.preloader = preloader;
        this.userId = userId;
        this.publicIds = publicIds;
    }

    @Override // java.lang.Runnable
    public final void run() {
        LoggerFactory.getTraceLogger().debug("PPChatServiceImpl", "开启后台线程，执行ppchat预加载");
        List<String> existPublicIds = DaoHelper.getPpchatDaoInstance().queryAllPublicIds(this.userId);
        // Copied into a HashSet so that each membership test in the filter below does not scan the
        // stored list.
        Set<String> existPublicIdSet = new HashSet<>();
        for (String aPublicId : existPublicIds) {
            existPublicIdSet.add(aPublicId);
        }
        List<String> preloadPublicIds = new ArrayList<>();
        for (String pubId : (List<String>) this.publicIds) {
            // Example: ids A, B and C with B already stored leave A and C to preload. Duplicates
            // in the input list are not removed.
            if (!existPublicIdSet.contains(pubId)) {
                preloadPublicIds.add(pubId);
            }
        }
        if (!preloadPublicIds.isEmpty()) {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            // If the RPC service or the background proxy cannot be found, the task ends without a
            // request and without a log line.
            if (rpcService != null) {
                UserAccountLayoutFacade rpcProxy = rpcService.getBgRpcProxy(UserAccountLayoutFacade.class);
                if (rpcProxy != null) {
                    UserAccountLayoutListReq request = new UserAccountLayoutListReq();
                    List<UserAccountLayoutReq> requests = new ArrayList<>();
                    for (String publicId : preloadPublicIds) {
                        UserAccountLayoutReq userAccountLayoutReq = new UserAccountLayoutReq();
                        userAccountLayoutReq.publicId = publicId;
                        userAccountLayoutReq.userId = this.userId;
                        // Every request carries the same user, the app's product version, and the
                        // fixed source and scene value preload.
                        userAccountLayoutReq.clientVersion = AppInfo.getInstance().getmProductVersion();
                        userAccountLayoutReq.sourceId = "preload";
                        userAccountLayoutReq.requestScene = "preload";
                        requests.add(userAccountLayoutReq);
                        // Send in batches of 20
                        if (requests.size() >= 20) {
                            request.userAccountLayoutReqList = requests;
                            PpchatPreloader.fetchLayoutBatch(request, rpcProxy);
                            // The same list and request object are reused. Clearing after the call
                            // works because fetchLayoutBatch returns only once it is done with the
                            // list; clearing earlier would send an empty batch.
                            requests.clear();
                        }
                    }
                    // Sends the remainder of fewer than 20. With an exact multiple of 20 the list
                    // is already empty here, so no extra call is made.
                    if (!requests.isEmpty()) {
                        request.userAccountLayoutReqList = requests;
                        PpchatPreloader.fetchLayoutBatch(request, rpcProxy);
                    }
                }
            }
        }
    }
}
