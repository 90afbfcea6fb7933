/*
 * Lets the user act on group members named in the launching intent: remove one member, pass
 * several to a multi-select fragment, report that they already left, or invalidate a group QR code
 * or share code. setupFromIntent reads the extras, loads the group and the named accounts from the
 * cached group DAO, and keeps in membersToKick only accounts still listed as group members. A
 * non-empty qrcode extra opens a dialog offering either a kick or code invalidation; otherwise the
 * counts of found accounts and current members pick the branch. The RPC methods run in the
 * background and close the activity through finishDelayed, or through finish when the RPC throws.
 */
package com.alipay.mobile.contactsapp.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.model.KickPeopleModel;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.ui.SocialBaseFragmentActivity;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.GroupInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.GroupInfo;
import com.alipay.mobilechat.biz.group.rpc.GroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.DeleteMemberReq;
import com.alipay.mobilechat.biz.group.rpc.request.GroupStopQrcodeReq;
import com.alipay.mobilechat.biz.group.rpc.request.pb.StopShareCodeReq;
import com.alipay.mobilechat.common.service.facade.result.CommonResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The annotation names the layout; the KickPeopleOutActivity_ subclass sets that layout and then
 * calls setupFromIntent.
 */
@EActivity(resName = "layout_kick_people_out")
public class KickPeopleOutActivity extends SocialBaseFragmentActivity {

    /**
     * Accounts returned for the uids in the "user" extra; its size chooses between the single and
     * multiple branches and between the singular and plural "left" messages.
     */
    private ArrayList<ContactAccount> accountsInGroup = new ArrayList<ContactAccount>();
    /**
     * Subset of accountsInGroup whose userId is still in groupInfo.groupMemberIds; confirmKickOne
     * only ever uses element 0.
     */
    private ArrayList<ContactAccount> membersToKick = new ArrayList<ContactAccount>();
    private Bundle extras;
    private String groupId;
    private GroupInfo groupInfo;
    private GroupInfoDaoOp groupInfoDao;
    /**
     * Code or token from the extras; when non-empty it switches setup to the code dialog, and it
     * also forms the preference key that records the code as already stopped.
     */
    private String qrcode;
    /**
     * "by_cod" selects the QR code path; any other value, including null, selects the share code
     * path.
     */
    private String source;
    /**
     * Created with the activity, so the runnable posted by finishDelayed runs on that thread's
     * looper even when finishDelayed is called from a background method.
     */
    private Handler handler = new Handler();

    /**
     * Called from onViewChanged in the subclass once the layout is set.
     */
    @AfterViews
    protected final void setupFromIntent() {
        if ((getIntent() == null)) {
            finish();
            return;
        }

        this.extras = getIntent().getExtras();
        String userStr = this.extras.getString("user");
        this.groupId = this.extras.getString("groupId");
        this.source = this.extras.getString("source");
        this.qrcode = this.extras.getString("qrcode");
        // The group info loaded here drives the membership filter below; kickOutMember reloads it
        // before changing it.
        groupInfoDao = UserIndependentCache.getCacheObj(GroupInfoDaoOp.class);
        groupInfo = groupInfoDao.getGroupInfoWithAccount(null, this.groupId);
        // The "user" extra is a JSON array of KickPeopleModel, of which only the uid is used.
        List<KickPeopleModel> userList = JSON.parseArray(userStr, KickPeopleModel.class);
        ArrayList<String> userIds = new ArrayList<String>();
        for (KickPeopleModel user : userList) {
            userIds.add(user.getUid());
        }
        // The cast requires queryAccountsInGroup to return an ArrayList.
        this.accountsInGroup = (ArrayList<ContactAccount>) UserIndependentCache.getCacheObj(GroupInfoDaoOp.class).queryAccountsInGroup(userIds, this.groupId);
        // Example: three uids whose accounts are all found, with two of them still in
        // groupMemberIds, leave two entries in membersToKick.
        for (ContactAccount contactAccount : this.accountsInGroup) {
            if (this.groupInfo.groupMemberIds.contains(contactAccount.userId)) {
                this.membersToKick.add(contactAccount);
            }
        }
        // The code dialog takes precedence over the count-based branches below.
        if (!TextUtils.isEmpty(this.qrcode)) {
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_stop_qr_code, null);
            // Cancelling the dialog (back key or outside touch) closes the activity; the button
            // handlers use dismiss, which does not fire this listener.
            final AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public final void onCancel(DialogInterface dialog) {
                    KickPeopleOutActivity.this.finish();
                }
            }).show();
            dialogView.findViewById(R.id.kick_out).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    // Even with several members left, this path offers to kick only the first one.
                    if (membersToKick.size() > 0) {
                        confirmKickOne();
                        return;
                    } else {
                        showMemberLeft();
                        return;
                    }
                }
            });
            APTextView stopQr = (APTextView) dialogView.findViewById(R.id.stop_qr_code);
            if ("by_cod".equals(this.source)) {
                stopQr.setText(R.string.invalidate_qrcode);
                stopQr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        // Flag written by stopQrcode on success; once it is set, no RPC is sent
                        // and the activity just closes.
                        boolean stopped = SocialPreferenceManager.getBoolean("key_stop_qrcode_used_" + KickPeopleOutActivity.this.qrcode, false);
                        if (stopped) {
                            toast(KickPeopleOutActivity.this.getString(R.string.qrcode_stopped), 0);
                            finishDelayed();
                        } else {
                            // The progress dialog is shown here and dismissed inside the
                            // background method.
                            showProgressDialog(KickPeopleOutActivity.this.getString(R.string.stopping));
                            stopQrcode();
                        }
                    }
                });
            } else {
                stopQr.setText(R.string.invalidate_zhicode);
                stopQr.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View v) {
                        dialog.dismiss();
                        boolean stopped = SocialPreferenceManager.getBoolean("key_stop_zhicode_used_" + KickPeopleOutActivity.this.qrcode, false);
                        if (stopped) {
                            toast(KickPeopleOutActivity.this.getString(R.string.zhicode_stopped), 0);
                            finishDelayed();
                        } else {
                            showProgressDialog(KickPeopleOutActivity.this.getString(R.string.stopping));
                            stopShareCode();
                        }
                    }
                });
            }
        } else if ((this.accountsInGroup.size() == 1) && (this.membersToKick.size() > 0)) {
            confirmKickOne();
        } else if ((this.membersToKick.size() <= 0) || (this.accountsInGroup.size() <= 1)) {
            showMemberLeft();
        } else {
            // Remaining case: at least two accounts and at least one current member, so the
            // fragment receives membersToKick and groupId.
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            KickMultiPeopleFragment_ fragment = new KickMultiPeopleFragment_();
            Bundle args = new Bundle();
            args.putSerializable("userList", this.membersToKick);
            args.putString("groupId", this.groupId);
            fragment.setArguments(args);

            ft.add(R.id.fragment_container, fragment);
            ft.commit();
        }
    }

    /**
     * Sends a DeleteMemberReq for the account; resultCode 100 counts as success and triggers the
     * local group update.
     */
    @Background
    protected void kickOutMember(ContactAccount account) {
        showProgressDialog(getString(R.string.kicking_out));
        try {
            // 调用服务端接口，把用户移出群
            GroupRpcService rpcProxy = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
            DeleteMemberReq req = new DeleteMemberReq();
            req.userId = account.getUserId();
            req.groupId = this.groupId;
            CommonResult result = rpcProxy.deleteMember(req);
            dismissProgressDialog();
            // On failure the server's resultDesc is shown, or a generic failure text when there is
            // no result.
            if ((result != null) && (result.resultCode == 100)) {
                // 从群中移除用户
                toast(getString(R.string.cancel_success), 1);
                // Reloads the group before removing the member so the change is applied to current
                // data, then writes it back with refreshGroupInfo.
                this.groupInfo = this.groupInfoDao.getGroupInfoWithAccount(null, this.groupId);
                this.groupInfo.deleteOneMember(account);
                this.groupInfoDao.refreshGroupInfo(this.groupInfo, true); // 先更新群数据库
            } else {
                toast((result == null) ? getString(R.string.cancel_fail) : result.resultDesc, 0);
            }
            // Success and failure both close after the delay, so the toast appears before the
            // screen goes away.
            finishDelayed();
        } catch (RpcException e) {
            dismissProgressDialog();
            finish();
            throw e;
        }
    }

    /**
     * Stops the QR code held in qrcode; resultCode 100 means success and sets the preference flag
     * checked by the dialog's button.
     */
    @Background
    protected void stopQrcode() {
        GroupRpcService rpcProxy = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
        GroupStopQrcodeReq req = new GroupStopQrcodeReq();
        req.qrcode = this.qrcode;
        try {
            CommonResult result = rpcProxy.stopGroupQrcode(req);
            dismissProgressDialog();
            if (result.resultCode == 100) {
                SocialPreferenceManager.putBoolean("key_stop_qrcode_used_" + this.qrcode, true);
                toast(getString(R.string.done), 1);
            } else {
                toast(getString(R.string.stop_fail), 1);
            }
            finishDelayed();
        } catch (RpcException e) {
            dismissProgressDialog();
            finish();
            throw e;
        }
    }

    /**
     * Sends qrcode as the share code token; success is read from result.success and sets the
     * "zhicode" flag instead of the QR one.
     */
    @Background
    protected void stopShareCode() {
        GroupRpcService rpcProxy = ((RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName())).getRpcProxy(GroupRpcService.class);
        try {
            StopShareCodeReq req = new StopShareCodeReq();
            req.token = this.qrcode;
            com.alipay.mobilechat.biz.group.rpc.response.pb.CommonResult result = rpcProxy.stopGroupSharecode(req);
            dismissProgressDialog();
            if (result.success) {
                SocialPreferenceManager.putBoolean("key_stop_zhicode_used_" + this.qrcode, true);
                toast(getString(R.string.done), 1);
            } else {
                toast(getString(R.string.stop_fail), 1);
            }
            finishDelayed();
        } catch (RpcException e) {
            dismissProgressDialog();
            finish();
            throw e;
        }
    }

    /**
     * Requires a non-empty membersToKick; both callers check its size first. Confirming kicks the
     * first member, cancelling closes the activity.
     */
    protected final void confirmKickOne() {
        alert(null, String.format(getString(R.string.format_kick_person), this.membersToKick.get(0).getDisplayName()), getString(R.string.btn_kickout), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                KickPeopleOutActivity.this.kickOutMember(KickPeopleOutActivity.this.membersToKick.get(0));
            }
        }, getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                KickPeopleOutActivity.this.finish();
            }
        }, false, false);
    }

    /**
     * Single-button notice; the plural text is chosen when more than one account was found,
     * otherwise the singular one.
     */
    public final void showMemberLeft() {
        String positiveTxt = getString(R.string.i_know);
        String negativeTxt = null;
        String msg = this.accountsInGroup.size() > 1 ? getString(R.string.they_have_left) : getString(R.string.the_member_has_left);

        alert(null, msg, positiveTxt, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                KickPeopleOutActivity.this.finish();
            }
        }, negativeTxt, null, false, false);
    }

    /**
     * Closes the activity 300 ms after the call by posting finish to handler.
     */
    public final void finishDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                KickPeopleOutActivity.this.finish();
            }
        }, 300L);
    }

    @Override
    public void finish() {
        super.finish();
        // Zero resources for both animations, so the activity closes without a transition.
        overridePendingTransition(0, 0);
    }
}
