/*
 * An AspectJ around-closure through which AliAspectCenter wraps the startActivity call made in
 * ShareAuthFailActivity.callBackAuthError. When the aspect proceeds, run reads the activity from
 * state slot 1 and the Intent from slot 2 and starts it through launchIntent.
 */
package com.alipay.mobile.chatapp.ui;

import android.content.Intent;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

import org.aspectj.runtime.internal.AroundClosure;

public class ShareAuthFailActivity$AjcClosure1 extends AroundClosure {

    public static ChangeQuickRedirect patchRedirect;
	public ShareAuthFailActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	@Override
	public Object run(Object[] args) {
		// If PatchProxy reports the call as supported, its result is returned and the start is
		// skipped.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{args},this,patchRedirect,false,"run(java.lang.Object[])",new Class[]{Object[].class},Object.class);
		if (result.isSupported) {
			return (Object) result.result;
		}
		Object[] state = this.state;
		ShareAuthFailActivity.launchIntent((ShareAuthFailActivity) state[1],(Intent)state[2]);
		return null;
	}
}
