/*
 * Handles the local broadcast that carries a chosen blacklist reason. For the row last
 * long-pressed in OptionUserListActivity, it sends a praise or reward delete request with
 * pullToBlack set. onReceive only builds an AspectJ join point and passes a closure to
 * AliAspectCenter; handleReceive does the work by reading circleNo, bizNo and the id pair that
 * onItemLongClick stored on the activity. The intent's type extra picks the path, and each path
 * sends a request carrying the reason through the DeleteRpcManager singleton. Each path's
 * RpcCallback2 override then either toasts the reply memo, or removes the user's rows, drops the
 * server id, retitles the screen and refreshes the adapter.
 */
package com.alipay.mobile.group.view.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.proguard.community.DeleteRewardCallback;
import com.alipay.mobile.group.proguard.community.DeleteRewardRpcCall;
import com.alipay.mobile.group.proguard.community.DeletePraiseCallback;
import com.alipay.mobile.group.proguard.community.DeletePraiseRpcCall;
import com.alipay.mobile.group.proguard.community.DeleteRpcManager;
import com.alipay.mobile.group.util.RpcCallback2;
import com.alipay.mcomment.biz.lfc.rpc.vo.pb.LFCPBUserInfo;
import com.alipay.mobilecommunity.common.service.rpc.req.DeletePraiseReq;
import com.alipay.mobilecommunity.common.service.rpc.req.DeleteRewardReq;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeletePraiseResp;
import com.alipay.mobilecommunity.common.service.rpc.resp.DeleteRewardResp;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

import java.util.Iterator;

/**
 * Reads and writes the activity's package-private fields directly, so it has to stay in the
 * activity's package.
 */
class BlacklistReasonReceiver extends BroadcastReceiver {
    /**
     * Built once in the static block and shared by every join point that onReceive creates.
     */
    private static final JoinPoint.StaticPart ON_RECEIVE_STATIC_PART;

    /**
     * Supplies the circle and feed ids, the selected row's ids, the rows, the title bar and the
     * adapter. It is fixed by the constructor.
     */
    final OptionUserListActivity activity;

    static {
        // The factory describes onReceive taking a Context and an Intent and returning void. That
        // description is attached to the execution static part below.
        Factory factory = new Factory("OptionUserListActivity.java", BlacklistReasonReceiver.class);
        ON_RECEIVE_STATIC_PART = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.group.view.activity.OptionUserListActivity$1", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 126);
    }

    BlacklistReasonReceiver(OptionUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Each broadcast gets a fresh join point bound to this receiver and both arguments.
        JoinPoint joinPoint = Factory.makeJP(ON_RECEIVE_STATIC_PART, this, this, context, intent);
        AliAspectCenter center = AliAspectCenter.aspectOf();
        // The closure receives the receiver, the two arguments and the join point, in that order.
        Object[] objArr = {this, context, intent, joinPoint};
        center.doAspect(new ReceiveClosure(objArr).linkClosureAndJoinPoint(69648));
    }

    /**
     * Static, so it takes the receiver explicitly. A null intent does nothing.
     */
    static final void handleReceive(final BlacklistReasonReceiver receiver, Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            LogCatLog.d("OptionUserListActivity", "onReceive event: " + action + ", intent: " + intent);

            // Any other action, or an empty circleNo or bizNo, ends here without a request. Both
            // ids are copied into every delete request.
            if ("NEBULANOTIFY_pullBlacklistReasonChose".equals(action) && !TextUtils.isEmpty(receiver.activity.circleNo) && !TextUtils.isEmpty(receiver.activity.bizNo)) {
                // A type other than praise or reward sends nothing. The reason is forwarded
                // unchanged, even when null.
                final String type = intent.getStringExtra("type");
                final String reason = intent.getStringExtra("reason");
                if ("praise".equals(type)) {
                    // Both ids come from a long press in praise mode. If either is empty, no
                    // request is sent and the method runs to its end.
                    if (!TextUtils.isEmpty(receiver.activity.praiseServerId) && !TextUtils.isEmpty(receiver.activity.praiseUserId)) {
                        DeleteRpcManager manager = DeleteRpcManager.getInstance();
                        String circleId = receiver.activity.circleNo;
                        String feedId = receiver.activity.bizNo;
                        // Final locals fix the ids pressed at this moment, so the request and the
                        // reply handlers agree.
                        final String praiseId = receiver.activity.praiseServerId;
                        final String rewardUserId = receiver.activity.praiseUserId;
                        RpcCallback2<DeletePraiseResp> callback = new RpcCallback2<DeletePraiseResp>() {
                            @Override
                            public void a(DeletePraiseResp rpcResp) {
                                // The base class runs first. After that, a non-null memo from the
                                // reply is toasted, with 0 as the second argument.
                                super.a(rpcResp);
                                if (rpcResp != null && rpcResp.memo != null) {
                                    receiver.activity.toast(rpcResp.memo, 0);
                                }
                            }

                            @Override
                            public void b(DeletePraiseResp rpcResp) {
                                // These use the values sent in the request, so a long press on
                                // another row before the reply arrives does not change which
                                // rows are removed.
                                String fromUid = rewardUserId;
                                String serverId = praiseId;
                                // Removes every row whose userId matches, not just the first. A
                                // user listed twice therefore vanishes entirely.
                                Iterator<LFCPBUserInfo> it = receiver.activity.users.iterator();
                                while (it.hasNext()) {
                                    if (TextUtils.equals(it.next().userId, fromUid)) {
                                        it.remove();
                                    }
                                }
                                // The id list to prune is picked by the activity's mode, not by
                                // the type of this request.
                                if (receiver.activity.isPraiseMode) {
                                    Iterator<String> it2 = receiver.activity.praiseServerIds.iterator();
                                    while (it2.hasNext()) {
                                        if (TextUtils.equals(it2.next(), serverId)) {
                                            it2.remove();
                                        }
                                    }
                                } else {
                                    Iterator<String> it3 = receiver.activity.rewardServerIds.iterator();
                                    while (it3.hasNext()) {
                                        if (TextUtils.equals(it3.next(), serverId)) {
                                            it3.remove();
                                        }
                                    }
                                }
                                // The count is taken from the rows left. For example, 5 rows minus
                                // 1 removed gives title_praise_count formatted with 4, and 0 rows
                                // falls back to the plain praise title.
                                if (receiver.activity.isPraiseMode) {
                                    if (receiver.activity.users.size() > 0) {
                                        receiver.activity.titleBar.setTitleText(String.format(receiver.activity.getResources().getString(StringRes2.title_praise_count), Integer.valueOf(receiver.activity.users.size())));
                                    } else {
                                        receiver.activity.titleBar.setTitleText(receiver.activity.getResources().getText(StringRes2.title_praise));
                                    }
                                } else if (receiver.activity.users.size() > 0) {
                                    receiver.activity.titleBar.setTitleText(String.format(receiver.activity.getResources().getString(StringRes2.title_reward_count), Integer.valueOf(receiver.activity.users.size())));
                                } else {
                                    receiver.activity.titleBar.setTitleText(receiver.activity.getResources().getText(StringRes2.title_reward));
                                }
                                // The adapter was built over this same users list, so this redraws
                                // without the removed rows.
                                receiver.activity.adapter.notifyDataSetChanged();
                            }
                        };
                        RpcRunConfig config = new RpcRunConfig();
                        // Delete calls request the SILENT loading mode and no empty-flow tip,
                        // unlike the list loads in the activity.
                        config.loadingMode = LoadingMode.SILENT;
                        config.showFlowTipOnEmpty = false;
                        DeletePraiseReq req = new DeletePraiseReq();
                        req.communityId = circleId;
                        req.feedId = feedId;
                        req.praiseId = praiseId;
                        req.praiseUserId = rewardUserId;
                        // pullToBlack and blackReason ask for a blacklist along with the deletion.
                        // The reason arrives from the broadcast.
                        req.pullToBlack = true;
                        req.blackReason = reason;
                        // The manager is shared by the call and the callback wrapper. The wrapper
                        // receives the handler above, and the manager's praiseResultProcessor
                        // judges the reply.
                        RpcRunner.runWithProcessor(config, new DeletePraiseRpcCall(manager), new DeletePraiseCallback(manager, callback), manager.praiseResultProcessor, req);
                        return;
                    }
                } else if ("reward".equals(type) && !TextUtils.isEmpty(receiver.activity.rewardServerId) && !TextUtils.isEmpty(receiver.activity.rewardUserId)) {
                    DeleteRpcManager manager2 = DeleteRpcManager.getInstance();
                    String sn = receiver.activity.circleNo;
                    String str = receiver.activity.bizNo;
                    // Captured as finals for the same reason as in the praise path.
                    final String rewardId = receiver.activity.rewardServerId;
                    final String rewardUserId2 = receiver.activity.rewardUserId;
                    RpcCallback2<DeleteRewardResp> deleteRewardCallback = new RpcCallback2<DeleteRewardResp>() {
                        @Override
                        public void a(DeleteRewardResp rpcResp) {
                            // Same memo toast as the praise reply.
                            super.a(rpcResp);
                            if (rpcResp != null && rpcResp.memo != null) {
                                receiver.activity.toast(rpcResp.memo, 0);
                            }
                        }

                        @Override
                        public void b(DeleteRewardResp rpcResp) {
                            // Same rules as the praise reply: the values sent are used, all
                            // of the user's rows are removed, the list is pruned by the activity's
                            // mode, and the title is recounted from the rows that remain.
                            String fromUid = rewardUserId2;
                            String serverId = rewardId;
                            // Same removal rule: every row of the user goes, whether or not the
                            // mode matches this request.
                            Iterator<LFCPBUserInfo> it = receiver.activity.users.iterator();
                            while (it.hasNext()) {
                                if (TextUtils.equals(it.next().userId, fromUid)) {
                                    it.remove();
                                }
                            }
                            if (receiver.activity.isPraiseMode) {
                                Iterator<String> it2 = receiver.activity.praiseServerIds.iterator();
                                while (it2.hasNext()) {
                                    if (TextUtils.equals(it2.next(), serverId)) {
                                        it2.remove();
                                    }
                                }
                            } else {
                                Iterator<String> it3 = receiver.activity.rewardServerIds.iterator();
                                while (it3.hasNext()) {
                                    if (TextUtils.equals(it3.next(), serverId)) {
                                        it3.remove();
                                    }
                                }
                            }
                            // Title recount uses the activity's mode, with the same fallback to
                            // the plain title when no rows remain.
                            if (receiver.activity.isPraiseMode) {
                                if (receiver.activity.users.size() > 0) {
                                    receiver.activity.titleBar.setTitleText(String.format(receiver.activity.getResources().getString(StringRes2.title_praise_count), Integer.valueOf(receiver.activity.users.size())));
                                } else {
                                    receiver.activity.titleBar.setTitleText(receiver.activity.getResources().getText(StringRes2.title_praise));
                                }
                            } else if (receiver.activity.users.size() > 0) {
                                receiver.activity.titleBar.setTitleText(String.format(receiver.activity.getResources().getString(StringRes2.title_reward_count), Integer.valueOf(receiver.activity.users.size())));
                            } else {
                                receiver.activity.titleBar.setTitleText(receiver.activity.getResources().getText(StringRes2.title_reward));
                            }
                            receiver.activity.adapter.notifyDataSetChanged();
                        }
                    };
                    RpcRunConfig config2 = new RpcRunConfig();
                    config2.loadingMode = LoadingMode.SILENT;
                    config2.showFlowTipOnEmpty = false;
                    DeleteRewardReq req2 = new DeleteRewardReq();
                    req2.communityId = sn;
                    req2.feedId = str;
                    req2.rewardId = rewardId;
                    req2.rewardUserId = rewardUserId2;
                    // The request carries the reward id and user id captured above, plus the
                    // blacklist flag and reason.
                    req2.pullToBlack = true;
                    req2.blackReason = reason;
                    // The manager's rewardResultProcessor decides success for this reply, and
                    // DeleteRewardCallback wraps the handler.
                    RpcRunner.runWithProcessor(config2, new DeleteRewardRpcCall(manager2), new DeleteRewardCallback(manager2, deleteRewardCallback), manager2.rewardResultProcessor, req2);
                }
            }
        }
    }
}
