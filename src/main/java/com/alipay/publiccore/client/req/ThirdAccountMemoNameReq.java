package com.alipay.publiccore.client.req;

import java.io.Serializable;

/** Sets the remark name of a linked third account, named by its agreement id. */
public class ThirdAccountMemoNameReq implements Serializable {
    public String agreementId;
    public String memoName;
}
