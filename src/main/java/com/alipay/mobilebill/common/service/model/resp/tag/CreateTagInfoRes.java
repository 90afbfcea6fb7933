package com.alipay.mobilebill.common.service.model.resp.tag;

import com.alipay.mobilebill.common.service.model.resp.tag.BillTagInfoModel;
import java.io.Serializable;
import java.util.List;

/**
 * The tags made by a create call.
 */
public class CreateTagInfoRes implements Serializable {
    public boolean succ;
    public String desc;
    public List<BillTagInfoModel> tagInfoList;
}
