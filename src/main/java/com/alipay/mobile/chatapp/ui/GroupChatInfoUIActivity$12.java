/*
 * Listener on saveToContactSwitch. It logs each real change with myUserId, hands the switch to
 * disableSwitchItem, and queues a $12$1 task so that setSaveToContactByRpc receives isChecked on
 * urgentExecutor.
 */
package com.alipay.mobile.chatapp.ui;

import android.widget.CompoundButton;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class GroupChatInfoUIActivity$12 implements CompoundButton.OnCheckedChangeListener {
    public static ChangeQuickRedirect quickRedirect;
    final GroupChatInfoUIActivity this$0;

    GroupChatInfoUIActivity$12(GroupChatInfoUIActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "onCheckedChanged(android.widget.CompoundButton,boolean)", new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            // Changes arriving while the activity's switching flag is true are logged at info
            // level and dropped here.
            if (this.this$0.switching) {
                SocialLogger.info("SocialSdk_PersonalBase", "mSaveToContact非用户点击触发了onCheckedChanged ");
                return;
            }
            LogAgentUtil.logGroupSaveSwitch(this.this$0.myUserId, isChecked);
            // disableSwitchItem runs on the listener's thread before execute is called, so it
            // always comes before anything the queued task does.
            this.this$0.disableSwitchItem(this.this$0.saveToContactSwitch);
            this.this$0.urgentExecutor.execute(new GroupChatInfoUIActivity$12$1(this, isChecked));
        }
    }
}
