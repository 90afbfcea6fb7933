package com.alipay.kbsearch.common.service.facade.result;

public class ShadingWordHotWordResult {
    public int hasMore;
    public java.util.List<com.alipay.kbsearch.common.service.facade.domain.shadingword.HotwordInfo> hotwordInfos;
    public int nextStart;
    public String objectId;
    public String opFlag;
    public String queryWord;
    public String shadingWord;
    public String title;
}
