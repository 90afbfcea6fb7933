package com.alipay.gotone.biz.service.rpc.request;

import java.io.Serializable;

/** Asks the server to remove message box records; operateType says which ("USER_ID": all of the user's). */
public class MsgBoxRemoveRequest implements Serializable {
    public String operateType;
    public String serviceCode;
    public String msgId;
}
