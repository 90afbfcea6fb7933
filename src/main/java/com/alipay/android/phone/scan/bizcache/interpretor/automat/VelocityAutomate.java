/*
 * Expands a template by scanning for "$!{" markers: "$!{code}" becomes the InputSource's code,
 * "$!{}" is dropped, and "$!{encodeUTF8(...)}" has its argument run through FunctionUtils.
 * getResult replaces a missing code with empty text, then translateInput starts inputStart at
 * index 0, which copies plain text and recurses past each marker, appending to a fresh builder per
 * step. functionStart, parameterStart and parameterEnd extract a function's argument, expanding
 * markers nested inside it, and each returns the index where scanning resumes.
 */
package com.alipay.android.phone.scan.bizcache.interpretor.automat;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * @ClassName VelocityAutomate
 * @Descrpiton 入口解释类
 */
public class VelocityAutomate {

	public static ChangeQuickRedirect changeQuickRedirect;
	
	private String		mOriString;

	private String		mOutResult;

	private InputSource	mInputSource;
	
	public VelocityAutomate(String paramString, InputSource paramInputSource)
	{
		mOriString = paramString;
		mInputSource = paramInputSource;
	}
	
	
	public String getResult() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getResult()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		// A null or empty template is returned as it is; a missing InputSource or code is treated
		// as empty text, so $!{code} then expands to nothing.
		if ((mOriString == null) || (mOriString.isEmpty())) {
			return mOriString;
		}

		if (mInputSource == null) {
			mInputSource = new InputSource();
			mInputSource.code = "";
		}else
		{
			if (mInputSource.code == null) {
				mInputSource.code = "";
			}
		}

		mOutResult = translateInput();

		return mOutResult;
	}

	private String translateInput() {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "translateInput()", new Class[0], String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}
		StringBuilder sb = new StringBuilder();

		inputStart(mOriString, 0, sb);
		return sb.toString();
	}

	private void inputStart(String inputString, int index, StringBuilder builder) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputString, index, builder}, this, changeQuickRedirect, false, "inputStart(java.lang.String,int,java.lang.StringBuilder)", new Class[]{String.class, int.class, StringBuilder.class}, Void.TYPE);
		if (proxyResult.isSupported) {
			return;
		}
		// Reached when a marker ends the template or a resume index lies past the end; nothing
		// more is appended.
		if (index >= inputString.length()) {
			return;
		}

		int start = inputString.indexOf("$!{", index);

		if (start < 0) {
			builder.append(inputString.substring(index));
			return;
		}

		builder.append(inputString, index, start);

		// tmp is the text after "$!{"; each branch resumes just past its marker: start + 4 for
		// "$!{}", start + 8 for "$!{code}", and start + 14 for "$!{encodeUTF8(", where the
		// argument begins. A marker matching none of them ends the output just before it.
		String tmp = mOriString.substring(start + 3);

		if (tmp.startsWith("}")) {

			StringBuilder output2 = new StringBuilder();

			inputStart(inputString, start + 3 + 1, output2);

			builder.append(output2);

			return;
		}

		if (tmp.startsWith("code}")) {

			builder.append(mInputSource.code);

			StringBuilder output2 = new StringBuilder();

			inputStart(inputString, start + 3 + 5, output2);

			builder.append(output2);

			return;
		}

		if (tmp.startsWith("encodeUTF8(")) {

			StringBuilder output2 = new StringBuilder();

			// Example "a$!{encodeUTF8(x y)}b": start is 1, the argument begins at 15,
			// functionStart encodes "x y" to "%78%20%79" and returns 20, past ")}", so scanning
			// resumes at "b" and the result is "a%78%20%79b".
			int len = functionStart(VelocityAutomate.FunctionType.ENCODE, inputString, start + 3 + 2 * 4 + 3, output2);

			builder.append(output2);

			output2 = new StringBuilder();

			inputStart(inputString, len, output2);

			builder.append(output2);

			return;
		}
	}

	private int functionStart(VelocityAutomate.FunctionType type, String inputString, int index, StringBuilder builder) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{type, inputString, index, builder}, this, changeQuickRedirect, false, "functionStart(com.alipay.android.phone.scan.bizcache.interpretor.automat.VelocityAutomate$FunctionType,java.lang.String,int,java.lang.StringBuilder)", new Class[]{ VelocityAutomate.FunctionType.class, String.class, int.class, StringBuilder.class}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		// A missing ')' drops the function and returns the input length; a ')' before any nested
		// marker makes the text up to it the argument; otherwise parameterStart expands nested
		// markers first. The returned index is two past the closing ')', skipping the '}' expected
		// after it.
		int index1 = inputString.indexOf(")", index);

		int index2 = inputString.indexOf("$!{", index);

		int index0 = 0;
		if (index1 < 0) {
			index0 = inputString.length();
		} else if ((index2 < 0) || (index1 < index2)) {

			builder.append(FunctionUtils.getFunctionResult(type, inputString.substring(index, index1)));

			index0 = index1 + 2;
		} else {
			StringBuilder body = new StringBuilder();

			// Example "$!{encodeUTF8(id=$!{code})}" with code "A B": the argument starts at 14,
			// the nested marker at 17 comes before ')' at 25, so the body becomes "id=A B", index3
			// is 25, and scanning resumes at 27, the end.
			int index3 = parameterStart(inputString, index, body);
			builder.append(FunctionUtils.getFunctionResult(type, body.toString()));

			index0 = index3 + 2;
		}
		return index0;
	}

	private int parameterStart(String inputString, int index, StringBuilder builder) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputString, index, builder}, this, changeQuickRedirect, false, "parameterStart(java.lang.String,int,java.lang.StringBuilder)", new Class[]{ String.class, int.class, StringBuilder.class}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		// Returns the index of the ')' closing the argument, or the input length; a nested
		// encodeUTF8 consumes its own ")}" through functionStart before scanning continues.
		if (index >= inputString.length()) {
			return index;
		}

		int index1 = inputString.indexOf(")", index);

		int index2 = inputString.indexOf("$!{", index);

		int index0 = 0;

		if ((index2 < 0) || (index1 < index2)) {
			index0 = parameterEnd(inputString, index, builder);
		} else {

			builder.append(inputString, index, index2);
			int start = index2 + 3;
			String tmp = inputString.substring(start);

			if (tmp.startsWith("}")) {

				StringBuilder formatStr = new StringBuilder();

				index0 = parameterStart(inputString, start + 1, formatStr);

				builder.append(formatStr);
			} else if (mOriString.substring(start).startsWith("code}")) {

				builder.append(mInputSource.code);

				StringBuilder formatStr = new StringBuilder();
				index0 = parameterStart(inputString, start + 1 * 5, formatStr);

				builder.append(formatStr);
			} else if (mOriString.substring(start).startsWith("encodeUTF8(")) {

				StringBuilder formatStr = new StringBuilder();

				index0 = functionStart(VelocityAutomate.FunctionType.ENCODE, inputString, start + 2 * 5 + 1, formatStr);
				builder.append(formatStr);

				formatStr = new StringBuilder();
				index0 = parameterStart(inputString, index0, formatStr);

				builder.append(formatStr);
			} else {
				// An unrecognized nested marker returns the input length, so functionStart's
				// resume index lands past the end and no further text is produced.
				index0 = inputString.length();
			}
		}
		return index0;
	}

	private int parameterEnd(String inputString, int index, StringBuilder builder) {
		PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputString, index, builder}, this, changeQuickRedirect, false, "parameterEnd(java.lang.String,int,java.lang.StringBuilder)", new Class[]{ String.class, int.class, StringBuilder.class}, Integer.TYPE);
		if (proxyResult.isSupported) {
			return ((Integer) proxyResult.result).intValue();
		}
		// Appends text up to the next ')' and returns that index, leaving the bracket for
		// functionStart to skip; without a ')' it returns the input length and appends nothing.
		if (index >= inputString.length()) {
			return index;
		}
		int index0 = 0;

		int index1 = inputString.indexOf(")", index);
		if (index1 < 0) {
			index0 = inputString.length();
		} else {
			builder.append(inputString, index, index1);
			index0 = index1;
		}
		return index0;
	}

	public enum FunctionType {
		
			ENCODE;
		
			public static ChangeQuickRedirect changeQuickRedirect;
		}
}
