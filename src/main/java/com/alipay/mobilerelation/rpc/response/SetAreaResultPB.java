package com.alipay.mobilerelation.rpc.response;

/** The region set: showArea is the server's display text of the region. */
public class SetAreaResultPB {
    public boolean success;
    public int resultCode;
    public String resultDesc;
    public String showArea;
}
