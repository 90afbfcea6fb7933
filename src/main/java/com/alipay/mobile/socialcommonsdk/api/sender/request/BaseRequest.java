/*
 * Holds the shared state and default behaviour for requests that pass through the sender. This
 * includes the id, tag, cancel flag, retry counters, timeout, a monitor logger and the creation
 * time. By default uploadResource and sendMessage both return false; subclasses override them.
 * onFinish and retry call the sender given to setMsgSender without a null check, so that sender
 * must be set before either is used.
 */
package com.alipay.mobile.socialcommonsdk.api.sender.request;

import android.os.SystemClock;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.monitor.MonitorLogger;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialcommonsdk.api.sender.ChatMsgSender;

public abstract class BaseRequest implements IRequest {

	public static ChangeQuickRedirect changeQuickRedirect;
	private String requestId;
	private Object tag;
	private boolean canceled = false;

	protected boolean isResourceUploaded;
	/**
	 * Defaults to true, so a subclass that never clears it skips the upload step.
	 */
	protected boolean isSendDirect = true;
	protected ChatMsgSender mChatMsgSender;
	// 最大重试次数
	protected int mMaxTryCount = 3;
	/**
	 * Raised only by retry, and compared against mMaxTryCount in canRetry.
	 */
	protected int mTriedCount;
	/**
	 * Defaults to 120 * 1000 ms, which is two minutes.
	 */
	protected long mTimeOutMillions = 120 * 1000;
	protected final MonitorLogger mMonitorLogger;// 监控log
	protected long mRequestBirthTime;// 请求开始创建时间

	public BaseRequest() {
		mMonitorLogger = LoggerFactory.getMonitorLogger();
		// elapsedRealtime is counted from boot and does not jump when the wall clock changes, so
		// it suits measuring how long a request lives.
		mRequestBirthTime = SystemClock.elapsedRealtime();
	}

	@Override
	public boolean canRetry() {
		// With the default maximum of 3, counts 0 through 3 pass and 4 fails, so a request gets up
		// to four attempts before the dispatcher fails it.
		return mTriedCount <= mMaxTryCount;
	}

	/**
	 * 取消请求
	 */
	@Override
	public void cancel() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "cancel()", new Class[0], Void.TYPE).isSupported) {
			SocialLogger.info("cm", "Request cancel " + getRequestId());
			// Only sets the flag. Work already under way continues; the dispatcher checks the flag
			// before uploading, and the feed request checks it before reporting success.
			canceled = true;
		}
	}

	@Override
	public ChatMsgSender getChatMsgSender() {
		return mChatMsgSender;
	}

	@Override
	public int getMaxTryCount() {
		return mMaxTryCount;
	}

	@Override
	public String getRequestId() {
		return requestId;
	}

	@Override
	public Object getTag() {
		return tag;
	}

	@Override
	public long getTimeOutMillions() {
		return mTimeOutMillions;
	}

	@Override
	public int getTryCount() {
		return mTriedCount;
	}

	@Override
	public boolean isCanceled() {
		return canceled;
	}

	@Override
	public boolean isDirectSend() {
		// True either when the type needs no upload or once the resources are marked as uploaded.
		return isSendDirect || isResourceUploaded;
	}

	/**
	 * 无论成功失败 当本次请求结束(不管是成功还是最大重试次数之后失败)，务必调用次方法
	 */
	@Override
	public void onFinish() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "onFinish()", new Class[0], Void.TYPE).isSupported) {
			mChatMsgSender.finish(this);
		}
	}

	@Override
	public void retry() {
		if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "retry()", new Class[0], Void.TYPE).isSupported) {
			// The count goes up before the request is handed back, so the next canRetry check sees
			// this attempt.
			mTriedCount++;
			SocialLogger.info("cm", "Request Retry " + getRequestId());
			mChatMsgSender.retry(this);
		}
	}

	/**
	 * 第三步 通过RPC发送数据
	 * 
	 * @return 是否需要回调发送重试
	 */
	@Override
	public boolean sendMessage() {
		// The default asks for no retry.
		return false;
	}

	@Override
	public IRequest setMaxTryCount(int maxTryCount) {
		mMaxTryCount = maxTryCount;
		return this;
	}

	@Override
	public IRequest setMsgSender(ChatMsgSender chatMsgSender) {
		mChatMsgSender = chatMsgSender;
		return this;
	}

	@Override
	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	@Override
	public IRequest setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	@Override
	public IRequest setTimeOutMillions(long timeoutMillions) {
		this.mTimeOutMillions = timeoutMillions;
		return this;
	}

	/**
	 * 第二步 上传资源<br/>
	 * 
	 * @return 成功失败
	 */
	@Override
	public boolean uploadResource() {
		// The default reports a failed upload.
		return false;
	}

}
