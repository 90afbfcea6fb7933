/*
 * Holds the code text inserted for each $!{code} marker.
 */
package com.alipay.android.phone.scan.bizcache.interpretor.automat;

public class InputSource {

	public String	code;

	public InputSource()
	{
		this("");
	}

	public InputSource(String string) {
		code = string;
	}
}
