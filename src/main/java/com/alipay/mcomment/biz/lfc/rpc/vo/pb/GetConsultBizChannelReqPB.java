package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

/** Asks which pay channel a reward would use: the request carries no fields. */
public class GetConsultBizChannelReqPB {
}
