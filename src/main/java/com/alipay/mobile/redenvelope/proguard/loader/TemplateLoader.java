/*
 * Contract for fetching template data: an initial load, then paged loads for one tag.
 */
package com.alipay.mobile.redenvelope.proguard.loader;

import com.alipay.giftprod.biz.shared.gw.model.GiftTagViewInfo;

public interface TemplateLoader {
	
	void initData();
    
    public void loadTemplateByPage(GiftTagViewInfo tagViewInfo, int offset);
}
