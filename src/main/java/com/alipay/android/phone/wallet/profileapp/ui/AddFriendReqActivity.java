/*
 * Screen for a pending friend request: it shows the request's message thread and lets the user
 * accept, add back, ignore, reply to or report the requester. initFromIntent reads a
 * ContactAccount and a RecommendationFriend from the intent, finishes if either is missing, and
 * sets the title, buttons and real-name switch by fromType ("showAccept" or "showReply"). RPC and
 * database work sits in @Background methods, which the AddFriendReqActivity_ subclass runs on a
 * background executor. The requesting flag blocks a second accept or add tap. A content observer
 * registered in onCreate reloads the recommendation and refreshes the message list when
 * recommendation_friend data changes, and onDestroy unregisters it.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources.StringResources;
import com.alipay.android.phone.wallet.profileapp.adapter.MessageListAdapter;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileInfoBuilder;
import com.alipay.android.phone.wallet.profileapp.helper.ProfileNavigation;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APAbsTableView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.AddFriendVerifyCallBack;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.notification.DataContentObserver;
import com.alipay.mobile.personalbase.service.DataSetNotificationService;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;
import com.alipay.mobile.socialcommonsdk.api.util.CustomDialogUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.RecommendationFriend;
import com.alipay.mobile.socialcontactsdk.contact.util.AcceptFriendsRpcUtil;
import com.alipay.mobilerelation.biz.shared.req.AddFriendReqPB;
import com.alipay.mobilerelation.biz.shared.req.HandleRelationReq;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResult;
import com.alipay.mobilerelation.biz.shared.resp.HandleRelaionResultPB;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.rpc.MobileRelationManagePBService;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 接受添加好友/回复好友
 */
@EActivity(resName = "layout_add_friend")
public class AddFriendReqActivity extends BaseProfileActivity implements android.view.View.OnClickListener {

    @ViewById(resName = "title_bar")
    protected APTitleBar titleBar;
    @ViewById(resName = "list_request_message")
    protected AutoHeightListView messageList;
    @ViewById(resName = "tv_reply")
    protected APTextView replyView;
    @ViewById(resName = "rt_hide_realname")
    protected APRadioTableView hideRealNameTable;
    @ViewById(resName = "tv_ignore")
    protected APTextView ignoreView;
    @ViewById(resName = "tv_accept")
    protected APTextView acceptView;
    @ViewById(resName = "accept_friend_layout")
    protected APLinearLayout acceptLayout;

    /**
     * Set in onClick before an accept or add starts and cleared in the finally blocks of
     * acceptFriendRequest and addFriendViaService, so repeated taps on the accept view are ignored
     * while one request is running.
     */
    private boolean requesting;
    private String targetUserId, loginId;
    private String sourceDec;
    private String groupId, sceneName, mySceneName;
    private String recommendationUri;
    private String fromType;
    /**
     * Starts from the "switchValue" intent extra and then follows the real-name switch.
     */
    private boolean hideRealName;
    private MessageListAdapter messageAdapter;
    private MobileRelationManagePBService relationService;
    private DataSetNotificationService notificationService;
    private RecommendationFriendDaoOp recommendationDao;
    private AliAccountDaoOp aliAccountDao;
    /**
     * Stays false when the SOCIAL_CONTACT config is empty; otherwise it comes from that config. In
     * "showAccept" mode it decides whether the real-name switch is visible.
     */
    private boolean acceptRealNameRequired;
    private ContactAccount contactAccount;
    /**
     * The adapter's list, always a copy of recommendation.markList. Each entry is a speaker label
     * and a text joined by "\f"; the user's own replies use the label "我".
     */
    private List<String> markList = new ArrayList<String>();;
    RecommendationFriend recommendation;
    /**
     * Looks up the DAO once from UserIndependentCache and reuses it afterwards; the observer and
     * the background methods all reach the DAO through this getter.
     */
    private RecommendationFriendDaoOp getRecommendationDao(){
        if(recommendationDao == null){
            recommendationDao = UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class);
        }
        return recommendationDao;
    }


    /**
     * Runs once the view fields are bound. A null intent only logs and returns, which leaves the
     * buttons without listeners.
     */
    @AfterViews
    protected final void initFromIntent() {
        Intent i = getIntent();
        if (i == null) {
            SocialLogger.info("pfap_", "参数错误");
            return;
        }
        contactAccount = (ContactAccount) i.getSerializableExtra("contactaccount");
        recommendation = (RecommendationFriend) i.getSerializableExtra("recommendfriend");
        if (contactAccount == null || recommendation == null) {
            SocialLogger.info("pfap_", "无contactaccount或recommendfriend信息");
            finish();
            return;
        }
        loginId = contactAccount.getLoginId();
        targetUserId = contactAccount.getUserId();
        sourceDec = i.getStringExtra("sourceDec");
        groupId = i.getStringExtra("groupId");
        sceneName = i.getStringExtra("sceneName");
        mySceneName = i.getStringExtra("mySceneName");
        // A config with a key other than 1 hides the switch, a missing key counts as 1, and
        // unparsable JSON falls back to required.
        String contactConfig = SocialConfigManager.getInstance().getString("SOCIAL_CONTACT", "");
        if (!TextUtils.isEmpty(contactConfig)) {
            try {
                JSONObject json = new JSONObject(contactConfig);
                acceptRealNameRequired = (json.optInt("real_name_acceptFriend_profile", 1) == 1);
            } catch (Exception e) {
                acceptRealNameRequired = true;
            }
        }
        boolean defValue = i.getBooleanExtra("switchValue", false);
        fromType = i.getStringExtra("fromType");

        acceptLayout.setVisibility(View.VISIBLE);
        titleBar.setGenericButtonVisiable(true);
        titleBar.setGenericButtonText(getResources().getString(StringResources.set_item_report));
        // The report button turns each "\f" separator into " ：", so "我\fhi" becomes "我 ：hi". It
        // sends the entries as a JSON array, together with the target's userId, to request a
        // security report token.
        titleBar.setGenericButtonListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                ArrayList<String> markList2 = new ArrayList<String>();
                for(String str: recommendation.markList){
                    markList2.add(str.replace("\f", " ："));
                }
                SecurityReportHelper helper = new SecurityReportHelper(AddFriendReqActivity.this);
                helper.getSecurityReportToken4AddFriend(contactAccount.userId, "friend_relation_add_request", "complain_friendRelationAddRequest", com.alibaba.fastjson.JSONObject.toJSONString(markList2));
            }
        });
       
        // In accept mode the switch is shown only when acceptRealNameRequired, overriding the
        // visibility set just before. Reply mode hides it. Any other fromType keeps the layout's
        // title and accept text.
        if ("showAccept".equals(fromType)) { // 接受好友加上实名切换
            hideRealNameTable.setVisibility(View.VISIBLE);
            titleBar.setTitleText(getResources().getString(StringResources.profile_friend_request));
            if (acceptRealNameRequired) {
                hideRealNameTable.setVisibility(View.VISIBLE);
            } else {
                hideRealNameTable.setVisibility(View.GONE);
            }
            acceptView.setText(StringResources.profile_accept);
        } else if ("showReply".equals(fromType)) {
            hideRealNameTable.setVisibility(View.GONE);
            titleBar.setTitleText(getResources().getString(StringResources.profile_reply_friend));
            acceptView.setText(StringResources.profile_add_friend);
        }
        hideRealName = defValue;
        // The switch label has the contact's gender label formatted into a string resource.
        hideRealNameTable.setLeftText(
                String.format(getString(StringResources.set_item_not_allow_watch_realname), ProfileNavigation.getGenderLabel(this, contactAccount.gender)));
        hideRealNameTable.showToggleButton(hideRealName);
        messageAdapter = new MessageListAdapter(this);
        messageList.setAdapter(messageAdapter);
        // Fills the list from the recommendation passed in the intent; later refreshes come from
        // the content observer.
        refreshMarkList();
        ignoreView.setOnClickListener(this);
        acceptView.setOnClickListener(this);
        replyView.setOnClickListener(this);
        hideRealNameTable.setOnSwitchListener(switchListener);
    }

    /**
     * Keeps hideRealName in step with the switch and saves it in the background as the
     * "hideRealName" ext setting, with the value "Y" or "N".
     */
    APAbsTableView.OnSwitchListener switchListener = new APAbsTableView.OnSwitchListener() {
        
        @Override
        public final void onSwitchListener(boolean isSelected, View view) {
            hideRealName = isSelected;
            logAction(targetUserId, "hideRealName", isSelected ? "Y" : "N");
        }
    };

    /**
     * Sends the user's reply as an addFriendRequest RPC with bizType "2" and creator "0" when
     * recommendation.creator is true, otherwise "1". On resultCode 100 the reply is appended to
     * markList, which holds at most three entries: [a, b, c] plus "hi" becomes [b, c, "我\fhi"].
     * The record is then saved with a new time. This method does not refresh the list itself; the
     * content observer does that.
     */
    @Background
    protected void sendRequest(String message) {
        AddFriendReqPB pb = new AddFriendReqPB();
        try {
            pb.source = recommendation.sourceDec;
            pb.creator = recommendation.creator ? "0" : "1";
            pb.message = message;
            pb.bizType = "2";
            pb.targetUserId = targetUserId;
            pb.alipayAccount = contactAccount.account;
            pb.showRealName = true;
            HandleRelaionResultPB rs = relationService.addFriendRequest(pb);
            if (rs != null && rs.resultCode == 100) {
                if (recommendation.markList.size() == 3) {
                    recommendation.markList.remove(0);
                }
                recommendation.time = System.currentTimeMillis();
                recommendation.markList.add("我\f" + message);

                getRecommendationDao().updataRecommendationFriend(recommendation, true);
            } else {
                // Shows the server's resultDesc, or the generic send_fail text when there is no
                // result at all.
                toast(rs == null ? getString(StringResources.send_fail) : rs.resultDesc, Toast.LENGTH_SHORT);
            }
        } catch (RpcException re) {
            SocialLogger.info("pfap_", re.getMessage());
            // An RpcException is logged and rethrown to the background wrapper's
            // uncaught-exception handler, while other exceptions are only logged. The finally
            // block dismisses the progress dialog that the reply dialog opened in every case.
            throw re;
        } catch (Exception ee) {
            SocialLogger.info("pfap_", ee.getMessage());
        } finally {
            dismissProgressDialog();
        }
    }

    @Background
    protected void logAction(String target, String key, String value) {
        ProfileInfoBuilder.saveExtSettingInfo(target, key, value);
    }

    /**
     * Hands the add to SocialSdkContactService with a Bundle that describes the contact and where
     * the add came from. It returns silently when the service cannot be found.
     */
    @Background
    public void addFriendViaService(boolean hideTips) {
        SocialSdkContactService contactService = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
        if (contactService == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("aliaccount", contactAccount);
        bundle.putBoolean("hideTips", hideTips);
        bundle.putBoolean("toProfile", false);
        bundle.putString("source", sourceDec);
        bundle.putString("fromPage", "profile");
        // A group id takes precedence: sceneName and mySceneName are sent only when groupId is
        // empty.
        if (!TextUtils.isEmpty(groupId)) {
            bundle.putString("groupId", groupId);
        } else if (!TextUtils.isEmpty(sceneName)) {
            bundle.putString("sceneName", sceneName);
            bundle.putString("mySceneName", mySceneName);
        }
        bundle.putBoolean("record_add_status", true);
        
        try {
            contactService.addFriend(bundle, new AddFriendVerifyCallBack(){
                @Override
                public final void addFriendButtonCallBack(String arg0, int arg1, Bundle arg2) {
                    // Callback code 2 sets result 1002, and codes 4 or 5 set result 1001; both
                    // then delete the recommendation and finish. Code 3 is only logged, and any
                    // other code does nothing.
                    if (arg1 == 2) {
                        setResult(1002);
                        removeFriendAndFinish();
                    } else if (arg1 == 4 || arg1 == 5) {
                        setResult(1001);
                        removeFriendAndFinish();
                    } else if (arg1 == 3) {
                        SocialLogger.error("pfap_", "发送好友请求失败");
                    }
                }
            });
        } catch (Exception e) {
            SocialLogger.error("pfap_", e);
        } finally {
            requesting = false;
        }
    }

    /**
     * Builds the accept request from the stored recommendation, which may be null, and calls
     * handleRelation through the RpcService proxy. The progress dialog is dismissed before the
     * result is checked, so every branch below runs without it.
     */
    @Background
    protected void acceptFriendRequest() {
        RecommendationFriend rf = getRecommendationDao().getRecommendationFriendById(targetUserId);
        HandleRelationReq req = AcceptFriendsRpcUtil.createAcceptFriendRequest(targetUserId, loginId, rf);
        try {
            RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
            HandleRelaionResult rs = rpcService.getRpcProxy(AlipayRelationManageService.class).handleRelation(req);
            dismissProgressDialog();
            // On success the stored account is updated when a recommendation record exists. Its
            // requestType is set to 1 and it is filled from friendVO when the server returns one;
            // otherwise the contact service is told about the accept and friendStatus is set to 1.
            // The screen then toasts, sets result 1003 and finishes.
            if (rs != null && rs.resultCode == 100) {
                // behaviour log
                Behavor behavior = new Behavor();
                behavior.setBehaviourPro("SocialChat");
                behavior.setLoggerLevel(2);
                behavior.setUserCaseID("UC-HB-2016-47");
                behavior.setSeedID("addNewFriend");
                behavior.setParam1("by_rpc_profile");
                LoggerFactory.getBehavorLogger().event(null, behavior);

                if (rf != null) {
                    rf.requestType = 1;
                    if (rs.friendVO != null) {
                        rf.initAliAccount(rs.friendVO);
                    } else {
                        SocialSdkContactService ssc = (SocialSdkContactService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkContactService.class.getName());
                        ssc.afterAcceptFriendRequest("by_rpc_profile", targetUserId);
                        rf.friendStatus = 1;
                    }
                    if (aliAccountDao == null) {
                        aliAccountDao = UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                    }
                    aliAccountDao.createOrUpdateAccountInfo(rf);
                }
                toast(getString(StringResources.add_friend_sucess), Toast.LENGTH_SHORT);
                setResult(1003);
                finish();
            } else if (rs != null) {
                // Codes 308 and 344 open a dialog offering "add", which runs addFriendViaService
                // with hideTips set, or "ignore", which deletes the recommendation and finishes.
                // Other failure codes only show resultDesc, and a null result shows nothing.
                if (rs.resultCode == 308 || rs.resultCode == 344) {
                    alert(null, rs.resultDesc, getString(StringResources.add), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            addFriendViaService(true);
                        }
                    }, getString(StringResources.profile_igore), new DialogInterface.OnClickListener() {
                        
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            removeFriendAndFinish();
                        }
                    });
                } else {
                    alert(null, rs.resultDesc, getString(StringResources.confirm), null, null, null);
                }
            }
        } catch (RpcException e) {
            // The dialog is dismissed here as well because an exception skips the dismiss call
            // above; the exception is then rethrown.
            dismissProgressDialog();
            throw e;
        } finally {
            requesting = false;
        }
    }

    /**
     * Deletes the target's recommendation record through the DAO, which also updates the recent
     * list, then finishes. Ignore, the add callback and the 308/344 dialog all end here.
     */
    @Background
    protected void removeFriendAndFinish() {
        List<String> ids = new ArrayList<String>();
        ids.add(targetUserId);
        getRecommendationDao().deleteFriendsAndUpdateRecent(ids);
        finish();
    }

    // 刷新理由列表
    protected final void refreshMarkList() {
        // Posted to the UI thread because the adapter must be changed there. The list is copied so
        // that the adapter never shares the recommendation's own list.
        runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                markList = new ArrayList<String>(recommendation.markList);
                messageAdapter.items = markList;
                messageAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Ignore always works. The accept view either accepts, in "showAccept" mode with a
        // progress dialog, or adds, and it is guarded by requesting. The reply view opens an input
        // dialog whose confirm sends only non-empty text.
        if (view == ignoreView) {
            removeFriendAndFinish();
        } else if (view == acceptView) {
            if (!requesting) {
                requesting = true;
                if ("showAccept".equals(fromType)) { // 接受请求
                    showProgressDialog(null);
                    acceptFriendRequest();
                } else { // 添加
                    addFriendViaService(false);
                }
            }
        } else if (view == replyView) {
            CustomDialogUtil.showCustomDialogUtil(this, new CustomDialogUtil.onConfirmCallback() {                
                @Override
                public final void onConfirm(String content, Dialog alertDialog, EditText contentInput) {
                    if (!TextUtils.isEmpty(content) && recommendation != null) {
                        showProgressDialog(null);
                        sendRequest(content);
                    }
                }
            }, getString(StringResources.reply), null, null, 40, true, true,true, true);
            
        }
    }

    /**
     * pageType 5 keys the load-time trace in BaseProfileActivity. The relation RPC proxy created
     * here is what sendRequest uses. The observer watches the recommendation_friend URI for the
     * lifetime of the activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageType = 5;
        RpcService rpcService = (RpcService) mMicroApplicationContext.findServiceByInterface(RpcService.class.getName());
        relationService = rpcService.getRpcProxy(MobileRelationManagePBService.class);
        notificationService = (DataSetNotificationService) mMicroApplicationContext
                .findServiceByInterface(DataSetNotificationService.class.getName());
        recommendationUri = "content://contactsdb/recommendation_friend";
        notificationService.registerContentObserver(Uri.parse(recommendationUri), true, contentObserver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        notificationService.unregisterContentObserver(contentObserver);
    }

    /**
     * Reloads the recommendation by targetUserId but keeps the current one when the lookup returns
     * null, then refreshes the list in either case.
     */
    private final DataContentObserver contentObserver = new DataContentObserver(){
        @Override
        public final void onChanged(Uri paramUri, boolean paramBoolean, Object reqeust) {
            SocialLogger.info("pfap_", "监听回复信息，重新加载回复数据");
            RecommendationFriend rm = getRecommendationDao().getRecommendationFriendById(targetUserId);
            if(rm != null){
                recommendation = rm;
            }
            refreshMarkList();
        } 
    };
}
