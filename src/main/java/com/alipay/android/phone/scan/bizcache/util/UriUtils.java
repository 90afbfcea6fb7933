/*
 * Checks a URL's host against a comma-separated list of allowed domains, and percent-encodes URLs.
 * Both methods go to PatchProxy first through changeQuickRedirect.
 */
package com.alipay.android.phone.scan.bizcache.util;

import android.net.Uri;
import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class UriUtils
{
    public static ChangeQuickRedirect changeQuickRedirect;

	public static boolean validUrl(String urlString, String validDomainStr)
	{
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { urlString, validDomainStr }, null, changeQuickRedirect, true, "validUrl(java.lang.String,java.lang.String)", new Class[] { String.class, String.class }, Boolean.TYPE);
		if (proxyResult.isSupported) {
			return ((Boolean) proxyResult.result).booleanValue();
		}

		// an empty domain list accepts no url
		boolean result = false;
		if (!TextUtils.isEmpty(validDomainStr)) {
			Uri uri = Uri.parse(urlString);
			String host = uri.getHost();
			// Entries are trimmed and empty ones skipped, and the host must match exactly. With
			// the list " m.x.com , ,y.com", host "y.com" passes but "a.y.com" does not. A URL with
			// no host gives a null host, which matches nothing.
			String[] strs = validDomainStr.split(",");
			for (String str : strs) {
				if ((!TextUtils.isEmpty(str)) && (TextUtils.equals(str.trim(), host))) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
    
    public static String encodeUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[] { url }, null, changeQuickRedirect, true, "encodeUrl(java.lang.String)", new Class[] { String.class }, String.class);
        if (proxyResult.isSupported)
            return (String) proxyResult.result;

        // Uri.encode also escapes ':' and '/', so the whole URL becomes one encoded component.
        // Null or empty input is returned as is.
        return TextUtils.isEmpty(url) ? url : Uri.encode(url);
    }
}
