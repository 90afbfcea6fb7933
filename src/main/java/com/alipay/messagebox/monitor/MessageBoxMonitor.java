/*
 * Reports message-box faults to the monitor logger and keeps a per-user, per-table "data empty"
 * flag in SharedPreferences. setDataEmptyTag stores the flag, and reportDataLose reads it later.
 * When the flag is set, reportDataLose reports the loss, clears the "10-1-12-rpc-success"
 * preference, sends a login broadcast and resets the flag to false. Both flag methods queue their
 * work as monitor tasks on ThreadHandler instead of running on the caller's thread.
 */
package com.alipay.messagebox.monitor;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxstatic.biz.dbtransfer.DbTransferHelper;
import com.alipay.android.phone.messageboxstatic.biz.login.LogInBroadcastReceiver;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.AlipayApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息丢失监控
 */
public final class MessageBoxMonitor {
	/**
	 * 上报消息校验失败
	 */
	public static void reportCheckFail(String data) {

		// The report carries a single "data" entry holding the caller's text, which MessageParser
		// fills with the raw message's toString().
		final Map<String, String> params = new HashMap<String, String>(1);
		params.put("data", data);

		LoggerFactory.getMonitorLogger().mtBizReport("BIZ_MESSAGE_BOX", "BIZ_MESSAGE_BOX_MESSAGE_CHECK_FAIL", "1", params);
	}

	public static void reportDataLose(final String userId, final String tableName) {
		// 读取数据为空标记，存在时上报数据丢失
		ThreadHandler.getInstance().addMonitorTask(new Runnable() {
			@Override
			public void run() {
				// Each table gets its own preferences file, and the userId is the key inside it;
				// for example, tableName "trade" gives the file "key-data-empty-trade".
				String key = String.format("key-data-empty-%s" , tableName);
				// A missing key reads as false, so a user who was never flagged for this table
				// triggers no report.
				boolean hasEmpty = AlipayApplication.getInstance().getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE)
						.getBoolean(userId, false);
				LogCatLog.i("MessageBoxLogging", "read data empty tag:" + hasEmpty);
				if (hasEmpty) {
					final Map<String, String> params = new HashMap<String, String>(2);
					params.put("tableName", tableName);
					params.put("userId", userId);
					LoggerFactory.getMonitorLogger().mtBizReport("BIZ_MESSAGE_BOX", "BIZ_MESSAGE_BOX_DATA_LOSE", "1",
							params);
					// 数据丢失后，重新触发10-1-12的请求
					SharedPreferences sharedPreferences = DbTransferHelper.getInstance().getPreferences(userId);
					// commit writes the false value synchronously, before the same preferences
					// object is passed to the login broadcast below.
					sharedPreferences.edit().putBoolean("10-1-12-rpc-success", false).commit();
					LogInBroadcastReceiver.sendLoginBroadcast(userId, sharedPreferences, 50);
					// 重置标记
					MessageBoxMonitor.setDataEmptyTag(userId, tableName, false);
				}
			}
		});
	}

	/**
	 * 记录指定用户在指定表上的数据为空标记
	 */
	public static void setDataEmptyTag(final String userId, final String tableName, final boolean value) {
		// The write runs later on the monitor task queue, so the flag is not yet stored when this
		// method returns.
		ThreadHandler.getInstance().addMonitorTask(new Runnable() {
			@Override
			public void run() {
				String key = String.format("key-data-empty-%s" , tableName);
				// It uses the same file and key scheme as reportDataLose, so a flag written here
				// is the one that method reads.
				AlipayApplication.getInstance().getApplicationContext().getSharedPreferences(key, Context.MODE_PRIVATE)
						.edit().putBoolean(userId, value).commit();
				LogCatLog.i("MessageBoxLogging", "set data empty tag:" + value);
			}
		});
	}

}
