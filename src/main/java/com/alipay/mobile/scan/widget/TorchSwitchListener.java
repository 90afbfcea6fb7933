/*
 * Callback that TorchView invokes when the torch button is tapped.
 */
package com.alipay.mobile.scan.widget;

public interface TorchSwitchListener {
	void switchTorch();
}
