/*
 * Callback interface that delivers received messages, added relations, deleted relations by app id
 * and user id, and changes to the entry display info to a listener.
 */
package com.alipay.mobile.chatsdk.api;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;

public interface TMLifeEventListener {
    Class sInjector = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

    void onReceiveMessage(TMLifeMessage message);

    void onReceiveRelation(TMLifeAppInfo relation);

    void onDeleteRelation(String appId, String userId);

    void onEntryShowInfoChange(TMLifeEntryInfo info);
}
