package com.alipay.android.app.helper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.substitute.utils.DecodeUtil;
import com.alipay.android.substitute.utils.SchemeUtil;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;

import java.util.ArrayList;

/**
 * Picks the friend a "pay for me" request goes to, for SubstitutePayApp's two channels: "phone"
 * picks a mobile contact, "friends" a recent chat account that the user then confirms in the
 * share dialog. Either way the ChannelCallback gets a bundle with friend_id, friend_type and the
 * picking activity's component (social_pkg, social_cls); a cancel sends the caller back to its
 * backScheme with the result "share_cancel".
 */
public class SocialBizHelper {

    /** Gets the picked friend (friend_id, friend_type, social_pkg, social_cls). */
    public interface ChannelCallback {
        void onResult(Bundle result);
    }

    private static <T> T findService(Class<T> cls) {
        return LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(cls.getName());
    }

    /** "phone" channel: one mobile contact. */
    public void shareToContacts(Bundle params, ChannelCallback callback) {
        findService(SocialSdkContactService.class)
                .selectSingleMobileRecord(new Bundle(params), new SocialContactCallback(this, params, callback));
    }

    /** "friends" channel: one recent chat account, confirmed in the share dialog. */
    public void shareToFriends(Bundle params, ChannelCallback callback) {
        findService(SocialSdkContactService.class)
                .selectSingleRecentAccount(new Bundle(params), new ContactShareCallback(this, params, callback));
    }

    /** Shows the share dialog for the picked target; its success reports the friend. */
    private void confirmTarget(Activity activity, Bundle params, ShareTarget target, ChannelCallback callback) {
        LogUtil.record(4, "SocialBizHelper", "confirmTarget " + target.getTargetId());
        ArrayList<ShareTarget> targets = new ArrayList<ShareTarget>();
        targets.add(target);
        Bundle extras = new Bundle(params);
        extras.putSerializable("shareTargets", targets);
        findService(SocialSdkShareService.class).showShareDialog(SocialMediaMessage.Builder.fromBundle(params), extras,
                new SocialShareResultHandler(this, target, activity, callback));
    }

    /** Sends the caller back to its backScheme (in backPackage when given) with result. */
    private static void backToCaller(Bundle params, String result) {
        String backScheme = DecodeUtil.decodeUrl(params.getString("backScheme", ""));
        if (TextUtils.isEmpty(backScheme)) {
            return;
        }
        String backPackage = DecodeUtil.decodeUrl(params.getString("backPackage", ""));
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(SchemeUtil.appendCashierResult(backScheme, result)));
        if (!TextUtils.isEmpty(backPackage)) {
            intent.setPackage(backPackage);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AlipayApplication.getInstance().startActivity(intent);
    }

    // The names the pickers' callbacks call these by.
    static void access$8600(Bundle params, String result) {
        backToCaller(params, result);
    }

    static void access$8700(SocialBizHelper helper, Activity activity, Bundle params, ShareTarget target,
            ChannelCallback callback) {
        helper.confirmTarget(activity, params, target, callback);
    }
}
