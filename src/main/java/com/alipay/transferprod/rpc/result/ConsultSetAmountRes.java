package com.alipay.transferprod.rpc.result;

/** The payee's code with the amount: its id, the online and the printed code. */
public class ConsultSetAmountRes extends RPCResponse {
    public String codeId;
    public String qrCodeUrl;
    public String printQrCodeUrl;

    @Override
    public String toString() {
        return "ConsultSetAmountRes{success=" + success + ", codeId=" + codeId + ", qrCodeUrl=" + qrCodeUrl + "}";
    }
}
