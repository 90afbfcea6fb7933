package com.alipay.finscbff.common.readTime;

import java.io.Serializable;

/** Whether the read time was stored. */
public class ReadTimeResultPB implements Serializable {
    public Boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
}
