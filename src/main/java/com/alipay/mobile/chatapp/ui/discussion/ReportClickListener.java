/*
 * Handles the report row. It logs the click, then asks SecurityReportHelper for a report token for
 * this contact. It passes the contact's userId twice, its account, an empty string and two fixed
 * scene strings.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.socialchatsdk.chat.util.SecurityReportHelper;

public class ReportClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect patchRedirect;
    final PrivateChatMsgSettingActivity activity;

    ReportClickListener(PrivateChatMsgSettingActivity privateChatMsgSettingActivity) {
        this.activity = privateChatMsgSettingActivity;
    }

    @Override
    public void onClick(View v) {
        if (!PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
            LogAgentUtil.logSetupComplainClick();
            // A new helper is created on each click, with the activity passed to its constructor.
            new SecurityReportHelper(this.activity).getSecurityReportToken(this.activity.contactAccount.userId, "5", this.activity.contactAccount.account, "", this.activity.contactAccount.userId, "SNSStrangersChat", "complain_SNSStrangersChat");
        }
    }
}
