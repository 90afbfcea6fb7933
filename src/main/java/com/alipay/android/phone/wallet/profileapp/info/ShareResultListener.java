/*
 * Runs when the change-avatar hint has been shared successfully. For a contact who is not a friend
 * it sends a head-image reminder over RPC on the background executor. For a friend it creates a
 * card message that links back to this profile. After success, both paths show a toast, hide the
 * activity's share view on the UI thread, and set a preference flag for this contact and viewer,
 * which the renderer reads to stop showing the hint. Cancel and target selection do nothing.
 */
package com.alipay.android.phone.wallet.profileapp.info;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.config.SocialConfigManager;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.WebPageMediaInfo;
import com.alipay.mobilerelation.rpc.ScocialInfoManageRpc;
import com.alipay.mobilerelation.rpc.protobuf.headimgremindmeaasge.HeadImgRemindReq;
import com.alipay.mobilerelation.rpc.protobuf.headimgremindmeaasge.HeadImgRemindResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * 分享结果的监听器
 */
public final class ShareResultListener implements SocialSdkShareService.ShareResultHandler {

    /**
     * Gives access to the profile activity, whose contact account, share view, dialogs and toasts
     * both paths use.
     */
    final ProfileViewRenderer renderer;

    public ShareResultListener(ProfileViewRenderer profileViewRenderer) {
        this.renderer = profileViewRenderer;
    }

    @Override
    public final void onShareCanceled(Bundle bundle) {

    }

    @Override
    public final void onShareSucceed(Bundle bundle) {

        // Friendship picks the channel: non-friends are reminded through the server, friends
        // through a chat message.
        if(!renderer.profileActivity.contactAccount.isMyFriend()){// 非好友，通过rpc提醒更换头像
            BackgroundExecutor.execute(new Runnable(){
                @Override
                public void run() {
                    // Finds the RPC service in the app's micro application context and asks it for
                    // a proxy of the social info RPC interface.
                    ScocialInfoManageRpc rpcProxy = ((RpcService) AlipayApplication.getInstance()
                            .getMicroApplicationContext().findServiceByInterface(RpcService.class.getName()))
                            .getRpcProxy(ScocialInfoManageRpc.class);
                    HeadImgRemindReq req = new HeadImgRemindReq();
                    req.targetUserId = renderer.profileActivity.contactAccount.userId;
                    req.alipayAccount = renderer.profileActivity.contactAccount.account;
                    req.bizType = "NONE";
                    HeadImgRemindResult result = null;
                    // An RpcException closes the dialog, is logged and is rethrown, which ends the
                    // task before the flag is set. Any other exception is logged and leaves result
                    // null, so no toast or flag follows.
                    try {
                        renderer.profileActivity.showProgressDialog("");
                        result = rpcProxy.headImgRemind(req);
                    } catch (RpcException rpce) {
                        renderer.profileActivity.dismissProgressDialog();

                        SocialLogger.error("", rpce);
                        throw rpce;
                    } catch (Exception ex) {
                        renderer.profileActivity.dismissProgressDialog();

                        SocialLogger.error("", ex);
                    }
                    if (result != null) {
                        // Code 100 means success. The preference key joins the target's user id
                        // and the current user id, so the flag applies to this viewer and contact
                        // only. Any other code shows resultDesc.
                        if (result.resultCode == 100) {// 提示是否成功
                            renderer.profileActivity.toast(renderer.profileActivity.getString(ProfileAppResources.StringResources.recommend_success), 0);
                            renderer.profileActivity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if(renderer.profileActivity.shareView != null){
                                        renderer.profileActivity.shareView.setVisibility(View.GONE);
                                    }
                                }
                            });
                            SocialPreferenceManager.putBoolean(Context.MODE_PRIVATE, "recommendChnageHead:" + renderer.profileActivity.contactAccount.userId+"-"+BaseHelperUtil.obtainUserId(), true);
                        }else{
                            renderer.profileActivity.toast(result.resultDesc, 0);
                        }
                    }

                    // Runs for null and non-null results alike, closing the dialog on every path
                    // that does not rethrow.
                    renderer.profileActivity.dismissProgressDialog();
                }

            });
        }else{ // 好友，发送消息提醒更换头像
            // The friend path makes no RPC here. It builds a web-page card whose title and
            // description are resource strings and whose icon URL comes from the
            // PROFILE_SET_AVATAR_CARD_ICON config value.
            WebPageMediaInfo info = new WebPageMediaInfo();
            info.setTitle(renderer.profileActivity.getString(ProfileAppResources.StringResources.recommend_change_head_tip));
            info.setDesc(renderer.profileActivity.getString(ProfileAppResources.StringResources.recommend_change_head_tip_desc));
            String iconUrl = SocialConfigManager.getInstance()
                    .getString("PROFILE_SET_AVATAR_CARD_ICON", "");
            SocialLogger.info("", "PROFILE_SET_AVATAR_CARD_ICON : " + iconUrl);
            info.setImage(iconUrl);
            // The card's link opens the profile app for this contact by user id and login id. The
            // return value is not checked, so the success toast and flag follow without condition.
            MessageFactory.createCommonMessage(renderer.profileActivity.contactAccount.userId, "1", "1001", info,
                    "" + info.getTitle(),
                    "alipays://platformapi/startapp?appId=20000253&actionType=profile&userId="
                            + renderer.profileActivity.contactAccount.userId
                            + "&loginId=" + renderer.profileActivity.contactAccount.getLoginId() + "&appClearTop=false",
                    "profile_set");
            renderer.profileActivity.toast(renderer.profileActivity.getString(ProfileAppResources.StringResources.recommend_success), 0);
            // runOnUiThread runs the hide at once if already on the main thread, and otherwise
            // posts it there.
            renderer.profileActivity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if(renderer.profileActivity.shareView != null){
                        renderer.profileActivity.shareView.setVisibility(View.GONE);
                    }
                }
            });
            SocialPreferenceManager.putBoolean(Context.MODE_PRIVATE, "recommendChnageHead:" + renderer.profileActivity.contactAccount.userId+"-"+BaseHelperUtil.obtainUserId(), true);
        }

    }

    @Override
	public final boolean onTargetSelected(Activity activity, Bundle bundle) {
		return false;
	}

}
