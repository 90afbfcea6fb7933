/*
 * Carries what one follow-list row needs: a view-type code, the account data, and whether the row
 * is in the frequent group. The no-argument constructor leaves type at 0 and accountInfo null.
 */
package com.alipay.mobile.pubsvc.life.model.bean;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountBaseInfo;

/**
 * 关注列表item ui参数model
 */
public class FollowItemShowModel
{
    public static final int ITEM_VIEW_TYPE_SECTION = 1;
    public static final int ITEM_VIEW_TYPE_DATA = 0;
    public static final int ITEM_VIEW_TYPE_UNFOLD = 2;
    public boolean isFrequently; //是否是热门分组
    public int type;
    public FollowAccountBaseInfo accountInfo; //数据模型

    public FollowItemShowModel()
    {
    }

    public FollowItemShowModel(int type, FollowAccountBaseInfo accountInfo)
    {
        this.type = type;
        this.accountInfo = accountInfo;
    }
}
