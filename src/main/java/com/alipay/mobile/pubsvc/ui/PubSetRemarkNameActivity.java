/*
 * Lets the user edit the memo name of a third-party account passed in through the intent, checks
 * its length, and sends it to the server over RPC. initViews reads the account, gets the RPC proxy
 * and wires up the title bar. The save button checks the text, shows a progress dialog and calls
 * saveRemarkName, which runs off the UI thread and hands the server reply to onSaveResult on the
 * UI thread. When the result code is 200, the trimmed name is returned to the caller and the
 * screen closes.
 */
package com.alipay.mobile.pubsvc.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alipay.mobile.common.emoji.EmojiUtil;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;
import com.alipay.mobile.pubsvc.db.data.PubSvcThirdAccountBean;
import com.alipay.publiccore.biz.service.impl.rpc.ThirdPartyAccountRpcFacade;
import com.alipay.publiccore.client.req.ThirdAccountMemoNameReq;
import com.alipay.publiccore.common.service.facade.model.result.PublicResult;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

/**
 * 设置备注名
 */
@EActivity(resName = "pub_set_remark_name_layout")
public class PubSetRemarkNameActivity extends BaseActivity {

	@ViewById(resName = "pub_set_remark_edit_text")
	APInputBox remarkEditText = null;

	@ViewById(resName = "action_bar")
	APTitleBar titleBar = null;

	/**
	 * Read from the "thirdAccount" extra in initViews, and null when that extra is missing or the
	 * cast fails; saveRemarkName takes the agreement id from it.
	 */
	PubSvcThirdAccountBean accountBean;

	private ThirdPartyAccountRpcFacade rpcFacade = null;

    @AfterViews
    final void initViews() {
		// A failed read or cast is logged and swallowed, so the screen still opens, with an empty
		// input box.
		try {
			accountBean = (PubSvcThirdAccountBean) getIntent()
					.getSerializableExtra("thirdAccount");
		} catch (Exception e) {
			LogCatUtil.error("publicPlatform", e);
		}

		// 得到rpc服务
		final RpcService rpcService = (RpcService) mApp
				.getServiceByInterface(RpcService.class.getName());
		// The proxy is fetched once per view setup and reused by every save.
		rpcFacade = rpcService.getRpcProxy(ThirdPartyAccountRpcFacade.class);

		titleBar.setTitleText(getString(ResourceIds.StringRes.pub_remark_name_title));

		titleBar.getGenericButton().setText(
				getString(ResourceIds.StringRes.pub_remark_name_save));

		remarkEditText.getEtContent().setSingleLine();
		// 如果已有备注名，直接显示
		if (accountBean != null && !TextUtils.isEmpty(accountBean.mRemarkName)) {
			remarkEditText.setText(accountBean.mRemarkName);
		}
		titleBar.getGenericButton().setVisibility(View.VISIBLE);
		titleBar.getGenericButton().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 保存前校验：备注名长度限制是10个
				String text = remarkEditText.getInputedText();
				// Empty text skips the length check and is saved as an empty memo name. Length is
				// measured by EmojiUtil.getEmojiLength, so a name measuring 11 is rejected while
				// one measuring 10 passes.
				if (!TextUtils.isEmpty(text)
						&& EmojiUtil.getEmojiLength(PubSetRemarkNameActivity.this, text) > 10) {
					alert("", getString(ResourceIds.StringRes.pub_remark_name_warn),
							getString(ResourceIds.StringRes.pub_confirm),
                            new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();

								}
							}, null, null);
					// Returning here keeps the progress dialog and the RPC from starting when the
					// name is too long.
					return;
				}

				showProgressDialog(getString(ResourceIds.StringRes.loading_dot));
				saveRemarkName();
			}
		});

		titleBar.setBackButtonListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setBackButtonText(getString(ResourceIds.StringRes.back));
    }

	@Background
	void saveRemarkName() {
		// Runs on a background thread. Only RpcException is caught, and the dialog is dismissed
		// before it is rethrown so the spinner does not stay up.
		try {
			// 保存到服务端：rpc接口
			String remarkName = remarkEditText.getUbbStr();
			if (StringUtils.isEmpty(remarkName)) {
			    remarkName = "";
			}
			// For example, "  Bob  " is sent as "Bob", and a null or empty value is sent as "".
			remarkName = remarkName.trim(); // 备注名去掉首尾空格
			ThirdAccountMemoNameReq req = new ThirdAccountMemoNameReq();
			req.agreementId = accountBean.mAgreementId;
			req.memoName = remarkName;
			PublicResult result = rpcFacade.updateThirdAccount(req);
			onSaveResult(result);
		} catch (RpcException e) {
			dismissProgressDialog();
			LoggerFactory.getTraceLogger().error("StackTrace", e);
			throw e;
		}
	}

	/**
	 * 保存之后的结果
	 * 
	 * @param result
	 */
    @UiThread
    void onSaveResult(PublicResult result) {

		dismissProgressDialog();
		if (result != null) {
			// Only code 200 counts as success; any other code shows a different toast from the one
			// for a null result.
			if (result.resultCode == 200) {
				toast(getString(ResourceIds.StringRes.pub_remark_name_save_suc), 1);

				// 把保存的备注名返回给调用方
				String remarkName = remarkEditText.getInputedText();
				if (remarkName == null) {
					remarkName = "";
				}
				remarkName = remarkName.trim();
				Intent resultInt = new Intent();
				resultInt.putExtra("savedRemarkName", remarkName);
				// The calling screen gets result code 514 with the "savedRemarkName" extra,
				// trimmed the same way as the request value.
				setResult(514, resultInt);
				this.finish();
			} else {
				toast(
						getString(ResourceIds.StringRes.PubSetRemarkNameActivity_125),
						1);
			}
		} else {
			toast(getString(ResourceIds.StringRes.pub_remark_name_save_fail), 1);
		}

	}

}
