package com.alipay.mobile.framework.service.ext.contact;

/**
 * Receives one chosen contact. AccountSelectCallback is the one that receives a list.
 */
public interface ContactPickerCallback {
	/**
	 * 选择联系人后回调
	 * @param account 已选择联系人当前信息的全量集合，由联系人服务挑选
	 */
	void onAccountReturned(ContactAccount account);
}
