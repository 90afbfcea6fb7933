/*
 * Declares a grid that reports whether it holds a single GIF and can start and stop a preview.
 */
package com.alipay.mobile.socialcardwidget.base.view;

public interface IGridMatchState {
	boolean isSingleGif();

	void startPreview();

	void stopPreview();	
}
