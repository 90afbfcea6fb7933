/*
 * Plain serializable holder for an area's codes, its name and its centre coordinates, with no
 * logic.
 */
package com.alipay.mobilelbs.common.service.facade.vo;

import java.io.Serializable;

public class BizArea implements Serializable {
    public String adcode;
    public double centerX;
    public double centerY;
    public String code;
    public String name;
}
