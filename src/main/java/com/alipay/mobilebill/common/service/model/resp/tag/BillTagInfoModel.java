package com.alipay.mobilebill.common.service.model.resp.tag;

import java.io.Serializable;

/**
 * A bill tag as the tag service gives it: its id and name (desc).
 */
public class BillTagInfoModel implements Serializable {
    public String id;
    public String desc;
}
