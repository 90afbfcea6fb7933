/*
 * Adds group administrators. toMultiAddPage opens the contact service's multi-select picker over
 * the group's members minus the master, limited to the number of free admin slots. When the picker
 * reports operation code 1 with a list, it shows a progress dialog and hands that list to
 * addManagersByRpc on the urgent executor. addManagersByRpc sends one addAdmin request with the
 * selected users. On result code 100 it records them in the in-memory groupInfo and as relation
 * rows through relationDao; otherwise it shows the service's description or a fallback message. It
 * always dismisses the progress dialog, pairing with the dialog shown in the picker callback.
 */
package com.alipay.mobile.chatapp.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.contact.NextOperationCallback;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.ThreadExecutorUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.ContactDataRelationDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.model.DataRelation;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.AddAdminReq;
import com.alipay.mobilechat.biz.group.rpc.request.AdminRequestUserInfo;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;

import java.util.ArrayList;
import java.util.List;

public class GroupManagerRpcActivity extends SocialBaseActivity {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * These fields are read but not assigned in this class; they must be set before toMultiAddPage
     * or addManagersByRpc runs.
     */
    protected SocialSdkContactService contactService;
    protected String groupId;
    protected GroupInfo groupInfo;
    protected GroupRpcService groupRpcService;
    protected ContactDataRelationDaoOp relationDao;

    public final void addManagersByRpc(List<ContactAccount> userAccounts) {
        if (!PatchProxy.proxy(new Object[]{userAccounts}, this, patchRedirect, false, "addManagersByRpc(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            // userAccounts must not be null, because size() is called here before anything else;
            // an empty list still sends a request with no users.
            SocialLogger.info("SocialSdk_PersonalBase", "addManagersByRpc，添加管理员数目：" + userAccounts.size());
            try {
                AddAdminReq req = new AddAdminReq();
                List<AdminRequestUserInfo> userInfos = new ArrayList<>(userAccounts.size());
                for (ContactAccount userAccount : userAccounts) {
                    AdminRequestUserInfo userInfo = new AdminRequestUserInfo();
                    userInfo.userId = userAccount.userId;
                    userInfo.nickName = userAccount.getDisplayName();
                    userInfos.add(userInfo);
                }
                req.groupId = this.groupId;
                req.userInfos = userInfos;
                // Blocking call that returns the result directly, which is why the picker callback
                // runs this method on an executor thread.
                CommonResult result = this.groupRpcService.addAdmin(req);
                // Only a non-null result with code 100 counts as success; a null result falls to
                // the else branch and shows the fallback string.
                if (result != null && result.resultCode == 100) {
                    this.groupInfo.addManagers(userAccounts);
                    List<DataRelation> manageList2 = new ArrayList<>(userAccounts.size());
                    for (ContactAccount userAccount2 : userAccounts) {
                        DataRelation relation = new DataRelation();
                        // Each selected user becomes one relation row carrying the group id in
                        // data1 and the user id in data2, with fixed mimeType and data3 values;
                        // saveRelationByData12 stores the whole batch in one call.
                        relation.mimeType = "11";
                        relation.data1 = this.groupId;
                        relation.data2 = userAccount2.userId;
                        relation.data3 = "2";
                        manageList2.add(relation);
                    }
                    this.relationDao.saveRelationByData12(manageList2);
                    toast(getString(R.string.group_add_manager_done), 0);
                    SocialLogger.info("SocialSdk_PersonalBase", "addManagersByRpc，添加管理员成功");
                } else {
                    SocialLogger.info("SocialSdk_PersonalBase", "addManagersByRpc，添加管理员失败");
                    toast(result != null ? result.resultDesc : getString(R.string.group_add_manager_fail), 0);
                }
            } catch (RpcException e) {
                // RpcException is passed on unchanged, and the finally block still closes the
                // dialog first.
                throw e;
            } finally {
                dismissProgressDialog();
            }
        }
    }

    public final void toMultiAddPage() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "toMultiAddPage()", new Class[0], Void.TYPE).isSupported && this.groupInfo != null) {
            List<ContactAccount> managers = this.groupInfo.getManagerAccounts(false);
            // Free admin slots: with a maximum of 5 and 3 current managers, maxAdd is 2 and the
            // picker allows at most 2 picks; at 0 or below no picker opens.
            int maxAdd = this.groupInfo.getMaxAdminNum() - managers.size();
            if (maxAdd > 0) {
                Bundle extra = new Bundle();
                extra.putString("group_id", this.groupId);
                // Copies the member list so removing the master does not change
                // groupInfo.memberAccounts; remove drops only the first element equal to
                // masterUser.
                List<ContactAccount> memberData = new ArrayList<>();
                memberData.addAll(this.groupInfo.memberAccounts);
                memberData.remove(this.groupInfo.masterUser);
                extra.putBoolean("with_index", true);
                SocialLogger.info("SocialSdk_chatapp", " 批量添加管理员 组内人数" + memberData.size());
                // The filtered members travel in a fresh GroupInfo so they can go into the Bundle
                // as one Serializable.
                GroupInfo tempGroup = new GroupInfo();
                tempGroup.memberAccounts = memberData;
                extra.putSerializable("group_member_accounts", tempGroup);
                extra.putString("generic_button_txt", getString(R.string.add));
                extra.putString("title", getString(R.string.group_add_manager));
                extra.putInt("multiMax", maxAdd);
                extra.putString("multiMaxText", getString(R.string.group_max_manager_alert));
                ArrayList<String> originUserIds = new ArrayList<>(managers.size());
                for (ContactAccount account : managers) {
                    originUserIds.add(account.userId);
                }
                extra.putSerializable("extra_origin_user", originUserIds);
                this.contactService.selectMultiMemberFromGroup(extra, new NextOperationCallback() {
                    public static ChangeQuickRedirect patchRedirect;

                    @Override
                    public boolean handleNextOperation(int operationCode, Activity activity, View callerView, List<ContactAccount> contactAccounts) {
                        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(operationCode), activity, callerView, contactAccounts}, this, patchRedirect, false, "handleNextOperation(int,android.app.Activity,android.view.View,java.util.List)", new Class[]{Integer.TYPE, Activity.class, View.class, List.class}, Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        } else if (1 == operationCode && contactAccounts != null) {
                            // The dialog shown here is closed by the finally block in
                            // addManagersByRpc.
                            GroupManagerRpcActivity.this.showProgressDialog(GroupManagerRpcActivity.this.getString(R.string.group_adding_manager), false, null);
                            ThreadExecutorUtil.acquireUrgentExecutor().execute(new Runnable() {
                                public static ChangeQuickRedirect patchRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                        GroupManagerRpcActivity.this.addManagersByRpc(contactAccounts);
                                    }
                                }
                            });
                        }
                        return false;
                    }
                });
            }
        }
    }
}
