/*
 * Single-method callback through which a caller is handed a Bitmap.
 */
package com.alipay.mobile.common.misc;

import android.graphics.Bitmap;

public interface LoadUrlCallback {
	void callback(Bitmap originalBitmap);
}
