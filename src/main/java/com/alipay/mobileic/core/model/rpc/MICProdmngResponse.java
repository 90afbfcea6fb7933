package com.alipay.mobileic.core.model.rpc;

import java.io.Serializable;

/** The identity core's answer to a product management call (opening or closing a bio product). */
public class MICProdmngResponse implements Serializable {
    public boolean success;
    public String resultCode;
    public String resultMessage;
    public String data;
}
