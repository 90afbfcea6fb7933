/*
 * Contract for layouts that accept one float scale factor through setScaleFactor.
 */
package com.alipay.mobile.blessingcard.view;

public interface IScalableLayout {
	void setScaleFactor(float scaleFactor);  
}
