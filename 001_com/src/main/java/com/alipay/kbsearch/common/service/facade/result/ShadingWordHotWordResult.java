package com.alipay.kbsearch.common.service.facade.result;

public class ShadingWordHotWordResult {
    public int hasMore;
    public String hotwordInfos;
    public int nextStart;
    public String objectId;
    public String opFlag;
    public String queryWord;
    public String shadingWord;
    public com.alipay.kbcomment.common.service.rpc.response.DynamicResponse title;
}
