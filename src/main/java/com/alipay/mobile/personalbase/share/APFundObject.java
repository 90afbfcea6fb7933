/*
 * Holds the fields of a fund card shared as a media object, filled only by unserialize, which
 * reads each string from the Bundle under its ShareConstants key and parses the EXTRA_UI JSON into
 * a Ui. checkArgs always accepts, serialize writes nothing, and type reports 122.
 */
package com.alipay.mobile.personalbase.share;

import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.personalbase.share.ui.Ui;

public class APFundObject implements APMediaMessage.IMediaObject
{
    /**基金名称*/
    public String title;
    /**标签*/
    public String tag;
    
    public String code;

    /**价格*/
    public String price;
    public String tip1;
    public String tip2;
    
    /**日涨*/
    public String dayIncrease;
    
    /**周涨*/
    public String weekIncrease;

    /**日期*/
    public long time;
    
    public Ui ui;

    /**
     * 链接url
     */
    public String webpageUrl;

    public APFundObject(){
    }

    /**
     * Accepts every instance without looking at any field, so an object whose fields are all null
     * still passes.
     */
    @Override
    public boolean checkArgs() {
    	return true;
    }

    @Override
    public void serialize(Bundle bundle) {
    }
    
    @Override
    public int type() 
    {
    	return 122;
    }
    
	public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void unserialize(Bundle bundle) 
	{
        // The body runs only when PatchProxy reports the call as not supported; otherwise the
        // fields keep their current values. A key absent from the Bundle leaves its String field
        // null.
        if (!PatchProxy.proxy(new Object[] { bundle }, this, changeQuickRedirect, false, "unserialize(android.os.Bundle)", new Class[] { Bundle.class }, Void.TYPE).isSupported)
        {
            this.webpageUrl = bundle.getString(ShareConstants.EXTRA_WEB_PAGE_OBJECT_URL);
            this.tag = bundle.getString(ShareConstants.EXTRA_FUND_TAG);
            this.title = bundle.getString(ShareConstants.EXTRA_FUND_TITLE);
            this.code = bundle.getString(ShareConstants.EXTRA_FUND_CODE);
            this.price = bundle.getString(ShareConstants.EXTRA_FUND_PRICE);
            this.tip1 = bundle.getString(ShareConstants.EXTRA_FUND_SUBTXT1);
            this.tip2 = bundle.getString(ShareConstants.EXTRA_FUND_SUBTXT2);
            this.dayIncrease = bundle.getString(ShareConstants.EXTRA_FUND_DAY_INCREASE);
            this.weekIncrease = bundle.getString(ShareConstants.EXTRA_FUND_WEEK_INCREASE);
            this.time = System.currentTimeMillis();
            // When EXTRA_FUND_TIME is missing, the field keeps the current-time default.
            this.time = bundle.getLong(ShareConstants.EXTRA_FUND_TIME, this.time);
            // The Ui is rebuilt from a JSON string by fastjson, so the sender has to store JSON
            // text under EXTRA_UI for this field to be filled.
            this.ui = JSON.parseObject(bundle.getString(ShareConstants.EXTRA_UI), Ui.class);
        }
    }
}
