/*
 * Listens for follow add and remove broadcasts and keeps the activity's recommendation bookkeeping
 * in step. onReceive does no work itself: it packs the receiver, context, intent and a join point
 * into a closure and passes that closure to the aspect center, while handleAction holds the branch
 * logic. Both branches post the activity's removeBadgeTask to its main-looper handler, so the
 * empty-list guide is re-enabled and refreshed after the change.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.utils.LogCatUtil;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class PPServiceActivity$2 extends BroadcastReceiver {

	/**
	 * Describes onReceive as a join point. It is built once in the static block and shared by
	 * every call.
	 */
	private static final JoinPoint.StaticPart receiverPoint;
	final PPServiceActivity activity;

	PPServiceActivity$2(PPServiceActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		JoinPoint joinPoint = Factory.makeJP(receiverPoint, this, this,
			context, intent);
		AliAspectCenter aliAspectCenter = AliAspectCenter
			.aspectOf();
		Object as[] = { this, context, intent, joinPoint };
		aliAspectCenter.doAspect((new PPServiceSecondClosure(
			as)).linkClosureAndJoinPoint(69648));
	}

	static final void handleAction(PPServiceActivity$2 v,
			Intent intent) {
		String action = intent.getAction();
		if ("com.alipay.mobile.android.main.publichome.add".equals(action)) {
			v.activity.handler.postDelayed(
				v.activity.removeBadgeTask, 500);

			// Ids are tagged with "_rec" before tracking. A missing "objectId" extra gives
			// "null_rec", because Java string concatenation turns null into "null".
			String publicId = intent.getStringExtra("objectId") + "_rec";
			LogCatUtil
				.debug("PP_PPServiceActivity",
					(new StringBuilder(
						"com.alipay.mobile.android.main.publichome.add && publicId = "))
						.append(publicId).toString());
			// The contains check keeps the list free of duplicates when the same add broadcast
			// arrives twice.
			if (!v.activity.recommendIds.contains(publicId))
				v.activity.recommendIds.add(publicId);

			PPServiceActivity.backgroundDeleteRecommendFollow(v.activity, publicId);
		} else if ("com.alipay.mobile.android.main.publichome.remove".equals(action)) {
			String objectId = intent.getStringExtra("objectId");
			// A background delete runs only for a non-empty plain id whose "_rec" form was
			// recorded by the add branch. Ids that already contain "_rec" are skipped.
			if (!TextUtils.isEmpty(objectId)
				&& !objectId.contains("_rec")
				&& v.activity.recommendIds.contains((new StringBuilder()).append(objectId).append("_rec").toString())) {
				PPServiceActivity.backgroundDeleteRecommendFollow(v.activity,
					(new StringBuilder()).append(objectId).append("_rec").toString());
			}
			// The remove branch waits 1000 ms before the refresh, twice the add branch's 500 ms.
			v.activity.handler.postDelayed(
				v.activity.removeBadgeTask, 1000);
		}
	}

	static {
		Factory factory = new Factory("PPServiceActivity.java", PPServiceActivity$2.class);
		receiverPoint = factory.makeSJP("method-execution",
			factory.makeMethodSig("1", "onReceive", "com.alipay.mobile.pubsvc.ui.PPServiceActivity$2", "android.content.Context:android.content.Intent", "context:intent", "", "void"), 144);
	}
}
