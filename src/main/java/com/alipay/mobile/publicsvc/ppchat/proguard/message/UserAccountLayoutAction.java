/*
 * Fetches a public account's layout for a user on the calling thread and passes the reply to
 * dispatchCode, which delivers it to listeners on the main thread. An RpcException goes to
 * dispatchRpcError with the activity, and any other exception goes to dispatchResult with its
 * message.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.message;

import android.app.Activity;

import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.pubsvc.app.util.UserIdUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.chat.EventType;
import com.alipay.publiccore.core.model.account.UserAccountLayoutReq;

import java.util.Map;

public final class UserAccountLayoutAction extends BaseCallbackDispatcher {
    /**
     * @param eventType action type
     */
    public final void fetchAccountLayout(
            String publicId, String userId, Map<String, String> extraData,
            String sourceId, EventType eventType, String scene, String cityCode, Activity activity) {
        try {
            UserAccountLayoutReq userAccountLayoutReq = new UserAccountLayoutReq();
            userAccountLayoutReq.cityId = cityCode;
            userAccountLayoutReq.publicId = publicId;
            userAccountLayoutReq.userId = userId;
            userAccountLayoutReq.clientVersion = UserIdUtil.getClientVersion();
            userAccountLayoutReq.extArgs = extraData;
            userAccountLayoutReq.sourceId = sourceId;
            userAccountLayoutReq.requestScene = scene;
            // Going through forPublicId also rebinds the shared PublicAccountService to this
            // publicId, which every other holder of that instance then sees.
            dispatchCode(
                    PublicAccountService.forPublicId(publicId).userAccountLayoutFacade.
                            getUserAccountLayout(userAccountLayoutReq),
                    eventType);
        } catch (RpcException rpcException) {
            dispatchRpcError(rpcException, activity);
        } catch (Exception ex) {
            dispatchResult(eventType, ex.getMessage());
        }
    }
}
