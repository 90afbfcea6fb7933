/*
 * Applies a template function to argument text the interpreter has extracted: ENCODE
 * percent-encodes it as UTF-8 through URIUtil.encodeAll, and any other type, null included,
 * returns the text unchanged.
 */
package com.alipay.android.phone.scan.bizcache.interpretor.automat;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.bqcscanservice.Logger;

/**
 * Function utils
 * @ClassName FunctionUtils
 * @Descrpiton 函数列表utils
 */
public class FunctionUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "FunctionUtils";

    public static final String getFunctionResult(VelocityAutomate.FunctionType type, String param) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(
    			new Object[]{type, param}, 
    			null, 
    			changeQuickRedirect, 
    			true, 
    			"getFunctionResult(com.alipay.android.phone.scan.bizcache.interpretor.automat.VelocityAutomate$FunctionType,java.lang.String)",
    			new Class<?>[]{VelocityAutomate.FunctionType.class, String.class},
    			String.class);
    	return proxyResult.isSupported ? (String) proxyResult.result : type == VelocityAutomate.FunctionType.ENCODE ? serverEncodeMessage(param) : param;
    }

    private static final String serverEncodeMessage(String param) {
    	PatchProxyResult proxyResult = PatchProxy.proxy(
    			new Object[]{param}, 
    			null, 
    			changeQuickRedirect, 
    			true, 
    			"serverEncodeMessage(java.lang.String)",
    			new Class<?>[]{String.class},
    			String.class);
		if (proxyResult.isSupported) {
			return (String) proxyResult.result;
		}

        // Every byte is escaped, so "a/b" becomes "%61%2F%62"; any exception, such as the
        // IllegalArgumentException URIUtil throws for a null param, is logged and yields an empty
        // string instead of propagating.
        try {
            return URIUtil.encodeAll(param, "UTF-8");
        } catch (Exception e) {
            Logger.e(TAG, "serverEncodeMessage is error");
            return "";
        }
    }
}
