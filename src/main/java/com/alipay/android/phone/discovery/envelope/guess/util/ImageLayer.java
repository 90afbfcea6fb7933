/*
 * Image layer with a position, a size and a url. applyValue stores the key and replaces url with
 * the item's value, so that item must be non-null. The layer always counts as drawable.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

public class ImageLayer extends BaseLayer {
	public int x;
	public int y;
	public int width;
	public int height;
	
	public String url;

	@Override
	final void applyValue(String key, ResourceInfo.ResourceItem value) {
		applied = true;

		this.key = key;
		this.url = value.value;
	}

	@Override
	final boolean isDrawable() {
		return true;
	}

	@Override
	final int getX() {
		return x;
	}

	@Override
	final int getY() {
		return y;
	}
}
