package com.alipay.mobile.homefeeds.view.ext;

import android.content.Context;
import android.view.View;

/**
 * 变形模板 底Tab,模板名称
 */
public interface HomeViewProvider{

    /**
     * 变形模板名称
     */
    String getName();

    /**
     * 创建变形模板
     */
    <T extends View> T createView(Context context, Class<T> clazz);
}
