/*
 * Wraps a plain text message as a media object. checkArgs limits the text to 1 to 10240
 * characters, and serialize and unserialize move it through a Bundle under EXTRA_TEXT_OBJECT_TEXT,
 * so the two calls round-trip the same field.
 */
package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * 文字对象 消息. 
 */
public  class APTextObject implements APMediaMessage.IMediaObject
{
    /**
     * 文本内容，长度在 10K 以内
     */
    public String text;

    public APTextObject() {
    }

    public APTextObject(String text) {
        this.text = text;
    }

	public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs() 
	{

        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkArgs()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
        
        // Null and empty text both fail; a 10240-character string passes and a 10241-character one
        // fails.
        return (this.text != null && this.text.length() != 0 && this.text.length() <= 10240);
    }

    @Override
    public void serialize(Bundle bundle) 
	{

        // When PatchProxy reports the call as supported, the method returns before touching the
        // Bundle.
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "serialize(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
          return;
        }

        bundle.putString(ShareConstants.EXTRA_TEXT_OBJECT_TEXT, this.text);
    }

    @Override
    public int type() 
	{
        return 11;
    }

    @Override
    public void unserialize(Bundle bundle) 
	{

        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "unserialize(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
          return;
        }

        this.text = bundle.getString(ShareConstants.EXTRA_TEXT_OBJECT_TEXT);
    }
}
