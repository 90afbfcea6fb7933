/*
 * Receives the outcome of a contact picker and turns the first picked friend or the first picked
 * group into a ShareTarget. It then opens the social share dialog with a red-envelope card built
 * from the image and name in the stored bundle. The dialog's result goes to a ShareDialogHandler
 * that holds this callback. That handler later reads this object's share callback and bundle again
 * when it starts the share RPC.
 */
package com.alipay.android.phone.wallet.goldword.util;

import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.select.SelectCallback;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.util.List;
import java.util.Map;

final class ContactSelectCallback
implements SelectCallback {
    /**
     * Share callback that is handed to the RPC step later. It may be null, in which case
     * ShareDialogHandler substitutes an empty callback.
     */
    final ShareUtils.ShareCallback callback;
    /**
     * Caller's parameters. imgByte, imgWidth, imgHeight and crowdName feed the dialog card here,
     * while crowdNo and prodCode are read by ShareUtils.startShare after the dialog succeeds.
     */
    final Bundle bundle;

    ContactSelectCallback(ShareUtils.ShareCallback shareCallback, Bundle bundle) {
        this.callback = shareCallback;
        this.bundle = bundle;
    }

    /**
     * Returns false only when the picker reports result code 2 and true otherwise. Every other
     * code goes on to build a target and show the dialog.
     */
    @Override
    public boolean handleSelected(int result, List<ContactAccount> contacts, final BaseFragmentActivity baseFragmentActivity, Map<String, Object> extras) {
        boolean ret = true;
        // 2: 用户取消
        if (result == 2) {
            if (null != this.callback) {
                ShareUtils.logger.notice("\u9009\u4eba - \u7528\u6237\u4e3b\u52a8\u53d6\u6d88");
            }
            ret = false;
        } else {
            final ShareTarget shareTarget = new ShareTarget();
            // A non-empty contacts list means a friend was picked, giving target type 1. An empty
            // list takes the group branch, giving type 2, which reads the first entry of the
            // groupList JSON array in extras. Only index 0 is used in either case.
            if (!contacts.isEmpty()) {
                // 单选好友
                ContactAccount contactAccount = contacts.get(0);
                shareTarget.setTargetId(contactAccount.userId);
                shareTarget.setTargetType(1);
                shareTarget.setTargetLogo(contactAccount.headImageUrl);
                shareTarget.setTargetName(contactAccount.getDisplayName());
            } else {
                // 单选群
                JSONObject group = ((JSONArray) extras.get("groupList")).getJSONObject(0);
                shareTarget.setTargetType(2);
                shareTarget.setTargetId(group.getString("groupId"));
                shareTarget.setTargetLogo(group.getString("iconUrl"));
                shareTarget.setTargetName(group.getString("groupName"));
                shareTarget.setMemberCount(group.getIntValue("memberCount"));
            }
            // The share service is looked up from the micro application context on each selection.
            SocialSdkShareService socialSdkShareService = (SocialSdkShareService)AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SocialSdkShareService.class.getName());
            SocialMediaMessage socialMediaMessage = new SocialMediaMessage();
            RedEnvelopObject redEnvelopObject = new RedEnvelopObject();
            // Missing keys give Bundle's defaults: null for the image bytes and description, and 0
            // for width and height.
            redEnvelopObject.imageByte = this.bundle.getByteArray("imgByte");
            redEnvelopObject.width = this.bundle.getInt("imgWidth");
            redEnvelopObject.height = this.bundle.getInt("imgHeight");
            redEnvelopObject.desc = this.bundle.getString("crowdName");
            socialMediaMessage.mediaObject = redEnvelopObject;
            Bundle shareBundle = new Bundle();
            // The target travels in the dialog bundle under shareTarget, and the handler also
            // keeps its own reference for the RPC that follows a successful share.
            shareBundle.putSerializable("shareTarget", shareTarget);
            socialSdkShareService.showShareDialog(socialMediaMessage, shareBundle, new ShareDialogHandler(this, shareTarget, baseFragmentActivity));
        }
        return ret;
    }
}
