package com.alipay.mobile.publicsvc.ppchat.proguard.view;

import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsResponse;

/**
 * The TM-life settings page as its presenter sees it; results may be handed over from a
 * background thread.
 */
public interface TMLifeSettingView extends TMLifeBaseView {

    void showSettingInfo(TmLifeQuerySettingsResponse info);

    void showUnfollowResult(TmLifeDoUnFollowResponse info);
}
