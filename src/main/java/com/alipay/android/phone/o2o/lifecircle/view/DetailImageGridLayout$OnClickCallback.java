package com.alipay.android.phone.o2o.lifecircle.view;

public interface DetailImageGridLayout$OnClickCallback {
	/**
	 * Called when a grid image is tapped, before the browser opens.
	 */
	public void onClick();
}
