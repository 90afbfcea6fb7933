/*
 * Holds a thread pool executor reference, with a static patchRedirect hook field.
 */
package com.alipay.android.phone.track;

import com.alipay.instantrun.ChangeQuickRedirect;

import java.util.concurrent.ThreadPoolExecutor;

public final class ExecutorHolder {
    public static ChangeQuickRedirect patchRedirect;
    ThreadPoolExecutor executor;
}
