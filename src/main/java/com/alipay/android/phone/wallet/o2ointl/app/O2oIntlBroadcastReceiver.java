/*
 * Handles voucher broadcasts through an AspectJ-style join point instead of handling them directly
 * in onReceive. onReceive packs the receiver, context, intent and a join point built from a static
 * signature into a closure, and hands the closure to AliAspectCenter. The static
 * onReceive_aroundBody0 holds the handling logic: it ignores null intents, and for the
 * voucher-publish-success action it raises the new-voucher flag and asks VouchersManager to
 * refresh the icon.
 */
package com.alipay.android.phone.wallet.o2ointl.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alipay.android.phone.wallet.o2ointl.base.manager.VouchersManager;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.common.logging.LogCatLog;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Marks a new voucher when the H5 page broadcasts a successful voucher publish.
 */
public class O2oIntlBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * Built once during class initialisation and shared by every onReceive call; it describes the
	 * public void onReceive(Context, Intent) method.
	 */
	private static final JoinPoint.StaticPart onReceiveStaticPart;

	// join point describing onReceive, used by the aspect center
	static
	{
		Factory factory = new Factory("O2oIntlBroadcastReceiver.java", O2oIntlBroadcastReceiver.class);
		onReceiveStaticPart = factory.makeSJP("method-execution",
				factory.makeMethodSig("1", "onReceive",
				"com.alipay.android.phone.wallet.o2ointl.app.O2oIntlBroadcastReceiver",
				"android.content.Context:android.content.Intent", "context:intent", "", "void"), 24);
	}

	/**
	 * A null intent is ignored, and any action other than the publish-success one is only logged.
	 */
	static final void onReceive_aroundBody0(O2oIntlBroadcastReceiver receiver, Context context, Intent intent, JoinPoint joinPoint)
	{
	    if (intent != null) {
	        String action = intent.getAction();
	        LogCatLog.d("O2oIntlBroadcastReceiver", "onReceive, action: " + action);
	        // Same literal as Constants.H5_GET_VOUCHER_SUCCESS, so a change to one must be
	        // mirrored in the other.
	        if ("com.alipay.android.phone.wallet.o2ointl.base.H5.PUBLISH_VOUCHER_SUCCESS".equals(action)) {
	            // The flag is set before the notification, so anything that reads it while
	            // reacting to the change sees true.
	            VouchersManager.getInstance().setHasNewVoucher(true);
	            VouchersManager.getInstance().notifyVoucherIconChanged();
	        }
	    }
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		JoinPoint makeJP = Factory.makeJP(onReceiveStaticPart, this, this, context, intent);
		AliAspectCenter aspectOf = AliAspectCenter.aspectOf();
		// The order (receiver, context, intent, join point) matches the parameter order of
		// onReceive_aroundBody0.
		Object[] objs = { this, context, intent, makeJP };
		aspectOf.doAspect(new O2oIntlReceiveClosure(objs).linkClosureAndJoinPoint(69648));
	}

}
