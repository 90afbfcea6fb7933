package com.alipay.mobile.publicplatform.relation.biz;

/**
 * What storing followed accounts changed: how many rows were added or changed, and whether an
 * account went from vip to not vip or the other way (the follow list then moves it between its
 * sections).
 */
public class FollowUpdateResult {
    public int modifyCount;
    public boolean vip2NoVip;
    public boolean noVip2Vip;
}
