/*
 * Privacy settings page that shows a set of on/off switches plus rows that open member-selection,
 * blacklist and policy pages. During view setup it reads remote config to decide whether the
 * real-name rows appear, fills the boolean fields from the locally stored account model, attaches
 * one listener per switch and draws the switches, then refreshes from an RPC in the background.
 * Each listener writes the new value into a field, disables its switch and calls saveSwitch, which
 * sends the value to the server. On success saveSwitch copies the value into the account model and
 * stores it; on failure it flips the field and switch back. The switchesUpdating flag is raised
 * around every switch change the page makes itself, so the listeners ignore those changes.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileLinkTracer;
import com.alipay.mobile.antui.tablelist.AUSingleTitleListItem;
import com.alipay.mobile.antui.tablelist.AUSwitchListItem;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobilerelation.biz.shared.req.SetSocialMetaInfoReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipaySocilaInfoService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONObject;

/**
 * 隐私设置页面
 */
@EActivity(resName = "layout_privacy")
public class PrivacyActivity extends BaseProfileActivity implements View.OnClickListener {

    @ViewById(resName = "privacy_policy")
    protected AUSingleTitleListItem privacyPolicyItem;
    @ViewById(resName = "add_me_need_verify")
    protected AUSwitchListItem      verifySwitch;
    @ViewById(resName = "tv_block_my_moments")
    protected AUSingleTitleListItem  blockMyMomentsItem;
    @ViewById(resName = "tv_block_friends_moments")
    protected AUSingleTitleListItem  blockFriendsMomentsItem;
    @ViewById(resName = "rtv_show_moments_stranger")
    protected AUSwitchListItem      showMomentsStrangerSwitch;
    @ViewById(resName = "blacklist")
    protected AUSingleTitleListItem  blacklistItem;
    @ViewById(resName = "search_me_by_alipay_account")
    protected AUSwitchListItem      searchByEmailSwitch;
    @ViewById(resName = "search_me_by_phone_num")
    protected AUSwitchListItem      searchByPhoneSwitch;

    @ViewById(resName = "tv_is_public_friend")
    protected AUSwitchListItem      showFriendsSwitch;
    @ViewById(resName = "tv_block_friend")
    protected AUSingleTitleListItem  blockFriendItem;

    @ViewById(resName = "cannot_see_my_real_name")
    protected AUSingleTitleListItem  realNameItem;
    @ViewById(resName = "stop_my_zhi_code")
    protected AUSingleTitleListItem  stopZhiCodeItem;

    @ViewById(resName = "show_findme_hint")
    protected APTextView        findMeHintView;

    @ViewById(resName = "public_my_real_name")
    protected AUSwitchListItem  publicRealNameSwitch;
    @ViewById(resName = "space_view")
    protected APView                    spaceView;

    @ViewById(resName = "public_friend_hint")
    protected APTextView        publicFriendHint;

    @ViewById(resName = "recBirthdayRemind")
    protected AUSwitchListItem  birthdayRemindSwitch;

    @ViewById(resName = "recBirthdayRemindTip")
    protected APTextView birthdayRemindTip;


    /**
     * Current value of each switch as the page sees it. A listener sets one before saving, and
     * toggleSwitch inverts it again when the save fails.
     */
    boolean needVerify;
    boolean showDynamicToStranger;
    boolean canSearchByEmail;
    boolean canSearchByPhone;
    boolean showFriendsToOthers;
    boolean publicRealName;
    /**
     * Starts on; loadAccountInfoFromLocal turns it off only for a stored "N".
     */
    boolean birthdayRemind = true;

    /**
     * Whether an email or phone is bound. An unbound one hides its search switch and drops its
     * words from the find-me hint.
     */
    private boolean             hasEmail;
    private boolean             hasPhone;

    /**
     * Never null once loadAccountInfoFromLocal has run, because it substitutes an empty model;
     * refreshSwitches, updateFriendsHint and saveSwitch all read or write it.
     */
    private MyAccountInfoModel accountInfo;

    /**
     * Raised while the page sets a switch status itself, so that every switch listener returns
     * early instead of sending another save.
     */
    boolean                     switchesUpdating = false;

    String                      userId;

    /**
     * Read from the real_name key of the SOCIAL_CONTACT config and stays 0 when that config is
     * missing; only the value 1 can show the real-name rows.
     */
    private int                  real_name_status = 0;
    /**
     * 可以被设置的次数
     */
    int                         real_name_set_times = 2;

    /**
     * RPC proxy obtained in onCreate; saveSwitch sends each switch change through it.
     */
    private AlipaySocilaInfoService  socialInfoService;
    
    /**
     * Holds the account model: loadAccountInfoFromLocal reads it, loadAccountInfo asks it for a
     * refresh, and saveSwitch writes back to it after a successful save.
     */
    private SocialSdkContactService contactService;

    /**
     * Negative-button listener for the switch confirmations. It cancels the dialog, so the
     * dialog's OnCancelListener runs and puts the switch back.
     */
    static final DialogInterface.OnClickListener CANCEL_ON_NEGATIVE = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    };
    
    /**
     * Undoes a failed save by inverting the field for the given switch name and redrawing that
     * switch, together with any text that depends on it. The listener has already stored the
     * requested value, so inverting it restores the old one. For example, a failed "S_BY_PHONE"
     * save of false sets canSearchByPhone back to true. A name with no branch here changes
     * nothing.
     */
    private void toggleSwitch(String item){
    	if ("S_BY_EMAIL".equals(item)){
    		canSearchByEmail = !canSearchByEmail;
    		updateSwitch(searchByEmailSwitch, canSearchByEmail);
    	}else if ("S_BY_PHONE".equals(item)){
    		canSearchByPhone = !canSearchByPhone;
    		updateSwitch(searchByPhoneSwitch, canSearchByPhone);
    	}else if ("A_BY_REQ".equals(item)){
    		needVerify = !needVerify;
    		updateSwitch(verifySwitch, needVerify);
    	}else if ("SHOW_FRIENDS".equals(item)){
    		showFriendsToOthers = !showFriendsToOthers;
    		updateSwitch(showFriendsSwitch, showFriendsToOthers);
    		updateFriendsHint();
    	}else if ("SHOW_DYNAMIC".equals(item)){
    		showDynamicToStranger = !showDynamicToStranger;
    		updateSwitch(showMomentsStrangerSwitch, showDynamicToStranger);
    	}else if ("PUBLIC_REALNAME".equals(item)){
    		publicRealName = !publicRealName;
    		updateSwitch(publicRealNameSwitch, publicRealName);
    		updateRealNameItem(publicRealName);
    	}else if ("REC_BIRTHDAY_REMIND".equals(item)){
    		birthdayRemind = !birthdayRemind;
    		updateSwitch(birthdayRemindSwitch, birthdayRemind);
    		updateBirthdayRemindTip(birthdayRemind, false);
    	}
    }
    
    /**
     * 更新页面状态，根据已有的数据
     */
    private void refreshSwitches(){
        // Posted to the UI thread because loadAccountInfo calls this from a background thread. The
        // whole redraw sits inside the switchesUpdating flag, so no listener fires a save.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switchesUpdating = true;
                verifySwitch.setSwitchStatus(needVerify);
                showMomentsStrangerSwitch.setSwitchStatus(showDynamicToStranger);
                showFriendsSwitch.setSwitchStatus(showFriendsToOthers);
                publicRealNameSwitch.setSwitchStatus(publicRealName);
                birthdayRemindSwitch.setSwitchStatus(birthdayRemind);
                updateBirthdayRemindTip(birthdayRemind, false);
                updateRealNameItem(publicRealName);
                
                // The account's isShowFriendsToOthersSwitch decides whether the show-friends
                // switch appears at all.
                if (!accountInfo.isShowFriendsToOthersSwitch) {
                    showFriendsSwitch.setVisibility(View.GONE);
                } else {
                    showFriendsSwitch.setVisibility(View.VISIBLE);
                }
                updateFriendsHint();
                // A search switch is set only when its email or phone is bound; updateSearchItems
                // hides the unbound ones.
                if (hasEmail) {
                    // 是否可以被email搜到
                    searchByEmailSwitch.setSwitchStatus(canSearchByEmail);
                }
                if (hasPhone) {
                    // 是否可以被手机号搜到
                    searchByPhoneSwitch.setSwitchStatus(canSearchByPhone);
                }
                switchesUpdating = false;
            }

        });
    }

    /**
     * 初始化数据，从本地获取AccountInfoModel
     */
    private void loadAccountInfoFromLocal() {
        // Copies the stored model into the page fields. When nothing is stored, accountInfo
        // becomes an empty model and the fields keep their current values.
        MyAccountInfoModel infoModel = contactService.getMyAccountInfoModelByLocal();
        if (infoModel != null) {
            accountInfo = infoModel;
            // 需要验证
            needVerify = accountInfo.isNeedVerify;
            // 动态陌生人可见
            showDynamicToStranger = accountInfo.isShowDynamicToStranger;
            // 通过邮箱可以找到
            canSearchByEmail = accountInfo.canSearchByEmail;
            // 通过电话号码可找到
            canSearchByPhone = accountInfo.canSearchByPhoneNum;
            // 是否绑定了email
            hasEmail = accountInfo.isHaveEmail;
            // 是否绑定了手机号
            hasPhone = accountInfo.isHavePhone;
            // 好友列表可见
            showFriendsToOthers = accountInfo.isShowFriendsToOthers;
            // 是否展示真实姓名
            publicRealName = accountInfo.isPublicMyRealName;
            
            // Only an explicit "N", in any letter case, turns the reminder off: "n" gives false,
            // while null, "" or "Y" give true.
            if(!TextUtils.isEmpty(accountInfo.recBirthdayRemind) && "N".equalsIgnoreCase(accountInfo.recBirthdayRemind)){  //默认为开
                birthdayRemind = false;                
            }else{
                birthdayRemind = true;
            }

        } else {
            accountInfo = new MyAccountInfoModel();
        }
    }

    @AfterViews
    final protected void onViewsReady() {

        // Stays false if reading the extra throws, in which case the page shows the progress
        // dialog.
        boolean fromSetting = false;
        try {
            fromSetting = getIntent().getBooleanExtra("fromSetting", false);
        } catch (Exception e) {
            SocialLogger.error("pfap_PrivacyActivity", e);
        }

        this.userId = BaseHelperUtil.obtainUserId();

        //从配置中心读取是否可设置真实姓名
        SocialConfigManager configManager = SocialConfigManager.getInstance();
        // Without this config, real_name_status stays 0 and the real-name rows stay hidden.
        JSONObject jo = configManager.getJSONObject("SOCIAL_CONTACT");
        String contactconfig = "";
        if(jo != null){
        	contactconfig = jo.toString();
        	real_name_status = jo.optInt("real_name");
        	// Falls back to 2 when the key is absent; PublicRealNameListener formats this count
        	// into its confirmation text.
        	real_name_set_times = jo.optInt("real_name_setting_times", 2);
        }       
        String realName = configManager.getString("SOCIAL_PRI_HIDE_RNAME_SWITCH", "");
        SocialLogger.info("pfap_SCM", "隐私设置 SOCIAL_CONTACT = " + contactconfig +" ，公开姓名（SOCIAL_PRI_HIDE_RNAME_SWITCH）：" + realName );
        
        // The real-name rows show only when real_name is 1 and the hide switch is not exactly "Y".
        // For example, real_name 1 with "" shows them, while real_name 1 with "Y", or real_name 0
        // with any value, hides them.
        if(real_name_status == 1 && !TextUtils.equals("Y", realName)){
            realNameItem.setVisibility(View.VISIBLE);
            publicRealNameSwitch.setVisibility(View.VISIBLE);
            spaceView.setVisibility(View.VISIBLE);
            realNameItem.setType(18);
        }else{
            realNameItem.setVisibility(View.GONE);
            publicRealNameSwitch.setVisibility(View.GONE);
            spaceView.setVisibility(View.GONE);
        }
       

        // Local data is loaded before the listeners are attached and before refreshSwitches, so
        // the first draw uses the stored values, and the flag stops that draw from triggering
        // saves.
        loadAccountInfoFromLocal();
        publicRealNameSwitch.setOnSwitchListener(new PublicRealNameListener(this));
        showFriendsSwitch.setOnSwitchListener(new ShowFriendsListener(this));
        verifySwitch.setOnSwitchListener(new VerifySwitchListener(this));
        showMomentsStrangerSwitch.setOnSwitchListener(new ShowDynamicListener(this));
        searchByEmailSwitch.setOnSwitchListener(new SearchByEmailListener(this));
        searchByPhoneSwitch.setOnSwitchListener(new SearchByPhoneListener(this));
        birthdayRemindSwitch.setOnSwitchListener(new BirthdayRemindListener(this));

        updateSearchItems();
        refreshSwitches();

        blacklistItem.setOnClickListener(this);
        realNameItem.setOnClickListener(this);
        stopZhiCodeItem.setOnClickListener(this);
        blockFriendItem.setOnClickListener(this);
        blockMyMomentsItem.setOnClickListener(this);
        blockFriendsMomentsItem.setOnClickListener(this);
        privacyPolicyItem.setOnClickListener(this);

        // The background refresh runs in both cases; only an entry that is not from settings shows
        // a progress dialog, which loadAccountInfo dismisses when it finishes.
        if (fromSetting) {
            loadAccountInfo(false);    //从设置页进入，不需要显示loading框
        } else {
            showProgressDialog(null);
            loadAccountInfo(true);
        }
    }

    /**
     * Sets a switch without its listener reacting, by raising switchesUpdating around the change.
     * It is annotated to run on the UI thread, so the background saveSwitch can reach it through
     * toggleSwitch.
     */
    @UiThread
    protected void updateSwitch(AUSwitchListItem item, boolean status) {
        switchesUpdating = true;
        item.setSwitchStatus(status);
        switchesUpdating = false;
    }

    /**
     * Runs off the UI thread and sends one named switch value to the server. A resultCode of 100
     * counts as success: the matching model field is updated, any dependent text is redrawn and
     * the model is stored. Any other code, or a null response, reverts the switch through
     * toggleSwitch and shows a toast with either the server's description or a generic failure
     * message. An RpcException also reverts the switch, is logged and is rethrown. In every case
     * the finally block re-enables all seven switches.
     */
    @Background
    protected void saveSwitch(final String item, final boolean value) {
        try{
            SetSocialMetaInfoReq req = new SetSocialMetaInfoReq();
            req.switchName = item;
            req.switchStatus = value;
            BaseResult resp = socialInfoService.setSocialSwitchInfo(req);
            if (resp != null && resp.resultCode == 100) {
                //更新data，并且重新保存到local
                if ("S_BY_EMAIL".equals(item)) {
                    accountInfo.canSearchByEmail = value;
                } else if ("S_BY_PHONE".equals(item)) {
                    accountInfo.canSearchByPhoneNum = value;
                } else if ("S_BY_TB".equals(item)) {
                    accountInfo.canSearchByTb = value;
                } else if ("A_BY_REQ".equals(item)) {
                    accountInfo.isNeedVerify = value;
                } else if ("SHOW_FRIENDS".equals(item)) {
                    accountInfo.isShowFriendsToOthers = value;
                    // Uses showFriendsToOthers, which the listener has already set, to choose the
                    // hint text.
                    updateFriendsHint();
                } else if ("SHOW_DYNAMIC".equals(item)) {
                    accountInfo.isShowDynamicToStranger = value;
                } else if ("PUBLIC_REALNAME".equals(item)) {
                    updateRealNameItem(value);
                    accountInfo.isPublicMyRealName = value;
                } else if ("REC_BIRTHDAY_REMIND".equals(item)) {
                    accountInfo.recBirthdayRemind = value ? "Y" : "N";
                    // Passes true so a success toast appears; no other call path shows this toast.
                    updateBirthdayRemindTip(value, true);
                }
                
                // Stores the whole model so that loadAccountInfoFromLocal sees the saved value
                // next time.
                contactService.setMyAccountInfoModel(accountInfo);
                
                //设置你的生日提醒埋点
                if (TextUtils.equals("REC_BIRTHDAY_REMIND",item)) {
                    // BHV - LOG
                    String isActive = value ? "y" : "n";
                    Behavor behavor = new Behavor();
                    behavor.setSeedID("a21.b1309.c2256.d3167");
                    behavor.setBehaviourPro("SocialChat");
                    behavor.setParam1(isActive);
                    LoggerFactory.getBehavorLogger().click(behavor);
                    // BHV - LOG
                }                
                
                SocialLogger.info("pfap_",  "resp.resultCode" + resp.resultCode + " item " + item + " value " + value);
            } else {
            	// 设置失败时还原开关状态
                toggleSwitch(item);
                // A null response falls back to the generic request-failure text.
                toast(resp != null ? resp.resultDesc: getString(ProfileAppResources.StringResources.request_fail), Toast.LENGTH_SHORT);
                SocialLogger.info("pfap_", "设置失败item " + item + " value " + value);
                
            }
        }catch(RpcException e){
        	toggleSwitch(item);
            SocialLogger.error("pfap_", e);
            // Rethrown after the revert and the log entry; the finally block still re-enables the
            // switches.
            throw e;
        }finally {
            // 恢复开关可操作
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // Re-enables every switch rather than only the one being saved, since any
                    // listener may have disabled its own.
                    verifySwitch.setSwitchEnabled(true);
                    showMomentsStrangerSwitch.setSwitchEnabled(true);
                    searchByEmailSwitch.setSwitchEnabled(true);
                    searchByPhoneSwitch.setSwitchEnabled(true);
                    showFriendsSwitch.setSwitchEnabled(true);
                    publicRealNameSwitch.setSwitchEnabled(true);
                    birthdayRemindSwitch.setSwitchEnabled(true);
                }

            });
        }
    }

    @UiThread
    protected void updateRealNameItem(boolean publicRealName) {
        if (publicRealName) {
            realNameScope = "notPublicRealName";
            realNameItem.getLeftTextView().setText(ProfileAppResources.StringResources.hind_myname);
        } else {
            realNameScope = "publicRealName";
            realNameItem.getLeftTextView().setText(ProfileAppResources.StringResources.public_my_real_name_to_someone);
        }
    }

    @UiThread
    protected void updateBirthdayRemindTip(boolean publicBirthdayRemind, boolean showSuccInfo) {
        // The tip always follows the value. showSuccInfo adds a toast and is true only when
        // saveSwitch reports success, not on redraws or reverts.
        if (publicBirthdayRemind) {            
            birthdayRemindTip.setText(getText(ProfileAppResources.StringResources.birthday_remind_open_tip));
            if(showSuccInfo){
                PrivacyActivity.this.toast(getText(ProfileAppResources.StringResources.birthday_remind_open_toast).toString(), Toast.LENGTH_SHORT);
            }
        } else {
            birthdayRemindTip.setText(getText(ProfileAppResources.StringResources.birthday_remind_close_tip));
            if(showSuccInfo){
                PrivacyActivity.this.toast(getText(ProfileAppResources.StringResources.birthday_remind_close_toast).toString(), Toast.LENGTH_SHORT);
            }
        }

    }

    /**
     * Set by updateRealNameItem and null until that method first runs.
     */
    private String realNameScope;

    @UiThread
    protected void updateSearchItems() {
        // Each bound search switch is shown, and its style depends on whether the other one is
        // bound too.
        if (hasEmail) {
            searchByEmailSwitch.setVisibility(View.VISIBLE);
            // 用第二种带二级文本的样式
            if (hasPhone) {
                searchByEmailSwitch.setType(17);
            } else {
                searchByEmailSwitch.setType(16);
            }
        } else {
            searchByEmailSwitch.setVisibility(View.GONE);
        }
        if (hasPhone) {
            searchByPhoneSwitch.setVisibility(View.VISIBLE);
            // 用第二种带二级文本的样式
            if (hasEmail) {
                searchByPhoneSwitch.setType(18);
            } else {
                searchByPhoneSwitch.setType(16);
            }
        } else {
            searchByPhoneSwitch.setVisibility(View.GONE);
        }

        // The hint starts from text that names both email and phone, and the fragment for
        // whichever one is unbound is removed. With neither bound, the hint is hidden.
        if (hasEmail || hasPhone) {
            // 更新根据邮箱手机号搜不到hint
            String hintTxt = getString(ProfileAppResources.StringResources.close_cannot_findyou_by_email_phone_username);

            if (!hasEmail) {
                hintTxt = hintTxt.replace(getString(ProfileAppResources.StringResources.email_), "");
            }
            if (!hasPhone) {
                hintTxt = hintTxt.replace(getString(ProfileAppResources.StringResources.phone_), "");
            }
            // The text is parsed as HTML before display.
            findMeHintView.setText(Html.fromHtml(hintTxt));

            findMeHintView.setVisibility(View.VISIBLE);
        } else {
            findMeHintView.setVisibility(View.GONE);
        }

    }

    /**
     * Background refresh. It asks the contact service for account info by RPC but does not use the
     * returned value, then rereads the local model and redraws. An exception is only logged, so
     * the page keeps its earlier data. The progress dialog is dismissed in finally only when the
     * caller showed one.
     */
    @Background
    protected void loadAccountInfo(boolean showProgess) {
        try {
        	contactService.getMyAccountBasicInfoModelByRpc("PRIVACY");
        	loadAccountInfoFromLocal();
            updateSearchItems();
            refreshSwitches();
        } catch (Exception e) {
            SocialLogger.error("pfap_PrivacyActivity", e);
        }finally{
        	if (showProgess){
        		dismissProgressDialog();
        	}
        }
    }

    @UiThread
    protected void updateFriendsHint() {
        // When the show-friends feature is off for this account, the block-friend row and the hint
        // are both hidden, whatever the switch value.
        if (!accountInfo.isShowFriendsToOthersSwitch) {
            blockFriendItem.setVisibility(View.GONE);
            publicFriendHint.setVisibility(View.GONE);
        } else {
            publicFriendHint.setVisibility(View.VISIBLE);
            // 更新文案
            if (showFriendsToOthers) {
                blockFriendItem.setVisibility(View.VISIBLE);
                publicFriendHint.setText(ProfileAppResources.StringResources.privacy_public_friend_close_hint);
            } else {
                showFriendsSwitch.setType(16);
                blockFriendItem.setVisibility(View.GONE);
                publicFriendHint.setText(ProfileAppResources.StringResources.privacy_public_friend_open_hint);
            }
        }
    }

    /**
     * Dispatches by comparing the clicked view with each row field. The three
     * SelectedMembersActivity_ rows differ only in their NAME, SCOPE and SUBSCOPE extras, and the
     * real-name row takes its SUBSCOPE from realNameScope. Every branch except the policy link
     * marks a tracer phase before starting its page.
     */
    @Override
    public void onClick(View v) {
        if (v == blacklistItem) {
            // 进入黑名单
            ProfileLinkTracer.getInstance().startPhase(4);
            
         // BHV - CLICK
            String rpcid = userId;
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setLoggerLevel(2);
            behavor.setUserCaseID("UC-SJJR-150908-30");
            behavor.setSeedID("blacklist");
            behavor.setParam1(rpcid);
            LoggerFactory.getBehavorLogger().click(behavor);
         // BHV - CLICK
            
            Intent intent = new Intent(this, BlackListActivity_.class);
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        }else if(v == realNameItem){
        	 // BHV - CLICK
            String rpcid = userId;
            Behavor behavor = new Behavor();
            behavor.setBehaviourPro("SocialChat");
            behavor.setUserCaseID("UC-SJJR-150908-31");
            behavor.setSeedID("pseudonym");
            behavor.setParam1(rpcid);
            LoggerFactory.getBehavorLogger().click(behavor);
         // BHV - CLICK
        	
        	ProfileLinkTracer.getInstance().startPhase(6);

            Intent intent = new Intent(this, SelectedMembersActivity_.class);
            intent.putExtra("NAME", "HIDE_REAL_NAME");
            intent.putExtra("SCOPE", "REALNAME");
            intent.putExtra("SUBSCOPE", realNameScope);
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        } else if (v == stopZhiCodeItem) {
            // 停用我的codepay
            ProfileLinkTracer.getInstance().startPhase(7);
            Intent intent = new Intent(this, StopZhiCodeActivity_.class);
            mApp.getMicroApplicationContext().startActivity(mApp, intent);
        } else if (v == blockFriendItem) {
            // 屏蔽朋友
            ProfileLinkTracer.getInstance().startPhase(6);

            Intent intent = new Intent(this, SelectedMembersActivity_.class);
            intent.putExtra("NAME", "NOT_PUBLIC_FRIENDS");
            intent.putExtra("SCOPE", "FRIENDS");
            intent.putExtra("SUBSCOPE", "hideForOthers");
            mMicroApplicationContext.startActivity(mApp, intent);
        } else if (v == blockMyMomentsItem) {
            // 屏蔽我的动态
            ProfileLinkTracer.getInstance().startPhase(6);

            Intent intent = new Intent(this, SelectedMembersActivity_.class);
            intent.putExtra("NAME", "BLOCK_MY_MOMENTS");
            intent.putExtra("SCOPE", "MOMENTS");
            intent.putExtra("SUBSCOPE", "notShareMyMoments");
            mMicroApplicationContext.startActivity(mApp, intent);
        } else if (v == blockFriendsMomentsItem) {
            // 屏蔽朋友动态
            ProfileLinkTracer.getInstance().startPhase(6);

            Intent intent = new Intent(this, SelectedMembersActivity_.class);
            intent.putExtra("NAME", "BLOCK_FRIENDS_MOMENTS");
            intent.putExtra("SCOPE", "MOMENTS");
            intent.putExtra("SUBSCOPE", "hideFriendMoments");
            mMicroApplicationContext.startActivity(mApp, intent);
        } else if (v == privacyPolicyItem) {
            // 隐私政策
            try {
                // The policy address comes from config, with a built-in fallback; any failure
                // while opening it is only logged.
                String privacyPolicyUrl = SocialConfigManager.getInstance().getString(
                                                                                      "SBase_PrivacyPolicyUrl",
                                                                                      "https://render.alipay.com/p/f/fd-iztnkm19/index.html");
                Bundle bundle = new Bundle();
                bundle.putString("url", privacyPolicyUrl);
                bundle.putString("showOptionMenu", "NO");
                bundle.putString("dt", getString(ProfileAppResources.StringResources.privacy_policy));
                bundle.putString("st", "YES");
                bundle.putString("sb", "NO");
                AlipayApplication.getInstance().getMicroApplicationContext()
                            .startApp("20000723", "20000067", bundle);
            } catch (Exception e) {
                SocialLogger.error("pfap_", e);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = 3;
        // onViewsReady, saveSwitch and loadAccountInfo all rely on the two services fetched here.
        socialInfoService = ((RpcService)mMicroApplicationContext.findServiceByInterface(RpcService.class.getName())).getRpcProxy(AlipaySocilaInfoService.class);
        contactService = (SocialSdkContactService)mMicroApplicationContext.findServiceByInterface(SocialSdkContactService.class.getName());
    }

}
