/*
 * Common request envelope that the card list, order, QR, result page and applet requests extend.
 * It carries a scene code, a business id and a block of client details with a time.
 */
package com.alipay.android.phone.wallet.buscode.dao.request;

import java.io.Serializable;

public class BCBaseRequest implements Serializable {
    public BaseRPCRequestInfo baseRPCRequestInfo;
    public String             sceneCode;
    public String             bizId;

    public static class BaseRPCRequestInfo implements Serializable {
        public long    time;
        public boolean isRoot;
        public String  packageVersion;
        public String  clientVersion;
        public String  systemType;
        public String  apdidToken;
    }
}
