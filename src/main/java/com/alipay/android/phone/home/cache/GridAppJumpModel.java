/*
 * A plain data holder pairing a home grid entry with how to jump from it: a jump type, a URL,
 * space-object info and an enabled flag, all as public fields with no behaviour.
 */
package com.alipay.android.phone.home.cache;

import com.alipay.android.phone.home.appgroup.SimpleSpaceObjectInfo;
import com.alipay.mobile.framework.service.ext.openplatform.modle.HomeGridAppItem;

/**
 * @ClassName: GridAppJumpModel
 * @Description: 入口跳转模型
 * 
 */
public class GridAppJumpModel {
    public boolean enabled;
    public HomeGridAppItem gridAppItem;  //要跳转的入口模型
    public int jumpType;  //跳转类型
    public String jumpUrl;
    public SimpleSpaceObjectInfo spaceObjectInfo;
}
