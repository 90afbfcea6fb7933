/*
 * Shares a web page by URL with an optional Ui description. checkArgs requires a URL of 1 to 10240
 * characters. serialize writes only the URL, while unserialize also parses the EXTRA_UI JSON into
 * a Ui, so the Ui has to reach the Bundle by some path other than serialize.
 */
package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.share.ui.Ui;

public class APWebPageObject implements APMediaMessage.IMediaObject
{
    public String webpageUrl;
    
    public Ui ui;

    public APWebPageObject() {
    }

    public APWebPageObject(String url) {
        this.webpageUrl = url;
    }

	public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean checkArgs() 
	{
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkArgs()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
          return (Boolean) result.result;
        }
        
        // Same bounds as the text object: a null or empty URL fails, 10240 characters pass and
        // 10241 fail.
        return (this.webpageUrl != null && this.webpageUrl.length() != 0 && this.webpageUrl.length() <= 10240);
    }

    @Override
    public void serialize(Bundle bundle) 
	{
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "serialize(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
          return;
        }

        bundle.putString(ShareConstants.EXTRA_WEB_PAGE_OBJECT_URL, this.webpageUrl);
    }

    @Override
    public int type() 
	{
        return 1001;
    }

    @Override
    public void unserialize(Bundle bundle) 
	{
        if (PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "unserialize(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
          return;
        }

        this.webpageUrl = bundle.getString(ShareConstants.EXTRA_WEB_PAGE_OBJECT_URL);
        // The URL is assigned before the Ui is parsed, so the URL is already set even if parsing
        // the JSON throws.
        this.ui = JSON.parseObject(bundle.getString(ShareConstants.EXTRA_UI), Ui.class);
    }
}
