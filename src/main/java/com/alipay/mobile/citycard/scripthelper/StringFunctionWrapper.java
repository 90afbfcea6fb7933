/*
 * Supplies the string, logic and big-integer arithmetic helpers that a script calls by name.
 * Values travel as strings: true results are "1" and false results are null. Numbers are decimal
 * strings parsed through getBigInteger, which turns null or unparsable input into 0 rather than
 * failing.
 */
package com.alipay.mobile.citycard.scripthelper;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.script.api.EasyScriptExport;
import com.alipay.mobile.citycard.script.util.BooleanHelper;
import com.alipay.mobile.citycard.script.runtime.XFunction;

import java.math.BigInteger;

public class StringFunctionWrapper {
	public StringFunctionWrapper() {
		if (Boolean.FALSE) {
			ClassVerifier.class.toString();
		}
	}

	private BigInteger getBigInteger(String str) {
		return getBigInteger(str, 10);
	}

	/**
	 * Parse failures are swallowed, so "12a" in radix 10 counts as 0 in sums and comparisons.
	 */
	private BigInteger getBigInteger(String str, int radix) {
		BigInteger ret = null;

		try {
			ret = (null == str) ? null : new BigInteger(str, radix);
		} catch (Exception e) {
		}

		if (null == ret) {
			ret = new BigInteger("0");
		}

		return ret;
	}

	@EasyScriptExport(name = "xand", description = "逻辑与运算")
	public String xand(final String[] vals) {
		String ret = null;

		// A null array gives null, but an empty array gives "1" because no value in it is false.
		if (null != vals) {
			for (String val : vals) {
				if (BooleanHelper.isFalse(val)) {
					return null;
				}
			}

			ret = "1";
		}

		return ret;
	}

	@EasyScriptExport(name = "xor", description = "逻辑或运算")
	public String xor(final String[] vals) {
		String ret = null;
		// Returns "1" at the first true value; an empty or null array gives null.
		if (null != vals) {
			for (String val : vals) {
				if (BooleanHelper.isTrue(val)) {
					return "1";
				}
			}
		}

		return ret;
	}

	@EasyScriptExport(name = "xnot", description = "条件取反")
	public String xnot(final String[] val) {
		// Only the first parameter is looked at; any further ones are ignored.
		String value = XFunction.getParameter(val, 0);
		return BooleanHelper.isFalse(value) ? "1" : null;
	}

	@EasyScriptExport(name = "xstringConcat", description = "拼接字符串")
	public String xstringConcat(String[] vals) {
		StringBuilder ret = new StringBuilder();

		if (null != vals) {
			for (String val : vals) {
				// StringBuilder appends a null element as the text null.
				ret.append(val);
			}
		}

		return ret.toString();
	}

	@EasyScriptExport(name = "xstringSubstr", description = "取子字符串")
	public String xstringSubstr(String[] vals) {
		String ret = null;

		// Fewer than three values or a null string gives null.
		if (null != vals && vals.length >= 3 && null != vals[0]) {
			int sLength = vals[0].length();

			// Indexes are clamped to the length and begin is pulled down to end, so ("abcdef", 2,
			// 10) gives "cdef" and ("abcdef", 4, 2) gives "".
			int iBegin = getBigInteger(vals[1]).intValue();
			if (iBegin > sLength) {
				iBegin = sLength;
			}

			int iEnd = getBigInteger(vals[2]).intValue();
			if (iEnd > sLength) {
				iEnd = sLength;
			}

			if (iBegin > iEnd) {
				iBegin = iEnd;
			}

			ret = vals[0].substring(iBegin, iEnd);
		}

		return ret;
	}

	@EasyScriptExport(name = "xstringLength", description = "字符串长度")
	public String xstringLength(String val) {
		int len = 0;

		if (null != val) {
			len = val.length();
		}

		return len + "";
	}

	@EasyScriptExport(name = "xhexToInt", description = "16进制转10进制")
	public String xhexToInt(String val) {
		// E.g. "1F" gives "31"; invalid hex gives "0".
		return getBigInteger(val, 16).toString();
	}

	@EasyScriptExport(name = "xintToHex", description = "10进制转16进制")
	public String xintToHex(String val) {
		// BigInteger prints lowercase hex, e.g. "255" gives "ff".
		return getBigInteger(val).toString(16);
	}

	@EasyScriptExport(name = "xadd", description = "加法")
	public String xadd(String[] vals) {
		BigInteger ret = new BigInteger("0");

		if (null != vals) {
			for (String val : vals) {
				ret = ret.add(getBigInteger(val));
			}
		}

		return ret.toString();
	}

	@EasyScriptExport(name = "xintLt", description = "小于")
	public String xintLt(String val0, String val1) {
		String ret = null;

		// Non-numeric operands compare as 0.
		if (getBigInteger(val0).compareTo(getBigInteger(val1)) < 0) {
			ret = "1";
		}

		return ret;
	}

	@EasyScriptExport(name = "xintGt", description = "大于")
	public String xintGt(String val0, String val1) {
		String ret = null;

		if (getBigInteger(val0).compareTo(getBigInteger(val1)) > 0) {
			ret = "1";
		}

		return ret;
	}

	@EasyScriptExport(name = "xstringEqual", description = "字符串相等")
	public String xstringEqual(String[] vals) {
		String ret = null;

		// Two nulls count as equal; fewer than two values gives null.
		if (null != vals && vals.length >= 2) {
			if (null != vals[0]) {
				if (vals[0].equals(vals[1])) {
					ret = "1";
				}
			} else if (null == vals[1]) {
				ret = "1";
			}
		}

		return ret;
	}

	@EasyScriptExport(name = "xdivide", description = "除法")
	public String xdivide(String val0, String val1) {
		BigInteger bigVal0 = getBigInteger(val0);
		BigInteger bigVal1 = getBigInteger(val1);

		// Integer division truncates toward zero, e.g. 7 / 2 is 3 and -7 / 2 is -3; a zero or
		// unparsable divisor makes BigInteger throw ArithmeticException.
		return bigVal0.divide(bigVal1).toString();
	}

	@EasyScriptExport(name = "xmod", description = "取余")
	public String xmod(String val0, String val1) {
		BigInteger bigVal0 = getBigInteger(val0);
		BigInteger bigVal1 = getBigInteger(val1);

		// BigInteger.mod never returns a negative result, e.g. -7 mod 3 is 2; a divisor of zero or
		// below throws ArithmeticException.
		return bigVal0.mod(bigVal1).toString();
	}

	@EasyScriptExport(name = "xmultiply", description = "乘法")
	public String xmultiply(String[] vals) {
		BigInteger ret = new BigInteger("0");

		// At least two values are needed; a single value or none gives "0", e.g. ["5"] returns
		// "0".
		if (null != vals && vals.length > 1) {
			ret = getBigInteger(vals[0]);
			for (int i = 1; i < vals.length; ++i) {
				ret = ret.multiply(getBigInteger(vals[i]));
			}
		}

		return ret.toString();
	}

	@EasyScriptExport(name = "xsubtract", description = "减法")
	public String xsubtract(String[] vals) {
		BigInteger ret = new BigInteger("0");

		// Subtracts each later value from the first, e.g. ["10","3","2"] gives "5"; fewer than two
		// values gives "0".
		if (null != vals && vals.length > 1) {
			ret = getBigInteger(vals[0]);
			for (int i = 1; i < vals.length; ++i) {
				ret = ret.subtract(getBigInteger(vals[i]));
			}
		}

		return ret.toString();
	}

	@EasyScriptExport(name = "xsw9000", description = "判断SW是否等于9000")
	public String xsw9000(String val) {
		String ret = null;

		// Only the last four characters are checked, ignoring case, so a full response hex such as
		// 000001F49000 passes.
		if (null != val && val.length() >= 4
				&& "9000".equalsIgnoreCase(val.substring(val.length() - 4))) {
			ret = "1";
		}

		return ret;
	}
}
