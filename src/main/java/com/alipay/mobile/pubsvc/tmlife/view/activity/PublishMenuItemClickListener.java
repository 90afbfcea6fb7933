package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.os.Bundle;

import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.publicsvc.ppchat.proguard.util.ValueUtil2;
import com.alipay.publiccore.client.tmlife.pb.TmLifePublishRule;

import java.util.List;

/**
 * A publish menu item: opens the publisher for its action, whose post comes back to the page's
 * publish presenter; while the account may not publish (forbidden, or no post left today) the
 * "publishing is forbidden" dialog shows instead.
 */
class PublishMenuItemClickListener implements com.alipay.mobile.commonui.widget.APListPopDialog.OnItemClickListener {

    private final TMLifeHomeActivity activity;
    private final List<String> actions;

    PublishMenuItemClickListener(TMLifeHomeActivity activity, List<String> actions) {
        this.activity = activity;
        this.actions = actions;
    }

    @Override
    public void onItemClick(int position) {
        TmLifePublishRule rule = activity.homeResponse.publishRule;
        if (ValueUtil2.isTrue(activity.homeResponse.prohibitedWords)
                || (rule != null && rule.dailyDynimacRestCount != null && rule.dailyDynimacRestCount <= 0)) {
            TMLifeHomeActivity.showPublishForbiddenDialog(activity);
            return;
        }
        SocialSdkTimelinePublishService publishService = (SocialSdkTimelinePublishService) AlipayApplication.getInstance()
                .getMicroApplicationContext().findServiceByInterface(SocialSdkTimelinePublishService.class.getName());
        Bundle bundle = new Bundle();
        // Only a converted action (100) opens the publisher, for the target it names.
        if (publishService != null && publishService.convertUrlToBundle(actions.get(position), bundle) == 100) {
            publishService.jump2Published(bundle.getInt("toType"), bundle, activity.publishPresenter.publishmentListener);
        }
    }
}
