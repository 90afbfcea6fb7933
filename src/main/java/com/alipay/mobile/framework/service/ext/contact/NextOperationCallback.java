package com.alipay.mobile.framework.service.ext.contact;

import android.app.Activity;
import android.view.View;

import java.util.List;

/**
 * 选择联系人界面中添加的业务操作接口实现
 * 
 */
public interface NextOperationCallback {
    /**
     * These values are passed as the operation argument of handleNextOperation. Returning false
     * keeps the picker screen open.
     */
    public static final int GO_BACK = 2;
    public static final int GO_NEXT_CLICK = 1;

    /**
     * 选择联系人某项业务操作的实现
     * @param operation 操作类型，GO_NEXT_CLICK或GO_BACK
     * @param activity 选择联系人Activity对象
     * @param view 被点击View对象
     * @param account 联系人集合全数据，由联系人服务挑选
     * @return true（默认）-完成；false-当前界面不关闭
     */
	boolean handleNextOperation(int operation, Activity activity, View view, List<ContactAccount> account);
}
