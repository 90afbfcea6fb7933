package com.alipay.livetradeprod.core.model;

import java.io.Serializable;

/** A pay channel (card, balance ...) that a dynamic id is asked for. */
public class PayChannelModel implements Serializable {
    public Integer index;
    public String prefixName;
    public String suffixName;
    public String channelName;
    public String cardNo;
    public String barCodeIndex;
    public String signId;
    public String channelType;
    public String assignedChannel;
    public String channelIndex;
    public boolean enable;
}
