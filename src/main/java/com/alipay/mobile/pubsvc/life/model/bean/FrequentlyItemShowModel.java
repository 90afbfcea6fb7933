/*
 * Pairs a followed account with its last visit time and whether it shows in the frequent group.
 * The constructor sets those three, while hasNewMsg stays false until a caller sets it.
 */
package com.alipay.mobile.pubsvc.life.model.bean;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;

/**
 * 热门item ui参数model
 */
public class FrequentlyItemShowModel
{
    public boolean showInFrequently; //是否显示在热门组
    public boolean hasNewMsg = false; //是否有新消息
    public long lastVisitTime; //最后访问时间
    public FollowAccountBaseInfo accountInfo;

    public FrequentlyItemShowModel(FollowAccountBaseInfo accountInfo, long lastVisitTime, boolean showInFrequently)
    {
        this.accountInfo = accountInfo;
        this.lastVisitTime = lastVisitTime;
        this.showInFrequently = showInFrequently;
    }
}
