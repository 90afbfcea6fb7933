/*
 * Broadcast receiver for the group home page that turns app-wide notifications into changes on the
 * activity passed to its constructor. onReceive wraps the call in an AspectJ join point and hands
 * it to AliAspectCenter. dispatchEvent matches the intent action against fixed strings. Depending
 * on the action, it queues feed count changes in the disk cache, flags a refresh with a pending
 * action, refreshes at once, removes a card, or shows, hides or fills the floating bubble. The
 * branches read and write the activity's fields directly, so the receiver shares the page's
 * refresh flag, adapter and float views.
 */
package com.alipay.mobile.group.view.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.group.proguard.community.Cmd2;
import com.alipay.mobile.group.proguard.community.GroupWallModel;
import com.alipay.mobile.group.proguard.community.PendingCmds;
import com.alipay.mobile.group.proguard.community.WallLeaveCallback;
import com.alipay.mobile.group.proguard.community.WallLeaveProcessor;
import com.alipay.mobile.group.GroupResources.DimenRes2;
import com.alipay.mobile.group.GroupResources.DrawableRes2;
import com.alipay.mobile.group.GroupResources.StringRes2;
import com.alipay.mobile.group.util.BehaviorTracker;
import com.alipay.mobile.group.util.DiskLruCacheService;
import com.alipay.mobile.group.util.GroupUtil;
import com.alipay.mobile.group.view.adapter.GroupHomeMsgAdapter;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobilecommunity.common.service.rpc.req.LeaveWallReq;

import java.util.HashMap;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class GroupHomeReceiver
  extends BroadcastReceiver
{
	/**
	 * Static description of the onReceive execution, built once when the class loads and passed to
	 * the aspect with every broadcast.
	 */
	private static final JoinPoint.StaticPart joinPointPart;
	final GroupHomeActivity act;

	static {
		Factory factory = new Factory("GroupHomeActivity.java", GroupHomeReceiver.class);
		joinPointPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.group.view.activity.GroupHomeActivity$8",
				"android.content.Context:android.content.Intent", "context:intent", "", "void"), 512);
	}

	GroupHomeReceiver(GroupHomeActivity paramGroupHomeActivity)
	{
		super();
		this.act = paramGroupHomeActivity;
	}

    /**
     * The Intent parameter is named context; a null intent does nothing.
     */
    static final void dispatchEvent(GroupHomeReceiver _this, Intent context)
    {
        if (context != null) {
                String event = context.getAction();
                LogCatLog.d("GroupHomeActivity","onReceive event: " +event +", intent: " + context);
                if ("NEBULANOTIFY_feedOptionChangeNotification".equals(event)) {
                    final Bundle params = context.getExtras();
                    // Feed count updates are queued only when the extras carry a non-empty bizNo.
                    if ((params != null) && (!TextUtils.isEmpty(params.getString("bizNo")))) {
                        try {
                            // The pending commands are loaded from the presenter's disk cache, one
                            // command is appended, and the list is saved back, so later readers of
                            // the cache see it.
                            DiskLruCacheService lruCache = _this.act.homePresenter.getDiskLruCache();
                            PendingCmds cmds = PendingCmds.load(lruCache);
                            final HashMap<String, Integer> counts = new HashMap<String,Integer>();
                            // Integer.parseInt throws on a missing or non-numeric extra, and the
                            // catch then drops the whole update; for example, praiseCount "12",
                            // praiseDone "1" and replyCount "3" give counts praise=12,
                            // praise_done=1, comment=3.
                            counts.put("praise",Integer.parseInt(params.getString("praiseCount")));
                            counts.put("praise_done",Integer.parseInt(params.getString("praiseDone")));
                            counts.put("comment",Integer.parseInt(params.getString("replyCount")));
                            cmds.addCmd(new Cmd2(params.getString("bizNo"), counts));
                            cmds.save(lruCache);
                        } catch (Throwable e) {
                            LogCatLog.e("GroupHomeActivity", e);
                        }
                    }
                } else if ("NEBULANOTIFY_GroupCertifyCompleteNotification".equals(event)) {
                    String success = context.getStringExtra("success");
                    LogCatLog.d("GroupHomeActivity","onReceive event: " + event + ", success: " + success);
                    // A refresh happens only for the exact string "true"; any other value,
                    // including null, is ignored.
                    if ("true".equals(success)) {
                        _this.act.refreshing = true;
                        _this.act.onRefresh();
                    }
                } else if ("FEEDDETAIL_GroupStickfeedCompleteNotification".equals(event)) {
                	LogCatLog.d("GroupHomeActivity","onReceive event: " + event);
                	// This branch only marks the page and records which event asked for a refresh;
                	// no refresh is started here.
                	_this.act.refreshing = true;
                     _this.act.pendingAction = "FEEDDETAIL_GroupStickfeedCompleteNotification";
                } else if ("TOPICDETAIL_FEEDS_UpdateCompleteNotification".equals(event)) {
                	LogCatLog.d("GroupHomeActivity","onReceive event: " +event);
                	_this.act.refreshing = true;
                     // pendingAction takes the intent's reason extra, which may be null.
                     _this.act.pendingAction = context.getStringExtra("reason");
                } else if ("NEBULANOTIFY_RequestRefreshGroupHome".equals(event)) {
                	// This branch refreshes without setting the refreshing flag, unlike the other
                	// refresh paths.
                	_this.act.onRefresh();
                } else if ("NEBULANOTIFY_feedShouldRemove".equals(event)) {
                    final String feedId = context.getStringExtra("feedId");
                    if (!TextUtils.isEmpty(feedId)) {
                    	// The feedId is matched against card bizNo values, and the adapter is then
                    	// told to redraw its list.
                    	_this.act.msgAdapter.removeCardByBizNo(feedId);
                    	_this.act.msgAdapter.notifyDataSetChanged();
                    }
                } else if ("SMALL_PROGRAM_UpdateNotification".equals(event)) {
                	_this.act.refreshing = true;
                     _this.act.pendingAction = "SMALL_PROGRAM_UpdateNotification";

                     // Refresh right away only when this page is on top
                     final Activity topActivity = (Activity) AlipayApplication.getInstance().getMicroApplicationContext().getTopActivity().get();
                     // The equality check compares the top activity with this receiver's own
                     // activity, so another page on top only leaves the pending flags set.
                     if (topActivity != null && topActivity.equals(_this.act)) {
                         _this.act.onRefresh();
                     }
                     
                } else if ("NEBULANOTIFY_pullBlacklistReasonChose".equals(event)) {
                	final String type = context.getStringExtra("type");
                    // Only card-type choices are handled here; the reason extra is passed to the
                    // adapter as the card type.
                    final boolean isCard = "card".equals(type);
                    if (isCard && _this.act.msgAdapter != null) {
                        final String cardType = context.getStringExtra("reason");
                        GroupHomeMsgAdapter adapter = _this.act.msgAdapter;
                        // pendingDeleteCard is used once. It is cleared after applying, so a repeated
                        // broadcast does nothing until another card is set.
                        if (adapter.pendingDeleteCard != null) {
                            adapter.deleteCard(adapter.pendingDeleteCard, true, cardType);
                            adapter.pendingDeleteCard = null;
                        }
                    }
                    
                } else if ("float_refresh_notification".equals(event)) {
                    // Bubble text updates are ignored once a close notification has cleared
                    // floatEnabled.
                    if (_this.act.floatEnabled) {
                        Bundle extras = context.getExtras();
                        // TextUtils.equals accepts nulls, and the bubble changes only when the
                        // communityId extra names this page's group.
                        if (extras != null && TextUtils.equals(extras.getString("communityId"), _this.act.groupId)) {
                            String logo = extras.getString("logo");
                            String content = extras.getString("content");
                            if (!TextUtils.isEmpty(logo) && !TextUtils.isEmpty(content)) {
                                // Exactly one trailing ASCII or full-width comma is removed, so "3
                                // new," becomes "3 new" and "3 new,," becomes "3 new,".
                                if (content.endsWith(",") || content.endsWith("\uff0c")) {
                                    content = content.substring(0, -1 + content.length());
                                }
                                _this.act.floatView.setVisibility(View.VISIBLE);
                                _this.act.updateFloatBubble(logo, content);
                            }
                        }
                    }
                } else if ("float_close_notification".equals(event)) {
                    _this.act.floatView.setVisibility(View.GONE);
                    _this.act.floatEnabled = false;
                } else if ("float_open_notification".equals(event)) {
                    _this.act.floatView.setVisibility(View.VISIBLE);
                    Bundle extras = context.getExtras();
                    if (extras != null) {
                        int c = extras.getInt("count");
                        // The count is reduced by one before use: a count of 1 shows the welcome
                        // text, and 5 shows the online-users text with formatOnlineCount(4). A
                        // missing count reads as 0, giving -1, so the text is left unchanged.
                        if (c - 1 == 0) {
                            _this.act.floatText.setText(_this.act.getResources().getString(StringRes2.wall_home_welcome));
                        } else if (c - 1 > 0) {
                            APTextView textView = _this.act.floatText;
                            String format = _this.act.getResources().getString(StringRes2.wall_home_online_users_txt);
                            Object[] args = new Object[1];
                            args[0] = GroupUtil.formatOnlineCount(c - 1);
                            textView.setText(String.format(format, args));
                        }
                        // The avatar loads only when user info and the presenter both exist; its
                        // size comes from a dimension resource and is kept in the activity's
                        // avatarSize.
                        UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
                        if (userInfo != null && _this.act.homePresenter != null) {
                            MultimediaImageService multimediaImageService = _this.act.homePresenter.getImageService();
                            Drawable drawable = _this.act.getResources().getDrawable(DrawableRes2.default_account_icon);
                            _this.act.avatarSize = _this.act.getResources().getDimensionPixelSize(DimenRes2.default_icon_image_height);
                            multimediaImageService.loadImage(userInfo.getUserAvatar(), _this.act.floatAvatar, drawable, _this.act.avatarSize, _this.act.avatarSize, "float_bubble");
                        }
                        GroupWallModel groupWallModel = GroupWallModel.getInstance();
                        String communityId = _this.act.groupId;
                        // A LeaveWallReq for the current group is sent with silent loading and no
                        // tip on an empty result, using a processor and callback built on the
                        // shared GroupWallModel.
                        RpcRunConfig rpcRunConfig = new RpcRunConfig();
                        rpcRunConfig.loadingMode = LoadingMode.SILENT;
                        rpcRunConfig.showFlowTipOnEmpty = false;
                        LeaveWallReq leaveWallReq = new LeaveWallReq();
                        leaveWallReq.communityId = communityId;
                        RpcRunner.runWithProcessor(rpcRunConfig, new WallLeaveProcessor(groupWallModel), new WallLeaveCallback(groupWallModel), groupWallModel.leaveWallProcessor, leaveWallReq);
                        BehaviorTracker.record(_this.act.groupId);
                    }
                }
        }
    }

    // The handling runs through the woven aspect, which calls dispatchEvent
    @Override
    public void onReceive(Context context, Intent intent) {
    	// this, the context, the intent and the join point are packed into the closure, and 69648
    	// is passed to it as is.
    	JoinPoint joinPoint = Factory.makeJP(joinPointPart, this, this, context, intent);
    	AliAspectCenter aliAspectCenter = AliAspectCenter.aspectOf();
    	Object[] args = new Object[]{this, context, intent, joinPoint};
    	OnReceiveClosure onReceiveClosure = new OnReceiveClosure(args);
    	aliAspectCenter.doAspect(onReceiveClosure.linkClosureAndJoinPoint(69648));
    }

}
