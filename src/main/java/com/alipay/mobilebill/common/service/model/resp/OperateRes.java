package com.alipay.mobilebill.common.service.model.resp;

import java.io.Serializable;

/**
 * The answer to a change of bills or tags (delete, rename): success and its text.
 */
public class OperateRes implements Serializable {
    public boolean succ;
    public String code;
    public String desc;
}
