/*
 * Serializable model of one voice push message: its text, type, id, timings, business source and
 * flag, and raw message data. It also carries a waiting thread and a timeout task that package
 * code can assign. interruptSleepThread and runTimeoutReleaser clear their field after acting, so
 * a repeated call does nothing until the field is set again. convertToScheme turns the JSON in
 * mMsgData into a platformapi scheme and falls back to a fixed default.
 */
package com.alipay.mobile.rome.voicebroadcast.tts;

import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.voicebroadcast.util.AppEnv;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONObject;

public class PushMsgModel implements Serializable {
	static final String TAG = "PushMsgModel";

	public static final String TYPE_COUPON_VOICE = "couponVoice";

	public static final String TYPE_SHOP_ORDER_VOICE = "shopOrderVoice";

	private static final long serialVersionUID = 1L;
	
	private String msgID;

	private String content;

	/**
	 * Starts non-empty, so PronunceableText.prepare treats an untouched model as typed and may
	 * attach a sound file.
	 */
	private String type = "default";

	private String datas;
	
	private long receiveTime;//收到消息的时间。
	
	private long startPlayingTime;//准备播放的时间。
	
	private long serverTime;//服务器时间
	
	/**
	 * Package-private; the two methods below are the only shown code that clears these fields.
	 */
	Thread mSleepThread;//当前等待消息正在执行的 sleep 任务。
	
	Runnable mTimeoutReleaser;

	public static final int BIZ_SOURCE_WALLET = 0;
	
	public static final int BIZ_SOURCE_MERCHANT = 1;
	
	private int bizSource = BIZ_SOURCE_WALLET;

	public static final int FLAG_KOUBEIDAIBO = 1;//代播

	private int bizFlag = 0;

	public String mMsgData;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getDatas() {
		return datas;
	}

	public void setDatas(String datas) {
		this.datas = datas;
	}

	public String getMsgID() {
		return msgID;
	}

	public void setMsgID(String msgID) {
		this.msgID = msgID;
	}
	
	/**
	 * 返回收到消息的时间。
	 */
	public long getReceiveTime() {
		return receiveTime;
	}

	/**
	 * 设置收到消息的时间。
	 */
	public void setReceiveTime(long receiveTime) {
		this.receiveTime = receiveTime;
	}

	/**
	 * 返回开始播放的时间。
	 */
	public long getStartPlayingTime() {
		return startPlayingTime;
	}

	/**
	 * 设置准备播放开始的时间。
	 */
	public void setStartPlayingTime(long startPlayingTime) {
		this.startPlayingTime = startPlayingTime;
	}

	/**
	 * 返回服务器时间
	 */
	public long getServerTime() {
		return serverTime;
	}

	/**
	 * 设置服务器时间
	 */
	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}

	/**
	 * 打断本条目的 sleep 等待任务。
	 */
	public void interruptSleepThread() {
		// Nulled in finally, so even if interrupt throws, a later call does not retry the same
		// thread.
		if (mSleepThread != null) {
			try {
				mSleepThread.interrupt();
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(TAG, "mSleepThread.interrupt()", e);
			} finally {
				mSleepThread = null;
			}
		}
	}
	
	/**
	 * 执行一次超时释放任务，之后清空。
	 */
	public void runTimeoutReleaser() {
		// Cleared in finally, so a task that throws is logged and never rerun; an Error still
		// propagates, but the field is cleared first.
		if (mTimeoutReleaser != null) {
			try {
				mTimeoutReleaser.run();
			} catch (Exception e) {
				LoggerFactory.getTraceLogger().error(TAG, "mTimeoutReleaser.run()", e);
			} finally {
				mTimeoutReleaser = null;
			}
		}
	}

	public int getBizFlag() {
		return bizFlag;
	}

	public void setBizFlag(int bizFlag) {
		this.bizFlag = bizFlag;
	}

	public int getBizSource() {
		return bizSource;
	}

	public void setBizSource(int bizSource) {
		this.bizSource = bizSource;
	}

	/**
	 * 转换成 alipays://platformapi 打头的Scheme地址。
	 */
	public String convertToScheme() {
		String result = null;
		// Null or empty data yields the fixed default start-app scheme.
		if (TextUtils.isEmpty(mMsgData)) {
			result = "alipays://platformapi/startapp?appId=20000235";
			LoggerFactory.getTraceLogger().warn(TAG, "msgData is empty, returning default scheme.");
		} else {
			try {
				JSONObject object = new JSONObject(mMsgData);
				String funcName = object.optString("type");
				JSONObject params = object.optJSONObject("params");
				// A missing params object makes optJSONObject return null, so keys() throws; the
				// Throwable catch then returns the default scheme.
				Iterator<String> iterator = params.keys();
				StringBuilder sb = new StringBuilder();
				while (iterator.hasNext()) {
					String name = iterator.next();
					String value;
					try {
						value = URLEncoder.encode(params.optString(name), "UTF-8");
					} catch (UnsupportedEncodingException e) {
						throw AppEnv.toRuntimeException(e);
					}
					// Values that encode to an empty string are skipped, and a key equal to saId
					// in any letter case is written as appId.
					if (value.length() > 0) {
						if (sb.length() > 0) {
							sb.append("&");
						}
						if (name.equalsIgnoreCase("saId")) {
							sb.append("appId=").append(value);
						} else {
							sb.append(name).append("=").append(value);
						}
					}
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				// On this path, tagfrom and tagid are always appended. For type startapp, params
				// {"saId":"1","x":""} and msgID m1, the result is the prefix plus
				// startapp?appId=1&tagfrom=push&tagid=m1.
				sb.append("tagfrom=push");
				sb.append('&');
				sb.append("tagid=").append(msgID);
				result = "alipays://platformapi/" + funcName + "?" + sb.toString();
			} catch (Throwable t) {
				LoggerFactory.getTraceLogger().error(TAG, "Error while parsing msgData into JSONObject, msgData = " + mMsgData, t);
				result = "alipays://platformapi/startapp?appId=20000235";
			}
		}
		return result;
	}
}
