/*
 * Abstract external service that declares how to fetch and refresh home asset data as a string
 * map. Subclasses provide both operations. It also declares shared constants: an intent action
 * string and three key names. Its lifecycle hooks are left empty.
 */
package com.alipay.mobile.framework.service.ext.wealth.home;

import android.os.Bundle;

import com.alipay.mobile.framework.service.ext.ExternalService;

import java.util.Map;

public abstract class WealthHomeService extends ExternalService {
   
	public final static String REFRESH_INTENT_ACTION = "com.alipay.android.phone.wealth.home.rpcfinish";
	
	public final static String KEY_TOTAL_AMOUNT = "TOTAL_AMOUNT";
	public final static String KEY_LAST_DAY_INCOME = "LAST_DAY_INCOME";
	public final static String KEY_FAMILY_RELATIONS = "FAMILY_RELATIONS";
	
    /**
     * Empty on purpose, so subclasses need no create or destroy work unless they override these.
     */
    @Override
    protected void onCreate(Bundle bundle) {
    }

    @Override
    protected void onDestroy(Bundle savedInstanceState) {
    }
    
    /**
     * 获取蚂蚁财富首页的资产信息
     */
    public abstract Map<String, String> getWealthHomeInfo();   
    
    /**
     * 刷新蚂蚁财富首页资产信息
     */
    public abstract void refreshWealthHomeInfo();  
}
