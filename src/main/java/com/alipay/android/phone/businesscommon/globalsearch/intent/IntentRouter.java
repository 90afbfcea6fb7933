/*
 * Routes an intent to one argument adjuster chosen by its group id extra, lets that adjuster add
 * extras to the same intent, and then disposes it at once. The activity is held only so the chat
 * and subscription adjusters can read string resources, and dispose clears it. Group ids that
 * match no branch leave the intent unchanged.
 */
package com.alipay.android.phone.businesscommon.globalsearch.intent;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.model.BaseSearchArgs;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.mobile.common.logging.LogCatLog;

public final class IntentRouter extends BaseSearchArgs {
    private Activity activity;

    public IntentRouter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void dispose() {
        this.activity = null;
    }

    @Override
    public final void parseIntent(Intent intent) {
        String groupId;
        BaseSearchArgs intentFactory = null;
        try {
            // A failed read is logged and continues as a null group id.
            groupId = intent.getStringExtra(groupIdKey);
        } catch (Exception e) {
            LogCatLog.printStackTraceAndMore(e);
            groupId = null;
        }
        // The first matching branch wins, and only "community" is compared ignoring case.
        if (SearchCategory.App.getGroupId().equals(groupId)) {
            intentFactory = new RecommendIntent();
        } else if (SearchCategory.PublicPlatForm.getGroupId().equals(groupId) || SearchCategory.PublicLife.getGroupId().equals(groupId)) {
            intentFactory = new PpChatIntent(this.activity);
        } else if (TextUtils.equals(groupId, "everywhere")) {
            intentFactory = new EverywhereIntent();
        } else if (SearchCategory.LifeSubscription.getGroupId().equals(groupId)) {
            intentFactory = new LifeSubscriptionIntent(this.activity);
        } else if (SearchCategory.CityService.getGroupId().equals(groupId)) {
            intentFactory = new DefaultIntent();
        } else if ("life_community_home".equals(groupId)) {
            intentFactory = new LifeCommunityIntent();
        } else if ("discmap".equals(groupId)) {
            intentFactory = new DiscMapIntent();
        } else if ("community".equalsIgnoreCase(groupId)) {
            intentFactory = new CommunityIntent();
        }
        // Each adjuster is used once and disposed straight after, which drops any activity
        // reference it holds.
        if (intentFactory != null) {
            intentFactory.parseIntent(intent);
            intentFactory.dispose();
        }
    }
}
