/*
 * Builds a DataHelper and a PushSettingInfo from one Context when it is constructed, and offers
 * both to callers as public fields.
 */
package com.alipay.pushsdk.push.connection;

import android.content.Context;

import com.alipay.pushsdk.push.PushSettingInfo;
import com.alipay.pushsdk.util.DataHelper;
import com.alipay.pushsdk.util.log.LogUtil;

/**
 * Holds the push settings and stored data used by the push connection.
 */
public class PushConnTimePolicy {
    public static final String logTag = LogUtil.makeLogTag(PushConnTimePolicy.class);

	private final int retryLimit = 2;
	private final int timeoutSeconds = 15;

	/**
	 * Both fields are public and not final, so callers can replace them after construction.
	 */
	public PushSettingInfo settingInfo;
	public DataHelper dataHelper;

	private Context context;
	public PushConnTimePolicy(Context context) {
		this.context = context;
		dataHelper = new DataHelper(this.context);
		settingInfo = new PushSettingInfo(this.context);
	}

}
