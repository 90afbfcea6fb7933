package com.alipay.mobilecsa.common.service.rpc.model.merchant.dynamic;

public class DetailPayInfo {
    public boolean autoObtain;
    public String btnDesc;
    public String btnUrl;
    public boolean checkFlag;
    public boolean countDown;
    public String countDownTitle;
    public Long gmtEffective;
    public Long gmtEnd;
    public boolean hasUnused;
    public String itemId;
    public String loadingText;
    public boolean popRemind;
    public boolean queryGoToBuy;
    public Long systemTime;
    public int tag;
}
