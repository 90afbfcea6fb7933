/*
 * Plain holder for the text and data id parsed from a recognition result.
 */
package com.alipay.mobile.framework.service.voice.impl;

/**
 * 识别结果解析后的文本与数据ID
 */
public class ParsedResult {
	public String text;
	public String dataId;
}
