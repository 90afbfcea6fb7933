/*
 * Joins the named, monitorable sync executor contract with the plain Executor interface.
 */
package com.alipay.mobile.rome.syncsdk.executor;

import java.util.concurrent.Executor;

public interface ReceiveThreadPool extends SyncExecutor, Executor {
}
