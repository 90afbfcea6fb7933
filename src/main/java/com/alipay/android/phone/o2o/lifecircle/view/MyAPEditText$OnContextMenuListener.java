package com.alipay.android.phone.o2o.lifecircle.view;

public interface MyAPEditText$OnContextMenuListener {
	/**
	 * Called before a select-all, cut, copy or paste action runs.
	 */
	public void onContextMenuListen();
}
