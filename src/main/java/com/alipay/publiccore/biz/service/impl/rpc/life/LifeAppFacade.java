package com.alipay.publiccore.biz.service.impl.rpc.life;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.life.req.LifeAccountSetRequest;
import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.alipay.publiccore.client.pb.LifeRealTimeDataRequestPB;
import com.alipay.publiccore.client.pb.LifeRealTimeDataResultPB;

/**
 * The life accounts' app server: the real-time data of the followed accounts (their latest figures
 * and recommendations) and the user's settings of an account. The operations' names are taken
 * from the methods (the callers do not show them).
 */
public interface LifeAppFacade {

    @OperationType("alipay.publiccore.life.queryLifeRealtimeData.pb")
    LifeRealTimeDataResultPB queryLifeRealtimeData(LifeRealTimeDataRequestPB request);

    @OperationType("alipay.publiccore.life.queryLifeAccountSetMsg")
    LifeAccountSetResult queryLifeAccountSetMsg(LifeAccountSetRequest request);
}
