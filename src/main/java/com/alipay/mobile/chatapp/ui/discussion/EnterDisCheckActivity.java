/*
 * Opens a discussion group chat, joining through an RPC when no usable local record exists.
 * onCreate reads the group keys from the intent extras, shows a cancelable progress dialog and
 * runs enterDisGroupCheckPermission on a background thread. If a local DiscussionInfo exists and
 * the user has not quit, the activity finishes and starts the chat; otherwise the enterDisGroup
 * RPC runs, and result code 100 stores the group and members locally and opens the chat with the
 * returned tags, while other results show an alert. groupId and loadHistoryMsg are set on the way
 * and read when the chat bundle is built.
 */
package com.alipay.mobile.chatapp.ui.discussion;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.namecertify.service.NameCertifyService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.trace.TraceLogger;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.personalbase.util.SpmLogger;
import com.alipay.mobile.socialcommonsdk.api.config.SocialPreferenceManager;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;
import com.alipay.mobile.socialcommonsdk.bizdata.contact.data.DiscussionAccountDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.data.DiscussionInfoDaoOp;
import com.alipay.mobile.socialcommonsdk.bizdata.group.model.DiscussionInfo;
import com.alipay.mobilechat.biz.group.rpc.DisGroupRpcService;
import com.alipay.mobilechat.biz.group.rpc.request.pb.DisGroupReq;
import com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupCreateResult;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.List;

public class EnterDisCheckActivity extends SocialBaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Together with thirdNo, required after the fallbacks in initParamsFromIntent; onCreate backs
     * out if either is empty.
     */
    private String bizType;
    private String disGroupName;
    /**
     * Assigned at the start of enterDisGroupCheckPermission; checkLocalInfo and processRpcSuccess
     * use it and so must run after that.
     */
    private DiscussionInfoDaoOp discussionInfoDao;
    /**
     * May be null on entry; filled from the local record or the RPC result before
     * enterDiscussionChat sends it as tUserId.
     */
    protected String groupId = null;
    /**
     * Set to true only when no local record was found, so the chat is told to load history;
     * otherwise stays false.
     */
    boolean loadHistoryMsg;
    private TraceLogger logger;
    private String thirdNo;

    /**
     * Builds the launch bundle for the chat app from groupId and loadHistoryMsg, so both must be
     * final before this runs.
     */
    private void enterDiscussionChat(List<String> tags) {
        if (!PatchProxy.proxy(new Object[]{tags}, this, changeQuickRedirect, false, "enterDiscussionChat(java.util.List)", new Class[]{List.class}, Void.TYPE).isSupported) {
            Bundle bundle = new Bundle();
            bundle.putString("tUserType", "3");
            bundle.putString("tUserId", this.groupId);
            bundle.putString("targetAppId", "back");
            bundle.putBoolean("load_history_msg", this.loadHistoryMsg);
            // Null or empty tags leave the disGroupTags key out; otherwise they are copied into a
            // new ArrayList, the type putStringArrayList takes.
            if (tags != null && !tags.isEmpty()) {
                ArrayList<String> newTags = new ArrayList<>(tags.size());
                newTags.addAll(tags);
                bundle.putStringArrayList("disGroupTags", newTags);
            }
            this.mApp.getMicroApplicationContext().startApp(null, "20000167", bundle);
        }
    }

    private void enterDisGroupCheckPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "enterDisGroupCheckPermission()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Must be set before checkLocalInfo, which queries this dao.
        this.discussionInfoDao = (DiscussionInfoDaoOp) UserIndependentCache.getCacheObj(DiscussionInfoDaoOp.class);
        // A true result means the chat was already launched from local data, so no RPC is made.
        if (!checkLocalInfo()) {
            try {
                RpcService rpcService = (RpcService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(RpcService.class.getName());
                DisGroupReq disGroupReq = new DisGroupReq();
                disGroupReq.thirdNO = this.thirdNo;
                disGroupReq.DisName = this.disGroupName;
                disGroupReq.bizType = this.bizType;
                disGroupReq.groupId = this.groupId;
                DisGroupCreateResult disGroupCreateResult = ((DisGroupRpcService) rpcService.getRpcProxy(DisGroupRpcService.class)).enterDisGroup(disGroupReq);
                // Only resultCode 100 counts as success; a null result also goes to
                // processRpcError, which handles null.
                if (disGroupCreateResult == null || disGroupCreateResult.resultCode.intValue() != 100) {
                    processRpcError(disGroupCreateResult);
                } else {
                    processRpcSuccess(disGroupCreateResult);
                }
            } catch (RpcException e) {
                // On RPC failure the activity ends with RESULT_CANCELED and no transition
                // animation, the error is logged, and the exception is then rethrown out of the
                // background task.
                setResult(0);
                finish();
                overridePendingTransition(0, 0);
                this.logger.error("SocialSdk_Sdk", e);
                throw e;
            }
        }
    }

    private void initParamsFromIntent(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "initParamsFromIntent(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.thirdNo = bundle.getString("thirdNo");
            String str = "thirdBizType";
            this.bizType = bundle.getString(str);
            String str2 = "disGroupName";
            this.disGroupName = bundle.getString(str2);
            this.groupId = bundle.getString("tUserId");
            // Each key falls back to its tChatRoomOwner counterpart only when empty; e.g. extras
            // with no thirdNo but tChatRoomOwnerId "x" give thirdNo "x". groupId has no fallback.
            if (TextUtils.isEmpty(this.thirdNo)) {
                this.thirdNo = bundle.getString("tChatRoomOwnerId");
            }
            if (TextUtils.isEmpty(this.bizType)) {
                this.bizType = bundle.getString("tChatRoomOwnerType");
            }
            if (TextUtils.isEmpty(this.disGroupName)) {
                this.disGroupName = bundle.getString("tChatRoomOwnerName");
            }
        }
    }

    private boolean checkLocalInfo() {
        DiscussionInfo discussionInfo;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkLocalInfo()", new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Looks up by groupId when one was passed, else by the thirdNo and bizType pair.
        if (!TextUtils.isEmpty(this.groupId)) {
            discussionInfo = this.discussionInfoDao.queryGroupById(this.groupId);
        } else {
            discussionInfo = this.discussionInfoDao.queryDiscussionInfoByThirdNoBizType(this.thirdNo, this.bizType);
        }
        if (discussionInfo == null) {
            // No local record: the chat should load history, and false sends the flow on to the
            // RPC.
            this.loadHistoryMsg = true;
            return false;
        } else if (discussionInfo.isCurrentUserQuit) {
            return false;
        } else {
            // When found by thirdNo and bizType, groupId comes from the record so the chat has a
            // target.
            if (TextUtils.isEmpty(this.groupId)) {
                this.groupId = discussionInfo.groupId;
            }
            // Finishes first, then posts the launch to the UI thread because this runs on the
            // background thread; null tags mean no disGroupTags in the bundle.
            finish();
            overridePendingTransition(0, 0);
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        EnterDisCheckActivity.this.enterDiscussionChat(null);
                    }
                }
            });
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (!PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(savedInstanceState);
            this.logger = LoggerFactory.getTraceLogger();
            Bundle arguments = null;
            // A failure reading extras is logged and treated the same as missing extras.
            try {
                arguments = getIntent().getExtras();
            } catch (Exception e) {
                this.logger.error("SocialSdk_chatapp", e);
            }
            if (arguments == null) {
                onBackPressed();
                return;
            }
            initParamsFromIntent(arguments);
            // groupId alone is not enough: thirdNo and bizType must both be non-empty after
            // fallbacks, or the activity backs out.
            if (TextUtils.isEmpty(this.thirdNo) || TextUtils.isEmpty(this.bizType)) {
                onBackPressed();
            } else {
                // Cancelling the dialog only finishes the activity; the background task started
                // below is not stopped here.
                showProgressDialog("", true, new DialogInterface.OnCancelListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onCancel(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            EnterDisCheckActivity.this.finish();
                            EnterDisCheckActivity.this.overridePendingTransition(0, 0);
                        }
                    }
                });
                // The local lookup and the RPC both run inside this task, off the UI thread.
                BackgroundExecutor.execute(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                            EnterDisCheckActivity.this.enterDisGroupCheckPermission();
                        }
                    }
                });
            }
        }
    }

    private void processRpcSuccess(DisGroupCreateResult result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "processRpcSuccess(com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupCreateResult)", new Class[]{DisGroupCreateResult.class}, Void.TYPE).isSupported) {
            // Replaces groupId with the server's id; the log records the tag count, 0 when tags is
            // null.
            this.groupId = result.group.groupId;
            final List<String> tags = result.tags;
            TraceLogger traceLogger = this.logger;
            StringBuilder sb = new StringBuilder("服务端返回讨论组标签数量：");
            sb.append(tags != null ? tags.size() : 0);
            traceLogger.info("SocialSdk_Sdk", sb.toString());
            String myUserId = BaseHelperUtil.obtainUserId();
            // Without a current user id nothing is stored and no chat is opened; the activity just
            // closes.
            if (TextUtils.isEmpty(myUserId)) {
                finish();
                overridePendingTransition(0, 0);
                return;
            }
            DiscussionInfo discussionInfo = new DiscussionInfo(myUserId, result.group);
            this.discussionInfoDao.refreshDiscussionInfo(discussionInfo);
            // The flag key joins prefix, user id, "_" and groupId; e.g. user "u1" and group "g1"
            // give "ENTER_DISS_GROUP_PREu1_g1". The member accounts from the result are then
            // refreshed for this group.
            SocialPreferenceManager.putBoolean(2, "ENTER_DISS_GROUP_PRE" + myUserId + "_" + this.groupId, true);
            ((DiscussionAccountDaoOp) UserIndependentCache.getCacheObj(DiscussionAccountDaoOp.class)).refreshDataSource(discussionInfo.memberAccounts, this.groupId);
            // Same order as checkLocalInfo: finish, then post the launch, here with the server's
            // tags.
            finish();
            overridePendingTransition(0, 0);
            runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        EnterDisCheckActivity.this.enterDiscussionChat(tags);
                    }
                }
            });
        }
    }

    private void processRpcError(final DisGroupCreateResult result) {
        if (!PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, "processRpcError(com.alipay.mobilechat.biz.group.rpc.response.pb.DisGroupCreateResult)", new Class[]{DisGroupCreateResult.class}, Void.TYPE).isSupported) {
            String str = "SocialSdk_Sdk";
            TraceLogger traceLogger = this.logger;
            StringBuilder sb = new StringBuilder("进入聊天室失败, resultCode = ");
            // Logs the result code, or the text "null" when there is no result.
            sb.append(result != null ? result.resultCode : "null");
            traceLogger.error(str, sb.toString());
            // Null results and every code other than 11006 get a one-button alert with the
            // server's resultDesc or, for null, the operator_fail text; dismissing it ends the
            // activity.
            if (result == null || result.resultCode.intValue() != 11006) {
                String extStr = result != null ? result.resultDesc : getString(R.string.operator_fail);
                String string = getString(R.string.confirm);
                DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                            EnterDisCheckActivity.this.onAlertDissmiss();
                        }
                    }
                };
                Boolean valueOf = Boolean.valueOf(true);
                alert((String) null, extStr, string, (DialogInterface.OnClickListener) null, (String) null, (DialogInterface.OnClickListener) null, onDismissListener, valueOf, valueOf);
                return;
            }
            // Code 11006 gets a two-button alert; both buttons log a click with "true" or "false"
            // and the groupId, verify then calls goToAuth, while cancel and dismiss end the
            // activity.
            String extStr2 = result.resultDesc;
            String string2 = getString(R.string.go_to_verify);
            DialogInterface.OnClickListener verifyListener = new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        SpmLogger.spmClick("a21.b467.c1213.d1920", "true", EnterDisCheckActivity.this.groupId, null, null);
                        EnterDisCheckActivity.this.goToAuth();
                    }
                }
            };
            String string3 = getString(R.string.cancel);
            DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (!PatchProxy.proxy(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "onClick(android.content.DialogInterface,int)", new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE).isSupported) {
                        SpmLogger.spmClick("a21.b467.c1213.d1920", "false", EnterDisCheckActivity.this.groupId, null, null);
                        EnterDisCheckActivity.this.onAlertDissmiss();
                    }
                }
            };
            DialogInterface.OnDismissListener onDismissListener2 = new DialogInterface.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (!PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, "onDismiss(android.content.DialogInterface)", new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        EnterDisCheckActivity.this.onAlertDissmiss();
                    }
                }
            };
            Boolean valueOf2 = Boolean.valueOf(true);
            alert((String) null, extStr2, string2, verifyListener, string3, cancelListener, onDismissListener2, valueOf2, valueOf2);
        }
    }

    /**
     * Shared end for the alert paths: RESULT_CANCELED, finish, no transition animation.
     */
    private void onAlertDissmiss() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onAlertDissmiss()", new Class[0], Void.TYPE).isSupported) {
            setResult(0);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    private void goToAuth() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "goToAuth()", new Class[0], Void.TYPE).isSupported) {
            // Does nothing when the certify service cannot be found.
            NameCertifyService nameCertifyService = (NameCertifyService) this.mApp.getMicroApplicationContext().findServiceByInterface(NameCertifyService.class.getName());
            if (nameCertifyService != null) {
                nameCertifyService.doCertify("shejiao_manage", null);
            }
        }
    }
}
