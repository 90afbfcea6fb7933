/*
 * Builds the parameter used to request command resources: it tags the request with the CMD
 * business type and a UUID read from the finished-command records in CmdDbHelper. Instances are
 * created only through create.
 */
package com.alipay.android.phone.mobilesdk.cmd;

import android.content.Context;

import com.alipay.android.phone.mobilecommon.dynamicrelease.DynamicReleaseRequestParameter;
import com.alipay.android.phone.mobilesdk.cmd.storage.CmdDbHelper;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceBizType;
import com.alipay.mobileappcommon.biz.rpc.dynamic.model.wrapper.DynamicResourceParam;

public class CmdRequestParameter implements DynamicReleaseRequestParameter {

	Context context;

	private CmdRequestParameter(Context context) {
		this.context = context;
	}

	public static CmdRequestParameter create(Context context) {
		CmdRequestParameter parameter = new CmdRequestParameter(context);
		return parameter;
	}

	@Override
	public DynamicResourceParam getRequestParam() {

		DynamicResourceParam param = new DynamicResourceParam();
		param.bizType = DynamicResourceBizType.CMD;

		// The UUID is queried on every call, so each request reflects the database contents at
		// that moment.
		param.UUID = CmdDbHelper.getInstance(context).queryFinishCmdUUid();

		return param;
	}
}
