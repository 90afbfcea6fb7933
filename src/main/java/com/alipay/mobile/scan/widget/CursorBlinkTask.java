/*
 * Runnable that flips a CodePosView's cursor visibility, redraws the view, and calls scheduleBlink
 * again, but only while the view's blinking flag is set.
 */
package com.alipay.mobile.scan.widget;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * @Description: 定时器任务
 */
public final class CursorBlinkTask implements Runnable {
	public static ChangeQuickRedirect changeQuickRedirect;
	final CodePosView codePosView;

	CursorBlinkTask(CodePosView positionView) {
		super();
		this.codePosView = positionView;
	}

	@Override
	public final void run() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], void.class).isSupported) {
			return;
		}
		// Once blinking is cleared, a pending run neither toggles nor reschedules, so the cycle
		// ends there.
		if (codePosView.blinking) {
			codePosView.cursorVisible = !codePosView.cursorVisible;
			codePosView.invalidate();
			codePosView.scheduleBlink();
		}
	}
}
