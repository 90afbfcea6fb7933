/*
 * Looks up the fragment's group or discussion through SocialSdkGroupService and stores its
 * corrected member count in the fragment's itemCount. If that count is positive and the activity
 * is still running, it posts GroupMemberCountHintUpdater to the UI thread to show the count as the
 * count box hint. Any exception during the lookup is logged and handled like a missing group.
 */
package com.alipay.android.phone.discovery.envelope.universal;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.model.GroupInfoProxy;
import com.alipay.mobile.personalbase.service.SocialSdkGroupService;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

public final class GroupMemberCountLoader implements Runnable {
    public static ChangeQuickRedirect changeRedirect;
    final UniversalSendFormFragment fragment;

    GroupMemberCountLoader(UniversalSendFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        if (!PatchProxy.proxy(new Object[0], this, changeRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
            Activity activity;
            try {
                // The second argument is true only when chatUserType is exactly "3";
                // TextUtils.equals treats a null chatUserType as not equal.
                GroupInfoProxy groupInfo = ((SocialSdkGroupService) AlipayServices.getMicroApplicationContext().findServiceByInterface(SocialSdkGroupService.class.getName())).queryGroupOrDiscussionInfo(this.fragment.groupId, TextUtils.equals("3", this.fragment.chatUserType));
                if (groupInfo != null) {
                    // A null group info leaves itemCount at whatever value it held before.
                    this.fragment.itemCount = groupInfo.getCorrectedMemberCount();
                }
            } catch (Exception e) {
                RedEnvelopeLogger.error("UniversalSendFormFragment", "读取群人数失败！", e);
            }

            // When itemCount is 0 or below, for example after a failed lookup with no earlier
            // count, no hint is posted.
            if (this.fragment.itemCount > 0) {
                activity = this.fragment.getActivity();
                if (activity != null) {
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new GroupMemberCountHintUpdater(this, activity));
                    }
                }
            }

        }
    }
}
