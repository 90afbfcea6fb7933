/*
 * Shows the settings page for one life account, identified by publicId. A presenter loads a
 * TmLifeQuerySettingsResponse and passes it to showSettingInfo. That method keeps the response in
 * settingsResponse and shows or hides the header, business info, share, pin-to-top, complaint and
 * unfollow sections according to the appInfo flags. The title-bar share action and the QR card
 * click both read that kept response, so they only act after a successful load. A broadcast sets
 * needRefresh, and the next onResume reloads through the presenter. Presenter results are dropped
 * once the page is finishing or destroyed, and a successful unfollow returns RESULT_OK and closes
 * the page.
 */
package com.alipay.mobile.pubsvc.tmlife.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.APImageLoadRequest;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.data.CutScaleType;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.android.phone.publicplatform.common.api.DaoHelper;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.antui.tablelist.AULineBreakListItem;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APScrollView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.life.model.bean.TMLifeAppInfo;
import com.alipay.mobile.pubsvc.app.util.AppUtil;
import com.alipay.mobile.pubsvc.app.util.ImageUtil;
import com.alipay.mobile.pubsvc.tmlife.presenter.TMLifeBasePresenter;
import com.alipay.mobile.pubsvc.tmlife.presenter.TMLifeSettingPresenter;
import com.alipay.mobile.pubsvc.ui.PublicCallingCardActivity;
import com.alipay.mobile.pubsvc.ui.util.BroadcastUtil;
import com.alipay.mobile.publicsvc.ppchat.proguard.R2;
import com.alipay.mobile.publicsvc.ppchat.proguard.log.PublicPlatformLogger;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeBaseView;
import com.alipay.mobile.publicsvc.ppchat.proguard.view.TMLifeSettingView;
import com.alipay.publiccore.client.tmlife.pb.TmLifeDoUnFollowResponse;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsAppInfo;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsBusinessInfo;
import com.alipay.publiccore.client.tmlife.response.TmLifeQuerySettingsResponse;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.HashMap;
import java.util.Map;

/**
 * The generated TMLifeSettingActivity_ subclass assigns these view fields in its onViewChanged
 * from the same ids, so they stay null until that binding has run.
 */
@EActivity(resName = "activity_tmlife_setting")
public class TMLifeSettingActivity extends TMLifeBaseActivity implements TMLifeSettingView
{

    @ViewById(resName = "titlebar")
    APTitleBar titleBar;
    
    @ViewById(resName = "setting_content_parent")
    APScrollView settingContentParent;
    
    @ViewById(resName = "tmlife_avatar")
    APRoundAngleImageView avatar;//头像

    @ViewById(resName = "tmlife_name")
    APTextView name;//生活号名称

    @ViewById(resName = "tmlife_business_contact_detail")
    AUSingleTitleListItem contactDetailItem;//联系电话
    
    @ViewById(resName = "tmlife_business_address")
    AULineBreakListItem addressItem;//详细地址
    
    @ViewById(resName = "tmlife_block_business_info")
    LinearLayout blockBusinessInfo;
    
    @ViewById(resName = "tmlife_block_share_token")
    LinearLayout blockShareToken;
    
    @ViewById(resName = "tmlife_block_top")
    LinearLayout blockTop;
    
    @ViewById(resName = "tmlife_block_complaint")
    LinearLayout blockComplaint;
    
    @ViewById(resName = "tmlife_unfollow")
    AUButton unfollowButton;
    
    @ViewById(resName = "tmlife_top_switch")
    AUSwitchListItem topSwitch;
    
    /**
     * The generated subclass reads this from the launching intent; an empty value finishes the
     * page before any load, so later code assumes it is set.
     */
    String publicId;
    
    String sourceId;
    
    /**
     * Holds the same object that createPresenter returns, typed so that the settings-specific load
     * calls can be made on it.
     */
    TMLifeSettingPresenter presenter;

    /**
     * Replaced only by a response whose success flag is set, so a failed reload keeps the earlier
     * content on screen; it is null until the first success.
     */
    TmLifeQuerySettingsResponse settingsResponse;
    
    /**
     * Set by refreshReceiver and cleared by onResume after it reloads; false means the shown
     * settings need no reload.
     */
    private boolean needRefresh = false;
    
    /**
     * Set in onDestroy so that result callbacks arriving later are ignored instead of touching the
     * views of a torn-down page.
     */
    private boolean destroyed = false;

    /**
     * The guarded statement never runs, because Boolean.FALSE unboxes to false; it only gives the
     * class a reference to ClassVerifier.
     */
    public TMLifeSettingActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Builds summary and link maps keyed by the suffixes _wx, _pyq, _wb and _apy. It passes them,
     * with the avatar's current image bytes and the share extras, to a load of the logo image. It
     * needs settingsResponse.appInfo to be non-null and is reached only from the title-bar
     * listener that showSettingInfo installs after checking appInfo.
     */
    private void shareTMLife() {
        Map<String, String> summaries = new HashMap<String, String>();
        Map<String, String> shortLinks = new HashMap<String, String>();
        Map<String, String> longLinks = new HashMap<String, String>();
        summaries.put("summary_wx", getString(R2.string.share_token_desc_tmlife));
        summaries.put("summary_pyq", getString(R2.string.share_token_desc_tmlife));
        // Unlike the other three fixed summaries, the _wb summary is built by placing the account
        // name between fixed text.
        summaries.put("summary_wb",
                "\u652f\u4ed8\u5b9d\u7684" + settingsResponse.appInfo.appName
                + "\u771f\u4e0d\u9519,\u63a8\u8350\u7ed9\u5c0f\u4f19\u4f34\u4eec");
        summaries.put("summary_apy", "\u968f\u65f6\u638c\u63e1\u6700\u65b0\u5e97\u94fa\u52a8\u6001");
        // All four keys share one short link, and only the _apy key also gets a long link, the
        // account home page.
        String shortLink = settingsResponse.appInfo.shortLink;
        shortLinks.put("shortLink_wx", shortLink);
        shortLinks.put("shortLink_pyq", shortLink);
        shortLinks.put("shortLink_wb", shortLink);
        shortLinks.put("shortLink_apy", shortLink);
        longLinks.put("longLink_apy", settingsResponse.appInfo.homePage);
        Map<String, String> shareExtras = new HashMap<String, String>();
        shareExtras.put("bizType", "TMLIFE_HOME");
        shareExtras.put("desc", getString(R2.string.share_token_desc_tmlife));
        // These are the bytes of whatever the avatar shows now, which can still be the loading
        // placeholder if the logo has not finished loading.
        byte[] logoBytes = ImageUtil.drawableToBytes(avatar.getDrawable());
        // the share panel is opened once the logo image has been loaded
        APImageLoadRequest request = new APImageLoadRequest();
        request.path = settingsResponse.appInfo.logoUrl;
        request.displayer = new ShareImageDisplayer(this, summaries, shortLinks, longLinks, logoBytes, shareExtras);
        request.callback = new ShareImageLoadCallback(this);
        // Loading starts asynchronously, so the share log call below runs right away, before the
        // share panel appears.
        MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class).loadImage(request, "public_platform");
        PublicPlatformLogger.logTMLifeShare(publicId);
    }
    
    @Override
    protected final TMLifeBasePresenter createPresenter(TMLifeBaseView view) {
        // The field is assigned here so that onResume and view binding can later call the
        // settings-specific loads on it.
        presenter = new TMLifeSettingPresenter(view);
        return presenter;
    }

    @Override
    protected void onDestroy() {
        // Marked before the superclass teardown so that any result posted afterwards already sees
        // it.
        destroyed = true;
        BroadcastUtil.unregister(refreshReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only if a broadcast arrived while the page was away, passing along whether a
        // successful response is already held.
        if (needRefresh) {
            LogCatUtil.debug("TMLifeSettingActivity", "onResume() need refresh");
            showProgressDialog(getString(R2.string.loading_dot));
            presenter.loadSettings(publicId, settingsResponse != null && settingsResponse.success);
            // Cleared after the request is issued, so several broadcasts before one resume cause a
            // single reload.
            needRefresh = false;
        }
    }
    
    /**
     * Opens the calling-card screen with the loaded account's name, QR code, logo and home page.
     * It does nothing until a response with appInfo is held, and a failure to start the screen is
     * only logged.
     */
    @Click(resName = "tmlife_share_token")
    final void onShareTokenClick() {
        if (this.settingsResponse != null && this.settingsResponse.appInfo != null) {
            TmLifeQuerySettingsAppInfo appInfo = this.settingsResponse.appInfo;
            try {
                Intent intent = new Intent(this, PublicCallingCardActivity.class);
                intent.putExtra("publicName", appInfo.appName);
                intent.putExtra("qrUrl", appInfo.mediumQrCodeUrl);
                intent.putExtra("avatarUrl", appInfo.logoUrl);
                intent.putExtra("publicActionUrl", appInfo.homePage);
                mApp.getMicroApplicationContext().startActivity(mApp, intent);
            } catch (Exception e) {
                LogCatUtil.error("TMLifeSettingActivity", "showQrCardForm", e);
            }
        }
    }
    
    /**
     * Does no loading itself, so broadcasts received while the page is in the background cost
     * nothing until it resumes.
     */
    final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // settings were changed elsewhere; reload them on the next resume
            LogCatUtil.debug("TMLifeSettingActivity", "smartRefreshContent");
            needRefresh = true;
        }
    };

    /**
     * Called by the presenter and reposted to the UI thread by the generated subclass. The
     * progress dialog is dismissed first in every case, even for null input or a closing page. A
     * failed response shows its resultMsg in a toast and leaves the earlier content and
     * settingsResponse untouched.
     */
    @UiThread
    @Override
    public void showSettingInfo(TmLifeQuerySettingsResponse info) {
        LogCatUtil.debug("TMLifeSettingActivity", "showSettingInfo: info="+info);
        dismissProgressDialog();
        if (info != null && !isFinishing() && !destroyed) {
            if (info.success) {
                this.settingsResponse = info;
                
                final TmLifeQuerySettingsResponse settings = this.settingsResponse;
                
                // A successful response without appInfo hides the whole scrolling content instead.
                if (settings != null && settings.appInfo != null) {
                    
                    settingContentParent.setVisibility(View.VISIBLE);
                    
                    // Owners get a text button that goes to ModifySettingClickListener; everyone
                    // else gets a share icon that runs shareTMLife.
                    if (settings.appInfo.appBelongCuser) {
                        
                        this.titleBar.setGenericButtonVisiable(true);
                        this.titleBar.setGenericButtonText(getString(R2.string.tmlife_setting_modify));
                        this.titleBar.getGenericButton().setContentDescription(getString(R2.string.tmlife_setting_modify));
                        
                        this.titleBar.setGenericButtonListener(new ModifySettingClickListener(this));
                        
                    } else {
                        
                        this.titleBar.setGenericButtonVisiable(true);
                        this.titleBar.setGenericButtonIconResource(R2.drawable.selector_titlebar_share_blue);
                        this.titleBar.getGenericButton().setContentDescription(getString(R2.string.share_message));
                        
                        this.titleBar.setGenericButtonListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                shareTMLife();
                            }
                        });
                    }
                    
                    // 基本信息
                    final TmLifeQuerySettingsAppInfo appInfo = settings.appInfo;

                    // 48 dp converted to pixels for this screen, used as both the width and the
                    // height requested for the logo.
                    int logoSize = DensityUtil.dip2px(this, 48);
                    
                    this.name.setVisibility(View.VISIBLE);
                    this.name.setText(appInfo.appName);

                    String logoUrl = appInfo.logoUrl;
                    // An empty logo URL leaves the avatar as it was, and a missing image service
                    // also skips the load.
                    if (!TextUtils.isEmpty(logoUrl)) {
                        MultimediaImageService service = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
                        DisplayImageOptions options = new DisplayImageOptions.Builder()
                            .width(logoSize)
                            .height(logoSize)
                            .imageScaleType(CutScaleType.SMART_CROP)
                            .showImageOnLoading(ContextCompat.getDrawable(this, R2.drawable.tm_life_default_logo))
                            .setSecondaryCutScaleType(CutScaleType.REGION_CROP_CENTER_CENTER).build();
                        if (service != null) {
                            service.loadImage(logoUrl, this.avatar, options, null, "public_platform");
                        }
                    }
                    
                    // 商家信息
                    TmLifeQuerySettingsBusinessInfo businessInfo = settings.businessInfo;
                    // The block is hidden when both the contact mobile and the address are empty.
                    // For example, with a mobile set and no address, the block shows only the
                    // contact row, styled 16, and the address row is gone.
                    if (TextUtils.isEmpty(businessInfo.contactMobile) && TextUtils.isEmpty(businessInfo.fullAddress)) {
                        this.blockBusinessInfo.setVisibility(View.GONE);
                    }else{
                        this.blockBusinessInfo.setVisibility(View.VISIBLE);
                        if (TextUtils.isEmpty(businessInfo.contactMobile)) {
                            this.contactDetailItem.setVisibility(View.GONE);
                        } else {
                            this.contactDetailItem.setVisibility(View.VISIBLE);
                            // Fully opaque ARGB colour for the number text; tapping the row hands
                            // the business info to ContactPhoneClickListener.
                            this.contactDetailItem.getRightTextView().setTextColor(0xff108ee9);
                            this.contactDetailItem.setOnClickListener(new ContactPhoneClickListener(this, businessInfo));
                            this.contactDetailItem.setRightText(businessInfo.contactMobile);
                        }
                        if (TextUtils.isEmpty(businessInfo.fullAddress)) {
                            this.addressItem.setVisibility(View.GONE);
                        } else {
                            this.addressItem.setVisibility(View.VISIBLE);
                            this.addressItem.getRightText().setMaxLines(2);
                            this.addressItem.setText(getString(R2.string.tmlife_business_address), businessInfo.fullAddress);
                        }
                        // The position style depends on which rows remain: with both rows they get
                        // 17 and 18, and a single row gets 16.
                        if(!TextUtils.isEmpty(businessInfo.contactMobile)
                            && !TextUtils.isEmpty(businessInfo.fullAddress)){
                            this.contactDetailItem.setItemPositionStyle(17);
                            this.addressItem.setItemPositionStyle(18);
                        } else if(!TextUtils.isEmpty(businessInfo.contactMobile)){
                            this.contactDetailItem.setItemPositionStyle(16);
                        } else if(!TextUtils.isEmpty(businessInfo.fullAddress)){
                            this.addressItem.setItemPositionStyle(16);
                        }
                    }
                    
                    // Shown only when the name, the medium QR URL and the home page are all
                    // non-empty; onShareTokenClick forwards these along with the logo.
                    if (settings == null || settings.appInfo == null || TextUtils.isEmpty(settings.appInfo.appName) 
                            || TextUtils.isEmpty(settings.appInfo.mediumQrCodeUrl) || TextUtils.isEmpty(settings.appInfo.homePage) ) {
                        this.blockShareToken.setVisibility(View.GONE);
                    } else {
                        this.blockShareToken.setVisibility(View.VISIBLE);
                    }
                    
                    // 常用操作
                    boolean appBelongCuser = settings.appInfo.appBelongCuser;
                    // The pin-to-top block is for owners and the complaint block below is for
                    // non-owners, so exactly one of the two is visible.
                    this.blockTop.setVisibility(appBelongCuser ? View.VISIBLE : View.GONE);
                    
                    // The listener is detached while the stored state is applied and reattached
                    // afterwards, so only later changes reach TopSwitchChangeListener.
                    this.topSwitch.setOnSwitchListener((CompoundButton.OnCheckedChangeListener) null);
                    // The switch state comes from the locally stored app info for this account and
                    // the current user, not from the response; with no stored row the switch is
                    // off.
                    TMLifeAppInfo cachedAppInfo = DaoHelper.getTMLifeAppInfoDao().query(this.publicId, AppUtil.getUserId());
                    this.topSwitch.setSwitchStatus(cachedAppInfo != null && cachedAppInfo.top);
                    
                    this.topSwitch.setOnSwitchListener(new TopSwitchChangeListener(this));
                    
                    // 投诉
                    boolean appBelongCuser2 = settings.appInfo.appBelongCuser;
                    this.blockComplaint.setVisibility(appBelongCuser2 ? View.GONE : View.VISIBLE);

                    // 取消关注按钮
                    boolean appBelongCuser3 = settings.appInfo.appBelongCuser;
                    boolean followed = settings.appInfo.followed;
                    // For example, a non-owner who follows gets VISIBLE, while an owner, or a
                    // non-owner who does not follow, gets GONE.
                    int phoneViewCalend = appBelongCuser3 ? View.GONE : //是管理员
                        !followed ? View.GONE : //未关注
                            View.VISIBLE;
                    this.unfollowButton.setVisibility(phoneViewCalend == View.GONE ? View.GONE : View.VISIBLE);
                    
                } else {
                    this.settingContentParent.setVisibility(View.GONE);
                }
                
            } else {
                AUToast.showToastWithSuper(this, R.drawable.toast_exception, info.resultMsg, 0);
            }   
        }
    }

    /**
     * Uses the same null, finishing and destroyed guards as showSettingInfo. On success RESULT_OK
     * is set before finish so the caller receives it; on failure a toast shows resultMsg and the
     * page stays open.
     */
    @UiThread
    @Override
    public void showUnfollowResult(TmLifeDoUnFollowResponse info) {
        LogCatUtil.debug("TMLifeSettingActivity", "showUnfollowResult: info="+info);
        dismissProgressDialog();
        if (info != null && !isFinishing() && !destroyed) {
            if (info.success) {
                setResult(RESULT_OK);
                finish();
            } else {
                AUToast.showToastWithSuper(this, R.drawable.toast_exception, info.resultMsg, 0);
            }   
        }
    }
    

}
