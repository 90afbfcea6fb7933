/*
 * Sends one batch of account layout requests through the RPC facade and stores each accepted
 * account result through the ppchat DAO. fetchLayoutBatch makes the call and, on a result code of
 * 200, hands the whole list to saveLayoutResults, which saves it item by item.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.y;

import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.pubsvc.db.data.PubSvcAccountBean;
import com.alipay.publiccore.biz.service.impl.rpc.UserAccountLayoutFacade;
import com.alipay.publiccore.client.req.UserAccountLayoutListReq;
import com.alipay.publiccore.client.result.UserAccountLayoutListResult;
import com.alipay.publiccore.core.model.account.UserAccountLayoutResult;

import java.util.Iterator;
import java.util.List;

public final class PpchatPreloader {
    /**
     * Runs on the caller's thread and blocks on the RPC. An exception from
     * getUserAccountLayoutList itself is not caught here and goes back to the caller.
     */
    static void fetchLayoutBatch(UserAccountLayoutListReq request, UserAccountLayoutFacade rpcProxy) {
        UserAccountLayoutListResult result = rpcProxy.getUserAccountLayoutList(request);
        LoggerFactory.getTraceLogger().debug("PPChatServiceImpl", "ppchat preload result " + (result == null ? "null" : Integer.valueOf(result.resultCode)));
        // A null result or any code other than 200 is only logged, and nothing is saved.
        if (result != null && result.resultCode == 200) {
            try {
                saveLayoutResults(result);
            } catch (Exception e) {
                LoggerFactory.getTraceLogger().error("PPChatServiceImpl", "save to db exception", e);
            }
        }
    }

    private static void saveLayoutResults(UserAccountLayoutListResult result) {
        if (result != null && result.resultCode == 200) {
            List<UserAccountLayoutResult> userAccountLayoutResultList = result.userAccountLayoutResultList;
            if (userAccountLayoutResultList != null) {
                Iterator<UserAccountLayoutResult> layoutResultItor = userAccountLayoutResultList.iterator();
                while (layoutResultItor.hasNext()) {
                    UserAccountLayoutResult accountResult = layoutResultItor.next();
                    // The try sits inside the loop, so an item that fails to save is logged and
                    // the remaining items are still tried.
                    try {
                        LoggerFactory.getTraceLogger().debug("PPChatServiceImpl", "start save userAccountLayoutResult");
                        // An item is saved only when it is non-null, its own resultCode is 200 and
                        // its bizCode is 0; any other item is skipped without a log line.
                        if (accountResult != null && accountResult.resultCode == 200 && accountResult.bizCode == 0) {
                            PubSvcAccountBean dto = DaoHelper.getPpchatDaoInstance().savtAccountInfo(accountResult);
                            LoggerFactory.getTraceLogger().debug("PPChatServiceImpl", " save userAccountLayoutResult result " + (dto == null ? "faild" : dto.mPublicId));
                        }
                    } catch (Exception e) {
                        LoggerFactory.getTraceLogger().error("PPChatServiceImpl", "save userAccountLayoutResult Exception", e);
                    }
                }
            }
        }
    }
}
