/*
 * Chat settings screen for one contact, bound by the annotation framework to a layout with a
 * blacklist switch, a clear-history row and a report row. onCreate reads the contact from the
 * intent's "account" extra into contactAccount, which the listeners and runnables in this package
 * read. A blacklist change goes from requestBlackList through an optional confirmation dialog to
 * requestBlackListRpc. That method calls the relation service on a background thread and sends
 * switch resets back through refreshToggleBunttonState. updateProfile replaces contactAccount with
 * a new object built from a profile result and writes it to the account cache.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APRadioTableView;
import com.alipay.mobile.commonui.widget.APTableView;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.AliAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.RecommendationFriendDaoOp;
import com.alipay.mobile.socialcontactsdk.contact.model.ExtSocialInfoModel;
import com.alipay.mobile.socialcontactsdk.contact.util.MyAccountInfoUtil;
import com.alipay.mobilerelation.biz.shared.req.SetBlackedReq;
import com.alipay.mobilerelation.biz.shared.rpc.AlipayRelationManageService;
import com.alipay.mobilerelation.common.service.facade.result.BaseResult;
import com.alipay.mobilerelation.rpc.ScocialInfoQueryRpc;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.BaseInfo;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.ProfileResult;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.ViewById;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

@EActivity(resName = "private_chat_setting")
public class PrivateChatMsgSettingActivity extends SocialBaseActivity {
    /**
     * Checked by each PatchProxy.proxy call in this class. Each method body below runs only when
     * the proxy reports isSupported as false.
     */
    public static ChangeQuickRedirect patchRedirect;

    @ViewById(resName = "black_list")
    APRadioTableView blackListTable;

    @ViewById(resName = "clear_chat_history")
    APTableView clearHistoryTable;
    /**
     * This is set in onCreate and replaced by a new object in updateProfile. Code holding the old
     * reference does not see later changes.
     */
    ContactAccount contactAccount;

    @ViewById(resName = "report")
    APTableView reportTable;
    /**
     * Called from the background thread in requestBlackListRpc to send the blacklist change.
     */
    AlipayRelationManageService relationService;
    /**
     * Used by QueryProfileRunnable to fetch the contact's profile.
     */
    ScocialInfoQueryRpc profileQueryRpc;
    // set once the user has flipped the blacklist switch, so the profile result no longer overrides it
    boolean blackToggled = false;

    /**
     * Builds a new ContactAccount from profile.baseInfo. It keeps the old remark name when the
     * server sends none, and maps each null Boolean to false. The result replaces contactAccount
     * and is written to the account cache, with this activity's toString() as the second argument.
     * Neither profile nor baseInfo is checked for null before use.
     */
    void updateProfile(final ProfileResult profile) {
        if (!PatchProxy.proxy(new Object[]{profile}, this, patchRedirect, false, "updateProfile(com.alipay.mobilerelation.rpc.protobuf.profilemessage.ProfileResult)", new Class[]{ProfileResult.class}, Void.TYPE).isSupported) {
            // The ext info is keyed by the current contactAccount's userId, which is read before
            // the field is replaced below.
            MyAccountInfoUtil.updateExtInfo(this.contactAccount.userId, profile.extInfos);
            BaseInfo baseInfo = profile.baseInfo;
            ContactAccount account = new ContactAccount();
            account.userId = baseInfo.userId;
            account.nickName = baseInfo.nickName;
            account.name = baseInfo.realName;
            account.remarkName = baseInfo.remarkName == null ? this.contactAccount.remarkName : baseInfo.remarkName;
            account.gender = baseInfo.gender;
            account.zmCreditText = baseInfo.zmCreditText;
            account.zmCreditUrl = baseInfo.zmCreditUrl;
            account.headImageUrl = baseInfo.headImg;
            account.userGrade = baseInfo.userGrade;
            account.realNameStatus = baseInfo.realNameStatus;
            account.account = baseInfo.alipayAccount;
            account.accountType = baseInfo.accountType;
            account.showAsEnterprise = baseInfo.showAsEnterprise;
            account.signature = baseInfo.signature;
            // Both this and realNameVisable are defaults that later lines overwrite from baseInfo.
            account.friendStatus = 1;
            account.realNameVisable = true;
            account.starFriend = baseInfo.starred == null ? false : baseInfo.starred.booleanValue();
            account.source = baseInfo.source;
            account.sourceDec = baseInfo.sourceDec;
            account.blacked = baseInfo.blacked == null ? false : baseInfo.blacked.booleanValue();
            account.notDisturb = baseInfo.refuseDisturb == null ? false : baseInfo.refuseDisturb.booleanValue();
            account.hideFriendMoments = baseInfo.hideFriendMoments;
            account.notShareMyMoments = baseInfo.notShareMyMoments;
            account.unusual = baseInfo.unusual;
            account.isTop = baseInfo.putTop;
            account.exposedAlipayAccount = baseInfo.exposedAlipayAccount;
            boolean isFriend = baseInfo.realFriend == null ? false : baseInfo.realFriend.booleanValue();
            boolean isStranger = baseInfo.stranger == null ? false : baseInfo.stranger.booleanValue();
            // Example: realFriend true gives 1. Otherwise, stranger false gives 2 and stranger
            // true gives 0. A null flag counts as false, so both null gives 2.
            account.friendStatus = isFriend ? 1 : !isStranger ? 2 : 0;
            account.realNameVisable = baseInfo.realNameVisable == null ? false : baseInfo.realNameVisable.booleanValue();
            boolean show = baseInfo.showRealName == null ? false : baseInfo.showRealName.booleanValue();
            // A null showRealName counts as not shown, so hideRealName defaults to true.
            account.hideRealName = !show;
            ExtSocialInfoModel socialInfo = new ExtSocialInfoModel();
            socialInfo.displayArea = baseInfo.showArea;
            socialInfo.bgImgUrl = baseInfo.bgImg;
            socialInfo.height = baseInfo.height;
            socialInfo.weight = baseInfo.weight;
            socialInfo.age = baseInfo.age;
            socialInfo.constellation = baseInfo.constellationCode;
            socialInfo.profession = baseInfo.profession;
            socialInfo.income = baseInfo.income;
            socialInfo.interest = baseInfo.like;
            socialInfo.description = baseInfo.remarkInfo;
            // A list of two numbers a and b becomes "a,b". A null list becomes an empty string.
            socialInfo.phoneNums = baseInfo.remarkPhones == null ? "" : TextUtils.join(",", baseInfo.remarkPhones);
            account.extSocialInfo = JSON.toJSONString(socialInfo);
            // The field is replaced before the cache write below, so readers see the new object
            // even if that write throws.
            this.contactAccount = account;
            AliAccountDaoOp accountDaoOp = (AliAccountDaoOp) UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
            accountDaoOp.createOrUpdateAccountInfo(account, toString());
        }
    }

    /**
     * Adding asks for confirmation first; removing skips the dialog and sends the request at once.
     * The inner PatchProxy check lets the dialog step alone be replaced.
     */
    void requestBlackList(final boolean blacked) {
        if (!PatchProxy.proxy(new Object[]{new Byte(blacked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "requestBlackList(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (blacked) {
                if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showBlackListDialog()", new Class[0], Void.TYPE).isSupported) {
                    // Confirm leads to requestBlackListRpc(true). Cancel only turns the switch
                    // back off.
                    alert(getString(R.string.pl_add_blacklist), getString(R.string.pl_add_blacklist_tip), getString(R.string.confirm), new BlackListConfirmListener(this), getString(R.string.cancel), new BlackListCancelListener(this), false, false);
                }
            } else {
                // Here blacked is false.
                requestBlackListRpc(blacked);
            }
        }
    }

    /**
     * Runs the setBlacked call on BackgroundExecutor, off the UI thread. With result code 100, the
     * local account is updated and cached, and an add also calls dealAddBlackLocalData. With any
     * other code, or an exception, the switch is set to the opposite of blacked.
     */
    final void requestBlackListRpc(final boolean blacked) {
        if (!PatchProxy.proxy(new Object[]{new Byte(blacked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "requestBlackListRpc(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            BackgroundExecutor.execute(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        try {
                            LogAgentUtil.logBlacklistAdd(blacked);
                            AliAccountDaoOp accountDaoOp = (AliAccountDaoOp) UserIndependentCache.getCacheObj(AliAccountDaoOp.class);
                            SetBlackedReq req = new SetBlackedReq();
                            req.targetUserId = PrivateChatMsgSettingActivity.this.contactAccount.userId;
                            req.alipayAccount = PrivateChatMsgSettingActivity.this.contactAccount.account;
                            req.blacked = blacked;
                            BaseResult result = PrivateChatMsgSettingActivity.this.relationService.setBlacked(req);
                            // Example: adding with resultCode 200 sets the switch to false and
                            // shows resultDesc as a toast. A null result changes nothing, so the
                            // switch stays as the user flipped it.
                            if (result == null || result.resultCode != 100) {
                                if (result != null) {
                                    // This runs on the background thread, so the switch change is
                                    // posted to the UI thread by refreshToggleBunttonState.
                                    PrivateChatMsgSettingActivity.this.refreshToggleBunttonState(blacked ? false : true);
                                    PrivateChatMsgSettingActivity.this.toast(result.resultDesc, 0);
                                }
                            } else {
                                // The cached account changes only after the server returns code
                                // 100, so local state follows the server.
                                PrivateChatMsgSettingActivity.this.contactAccount.blacked = blacked;
                                accountDaoOp.createOrUpdateAccountInfo(PrivateChatMsgSettingActivity.this.contactAccount);
                                if (blacked) {
                                    PrivateChatMsgSettingActivity.this.dealAddBlackLocalData();
                                }
                            }
                        } catch (RpcException e) {
                            // After the log and the switch reset, RpcException is rethrown out of
                            // run(). Other exceptions end in the next catch.
                            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
                            PrivateChatMsgSettingActivity.this.refreshToggleBunttonState(blacked ? false : true);
                            throw e;
                        } catch (Exception e2) {
                            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e2);
                            PrivateChatMsgSettingActivity.this.refreshToggleBunttonState(blacked ? false : true);
                        }
                    }
                }
            });
        }
    }

    /**
     * The message fills in contactAccount.displayName. Confirm goes to
     * ClearHistoryConfirmListener, and cancel goes to ClearHistoryCancelListener, which does
     * nothing.
     */
    void showClearDialog() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "showClearDialog()", new Class[0], Void.TYPE).isSupported) {
            alert(null, getString(R.string.single_chat_info_clear_log, new Object[]{this.contactAccount.displayName}), getString(R.string.single_chat_info_clear_button), new ClearHistoryConfirmListener(this), getString(R.string.cancel), new ClearHistoryCancelListener(this));
        }
    }

    /**
     * This can be called from background threads, because the switch update is posted through
     * runOnUiThread.
     */
    void refreshToggleBunttonState(final boolean blacked) {
        if (!PatchProxy.proxy(new Object[]{new Byte(blacked ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "refreshToggleBunttonState(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            runOnUiThread(new ShowBlackToggleRunnable(this, blacked));
        }
    }

    /**
     * Passes a one-element list holding the contact's userId to deleteFriendsAndUpdateRecent on
     * RecommendationFriendDaoOp. requestBlackListRpc calls this only after a successful add.
     */
    void dealAddBlackLocalData() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "dealAddBlackLocalData()", new Class[0], Void.TYPE).isSupported) {
            List<String> friendList = new ArrayList<>(1);
            friendList.add(this.contactAccount.userId);
            ((RecommendationFriendDaoOp) UserIndependentCache.getCacheObj(RecommendationFriendDaoOp.class)).deleteFriendsAndUpdateRecent(friendList);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            Intent intent = getIntent();
            if (intent != null) {
                // A missing extra gives null. A failed read or cast is logged and also leaves
                // contactAccount null.
                try {
                    this.contactAccount = (ContactAccount) intent.getSerializableExtra("account");
                } catch (Exception e) {
                    LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
                }
            }
        }
    }
}
