/*
 * Holds one popup menu entry: its label, an optional icon resource or drawable, and optional badge
 * data that PopupMenu reads.
 */
package com.alipay.android.phone.wallet.standalone.view;

import android.graphics.drawable.Drawable;

import java.util.HashMap;

public final class MenuItem2 {
	public CharSequence text;
	int iconRes;
	Drawable iconDrawable;
	HashMap<String, Object> badges;

	public MenuItem2(String text) {
		this.iconRes = 0;
		this.text = text;
		this.iconDrawable = null;
	}

}
