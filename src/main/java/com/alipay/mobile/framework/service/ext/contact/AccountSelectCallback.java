package com.alipay.mobile.framework.service.ext.contact;

import java.util.List;

/**
 * 联系人列表选择功能回调接口定义
 * 
 */
public interface AccountSelectCallback {
    /**
     * 联系人选择界面完成选择后的回调接口，直接透传选中的联系人对象
     * @param account 选择界面“完成”后，已勾选联系人集合
     */
    void onAccountReturned(List<ContactAccount> account);
}
