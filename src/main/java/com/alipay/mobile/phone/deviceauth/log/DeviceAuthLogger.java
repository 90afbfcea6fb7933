/*
 * Collects log events from the device check and hands them to one background LogDispatcher for
 * formatting and upload. enqueueLog skips everything when the report config turns reporting off.
 * Otherwise it starts the dispatcher once and offers a LogEntry to a queue bounded at 100. The
 * dispatcher takes entries, builds lines, appends them to logs and flushes when batchSize is
 * reached. The package-level fields queue, logs and batchSize are read and changed directly by
 * LogDispatcher.
 */
package com.alipay.mobile.phone.deviceauth.log;

import android.text.TextUtils;

import com.alipay.mobile.phone.deviceauth.engine.TaskManager;
import com.alipay.mobile.phone.deviceauth.utils.DAReportUtils;
import com.alipay.mobile.verifyidentity.utils.task.AsyncTaskExecutor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceAuthLogger {

	//待上报的日志
	List<String> logs = new ArrayList<>();
	//批量的数量
	int batchSize = 1;
	/** 这个阻塞队列是装对象的，而不是logs字符串 */
 	BlockingQueue<LogEntry> queue = new ArrayBlockingQueue<>(100);
	public static final String TAG = DeviceAuthLogger.class.getSimpleName();

	private static volatile DeviceAuthLogger instance;

	/**
	 * Set by the first scheduleFlush and never reset in this class, so only one LogDispatcher loop
	 * is started for the logger's lifetime.
	 */
	private AtomicBoolean  flusherScheduled = new AtomicBoolean(false);

	public static DeviceAuthLogger getInstance() {
		if(instance == null) {
			synchronized (DeviceAuthLogger.class){
				if(instance == null) {
					instance = new DeviceAuthLogger();
				}
			}
		}
		return instance;
	}

	static String valueOrDash(String value) {
		if(TextUtils.isEmpty(value)) {
			value = "-";
		}
		return value;
	}


	/**
	 * Deviceauth.DeviceAuthLogger.formatParams
	 *
	 * 将[String:String]格式化为key=value并以&连接的字符串，不对key进行排序
	 *
	 */
	static protected String formatParams(Map<String,String> params)
	{
		// Empty values are skipped. For example, {a=1, b=, c=x(y)} in that iteration order gives
		// a=1&c=x（y）, and a null map yields -.
		String paramString = "";

		if(null != params)
		{
			List<String> sortedKeys = new ArrayList<String>(params.keySet());

			StringBuilder sb = new StringBuilder();
			for (int keyIndex = 0; keyIndex < sortedKeys.size(); keyIndex++)
			{
				String key = sortedKeys.get(keyIndex);
				String value = params.get(key);

				if(keyIndex == sortedKeys.size() - 1 && !TextUtils.isEmpty(value))
				{
					sb.append(key).append("=").append(DeviceAuthLogger.valueOrDash(value));
				}else if(!TextUtils.isEmpty(value))
				{
					sb.append(key).append("=").append(DeviceAuthLogger.valueOrDash(value)).append("&");
				}
			}
			// Removes the trailing & that remains when the last key's value is empty and so
			// skipped.
			paramString = sb.toString().endsWith("&") ? sb.toString().substring(0,sb.toString().length()-1) : sb.toString();

			if(paramString != null)
			{
				// These characters become # or full-width forms because LogDispatcher uses
				// brackets, parentheses, commas and semicolons as separators in the report line.
				paramString = paramString.replaceAll("\\r","#");
				paramString = paramString.replaceAll("\\n","#");
				paramString = paramString.replaceAll(",","，");
				paramString = paramString.replaceAll("\\[","【");
				paramString = paramString.replaceAll("\\]","】");
				paramString = paramString.replaceAll("\\(","（");
				paramString = paramString.replaceAll("\\)","）");
				paramString = paramString.replaceAll(";","；");
			}
			else
			{
				paramString = "-";
			}
		}
		else
		{
			paramString = "-";
		}
		return paramString;
	}


	/**
	 * bizId is read from TaskManager's current task when the entry is built. An entry therefore
	 * keeps the bizId of the task running at enqueue time, or an empty string if there is none.
	 */
	final class LogEntry {
		String remark;
		String processId;
		String eventId;
		String extraTag;
		String bizId;
		Map<String, String> params;

		LogEntry(String eventId, String remark, String processId, String extraTag, Map<String, String> params) {
			this.eventId = eventId;
			this.remark = remark;
			this.processId = processId;
			this.extraTag = extraTag;
			this.params = params;
			String bizId = null;
			if(TaskManager.getInstance().getCurrentTask() !=null)
			{
				bizId = TaskManager.getInstance().getCurrentTask().getBizId();
			}
			this.bizId = bizId != null ? bizId : "";
		}
	}

	final synchronized void appendLog(String log) {
		//把log放入列表做聚合上报
		if(!TextUtils.isEmpty(log)) {
			logs.add(log);
		}
	}

	private synchronized void scheduleFlush() {
		if(!this.flusherScheduled.getAndSet(true)) {
                AsyncTaskExecutor.getInstance().execute(new LogDispatcher(this),"dispersed_log");
        }
 	}

	final synchronized void clearLogs() {
		this.logs.clear();
	}

	/**
	 * scheduleFlush runs before the offer, so the dispatcher is started before, or is already
	 * waiting on take() for, the first entry.
	 */
	public final void enqueueLog(String eventId, String remark, String processId, String extraTag, Map<String, String> params) {
		/** 如果关闭了DA日志上报，则直接返回,不用记日志 */
		if ("Y".equalsIgnoreCase(DAReportUtils.getReportConfig(DAReportUtils.DACloseReport))) {
			return;
		}

		scheduleFlush();
		LogEntry entry = new LogEntry(eventId, remark, processId, extraTag, params);
		// offer() drops the entry once 100 entries are waiting, so the caller is not affected.
		queue.offer(entry);
	}


}
