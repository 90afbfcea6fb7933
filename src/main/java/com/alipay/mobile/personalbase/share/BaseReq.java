/*
 * Base for share requests that carries a transaction string, with each subclass supplying getType.
 * toBundle writes both the type under EXTRA_COMMAND_TYPE and the transaction, while fromBundle
 * reads back only the transaction.
 */
package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

/**
 * 各个请求的基类
 */
public abstract class BaseReq 
{
	public static ChangeQuickRedirect changeQuickRedirect;

	/** 请求的 type */
	public abstract int getType();

	/** 请求的 transaction 字符串 */
	public String transaction;
	
	/**
	 * 从Bundle中读取参数设置到各参数中
	 * @param bundle 包含各调用参数的Bundle对象
	 */
	public void fromBundle(Bundle bundle) 
	{
		if (!PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "fromBundle(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
        {
	        this.transaction = bundle.getString(ShareConstants.EXTRA_BASEREQ_TRANSACTION);
        }
    }

	/**
	 * 将成员变量设置到bundle对象中
	 * @param bundle 将成员变量设置到该对象中
	 */
	public void toBundle(Bundle bundle) 
	{
		if (!PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "toBundle(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
        {
	        // getType is abstract, so the value stored is the subclass's; the transaction may be
	        // null and is written as it is.
	        bundle.putInt(ShareConstants.EXTRA_COMMAND_TYPE, getType());
	        bundle.putString(ShareConstants.EXTRA_BASEREQ_TRANSACTION, this.transaction);
        }
    }

}
