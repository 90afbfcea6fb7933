package com.alipay.mobile.publicsvc.ppchat.proguard.adapter;

/**
 * What a dynamics list asks its page for: the next page of cards, deleting a dynamic, following
 * the account of a dynamic.
 */
public interface TMLifeDynamicsListener {

    void onRequestMoreMsg();

    void onDeleteDynamic(String msgId);

    void onFollow(String appId);
}
