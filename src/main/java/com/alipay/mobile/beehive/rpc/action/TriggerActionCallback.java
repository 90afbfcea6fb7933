package com.alipay.mobile.beehive.rpc.action;

import com.alipay.mobile.beehive.rpc.model.FollowAction;

/**
 * Told when a follow action is taken: the result it came with, the action, and how it was
 * triggered ("auto" or "subClick").
 */
public interface TriggerActionCallback {
    void onFollowActionTrigger(Object result, FollowAction action, String triggerType);
}
