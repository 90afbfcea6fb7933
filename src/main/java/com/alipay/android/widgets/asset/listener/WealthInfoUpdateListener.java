package com.alipay.android.widgets.asset.listener;

import com.alipay.mobilewealth.biz.service.gw.result.home.WealthHomeDynamicV99ResultPB;

/**
 * 我的Tab页面的数据更新监听
 *
 */
public interface WealthInfoUpdateListener {
    /**
     * 开始RPC调用的时候
     */
    void onWealthRpcStart(String action,String bizType);
    
    /**
     * 页面回到初始化状态的时候
     */
    void onWealthReset();
    
    /**
     * 返回最终接口结果的时候
     */
	void onWealthInfoUpdate(WealthHomeDynamicV99ResultPB result, boolean originResult,boolean isMock);
	
	/**
	 * 网络返回的时候
	 */
	void onWealthRpcFinish(String action,String status);
}
