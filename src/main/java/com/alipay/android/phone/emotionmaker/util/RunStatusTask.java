package com.alipay.android.phone.emotionmaker.util;

import java.util.concurrent.RunnableFuture;

/**
 * 
 * 加上运行状态参数的任务基类接口
 * 
 */
public interface RunStatusTask extends RunnableFuture{
	/**
	 * 是否已开始执行
	 * @return
	 */
	public boolean isStarted();
}
