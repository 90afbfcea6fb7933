package com.alipay.mobile.fortunealertsdk.dmanager.engine;

import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertCardListResult;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertDataEngineEventInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertExceptionInfo;
import com.alipay.mobile.fortunealertsdk.dmanager.bean.AlertRequestContext;

import java.util.List;

/**
 * The host's listener of the alert data engine: cards to show, failures, the end of a fetch (with
 * its finish type), engine events, and the cards now on screen.
 */
public interface AlertDataEngineCallback {
    void onSuccess(AlertRequestContext alertRequestContext, int finishType, AlertCardListResult cardListResult);

    void onFail(AlertRequestContext alertRequestContext, int finishType, AlertExceptionInfo alertExceptionInfo);

    void onFinish(AlertRequestContext alertRequestContext, int finishType);

    void onEvent(AlertRequestContext alertRequestContext, AlertDataEngineEventInfo alertDataEngineEventInfo);

    List<String> getScreenCards();
}
