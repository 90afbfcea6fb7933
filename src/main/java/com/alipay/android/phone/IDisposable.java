/*
 * Contract for objects that release their resources through one dispose call.
 */
package com.alipay.android.phone;

public interface IDisposable {
	void dispose();
}
