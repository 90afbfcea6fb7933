/*
 * After the woven method runs on a page object, resolves the page's app id and, if it is
 * non-empty, posts an OnCreateRunnable to the shared handler. The runnable gets the
 * elapsed-realtime timestamp, the class simple name and the link id bound to the object. The
 * signature is not checked, so every join point this advice is bound to is handled the same way.
 */
package com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.observer;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.android.phone.fulllinktracker.api.FullLinkSdk;
import com.alipay.android.phone.mobilesdk.apm.util.HandlerFactory;
import com.alipay.android.phone.mobilesdk.monitor.ueo.fulllink.runnable.OnCreateRunnable;
import com.alipay.mobile.aspect.Advice;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.app.fragment.BaseFragment;
import com.alipay.mobile.framework.app.fragment.FragmentApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class OnCreateAdvice implements Advice
{

	public void onCallAfter(String signature, Object target, Object[] parameters)
	{
	}

	public Pair<Boolean, Object> onCallAround(String signature, Object target, Object[] parameters)
	{
		return null;
	}

	public void onCallBefore(String signature, Object target, Object[] parameters)
	{
	}

	@Override
	public void onExecutionAfter(String s, Object target, Object[] o)
	{
		try
		{

			String appId = null;
			// BaseActivity is checked first, then BaseFragmentActivity, then BaseFragment. A
			// target of any other type, or a fragment with no application, leaves appId null, and
			// nothing is posted.
			if( target instanceof BaseActivity )
			{
				appId = ((BaseActivity) target).getAppTrackId();
			}
			else if( target instanceof BaseFragmentActivity )
			{
				appId = ((BaseFragmentActivity) target).getAppTrackId();
			}
			else if( target instanceof BaseFragment )
			{
				FragmentApplication app = ((BaseFragment) target).getFragmentApplication();
				if( app != null )
				{
					appId = app.getAppId();
				}
			}

			if( !TextUtils.isEmpty(appId) )
			{
				// The time is taken here on the calling thread, before posting, so handler delay
				// does not skew it.
				long onCreateTime = SystemClock.elapsedRealtime();
				String clzName = target.getClass().getSimpleName();
				// The link id is looked up on this thread while the target is at hand; only plain
				// values go into the runnable.
				final String linkId = FullLinkSdk.getDriverApi().getLinkIdByObject(target);
				HandlerFactory.getInstance().handler.post(new OnCreateRunnable(appId, clzName, onCreateTime, linkId));
			}

		}
		catch(Throwable e)
		{
			// Exceptions are logged and not rethrown, so the page's own method is unaffected.
			LoggerFactory.getTraceLogger().error("UeoFullLink", e);
		}
	}

	public Pair<Boolean, Object> onExecutionAround(String signature, Object target, Object[] parameters)
	{
		return null;
	}

	public void onExecutionBefore(String signature, Object target, Object[] parameters)
	{
	}
}
