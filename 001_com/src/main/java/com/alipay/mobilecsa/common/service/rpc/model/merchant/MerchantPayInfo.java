package com.alipay.mobilecsa.common.service.rpc.model.merchant;

public class MerchantPayInfo {
    public boolean autoObtain;
    public String btnDesc;
    public String btnUrl;
    public boolean checkFlag;
    public boolean countDown;
    public String countDownTitle;
    public String gmtEffective;
    public String gmtEnd;
    public boolean hasUnused;
    public String itemId;
    public String systemTime;
}
