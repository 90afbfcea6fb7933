package com.alipay.ccrapp.bean;

/**
 * Where the app was entered from, as its start parameter "source" names it ("assets", "bill",
 * "todo", "push" ...). The repay result page closes the whole app for these entries.
 */
public class JumpSource {
	public String source;

	public JumpSource(String source) {
		this.source = source;
	}
}
