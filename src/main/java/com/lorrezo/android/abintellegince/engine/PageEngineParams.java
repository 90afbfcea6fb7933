/*
 * Holds the string keys for asking that a page be opened for a result and with which request code.
 */
package com.lorrezo.android.abintellegince.engine;

public class PageEngineParams {

	//是否使用那种方式启动页面
	public static final String START_FOR_RESULT = "startPageForResult";
	
	//指定RequestCode
	public static final String START_FOR_RESULT_REQUEST_CODE = "startPageForResultRequestCode";
}
