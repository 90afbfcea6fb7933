/*
 * Runs the select card page's loadCards as a background executor task, sending any Throwable to
 * the default uncaught exception handler instead of dropping it.
 */
package com.alipay.mobile.fund.ui;

import com.googlecode.androidannotations.api.BackgroundExecutor.Task;

final class SelectCardBackgroundTask extends Task {
	final FundSelectCardActivity_ activity;

	SelectCardBackgroundTask(FundSelectCardActivity_ fundSelectCardActivity_, String str, String str2) {
		super(str, 0, str2);
        this.activity = fundSelectCardActivity_;
	}

	@Override
	public final void execute() {
        try {
            this.activity.loadCards();
        } catch (Throwable th) {
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), th);
        }
    }
}
