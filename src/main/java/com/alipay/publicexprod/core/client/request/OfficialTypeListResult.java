package com.alipay.publicexprod.core.client.request;

import com.alipay.publicexprod.core.client.model.OfficialTypeInfo;

import java.io.Serializable;
import java.util.List;

/** The categories of public accounts (result code 200 when done). */
public class OfficialTypeListResult implements Serializable {
    public boolean success;
    public int resultCode;
    public String resultMsg;
    public List<OfficialTypeInfo> officialTypes;
}
