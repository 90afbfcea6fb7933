/*
 * Shows a friend-request screen where the user edits a verification message, may hide their real
 * name and may block the target from their moments, then sends an add-friend RPC. The launching
 * intent supplies the target (a ContactAccount extra or userId and loginId strings) plus group and
 * scene context, and the SOCIAL_CONTACT config decides which toggles appear. init reads all of
 * this before initView wires the widgets and starts setMyName. setMyName builds a default message
 * on a background thread, then posts it to the UI along with an 80-word limit watcher. The two
 * switch listeners write hideRealName and notShareMoments, sendVerify copies them into the
 * request, and callBackStatus reports each outcome to the caller's callback and the local caches.
 */
package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APButtonInputBox;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.MyAccountInfoModel;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.StringUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.PersonRecommendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobile.socialcontactsdk.R;
import com.alipay.mobile.socialcontactsdk.contact.data.ContactDataManager;
import com.alipay.mobile.socialcontactsdk.contact.util.LogAgentUtil;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import com.alipay.mobilerelation.biz.shared.req.AddFriendReqPB;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResultPB;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import org.json.JSONObject;

/**
 * 好友申请
 */
@EActivity(resName = "add_friend_verify_activity")
public class FriendVerifyActivity extends BaseActivity {
    /**
     * Patch hook checked at the top of each method; when PatchProxy reports the call as supported,
     * the method returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    @ViewById(resName = "add_friend_verify_title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "verify_msg_edit")
    protected APButtonInputBox verifyMsgInput;
    @ViewById(resName = "hiderealname")
    protected APRadioTableView hideRealNameTable;
    @ViewById(resName = "allowWatchMyDynamic")
    protected APRadioTableView allowWatchTable;
    @ViewById(resName = "topTips")
    protected APTextView topTipsView;
    /**
     * Fetched from the contact service in init just before clearAddFriendCallback is called on
     * that service; it may be null, and callBackStatus then skips it.
     */
    private AddFriendVerifyCallBack addFriendCallBack;
    private String sceneName;
    private String mySceneName;//自定义的发出人身份
    /**
     * Defaults used when the SOCIAL_CONTACT config is absent; the real-name row is shown only when
     * both this and realNameAddFriendSetting are non-zero, so with no config it stays hidden.
     */
    private int realNameSetting = 0;
    private int realNameAddFriendSetting = 1;
    private String hideMomentsSetting = "1";
    /**
     * Package-private so FriendVerifyActivityMomentsListener can write it; sendVerify copies it
     * straight into the request.
     */
    boolean notShareMoments = false;

    protected String userId;
    protected String account;
    /**
     * Written by FriendVerifyActivityHideNameListener; sendVerify sends its negation as
     * showRealName.
     */
    protected boolean hideRealName = false;
    private String gender;
    /**
     * Built on the background thread in setMyName and read in the Runnable it posts to the UI
     * thread.
     */
    private String defaultMessage = "";
    protected String sourceBizType;
    protected String source;
    /**
     * 是否发送请求中
     */
    private boolean sendingVerify = false;
    /**
     * 是否需要使用用户强制填写真实姓名设置
     */
    private boolean showRealNameRequired = false;

    /**
     * When non-empty, setMyName prefers the group nickname, appends group text instead of scene
     * text, and puts the cursor at the end instead of selecting part of the message.
     */
    private String groupId;
    /**
     * From the record_add_status extra; when true, a status 2 report also marks the request as
     * sent in ContactDataManager.
     */
    private boolean recordAddStatus;

    /**
     * Reports one request outcome in a fixed order: the external callback gets the status with an
     * empty Bundle, status 4 or 5 clears the pending-request mark, any status but 3 removes the
     * target from recommended people, and status 2 records a sent request when recordAddStatus is
     * set. sendVerify passes 4 for result 306, 2 for result 100, and 3 for every other result code
     * or an RpcException.
     */
    private void callBackStatus(int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(status)}, this, patchRedirect, false, "callBackStatus(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (addFriendCallBack != null) {
            Bundle extras = new Bundle();
            addFriendCallBack.addFriendButtonCallBack(userId, status, extras);
        }
        if (status == 4 || status == 5) {
            ContactDataManager.getInstance().clearRequestSendState(userId);
        }

        if (status != 3) {
            // A failed removal is logged and swallowed so the status 2 record below still runs.
            try {
                UserIndependentCache.getCacheObj(PersonRecommendDaoOp.class).removeRecommendById(userId);
            } catch (Exception e) {
                LogCatLog.e("SocialSdk_Sdk", e);
            }
        }

        //需要记录交互状态
        if (recordAddStatus && status == 2) {
            ContactDataManager.getInstance().onRequestSend(userId);
        }
    }

    /**
     * Runs once the views are bound, because FriendVerifyActivity_.onViewChanged calls it after
     * assigning the widget fields.
     */
    @AfterViews
    public final void init() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // With no launching intent there is nothing to address, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        SocialSdkContactService service = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        addFriendCallBack = service.getAddFriendCallback();
        // The callback was read on the line above, before this call runs.
        service.clearAddFriendCallback();
        ContactAccount contact = (ContactAccount) intent.getSerializableExtra("aliaccount");
        groupId = intent.getStringExtra("groupId");
        source = intent.getStringExtra("source");
        sourceBizType = intent.getStringExtra("source_biz_type");
        sceneName = intent.getStringExtra("sceneName");
        mySceneName = intent.getStringExtra("mySceneName");
        String addReqSetShowRealName = intent.getStringExtra("addReqSetShowRealName");
        // Only the exact string "Y" enables the requirement; null, "N" or "y" all leave it false.
        if (TextUtils.equals(addReqSetShowRealName, "Y")) {
            showRealNameRequired = true;
        } else {
            showRealNameRequired = false;
        }
        recordAddStatus = intent.getBooleanExtra("record_add_status", false);
        // A ContactAccount extra takes precedence. Its sourceDec fills source only when the intent
        // gave none. Without it, userId, source and loginId are read as plain strings and gender
        // stays null.
        if (contact != null) {
            userId = contact.userId;
            account = contact.account;
            gender = contact.gender;

            if (TextUtils.isEmpty(source)) {
                source = contact.sourceDec;
            }
        } else {
            userId = intent.getStringExtra("userId");
            source = intent.getStringExtra("source");
            account = intent.getStringExtra("loginId");
        }

        // When the config is present, a missing real_name or real_name_addFriend key reads as 0
        // and hides the real-name row, while a missing hide_moments key reads as "1" and keeps the
        // moments row.
        JSONObject socialContactConfig = SocialConfigManager.getInstance().getJSONObject("SOCIAL_CONTACT");
        if (socialContactConfig != null) {
            SocialLogger.info("SocialSdk_Sdk_SCM", "SOCIAL_CONTACT = " + socialContactConfig.toString());
            hideMomentsSetting = socialContactConfig.optString("hide_moments", "1");
            realNameSetting = socialContactConfig.optInt("real_name");
            realNameAddFriendSetting = socialContactConfig.optInt("real_name_addFriend");
        }

        // Must follow the field setup above, since initView reads gender, showRealNameRequired and
        // the three config settings.
        initView();

    }

    /**
     * Sets up the send button, the message box and the two toggle rows from the state init
     * prepared. setMyName is started here and runs on a background executor in
     * FriendVerifyActivity_, so the default message appears slightly later.
     */
    private void initView() {

        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
            titleBar.setGenericButtonText(getString(R.string.add_friend_verify_send));
            titleBar.setGenericButtonVisiable(true);
            verifyMsgInput.requestFocus();
            // Matches the 80-count cap that the text watcher installed by setMyName enforces.
            verifyMsgInput.setLength(80);
            setMyName();
            titleBar.setGenericButtonListener(new FriendVerifyActivitySendListener(this));
            SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication
                    .getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
            // 获取我的信息
            MyAccountInfoModel userInfo = contactService.getMyAccountInfoModelByLocal();
            //需要使用用户标识的时候，并且用户没有标识，则隐藏tips文案
            if (showRealNameRequired && (userInfo == null || !userInfo.isPublicMyRealName)) {
                topTipsView.setVisibility(View.GONE);
            } else {
                topTipsView.setVisibility(View.VISIBLE);
            }
            // 是否隐藏真实姓名
            if (realNameAddFriendSetting == 0) {
                hideRealNameTable.setVisibility(View.GONE);
            } else if (realNameSetting == 0) {
                hideRealNameTable.setVisibility(View.GONE);
            } else {
                hideRealNameTable.setLeftText(String.format(getString(R.string.hide_myname_to_him), MyAccountInfoUtil.getGenderText(this, gender)));
                hideRealNameTable.showToggleButton(true);
                hideRealNameTable.setArrowImageVisibility(View.GONE);
                hideRealNameTable.getToggleButton().setChecked(false);
                hideRealNameTable.showToggleButton(hideRealName);
                hideRealNameTable.setOnSwitchListener(new FriendVerifyActivityHideNameListener(this));
            }
            // 是否允许对方看我的动态
            if (hideMomentsSetting.equalsIgnoreCase("0")) {
                allowWatchTable.setVisibility(View.GONE);
            } else {
                allowWatchTable.setVisibility(View.VISIBLE);
                allowWatchTable.showToggleButton(notShareMoments);
                allowWatchTable.setLeftText(String.format(getString(R.string.not_allow_watch_my_dynamic),MyAccountInfoUtil.getGenderText(this,gender)));
                allowWatchTable.setOnSwitchListener(new FriendVerifyActivityMomentsListener(this));
            }
        }
    }



    /**
     * Builds the default verification message off the UI thread. The name comes from the group
     * nickname when groupId is set, else mySceneName, else the local account's display name, else
     * the login nick, else an empty string. It is formatted into add_friend_send_msg, and then
     * either group text is appended (when the group is found locally) or, without a group, scene
     * text. The UI thread then writes it and installs the length watcher.
     */
    @Background
    public void setMyName() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "setMyName()", new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String defaultName = "";
        UserInfo loginUserInfo = BaseHelperUtil.obtainUserInfo();
        ContactAccount me = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(loginUserInfo.getUserId());
        DataRelation dataRelation = null;
        if (!TextUtils.isEmpty(groupId)) {
            dataRelation = UserIndependentCache.getCacheObj(ContactDataRelationDaoOp.class).queryGroupNick(groupId, loginUserInfo.getUserId());
        }
        if (dataRelation != null) {
            // data3 of the relation returned by queryGroupNick is taken as the name; an empty
            // value falls through to the chain below.
            defaultName = dataRelation.data3;
        }
        if (TextUtils.isEmpty(defaultName)) {
            if (!TextUtils.isEmpty(mySceneName)) {
                defaultName = mySceneName;
            } else if (me != null) {
                defaultName = me.getDisplayName();
            } else if (!TextUtils.isEmpty(loginUserInfo.getNick())) {
                defaultName = loginUserInfo.getNick();
            } else {
                defaultName = "";
            }
        }
        defaultMessage = getString(R.string.add_friend_send_msg, defaultName);

        // A group takes priority over the scene: with both set, only the group text is appended.
        if (!TextUtils.isEmpty(groupId)) {

            String groupNamePrefix = getString(R.string.add_friend_group_name);
            GroupInfo groupInfo = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryGroupById(groupId);
            if (groupInfo != null) {
                if (!TextUtils.isEmpty(groupInfo.groupName)) {
                    // A group with no name keeps the generic add_friend_group_name text instead of
                    // the formatted group name.
                    groupNamePrefix = String.format(getString(R.string.add_friend_group_name_format), groupInfo.groupName);
                }
                defaultMessage = defaultMessage + groupNamePrefix;
            }
        } else if (!TextUtils.isEmpty(sceneName)) {
            defaultMessage += String.format(getString(R.string.add_friend_come_from_format), sceneName);
        }
        // Widget updates have to run on the UI thread because this method runs on a background
        // executor.
        runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                verifyMsgInput.setText(defaultMessage);
                if (!TextUtils.isEmpty(defaultMessage)) {
                    Editable etext = verifyMsgInput.getEtContent().getText();
                    if (TextUtils.isEmpty(groupId)) {
                        if (etext != null) {
                            // Selects from the position equal to the length of the i_am string to
                            // the end of the text, so typing replaces everything after that point.
                            Selection.setSelection(etext, getString(R.string.i_am).length(), etext.toString().length());
                        }
                    } else {
                        // With a group, the cursor is simply placed at the end.
                        verifyMsgInput.getEtContent().setSelection(etext.length());
                    }

                }
                // Added after setText, so writing the default message does not pass through the
                // watcher.
                verifyMsgInput.getEtContent().addTextChangedListener(new TextWatcher() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void afterTextChanged(Editable editable) {
                        if (PatchProxy.proxy(new Object[]{editable}, this, patchRedirect, false, "afterTextChanged(android.text.Editable)", new Class[]{Editable.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        String s = editable.toString();
                        int subCount = StringUtil.getWordCount(s);
                        // Over 80 counted words, one trailing character at a time is removed until
                        // the count is at most 80. The text is then reset with the cursor at its
                        // end. That reset fires this watcher again, but the count is now within
                        // the cap, so it stops.
                        if (subCount > 80) {
                            StringBuilder oldMessage = new StringBuilder(editable);
                            while (StringUtil.getWordCount(oldMessage.toString()) > 80) {
                                oldMessage.delete(oldMessage.length() - 1, oldMessage.length());
                            }
                            verifyMsgInput.getEtContent().setText(oldMessage.toString());
                            verifyMsgInput.getEtContent().setSelection(oldMessage.length());
                        }
                    }

                    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
                    }

                    public void onTextChanged(CharSequence text, int start, int before, int count) {
                    }
                });
            }
        });
    }

    /**
     * Sends the add-friend request and returns at once if a send is already in flight.
     * FriendVerifyActivity_ runs it on a background executor. The request carries the negated
     * hideRealName, the source (empty string when none), the message, a fixed bizType "3", the
     * target ids, the moments flag, sourceBizType and the remark name when the target is cached
     * locally. Result 306 marks the target as a friend. Result 100 marks the recommendation
     * touched, toasts and closes the screen. Result 324 shows its description in an alert. Any
     * other code toasts its description.
     */
    @Background
    public void sendVerify(String verifyMsg) {
        if (PatchProxy.proxy(new Object[]{verifyMsg}, this, patchRedirect, false, "sendVerify(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported || sendingVerify) {
            return;
        }
        // Set before the RPC and cleared in the finally block, so a second tap during a request
        // does nothing.
        sendingVerify = true;
        RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
        MobileRelationManagePBService relationService = rpcService.getRpcProxy(MobileRelationManagePBService.class);
        AddFriendReqPB req = new AddFriendReqPB();
        req.showRealName = !hideRealName;
        req.source = (TextUtils.isEmpty(source) ? "" : source);
        req.message = verifyMsg;

        req.bizType = "3";
        req.targetUserId = userId;
        req.notShareMoments = notShareMoments;

        req.sourceBizType = sourceBizType;

        ContactAccount account1 = UserIndependentCache.getCacheObj(AliAccountDaoOp.class).getAccountById(userId);
        if (account1 != null) {
            req.remarkName = account1.remarkName;
        }
        req.alipayAccount = account;
        try {
            HandleRelaionResultPB rpbResult = relationService.addFriendRequest(req);
            // Dismisses the progress dialog that FriendVerifyActivitySendListener showed before
            // starting this call.
            dismissProgressDialog();
            if (rpbResult.resultCode.intValue() == 306) {
                // 添加成功
                UserIndependentCache.getCacheObj(AliAccountDaoOp.class).updateFriendStatusById(userId);
                callBackStatus(4);
            } else if (rpbResult.resultCode.intValue() == 100) {
                // 发送成功
                UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class).markTouch(userId, true);
                callBackStatus(2);
                String addFriendButtonSendSuc = getString(R.string.add_friend_button_success);
                toast(addFriendButtonSendSuc, Toast.LENGTH_SHORT);
                finish();

            } else if (rpbResult.resultCode.intValue() == 324) {
                // 弹窗提示结果描述
                alert(null, rpbResult.resultDesc,
                        getString(R.string.confirm), null, null, null);
                callBackStatus(3);
            } else {
                // 其他结果码
                callBackStatus(3);
                toast(rpbResult.resultDesc, Toast.LENGTH_SHORT);
            }
            //埋点
            if (rpbResult.resultCode.intValue() != 100 && rpbResult.resultCode.intValue() != 306){
                LogAgentUtil.onFriendRequestFailed(String.valueOf(rpbResult.resultCode), rpbResult.resultDesc);
            }
        } catch (RpcException e) {
            //埋点
            LogAgentUtil.onFriendRequestFailed(e.getClass().getSimpleName(),null);
            // A transport failure is reported as status 3 and the dialog closed before the
            // exception is rethrown.
            callBackStatus(3);
            dismissProgressDialog();
            // In FriendVerifyActivity_, the background task hands this rethrown exception to the
            // default uncaught exception handler.
            throw e;
        } finally {
            // Runs on success and on failure alike, so the screen can send again after any
            // outcome.
            sendingVerify = false;
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onPause()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onPause();
        // Hides the soft keyboard for the message box whenever the screen leaves the foreground.
        KeyBoardUtil.hideKeyBoard(this, verifyMsgInput);
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, "onResume()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // Shows the soft keyboard for the message box each time the screen returns.
        KeyBoardUtil.showKeyBoard(this, verifyMsgInput);
    }
}
