/*
 * Handles the favorites broadcasts that FavoriteNewHomeActivity registers, acting on the activity
 * passed to its constructor. onReceive does not handle the intent itself; it wraps the call in a
 * join point and a RefreshReceiverClosure1, then hands both to the aspect center. The closure
 * later calls handleRefreshIntent with the stored receiver and intent. Refresh actions reload the
 * first fragment from database data and move the pager back to page 0, while the search-back
 * action finishes the activity.
 */
package com.alipay.android.phone.personalapp.favorite.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.mobile.aspect.AliAspectCenter;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

class RefreshReceiver extends BroadcastReceiver {
	/**
	 * This describes the onReceive execution; it is built once in the static block and reused for
	 * every broadcast.
	 */
	private static final JoinPoint.StaticPart ON_RECEIVE_PART;
	private final FavoriteNewHomeActivity activity;

	static {
		Factory factory = new Factory("FavoriteNewHomeActivity.java", RefreshReceiver.class);
		ON_RECEIVE_PART = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onReceive",
				"com.alipay.android.phone.personalapp.favorite.activity.FavoriteNewHomeActivity$3",
				"android.content.Context:android.content.Intent", "context:intent", "", "void"), 192);
	}

	RefreshReceiver(FavoriteNewHomeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// the actual handling runs through the aspect center
		JoinPoint joinPoint = Factory.makeJP(ON_RECEIVE_PART, this, this, context, intent);
		AliAspectCenter center = AliAspectCenter.aspectOf();
		// The array order matters because RefreshReceiverClosure1 reads the receiver from index 0
		// and the intent from index 2.
		Object[] state = {this, context, intent, joinPoint};
		center.doAspect(new RefreshReceiverClosure1(state).linkClosureAndJoinPoint(69648));
	}

	/**
	 * The method is static so the closure can call it with the receiver it holds in its state.
	 */
	static final void handleRefreshIntent(RefreshReceiver receiver, Intent intent) {
		FavoriteNewHomeActivity activity = receiver.activity;
		if (TextUtils.equals(intent.getAction(), "com.alipay.android.phone.personalapp.favorite.refresh.text")
				|| TextUtils.equals(intent.getAction(), "com.alipay.android.phone.personalapp.favorite.refresh.image")
				|| TextUtils.equals(intent.getAction(), "com.alipay.android.phone.personalapp.favorite.refresh.record")
				|| TextUtils.equals(intent.getAction(), "com.alipay.android.phone.personalapp.favorite.refresh.sight")
				|| TextUtils.equals(intent.getAction(), "com.alipay.android.phone.personalapp.favorite.refresh.video")
				|| TextUtils.equals(intent.getAction(), "com.alipay.android.phone.personalapp.favorite.refresh.paste")
				|| TextUtils.equals(intent.getAction(), "com.alipay.android.phone.personalapp.favorite.refresh.geo")) {
			// The refresh flag is the inverse of the deleted extra. A deletion passes false, and a
			// missing extra defaults to not deleted and passes true.
			boolean deleted = intent.getBooleanExtra("favorite_is_deleted", false);
			// A broadcast that arrives before the delayed setup has created the adapter and the
			// first fragment is dropped without any refresh.
			if (activity.viewPager != null && activity.adapter != null && activity.fragments[0] != null) {
				activity.adapter.getFragment(0).refreshByDbData(!deleted);
				if (activity.viewPager.getCurrentItem() != 0) {
					activity.viewPager.setCurrentItem(0, false);
				}
			}
		} else if (TextUtils.equals(intent.getAction(),
				"com.alipay.andorid.phone.personalapp.favorite.Search.Send.back.home")) {
			activity.finish();
		}
	}
}
