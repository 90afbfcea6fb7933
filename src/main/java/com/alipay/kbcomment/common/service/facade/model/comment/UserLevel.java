/*
 * Holds a user's numeric level and the icon for it.
 */
package com.alipay.kbcomment.common.service.facade.model.comment;

/**
 * 用户等级信息
 */
public class UserLevel {
    public int    level     = 0;
    public String levelIcon;              //等级的图标
}
