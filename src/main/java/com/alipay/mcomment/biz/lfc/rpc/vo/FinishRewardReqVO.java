package com.alipay.mcomment.biz.lfc.rpc.vo;

import java.util.Map;

/** Tells the server how a prepared reward's payment ended. */
public class FinishRewardReqVO {
    public boolean isSucess;
    public String toRewardId;
    public String clientId;
    public String sceneCode;
    public Map<String, String> extend;
}
