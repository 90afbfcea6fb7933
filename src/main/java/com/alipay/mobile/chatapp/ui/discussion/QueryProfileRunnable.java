/*
 * Fetches the contact's profile through the activity's profileQueryRpc. On result code 100, it
 * passes the profile to updateProfile and syncs the blacklist switch. It reads and writes the
 * activity's contactAccount and blackToggled fields directly. Switch changes go through
 * refreshToggleBunttonState, which posts them to the UI thread.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.ProfileResult;
import com.alipay.mobilerelation.rpc.protobuf.profilemessage.Request;

public class QueryProfileRunnable implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    final PrivateChatMsgSettingActivity activity;

    QueryProfileRunnable(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void run() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            try {
                Request request = new Request();
                request.alipayAccount = this.activity.contactAccount.account;
                request.targetUserId = this.activity.contactAccount.userId;
                ProfileResult profileResult = this.activity.profileQueryRpc.getProfileV2(request);
                // resultCode is unboxed here, so a null code throws NullPointerException, which
                // the generic catch logs. Example: code 100 with baseInfo.blacked null keeps the
                // current local flag.
                if (profileResult != null && profileResult.resultCode.intValue() == 100) {
                    // Keeps the current blacked flag if baseInfo or its blacked field is null.
                    // updateProfile then replaces contactAccount, so the flag is carried over to the
                    // new object.
                    boolean blacked = (profileResult.baseInfo == null || profileResult.baseInfo.blacked == null) ? this.activity.contactAccount.blacked : profileResult.baseInfo.blacked.booleanValue();
                    if (profileResult.baseInfo != null) {
                        profileResult.baseInfo.blacked = Boolean.valueOf(blacked);
                    }
                    this.activity.updateProfile(profileResult);
                    this.activity.contactAccount.blacked = blacked;
                    // Example: the user turns the switch on before a reply arrives with blacked
                    // false. blackToggled is then true, so the switch stays on.
                    if (!this.activity.blackToggled) {
                        this.activity.refreshToggleBunttonState(this.activity.contactAccount.blacked);
                    }
                } else if (profileResult != null && profileResult.resultDesc != null) {
                    this.activity.toast(profileResult.resultDesc, 0);
                }
            } catch (RpcException e) {
                // RpcException is rethrown out of run() after logging. Other exceptions stop here.
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e);
                throw e;
            } catch (Exception e2) {
                LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", e2);
            }
        }
    }
}
