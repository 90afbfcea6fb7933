/*
 * Values keyed by string for filling layers: each ResourceItem's value becomes text content or an
 * image url, and enabled becomes a text layer's flag.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Bitmap;

import java.util.Map;

public class ResourceInfo {
	public String path;
	public String name;
	public Map<String, ResourceItem> fonts;
	public Bitmap bitmap;
	public static final class ResourceItem {
		public String key;
		public boolean enabled;
		public String value;
	}
	
	public int version = 0;
}
