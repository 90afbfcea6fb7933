package com.alipay.mobilebill.common.service.model.resp;

import java.io.Serializable;

/**
 * A bill tag of the user: its id and name (desc).
 */
public class BillTagInfo implements Serializable {
    public String id;
    public String desc;
}
