package com.alipay.mcomment.biz.lfc.rpc.vo;

import java.util.Map;

public class PrepareRewardReqVO {
    public String activityId;
    public String clientId;
    /** Yuan, as typed or drawn, e.g. "0.34". */
    public String amount;
    public String feedId;
    public String scene;
    public String sceneCode;
    public Map<String, String> extend;
}
