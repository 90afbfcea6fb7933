package com.alipay.mobileprod.biz.transfer.model;

import java.io.Serializable;

/** A choice of how fast a transfer to a card arrives: its speed code, description, memo, and whether it can be chosen (1). */
public class ReceiveTimeOpt implements Serializable {
    public String transferSpeed;
    public String transferSpeedDes;
    public String memo;
    public int enable;
}
