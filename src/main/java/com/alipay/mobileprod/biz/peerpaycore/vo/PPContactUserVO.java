package com.alipay.mobileprod.biz.peerpaycore.vo;

import java.io.Serializable;

/** One payer: user id, name, account and head image. */
public class PPContactUserVO implements Serializable {
    public String id;
    public String name;
    public String account;
    public String headUrl;
}
