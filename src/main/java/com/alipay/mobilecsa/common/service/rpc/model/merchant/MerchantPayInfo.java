package com.alipay.mobilecsa.common.service.rpc.model.merchant;

public class MerchantPayInfo {
    public boolean autoObtain;
    public String btnDesc;
    public String btnUrl;
    public boolean checkFlag;
    public boolean countDown;
    public String countDownTitle;
    public java.util.Date gmtEffective;
    public java.util.Date gmtEnd;
    public boolean hasUnused;
    public String itemId;
    public java.util.Date systemTime;
}
