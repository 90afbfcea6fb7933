/*
 * Gives a fragment activity the same alert routing as the plain social activity base. Short alert
 * overloads fill in default flags and end in the dismiss-listener overload, which closes any
 * progress dialog and passes the request to a SocialDialogHelper. Unlike the plain base, it has no
 * cancel-listener overload. The helper is created in onCreate, so alert and dismissProgressDialog
 * must not run before it. Each method first lets PatchProxy take the call through the static hook.
 */
package com.alipay.mobile.personalbase.ui;

import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;

public class SocialBaseFragmentActivity extends BaseFragmentActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Null until onCreate creates it; every alert and dismissProgressDialog call goes through it.
	 */
	private SocialDialogHelper dialogHelper;

	@Override
	public void alert(String title, String message, String positiveBtnText,
			OnClickListener positiveListener, String negativeBtnText,
			OnClickListener negativeListener) {
		// The six-argument form defaults both canceledOnTouchOutside and cancelable to true and
		// then goes through the eight-argument overload.
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,
				positiveListener,negativeBtnText,negativeListener}, this, changeQuickRedirect, false, 
				"alert(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener)", 
				new Class[]{String.class,String.class,String.class,OnClickListener.class,String.class,OnClickListener.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		alert(title, message, positiveBtnText, positiveListener,
				negativeBtnText, negativeListener, true, true);
	}

	/**
	 * The one overload here that reaches the helper, carrying an optional dismiss listener that is
	 * attached only if the dialog was shown.
	 */
	public void alert(final String title, final String message,
			final String positiveBtnText,
			final OnClickListener positiveListener,
			final String negativeBtnText,
			final OnClickListener negativeListener,
			final OnDismissListener dismissListener,
			final Boolean canceledOnTouchOutside, final Boolean cancelable) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,
				positiveListener,negativeBtnText,negativeListener,dismissListener,canceledOnTouchOutside,cancelable}, this, changeQuickRedirect, false, 
				"alert(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener,android.content.DialogInterface$OnDismissListener,java.lang.Boolean,java.lang.Boolean)", 
				new Class[]{String.class,String.class,String.class,OnClickListener.class,String.class,OnClickListener.class,OnDismissListener.class,Boolean.class,Boolean.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		// Also clears the helper's current notice dialog on the UI thread, before the new alert is
		// posted to the same thread.
		dismissProgressDialog();
		dialogHelper.alert(title, message, positiveBtnText, positiveListener,
				negativeBtnText, negativeListener, dismissListener, canceledOnTouchOutside, cancelable);
	}

	@Override
	public void alert(String title, String message, String positiveBtnText,
			OnClickListener positiveListener, String negativeBtnText,
			OnClickListener negativeListener, Boolean canceledOnTouchOutside,
			Boolean cancelable) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,
				positiveListener,negativeBtnText,negativeListener,canceledOnTouchOutside,cancelable}, this, changeQuickRedirect, false, 
				"alert(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.Boolean,java.lang.Boolean)", 
				new Class[]{String.class,String.class,String.class,OnClickListener.class,String.class,OnClickListener.class,Boolean.class,Boolean.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		// Adds a null dismiss listener so the call reaches the helper overload above.
		alert(title, message, positiveBtnText, positiveListener, negativeBtnText, negativeListener, null, canceledOnTouchOutside, cancelable);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When the redirect handles onCreate, the helper is not created and later alerts meet a
		// null helper.
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 
				"onCreate(android.os.Bundle)", 
				new Class[]{Bundle.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		super.onCreate(savedInstanceState);
		// Created after super.onCreate, so the activity is already set up before the helper keeps
		// it.
		dialogHelper = new SocialDialogHelper(this);
	}

	@Override
	public void dismissProgressDialog() {
		// Clears both the parent's progress dialog and the helper's notice dialog, so this also
		// closes an alert the helper has shown.
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
				"dismissProgressDialog()", 
				new Class[]{}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		super.dismissProgressDialog();
		dialogHelper.dismissProgressDialog();
	}
	
	
	
	

}
