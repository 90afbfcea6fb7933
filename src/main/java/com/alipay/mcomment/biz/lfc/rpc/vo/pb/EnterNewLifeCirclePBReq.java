package com.alipay.mcomment.biz.lfc.rpc.vo.pb;

/** First page of the friends' feed list: the request carries no fields. */
public class EnterNewLifeCirclePBReq {
}
