package com.alipay.publiccore.biz.service.impl.rpc.life;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.publiccore.client.pb.LifeRealTimeDataRequestPB;
import com.alipay.publiccore.client.pb.LifeRealTimeDataResultPB;

/**
 * The life accounts' real-time data (the followed accounts' latest figures and recommendations).
 * The operation's name is taken from the method (the callers do not show it).
 */
public interface LifeAppFacade {

    @OperationType("alipay.publiccore.life.queryLifeRealtimeData.pb")
    LifeRealTimeDataResultPB queryLifeRealtimeData(LifeRealTimeDataRequestPB request);
}
