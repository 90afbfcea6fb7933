/*
 * Callback contract for three results: account settings, template unsubscription with an
 * unsubscribe flag, and unfollowing.
 */
package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.publiccore.client.life.result.LifeAccountSetResult;
import com.alipay.publiccore.client.pb.LifeTemplateUnsubscribeResult;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;

public interface TemplateUnsubscribeView extends BaseView {
    void onAccountSetResult(LifeAccountSetResult lifeAccountSetResult);

    void onTemplateUnsubscribed(LifeTemplateUnsubscribeResult lifeTemplateUnsubscribeResult, boolean unsubscribe);

    void onUnfollowResult(PublicResult publicResult);
}
