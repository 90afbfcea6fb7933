package com.alipay.transferprod.rpc.req;

import java.io.Serializable;

/** Opens the payee's code session with the codes the page already has (online and printed). */
public class CreateSessionReq implements Serializable {
    public String qrCodeUrl;
    public String printQrCodeUrl;

    @Override
    public String toString() {
        return "CreateSessionReq{qrCodeUrl=" + qrCodeUrl + ", printQrCodeUrl=" + printQrCodeUrl + "}";
    }
}
