package com.alipay.mobilebill.common.service.model.resp.tag;

import com.alipay.mobilebill.common.service.model.resp.BillTagInfo;
import java.io.Serializable;
import java.util.List;

/**
 * The user's bill tags.
 */
public class QueryUserTagInfoRes implements Serializable {
    public boolean succ;
    public String desc;
    public List<BillTagInfo> userBillTagInfoList;
}
