/*
 * Declares three operations a followed-accounts feed activity must supply: unfollowing by a string
 * key, setting a boolean follow state, and sorting account models.
 */
package com.alipay.mobile.pubsvc.life.view.activity;

import com.alipay.mobile.android.main.publichome.dao.impl.FollowAccountShowModel;

import java.util.List;

public abstract class BaseFollowFeedsActivity extends LifeBaseActivity
{
    public abstract void unfollowAccount(String paramString);

    public abstract void setFollowState(String paramString, boolean paramBoolean);

    public abstract void sortFollowAccounts(List<FollowAccountShowModel> paramList);
}
