/*
 * Result of both pre-receive and receive. It carries whether the crowd is opened, a link and
 * protocol name, the gift instance and its flows, and display fields shared with the detail query.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

import com.alipay.giftprod.biz.word.crowd.vo.WordGiftFlowVO;
import com.alipay.giftprod.biz.word.crowd.vo.WordGiftInstanceVO;

import java.util.List;

public class ReceiveResponse extends CommonResult {

    public String desc;
    /**
     * Primitive boolean defaulting to false, so the crowd reads as not opened unless a handler
     * sets it.
     */
    public boolean opened = false;
    public String link;
    public String protocolName;
    public String status;
    public WordGiftInstanceVO giftInstanceModel;
    public List<WordGiftFlowVO> giftFlowModels;
    public String flowStatus;
    public String mockCard;
    public String organizationLink;
    public String refundHour;
    public String goldenRecord;
    public String skinId;
    public String dingShareLink;
    public String receiverId;
    public String singleGoldenRecord;
    public String prodCode;


    /**
     * Prints the own fields for logging except singleGoldenRecord and prodCode, and skips the
     * inherited result fields. The model and list go through String.valueOf, and null strings show
     * as 'null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ReceiveResponse{");
        sb.append("desc='").append(desc).append('\'');
        sb.append(", opened=").append(opened);
        sb.append(", link='").append(link).append('\'');
        sb.append(", protocolName='").append(protocolName).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", giftInstanceModel=").append(giftInstanceModel);
        sb.append(", giftFlowModels=").append(giftFlowModels);
        sb.append(", flowStatus='").append(flowStatus).append('\'');
        sb.append(", mockCard='").append(mockCard).append('\'');
        sb.append(", organizationLink='").append(organizationLink).append('\'');
        sb.append(", refundHour='").append(refundHour).append('\'');
        sb.append(", goldenRecord='").append(goldenRecord).append('\'');
        sb.append(", skinId='").append(skinId).append('\'');
        sb.append(", dingShareLink='").append(dingShareLink).append('\'');
        sb.append(", receiverId='").append(receiverId).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
