package com.alipay.ccrprod.biz.shared.vo;

import java.io.Serializable;

/** How a bank sends bills by SMS: the switch (1 on), the text and the number per carrier. */
public class BillChannel extends BaseModel implements Serializable {
    public int smsSwitch;
    public String smsTemplate;
    public String smsMobile;
    public String smsUnicon;
    public String smsTelecom;
}
