package com.alipay.mobilebill.biz.rpc.bill.tag;

import com.alipay.mobile.framework.service.annotation.OperationType;
import com.alipay.mobilebill.common.service.model.req.tag.CreateTagInfoReq;
import com.alipay.mobilebill.common.service.model.req.tag.DeleteTagReq;
import com.alipay.mobilebill.common.service.model.req.tag.RenameTagReq;
import com.alipay.mobilebill.common.service.model.resp.OperateRes;
import com.alipay.mobilebill.common.service.model.resp.tag.CreateTagInfoRes;

/** The user's bill tags: making, renaming, deleting. */
public interface BillTagRPCService {

    @OperationType("alipay.mobile.bill.createBillTag")
    CreateTagInfoRes createBillTag(CreateTagInfoReq req);

    @OperationType("alipay.mobile.bill.renameUserTag")
    OperateRes renameUserTag(RenameTagReq req);

    @OperationType("alipay.mobile.bill.deleteUserTag")
    OperateRes deleteUserTag(DeleteTagReq req);
}
