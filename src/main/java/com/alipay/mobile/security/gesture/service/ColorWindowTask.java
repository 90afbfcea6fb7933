/*
 * Runnable that only calls updateColorConfig on the given manager, so the update can run on
 * another thread.
 */
package com.alipay.mobile.security.gesture.service;

final class ColorWindowTask implements Runnable {

	final ColorWindowManager colorWindowController;

	ColorWindowTask(ColorWindowManager controller) {
		colorWindowController = controller;
	}

	public final void run() {
		this.colorWindowController.updateColorConfig();
	}
}
