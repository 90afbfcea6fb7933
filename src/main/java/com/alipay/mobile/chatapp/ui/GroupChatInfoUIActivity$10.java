/*
 * Listener on topChatSwitch that turns a toggle into background work. It records the choice
 * through LogAgentUtil with myUserId, passes the switch to disableSwitchItem, and queues a $10$1
 * task carrying isChecked on urgentExecutor.
 */
package com.alipay.mobile.chatapp.ui;

import android.widget.CompoundButton;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class GroupChatInfoUIActivity$10 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity this$0;

    GroupChatInfoUIActivity$10(GroupChatInfoUIActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "onCheckedChanged(android.widget.CompoundButton,boolean)", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // While the activity's switching flag is true, the change is only written to the info
            // log and then dropped. No stat is logged, the switch is not disabled and no task is
            // queued.
            if (this.this$0.switching) {
                SocialLogger.info("SocialSdk_PersonalBase", "mTopChat非用户点击触发了onCheckedChanged ");
                return;
            }
            LogAgentUtil.logGroupStickSwitch(this.this$0.myUserId, isChecked);
            this.this$0.disableSwitchItem(this.this$0.topChatSwitch);
            this.this$0.urgentExecutor.execute(new GroupChatInfoUIActivity$10$1(this, isChecked));
        }
    }
}
