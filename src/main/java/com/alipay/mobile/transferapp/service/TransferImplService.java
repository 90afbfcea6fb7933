/*
 * Opens the transfer-to-account flow for a logon id. It builds a TransferReq whose receiver is an
 * Account carrying that id, adds the business code and scene, and starts
 * TFQueryReceiveInfoActivity_ over the top application. An empty or null logon id does nothing.
 */
package com.alipay.mobile.transferapp.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.mobile.transferapp.model.Account;
import com.alipay.mobile.transferapp.model.TransferReq;
import com.alipay.mobile.transferapp.ui.TFQueryReceiveInfoActivity_;
import com.alipay.transfer.api.TransferService;

import java.util.Map;

public class TransferImplService extends TransferService {

	@Override
	protected void onCreate(Bundle paramBundle) {}

	@Override
	protected void onDestroy(Bundle paramBundle) {}

	@Override
	public void toAccountForm(String logonId, String bizCode, String scene, Map<String, String> params) {
		if (!TextUtils.isEmpty(logonId)) {
			TransferReq transferReq = new TransferReq();
			Account account = new Account();
			account.userId = logonId;
			transferReq.bizCode = bizCode;
			transferReq.scene = scene;
			Intent intent = new Intent(getMicroApplicationContext().getApplicationContext(), TFQueryReceiveInfoActivity_.class);
			transferReq.receiver = account;
			// The bundle uses TransferReq's class loader so the serialized request can be read
			// back.
			Bundle b = new Bundle(TransferReq.class.getClassLoader());
			b.putSerializable("transferReq", transferReq);
			if (params != null && params.size() > 0) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Params are added after the request, so a params key "transferReq" would
					// replace it.
					b.putString(entry.getKey(), entry.getValue());
				}
			}
			intent.putExtras(b);
			intent.setFlags(67108864);
			getMicroApplicationContext().startActivity(getMicroApplicationContext().getTopApplication(), intent);
		}
	}

}
