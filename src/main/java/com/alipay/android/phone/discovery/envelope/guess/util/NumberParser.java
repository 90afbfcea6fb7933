/*
 * Lenient number parsing for config values that returns 0 instead of throwing, plus a small
 * random-number helper.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public final class NumberParser {
	public static ChangeQuickRedirect quickRedirect;

	public static int getIntFromString2(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, "getIntFromString(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
		// null or "" gives 0. Integer.parseInt neither trims nor accepts decimals, so " 7" and
		// "7.5" also give 0, while "-3" gives -3.
		if (str == null || str.length() == 0) {
			return 0;
		}

		int res = 0;
		try {
			res = Integer.parseInt(str);
		} catch (NumberFormatException e) {
		}

		return res;
	}
	
	public static float getFloatFromString2(String str) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, null, quickRedirect, true, "getFloatFromString(java.lang.String)", new Class[]{String.class}, Float.TYPE);
        if (proxyResult.isSupported) {
            return (Float) proxyResult.result;
        }
		
		float res = 0.0f;
		try	{
			// Float.parseFloat trims whitespace, so " 1.5" gives 1.5; "" or "abc" throws and
			// leaves 0.0.
			res = str != null?Float.parseFloat(str):0.0f;
		} catch (NumberFormatException e) 	{
		}
		
		return res;
	}
	
	public static int produceRandomInt2(int mod) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mod}, null, quickRedirect, true, "produceRandomInt(int)", new Class[]{Integer.TYPE}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
		
		// Math.random()*1000, truncated, gives 0..999, then % mod, so mod 10 gives 0..9. mod 0
		// throws ArithmeticException, and a mod above 1000 never yields anything past 999.
		return (int)(Math.random() * 1000) % mod;
	}


}
