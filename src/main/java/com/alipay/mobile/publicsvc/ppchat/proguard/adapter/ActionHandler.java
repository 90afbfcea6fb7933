/*
 * Contract for message actions: resolving an action type with its action and schema parameters
 * into a string, running an action on a message with its share data, and supplying a callback
 * configuration.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

import com.alipay.mobile.publicsvc.ppchat.proguard.chat.PublicChatMessage;
import com.alipay.mobile.publicsvc.ppchat.proguard.common.ChatActionCallback;
import com.alipay.mobile.pubsvc.db.data.PublicShareInfo;

public interface ActionHandler {

    String resolveParam(String actionType, String actionParam, String schemaParam);

    void handleAction(PublicChatMessage message, String actionParam, PublicShareInfo shareInfo);

    ChatActionCallback getActionConfig();
}
