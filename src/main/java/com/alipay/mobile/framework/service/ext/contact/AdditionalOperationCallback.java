package com.alipay.mobile.framework.service.ext.contact;

import android.content.Context;
import android.view.View;

/**
 * 选择联系人界面中添加操作区域内自定义的按钮
 * 
 */
public interface AdditionalOperationCallback {
    /**
     * 按钮点击事件响应函数
     * @param activity 选择联系人时的Activity对象
     * @param button 被点击的按钮对象
     */
	void onClick(Context activity, View button);
}
