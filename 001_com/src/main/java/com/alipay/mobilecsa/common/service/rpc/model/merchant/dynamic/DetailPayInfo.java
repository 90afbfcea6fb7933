package com.alipay.mobilecsa.common.service.rpc.model.merchant.dynamic;

public class DetailPayInfo {
    public boolean autoObtain;
    public String btnDesc;
    public String btnUrl;
    public boolean checkFlag;
    public boolean countDown;
    public String countDownTitle;
    public int gmtEffective;
    public String gmtEnd;
    public boolean hasUnused;
    public String itemId;
    public String loadingText;
    public boolean queryGoToBuy;
    public int systemTime;
    public int tag;
}
