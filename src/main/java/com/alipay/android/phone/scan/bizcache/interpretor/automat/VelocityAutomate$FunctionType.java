package com.alipay.android.phone.scan.bizcache.interpretor.automat;

import com.alipay.instantrun.ChangeQuickRedirect;

/**
 * The functions the interpreter can apply. ENCODE, reached through encodeUTF8, is the only one.
 */
public enum VelocityAutomate$FunctionType {
		
		ENCODE;
		
		public static ChangeQuickRedirect changeQuickRedirect;
	}
