/*
 * Categories of work, each given its own executor by ThreadHandler.
 */
package com.alipay.android.phone;

public enum ThreadType {
	
	Main, Background, Net, Io, Monitor;

}
