/*
 * Crowd detail result. It carries the gift instance, its flow records, and display fields such as
 * skin, status, refund hour, golden records, share link, receiver id and flow status. Each of its
 * fields also appears in ReceiveResponse, which the receive calls return.
 */
package com.alipay.giftprod.biz.word.crowd.rpc.result;

import com.alipay.giftprod.biz.word.crowd.vo.WordGiftFlowVO;
import com.alipay.giftprod.biz.word.crowd.vo.WordGiftInstanceVO;

import java.util.List;

public class QueryDetailResponse extends CommonResult {

    public String desc;
    public WordGiftInstanceVO giftInstanceModel;
    /**
     * Flow records belonging to the gift instance above.
     */
    public List<WordGiftFlowVO> giftFlowModels;

    public String organizationLink;
    public String skinId;
    public String prodCode;

    public String status;
    public String refundHour;
    public String goldenRecord;
    public String singleGoldenRecord;
    public String dingShareLink;
    public String receiverId;
    public String flowStatus;

    /**
     * Writes the detail fields for logging, leaving out prodCode, singleGoldenRecord and the
     * inherited result fields. The model and list are appended through String.valueOf, so null
     * shows as null, and a list prints its elements via their toString.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("QueryDetailResponse{");
        sb.append("desc='").append(desc).append('\'');
        sb.append(", giftInstanceModel=").append(giftInstanceModel);
        sb.append(", giftFlowModels=").append(giftFlowModels);
        sb.append(", organizationLink='").append(organizationLink).append('\'');
        sb.append(", skinId='").append(skinId).append('\'');
        sb.append(", status='").append(status).append('\'');
        sb.append(", refundHour='").append(refundHour).append('\'');
        sb.append(", goldenRecord='").append(goldenRecord).append('\'');
        sb.append(", dingShareLink='").append(dingShareLink).append('\'');
        sb.append(", receiverId='").append(receiverId).append('\'');
        sb.append(", flowStatus='").append(flowStatus).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
