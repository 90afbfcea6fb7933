/*
 * Shows AUNoticeDialog alerts for one Activity and keeps the most recent one in noticeDialog,
 * which the click listeners read. Both alert overloads post to the UI thread, build and show the
 * dialog through showDialog, then attach a dismiss listener or a cancel listener.
 * dismissProgressDialog posts a task that dismisses the current dialog and forgets it. Within this
 * class noticeDialog is only written from UI-thread tasks. A new alert replaces the reference
 * without dismissing the previous dialog, so the calling activities close it first through
 * dismissProgressDialog.
 */
package com.alipay.mobile.personalbase.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnClickListener;
import android.content.DialogInterface.OnDismissListener;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.personalbase.log.SocialLogger;

public class SocialDialogHelper {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Fixed at construction; its UI thread runs every dialog task, and it owns each dialog built
	 * here.
	 */
	private Activity activity;

	public SocialDialogHelper(Activity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Null before the first alert, after a show that threw, and after dismissProgressDialog
	 * releases it. A dialog the user closed stays referenced until the next alert replaces it.
	 */
	AUNoticeDialog noticeDialog;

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
       
		// 这个弹出框，要一定在活动的界面上显示才好。所以非UI线程，与UI线程，需要特殊处理一下
		activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
			@Override
			public void run() {
				PatchProxyResult patchRet2 = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
						"run()", 
						new Class[]{}, void.class);
		        if (patchRet2.isSupported) {
		            return;
		        }
		       
				showDialog(title, message, positiveBtnText, positiveListener,
						negativeBtnText, negativeListener, canceledOnTouchOutside, cancelable);
				// showDialog clears noticeDialog when showing throws, so the dismiss listener is
				// attached only to a dialog that was shown.
				if (noticeDialog != null) {
					noticeDialog.setOnDismissListener(dismissListener);
				}
			}
		});
	}

	public void alert(final String title, final String message,
			final String positiveBtnText,
			final DialogInterface.OnClickListener positiveListener,
			final String negativeBtnText,
			final DialogInterface.OnClickListener negativeListener,
			final Boolean canceledOnTouchOutside, final Boolean cancelable,
			final DialogInterface.OnCancelListener cancelListener) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,positiveListener,
				negativeBtnText,negativeListener,canceledOnTouchOutside,cancelable,cancelListener}, this, changeQuickRedirect, false, 
				"alert(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.Boolean,java.lang.Boolean,android.content.DialogInterface$OnCancelListener)", 
				new Class[]{String.class,String.class,String.class,OnClickListener.class,String.class,OnClickListener.class,Boolean.class,Boolean.class,OnCancelListener.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		// 这个弹出框，要一定在活动的界面上显示才好。所以非UI线程，与UI线程，需要特殊处理一下
		activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
			@Override
			public void run() {
				PatchProxyResult patchRet2 = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
						"run()", 
						new Class[]{}, void.class);
		        if (patchRet2.isSupported) {
		            return;
		        }
		       
				showDialog(title, message, positiveBtnText, positiveListener,
						negativeBtnText, negativeListener, canceledOnTouchOutside, cancelable);
				// As in the other overload, a failed show leaves noticeDialog null and the cancel
				// listener is dropped.
				if (noticeDialog != null) {
					noticeDialog.setOnCancelListener(cancelListener);
				}
			}
		});
	}

	private void showDialog(final String title, final String message,
 final String positiveBtnText,
			final DialogInterface.OnClickListener positiveListener,
			final String negativeBtnText,
			final DialogInterface.OnClickListener negativeListener,
			final Boolean canceledOnTouchOutside, final Boolean cancelable) {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{title,message,positiveBtnText,positiveListener,
				negativeBtnText,negativeListener,canceledOnTouchOutside,cancelable}, this, changeQuickRedirect, false, 
				"showDialog(java.lang.String,java.lang.String,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.String,android.content.DialogInterface$OnClickListener,java.lang.Boolean,java.lang.Boolean)", 
				new Class[]{String.class,String.class,String.class,OnClickListener.class,String.class,OnClickListener.class,Boolean.class,Boolean.class}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		// Each call builds a new dialog; the old reference is overwritten, not dismissed.
		noticeDialog = new AUNoticeDialog(activity, title, message,
				positiveBtnText, negativeBtnText);

		// The wrappers keep the helper rather than this dialog, so a click passes whatever
		// noticeDialog holds when the button is pressed.
		noticeDialog.setPositiveListener(new SocialDialogPositiveListener(
				SocialDialogHelper.this, positiveListener));
		noticeDialog.setNegativeListener(new SocialDialogNegativeListener(
				SocialDialogHelper.this, negativeListener));

		// The two flags are applied after show. If show or either setter throws, the error is
		// logged and noticeDialog is cleared, so the callers skip attaching listeners.
		try {
			noticeDialog.show();
			noticeDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
			 noticeDialog.setCancelable(cancelable);
		} catch (Exception e) {
			SocialLogger.error("pb", e);
			noticeDialog = null;
		}
	}

	public void dismissProgressDialog() {
		PatchProxyResult patchRet = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
				"dismissProgressDialog()", 
				new Class[]{}, void.class);
        if (patchRet.isSupported) {
            return;
        }
       
		activity.runOnUiThread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;
            
			@Override
			public void run() {
				PatchProxyResult patchRet2 = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 
						"run()", 
						new Class[]{}, void.class);
		        if (patchRet2.isSupported) {
		            return;
		        }
		       
				// only a showing dialog of a live activity is dismissed and released
				if (noticeDialog != null && noticeDialog.isShowing()
						&& !activity.isFinishing()) {
					// A dialog that is not showing, or whose activity is finishing, keeps its
					// reference until the next alert overwrites it.
					try {
						noticeDialog.dismiss();
					} catch (Throwable e) {
						SocialLogger.error("pb", e);
					} finally {
						// Cleared in finally, so a dialog whose dismiss threw is still dropped.
						noticeDialog = null;
					}
				}
			}
		});
	}

}
