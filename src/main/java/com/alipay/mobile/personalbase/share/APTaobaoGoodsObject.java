/*
 * Describes a shared goods card whose only required field is the web page URL. checkArgs accepts a
 * URL of 1 to 10240 characters. unserialize restores the URL, the two tags and the Ui from a
 * Bundle, while serialize writes nothing and type reports 1010.
 */
package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.personalbase.share.ui.Ui;

public class APTaobaoGoodsObject implements APMediaMessage.IMediaObject
{
	public static ChangeQuickRedirect changeQuickRedirect;

    /**标签1*/
    public String tag1;
    /**标签2*/
    public String tag2;
    /**价格*/
    public String price;
    /**市场价*/
    public String ori_price;
    
    /**商品名称*/
    public String title;
    /**商品图片*/
    public String imagePath;
    /**商品图片URL*/
    public String imageUrl;
    /**商品真实图片数据*/
    public byte[] imageData;
    
    /**是否包邮*/
    public boolean free_shipping;
    
    public Ui ui;

    /**
     * 链接url
     */
    public String webpageUrl;

    public APTaobaoGoodsObject(){
    }
    
    public APTaobaoGoodsObject(String url)
    {
    	this.webpageUrl = url;
    }

    @Override
    public boolean checkArgs() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "checkArgs()", new Class[0], Boolean.TYPE);
        if (result.isSupported) {
          return (Boolean) result.result;
        }

       		// Example: a null or empty URL fails, as does one of 10241 characters; a URL of
       		// exactly 10240 characters passes.
       		if (this.webpageUrl == null || this.webpageUrl.length() == 0 || this.webpageUrl.length() > 10240)
       		{
       			return false;
       		}
       	
       		return true;
    }

    @Override
    public void serialize(Bundle bundle) {
    }
    
    @Override
    public int type() {
        return 1010;
    }

    @Override
    public void unserialize(Bundle bundle) {
        // Only the URL, the two tags and the Ui are read here; every other field keeps whatever
        // the object already held.
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, "unserialize(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            this.webpageUrl = bundle.getString(ShareConstants.EXTRA_WEB_PAGE_OBJECT_URL);
            // Passing the current value as the default means a missing tag key leaves tag1, and on
            // the next line tag2, unchanged rather than null, unlike the URL.
            this.tag1       = bundle.getString(ShareConstants.EXTRA_TAOBAO_TAG1,this.tag1);
            this.tag2       = bundle.getString(ShareConstants.EXTRA_TAOBAO_TAG2,this.tag2);
            this.ui         = JSON.parseObject(bundle.getString(ShareConstants.EXTRA_UI), Ui.class);
            
        }
    }
}
