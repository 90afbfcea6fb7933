package com.alipay.mobile.framework.service.ext.contact;

/**
 * 选择联系人专用回调接口定义
 * 
 */
public interface ContactPickerCallbackOp {
	/**
	 * 选择联系人后回调
	 * @param account 已选择联系人当前信息的全量集合，由联系人服务挑选
	 * @param removeClick 当前点击操作是否为删除
	 */
	void onAccountReturned(ContactAccount account, boolean removeClick);
}
