package com.alipay.mobile.mrtc.api;

import android.os.Bundle;

import com.alipay.mobile.mrtc.api.report.APStatsReport;

/** What a call tells its caller: events (negative codes are errors), the room, the network and stats. */
public interface APCallListener {

    void onEvent(int event, String msg, Bundle extra);

    void onNetworkChanged(int newState);

    void onCallRoomInfo(APRoomInfo info);

    void onStatsReport(APStatsReport[] reports);

    void onOuterInterrupt(int reason);
}
