/*
 * Result callback for an RPC that removes several members from the group, built with the members
 * and memberIds lists to act on. On failure it toasts and logs the server's resultDesc, falling
 * back to the local remove_error text when the result is null. On success it removes those members
 * from the in-memory groupInfo and deletes their group nicknames through contactRelationDao. It
 * then persists groupInfo via groupInfoDao.refreshGroupInfo and shows a success toast.
 */
package com.alipay.mobile.chatapp.ui;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.util.List;

public class GroupChatInfoUIActivity$18 extends RpcSubscriber {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Both lists are stored as given and read only in onSuccess: members and memberIds go to
     * deleteMultiMembers together, and memberIds alone goes to deleteGroupNicks.
     */
    final List val$members;
    final List val$memberIds;
    final GroupChatInfoUIActivity this$0;

    GroupChatInfoUIActivity$18(GroupChatInfoUIActivity this$0, ActivityResponsable responsable, List list, List list2) {
        super(responsable);
        this.this$0 = this$0;
        this.val$members = list;
        this.val$memberIds = list2;
    }

    @Override
    public void onFail(Object obj) {
        // The cast happens before the patch check. A null obj stays null here, and the ternaries
        // below then pick the fallback text instead of resultDesc.
        CommonResult result = (CommonResult) obj;
        if (!PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, "onFail(com.alipay.mobilechat.common.service.facade.result.CommonResult)", new Class[]{CommonResult.class}, Void.TYPE).isSupported) {
            super.onFail(result);
            this.this$0.toast(result != null ? result.resultDesc : this.this$0.getString(R.string.remove_error), 0);
            LoggerFactory.getTraceLogger().error("SocialSdk_chatapp", new StringBuilder("DeleteMultiMembersRunnable onfail: ").append(result != null ? result.resultDesc : "error").toString());
        }
    }

    @Override
    public void onSuccess(Object obj) {
        CommonResult result = (CommonResult) obj;
        if (!PatchProxy.proxy(new Object[]{result}, this, quickRedirect, false, "onSuccess(com.alipay.mobilechat.common.service.facade.result.CommonResult)", new Class[]{CommonResult.class}, Void.TYPE).isSupported) {
            super.onSuccess(result);
            LoggerFactory.getTraceLogger().debug("SocialSdk_chatapp", "DeleteMultiMembersRunnable onSuccess");
            GroupInfo info = ((GroupChatInfoUIActivity) this.this$0).groupInfo;
            // The in-memory model is changed first and the same object is then passed to
            // refreshGroupInfo, so what is stored matches what the screen holds.
            info.deleteMultiMembers(this.val$members, this.val$memberIds);
            this.this$0.contactRelationDao.deleteGroupNicks(this.this$0.groupId, this.val$memberIds);
            this.this$0.groupInfoDao.refreshGroupInfo(info, true);
            this.this$0.toast(this.this$0.getString(R.string.operator_success), 0);
        }
    }
}
