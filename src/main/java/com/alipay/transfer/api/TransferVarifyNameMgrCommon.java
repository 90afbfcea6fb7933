/*
 * Checks a name with the server in two rounds. verifyNameIfCan(true) sends a check request
 * (optType "1") that carries only the receiver id. If the server answers status 100, a dialog
 * opens on the UI thread where the user types the head of the name next to the stored tail.
 * Confirming sends a second request (optType "2") with head plus tail, and cancelling reports an
 * empty response. A first-round status other than 100, every second-round answer and any exception
 * go straight to callBack, with an optional toast first.
 */
package com.alipay.transfer.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.mobile.beehive.util.KeyBoardUtil;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.transferapp.R;
import com.alipay.mobileprod.biz.contact.ContactService;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameReq;
import com.alipay.mobileprod.biz.contact.dto.ValidateReceiveNameResp;
import com.googlecode.androidannotations.api.BackgroundExecutor;

/**
 * 验证姓名的通用实现
 */
public class TransferVarifyNameMgrCommon extends TransferVarifyNameManager
{
	/**
	 * The dialog message; null or empty falls back to the resource hint.
	 */
	protected String mDialogTitle;

	/**
	 * Read through TransferVarifyNameMgrCommon.this in the worker, since the dialog method has a
	 * parameter with the same name.
	 */
	protected boolean showToast;

	public TransferVarifyNameMgrCommon(Activity activity,
	                                   TransferVerifyNameCallBack verifyNameCallBack,
	                                   String userId, String userName, String dialogTitle, boolean showToast)
	{
		super(activity, verifyNameCallBack, userId, userName);
		mDialogTitle = dialogTitle;
		this.showToast = showToast;
	}

	/**
	 * 显示姓名验证的对话框
	 */
	@Override
	protected void showVerifDialog(String asyncDialogTitle, boolean showToast)
	{
		// The dialog message and toast choice come from the fields set in the constructor, not
		// from this method's arguments.
		LayoutInflater inflater = LayoutInflater.from(mActivity);
		View realnameView = inflater.inflate(R.layout.veryfyname_dialog_view, null);

		final APEditText firstNameInputBox = (APEditText)realnameView.findViewById(R.id.firstNameInputBox);
		firstNameInputBox.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				// 有输入姓，做个可以按确定的处理
				mStartName = firstNameInputBox.getText().toString();
				// The head is refreshed on every keystroke, so confirm sends the latest text, and
				// the button is enabled only while the head is non-empty.
				if (!TextUtils.isEmpty(mStartName))
				{
					// mAlertDialog is assigned before show and the watcher fires only after user
					// input, so it is set here.
					mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
				}
				else
				{
					mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
				}
			}
		});

		// 获取名字后半部分
		String strtextView = mEndName;

		APTextView textView = (APTextView)realnameView.findViewById(R.id.secondNameTextView);
		textView.setText(strtextView);

		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setPositiveButton(mActivity.getResources().getString(R.string.i18n_confirm), new DialogInterface.OnClickListener()
		{
			// Confirm starts the second round; the dialog closes through the default button
			// behaviour.
			public void onClick(DialogInterface dialog, int whichButton)
			{
				KeyBoardUtil.hideKeyBoard(mActivity, firstNameInputBox);
				verifyNameIfCan(false);
			}
		});

		builder.setNegativeButton(mActivity.getResources().getString(R.string.i18n_cancel), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				KeyBoardUtil.hideKeyBoard(mActivity, firstNameInputBox);
				// Cancel reports a freshly built response without contacting the server.
				ValidateReceiveNameResp resp = new ValidateReceiveNameResp();
				callBack(resp);
			}
		});

		// mDialogTitle如果没有传，则使用资源文件的值
		String defaultDialogTitle = mActivity.getResources().getString(R.string.i18n_complete_name_hint);
		builder.setMessage(TextUtils.isEmpty(mDialogTitle) ? defaultDialogTitle : mDialogTitle);
		builder.setView(realnameView);
		// Back presses cannot close the dialog, so the user leaves only through confirm or cancel.
		builder.setCancelable(false);
		mAlertDialog = builder.create();
		// If the activity is finishing, the dialog is built but never shown, and no callback
		// follows.
		if (mActivity != null && !mActivity.isFinishing())
		{
			// getButton returns the button only after show(), so disabling it must come after this
			// call.
			mAlertDialog.show();
			// 默认设置为按钮不可用
			mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
			// show keyboard
			showSoftInput(firstNameInputBox);
		}
	}

	@Override
	protected void verifyNameIfCan(final boolean checkName) {
		// The progress dialog opens on the calling thread; the worker closes it before handling
		// the response.
		showProgressDialog();
		// A new request is built for each round; receiverName stays unset in round one, and also
		// in round two if no head was typed.
		mValidateReceiveNameReq = new ValidateReceiveNameReq();
		mValidateReceiveNameReq.receiverId = mUserId;
		if (checkName)
		{
			mValidateReceiveNameReq.optType = "1";
		}
		else
		{
			if (mStartName != null)
			{
				// For example, typing "Zh" with the tail "ang" sends "Zhang".
				mValidateReceiveNameReq.receiverName = mStartName + mEndName;
			}
			mValidateReceiveNameReq.optType = "2";
		}
		BackgroundExecutor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					// The RPC is made synchronously on the background executor, so the UI thread
					// does not wait on the network.
					RpcService rpcService = AlipayApplication.getInstance().getMicroApplicationContext()
							.findServiceByInterface(RpcService.class.getName());
					ContactService contactService = rpcService.getRpcProxy(ContactService.class);
					ValidateReceiveNameResp resp = contactService.validateReceiverName(mValidateReceiveNameReq);
					dismissProgressDialog();
					// A null response closes the progress dialog and ends the round with no toast
					// and no callBack.
					if (resp != null)
					{
						// Only a first-round 100 opens the dialog; in round two, 100 means the
						// name matched and is reported as success.
						if (resp.resultStatus == 100 && checkName)
						{
							mActivity.runOnUiThread(new Runnable() {
								public void run() {
									showVerifDialog("", false);
								}
							});
						}
						else
						{
							if (TransferVarifyNameMgrCommon.this.showToast) {
								boolean success = resp.resultStatus == 100;
								showToast(success, resp.memo);
							}
							callBack(resp);
						}
					}
				}
				catch (RpcException e)
				{
					dismissProgressDialog();
					ValidateReceiveNameResp resp = new ValidateReceiveNameResp();
					// A failed call is reported as status -1, which callBack turns into the raw
					// masked name.
					resp.resultStatus = -1;
					callBack(resp);
					// The RpcException is thrown again after the result is reported; other
					// exceptions below are only reported.
					throw e;
				}
				catch (Exception e)
				{
					dismissProgressDialog();
					ValidateReceiveNameResp resp = new ValidateReceiveNameResp();
					resp.resultStatus = -1;
					callBack(resp);
				}
			}
		});
	}
}
