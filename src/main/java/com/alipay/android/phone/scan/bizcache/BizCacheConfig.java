/*
 * Holds the identity and limits a cache manager works with: userId and sessionId decide whether
 * the user's database may be used, cacheSize caps the number of prioritized items, and
 * currentSeconds and sha1Key are passed along for logging and item updates.
 */
package com.alipay.android.phone.scan.bizcache;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class BizCacheConfig {
	public static ChangeQuickRedirect changeQuickRedirect;
	public int cacheSize = 30;
	public String sessionId;
	public long currentSeconds;
	public String userId;
	public String product;
	public String productVersion;
	public String sha1Key;

	public boolean theSameUserConfig(BizCacheConfig conf) {
		PatchProxyResult proxy = PatchProxy.proxy(
				new Object[] { conf }, this, changeQuickRedirect, false, "theSameUserConfig(com.alipay.android.phone.scan.bizcache.BizCacheConfig)",
				new Class[] { BizCacheConfig.class }, Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		// A missing or empty userId on this side never matches, even when the other config holds
		// the same empty value.
		return (conf != null) && !(TextUtils.isEmpty(this.userId)) && (TextUtils.equals(this.userId, conf.userId));
	}

	public boolean valid() {
		PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "valid()", new Class[0], Boolean.TYPE);
		if (proxy.isSupported) {
			return ((Boolean) proxy.result).booleanValue();
		}
		// Both ids must be non-empty; either one missing makes the config unusable for database
		// work.
		return !(TextUtils.isEmpty(this.userId)) && !(TextUtils.isEmpty(this.sessionId));
	}
}
