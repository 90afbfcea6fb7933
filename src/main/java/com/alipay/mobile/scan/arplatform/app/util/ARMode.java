/*
 * Defines launch-mode bit flags that are ORed together into one int, and static tests that each
 * check whether one flag's bit is set in such a value.
 */
package com.alipay.mobile.scan.arplatform.app.util;

import com.alipay.instantrun.ChangeQuickRedirect;

public class ARMode {
	
	public static final int DEFAULT	= 0x00;
	public static final int PREVIEW = 0x01;
	public static final int RENDER  = 0x02;
	public static final int AUTO_TEST = 0x04;
	public static final int EXCLUSIVE = 0x08;
    public static final int REC_SOURCE = 0x10;
    public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * Other bits in mode are ignored; for example mode 0x03 makes both isPreviewMode and
	 * isRenderMode true.
	 */
	public static boolean isPreviewMode(int mode) {
		return (mode & PREVIEW) != 0;
	}
	
	public static boolean isRenderMode(int mode) {
		return (mode & RENDER) != 0;
	}

    public static boolean isAutoTestMode(int mode) {
        return (mode & AUTO_TEST) != 0;
    }
	
	public static boolean isExclusiveMode(int mode) {
		return (mode & EXCLUSIVE) != 0;
	}

    public static boolean isRecSourceMode(int mode) {
        return (mode & REC_SOURCE) != 0;
    }
}
