/*
 * Holds one static entry point that takes a page-appear log and an incoming Intent and does
 * nothing with either.
 */
package com.alipay.android.phone.o2o.o2ocommon.util.ueo;

import android.content.Intent;

public class UEOHelper {
	
	public static void appendScanUeo(UEOPageAppearLog uEOPageAppearLog, Intent inputResultObject){
	}
}
