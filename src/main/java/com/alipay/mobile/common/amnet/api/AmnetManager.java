package com.alipay.mobile.common.amnet.api;

import com.alipay.mobile.common.amnet.api.model.AskConnStateCallback;

/**
 * The long link's manager, as AmnetBeanFactory loads it by name: it starts and stops the link and
 * tells its connection state.
 */
public interface AmnetManager {

    void activateAmnet(AmnetResult result);

    void shutdownAmnet(AmnetResult result);

    void askConnState(AskConnStateCallback callback);
}
