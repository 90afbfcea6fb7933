/*
 * Base type for the layers a template config lists. Subclasses supply the position, whether the
 * layer can be drawn, and how a looked-up value is applied. seq orders the drawing; type, key and
 * applied are set by the config parser and applyValue. parseColor2 is the colour reader the
 * subclasses share.
 */
package com.alipay.android.phone.discovery.envelope.guess.util;

import android.graphics.Color;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.logging.LogCatLog;

public abstract class BaseLayer
{
	public static ChangeQuickRedirect quickRedirect;
	public int seq;	//layer 渲染顺序
    public String  type;
    public String key;
    public boolean applied = false;
    
	abstract void applyValue(String key, ResourceInfo.ResourceItem value);

	abstract boolean isDrawable();

	abstract int getX();

	abstract int getY();

	public final int parseColor2(String str)
	{
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{str}, this, quickRedirect, false, "parseColor(java.lang.String)", new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
		int color = 0;
		if (str != null ) 
		{
			try {
				// Input starting with "0x" has "0x" replaced by "#", so "0xFF0000" is read as
				// "#FF0000". Null input, or text Color.parseColor rejects, leaves the result 0.
				color = str.startsWith("0x")?Color.parseColor(str.replace("0x", "#")):(str.startsWith("#")?Color.parseColor(str):Color.parseColor(str));
			} catch (Exception e) {
				LogCatLog.e("FontPos", "colorParse Exception", e);
			}
		}		
		return color;
	}
}
