/*
 * Activity base that sends its alerts through a SocialDialogHelper rather than the parent's own
 * dialog code. The shorter alert overloads fill in default flags and funnel into one of two full
 * overloads: one takes a dismiss listener, the other a cancel listener. Each full overload first
 * closes the progress dialog and then hands the request to the helper. The helper is made in
 * onCreate, so alert and dismissProgressDialog need onCreate to have run first, or they throw a
 * NullPointerException on dialogHelper. Every method here first asks PatchProxy whether the static
 * hook handles the call and returns at once if so.
 */
package com.alipay.mobile.personalbase.ui;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;
import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.app.ui.BaseActivity;

public class SocialBaseActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Built from this activity in onCreate and null until then; all alert and dismiss work below
	 * depends on it.
	 */
	private SocialDialogHelper dialogHelper;

	@Override
	public void alert(String title, String message, String positiveBtnText,
			OnClickListener positiveListener, String negativeBtnText,
			OnClickListener negativeListener) {
		// The six-argument form passes true for both canceledOnTouchOutside and cancelable before
		// reaching the eight-argument overload.
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,
				positiveListener,negativeBtnText,negativeListener}, this, changeQuickRedirect, false, 
				"alert(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener)", 
				new Class[]{String.class,String.class,String.class,OnClickListener.class,String.class,OnClickListener.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		// The path runs six arguments, then eight, then the dismiss-listener overload with a null
		// listener, and then the helper.
		alert(title, message, positiveBtnText, positiveListener,
				negativeBtnText, negativeListener, true, true);
	}

	/**
	 * Full overload that takes a dismiss listener; the helper attaches that listener to the new
	 * dialog only if the dialog was shown without error.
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
       
		// This override also makes the helper dismiss its current notice dialog, so an earlier
		// alert is closed before the new one appears. Both helper calls go through runOnUiThread,
		// which keeps them in call order.
		dismissProgressDialog();
		dialogHelper.alert(title, message, positiveBtnText, positiveListener,
				negativeBtnText, negativeListener, dismissListener, canceledOnTouchOutside, cancelable);
	}

	@Override
	public void alert(String title, String message, String positiveBtnText,
			OnClickListener positiveListener, String negativeBtnText,
			OnClickListener negativeListener, Boolean canceledOnTouchOutside) {
		// Only cancelable takes a default here (true); canceledOnTouchOutside is passed on as the
		// caller gave it.
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,
				positiveListener,negativeBtnText,negativeListener,canceledOnTouchOutside}, this, changeQuickRedirect, false, 
				"alert(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.Boolean)", 
				new Class[]{String.class,String.class,String.class,OnClickListener.class,String.class,OnClickListener.class,Boolean.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		alert(title, message, positiveBtnText, positiveListener,
				negativeBtnText, negativeListener, canceledOnTouchOutside, true);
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
       
		// A null dismiss listener is passed on, and the helper sets that null on the new dialog.
		alert(title, message, positiveBtnText, positiveListener,
				negativeBtnText, negativeListener, null, canceledOnTouchOutside, cancelable);
	}

	/**
	 * Full overload that takes a cancel listener instead of a dismiss listener; it reaches the
	 * helper's cancel-listener alert, which sets no dismiss listener.
	 */
	public void alert(final String title, final String message,
			final String positiveBtnText,
			final DialogInterface.OnClickListener positiveListener,
			final String negativeBtnText,
			final DialogInterface.OnClickListener negativeListener, final Boolean canceledOnTouchOutside, final Boolean cancelable, final DialogInterface.OnCancelListener cancelListener) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,
				positiveListener,negativeBtnText,negativeListener,canceledOnTouchOutside,cancelable,cancelListener}, this, changeQuickRedirect, false, 
				"alert(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.Boolean,java.lang.Boolean,android.content.DialogInterface$OnCancelListener)", 
				new Class[]{String.class,String.class,String.class,DialogInterface.OnClickListener.class,String.class,DialogInterface.OnClickListener.class,Boolean.class,Boolean.class,DialogInterface.OnCancelListener.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		// Same order as the dismiss-listener overload: the previous dialogs are closed first, then
		// the new alert is posted.
		dismissProgressDialog();
		dialogHelper.alert(title, message, positiveBtnText, positiveListener,
				negativeBtnText, negativeListener, canceledOnTouchOutside, cancelable, cancelListener);
	}
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If the redirect handles onCreate, neither super.onCreate nor the helper creation runs
		// here, and dialogHelper stays null.
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 
				"onCreate(android.os.Bundle)", 
				new Class[]{Bundle.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		super.onCreate(savedInstanceState);
		// Created only after super.onCreate returns, so a dialog call made during super.onCreate
		// would still find dialogHelper null.
		dialogHelper = new SocialDialogHelper(this);
	}

	@Override
	public void dismissProgressDialog() {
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
