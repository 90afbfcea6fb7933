package com.alipay.mobilecsa.common.service.rpc.model.merchant;

public class MerchantPayInfo {
    public String autoObtain;
    public String btnDesc;
    public String btnUrl;
    public String checkFlag;
    public String countDown;
    public String countDownTitle;
    public String gmtEffective;
    public String gmtEnd;
    public String hasUnused;
    public String itemId;
    public String systemTime;
}
