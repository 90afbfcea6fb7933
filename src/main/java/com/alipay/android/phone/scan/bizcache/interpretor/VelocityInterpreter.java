/*
 * Fills placeholders in a template with a scanned code: the public interpretMessage wraps the code
 * text in an InputSource, and the private overload builds a VelocityAutomate for the template and
 * returns its getResult.
 */
package com.alipay.android.phone.scan.bizcache.interpretor;

import com.alipay.android.phone.scan.bizcache.interpretor.automat.InputSource;
import com.alipay.android.phone.scan.bizcache.interpretor.automat.VelocityAutomate;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/*
 * @ClassName VelocityInterpreter
 * @Descrpiton velocity解释引擎，用于结果替换
 */
public class VelocityInterpreter {
	
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String interpretMessage(String ori, String code) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ori, code}, null, changeQuickRedirect, true, "interpretMessage(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        // Each call makes its own automaton, so no substitution state carries over between calls;
        // when the patch proxy reports support, its string is the whole result.
        return proxyResult.isSupported ? (String) proxyResult.result : interpretMessage(ori, new InputSource(code));
    }

    private static String interpretMessage(String ori, InputSource inputSource) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{ori, inputSource}, null, changeQuickRedirect, true, "interpretMessage(java.lang.String,com.alipay.android.phone.scan.bizcache.interpretor.automat.InputSource)", new Class[]{String.class, InputSource.class}, String.class);
        return proxyResult.isSupported ? (String) proxyResult.result : new VelocityAutomate(ori, inputSource).getResult();
    }
}
