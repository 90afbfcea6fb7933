/*
 * Abstract base for checking a receiver's name with the server. The constructor keeps the masked
 * name as given and derives the visible tail by stripping every '*'. The head stays null until a
 * subclass fills it from user input. verifyName starts the subclass's verifyNameIfCan(true) only
 * when a name was supplied, and callBack reports either the completed name or the raw masked one.
 * Shared helpers show or hide the host's progress dialog, raise the soft keyboard after a delay,
 * and show a toast or alert on the UI thread.
 */
package com.alipay.transfer.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.framework.app.ui.ActivityResponsable;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameReq;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameResp;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 验证姓名管理类，对外提供验证姓名接口
 */
abstract class TransferVarifyNameManager
{
	protected Activity mActivity;
	/**
	 * 回调接口
	 */
	protected TransferVerifyNameCallBack mVerifyNameCallBack;

	protected String mUserId;
	protected String mRawUserName;
	/**
	 * 姓名的前半部分
	 */
	protected String mStartName;
	/**
	 * 姓名的后半部分
	 */
	protected String mEndName;
	protected ValidateReceiveNameReq mValidateReceiveNameReq;
	protected AlertDialog mAlertDialog;

	protected boolean mHasCheckCount = false;

	public TransferVarifyNameManager(Activity activity,
	                                 TransferVerifyNameCallBack verifyNameCallBack,
	                                 String userId, String userName)
	{
		mActivity = activity;
		mVerifyNameCallBack = verifyNameCallBack;
		mUserId = userId;
		mRawUserName = userName;
		if (mRawUserName != null)
		{
			// Removes every asterisk, for example "*ang" becomes "ang", which the dialog shows
			// beside the head input.
			mEndName = mRawUserName.replace("*", "");
		}
		mStartName = null;
	}

	public void verifyName()
	{
		// With a null name nothing is sent and the callback is never called.
		if (mRawUserName != null)
		{
			verifyNameIfCan(true);
		}
	}

	abstract void verifyNameIfCan(boolean checkName);

	/**
	 * 回调结果
	 * @param resp
	 */
	protected void callBack(ValidateReceiveNameResp resp)
	{
		// Status 100 reports head plus tail, for example "Zh" + "ang" = "Zhang"; any other status
		// reports the masked input unchanged.
		if (resp.resultStatus == 100)
		{
			mVerifyNameCallBack.onVerifyResult(mStartName + mEndName, resp.resultStatus, resp.memo, resp.canCheckName);
		}
		else
		{
			mVerifyNameCallBack.onVerifyResult(mRawUserName, resp.resultStatus, resp.memo, resp.canCheckName);
		}
	}

	protected void dismissProgressDialog()
	{
		// Only these two activity types get a progress dialog; any other host skips it without
		// error.
		if (mActivity instanceof BaseFragmentActivity) {
			BaseFragmentActivity fractivity = (BaseFragmentActivity) mActivity;
			fractivity.dismissProgressDialog();
		} else if (mActivity instanceof BaseActivity) {
			BaseActivity oldActivity = (BaseActivity) mActivity;
			oldActivity.dismissProgressDialog();
		}
	}

	protected void showProgressDialog() {
		if (mActivity instanceof BaseFragmentActivity) {
			BaseFragmentActivity fractivity = (BaseFragmentActivity) mActivity;
			fractivity.showProgressDialog("");
		} else if (mActivity instanceof BaseActivity) {
			BaseActivity oldActivity = (BaseActivity) mActivity;
			oldActivity.showProgressDialog("");
		}
	}

	/**
	 * 显示姓名验证的对话框
	 * @param dialogTitle
	 */
	abstract void showVerifDialog(String dialogTitle, boolean showToast);

	/**
	 * 输入法弹启
	 * @param edittext
	 */
	protected void showSoftInput(final APEditText edittext)
	{
		// A one-shot timer delays the keyboard request by 400 ms; cancelling inside run ends the
		// timer thread after its only task.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask()
		{
			public void run()
			{
				timer.cancel();
				if (mActivity != null)
				{
					// Focus and the input method must be handled on the UI thread, not the timer
					// thread.
					mActivity.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							edittext.requestFocus();
							InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							inputManager.showSoftInput(edittext, 0); // an explicit request: no SHOW_IMPLICIT flag
						}
					});
				}
			}
		}, 400);
	}

	protected void showToast(final boolean success, final String content)
	{
		// On success it shows a short toast; on failure it shows an alert with one confirm button.
		// A host that is not ActivityResponsable shows nothing.
		mActivity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (mActivity instanceof ActivityResponsable)
				{
					if (success)
					{
						AUToast.showToastWithSuper(mActivity, 0, content, 0);
					}
					else
					{
						((ActivityResponsable)mActivity).alert(null, content, mActivity.getString(R.string.i18n_confirm),
								null, null, null);
					}
				}
			}
		});
	}
}
