package com.alipay.publiccore.client.result;

import com.alipay.publiccore.core.model.account.UserAccountLayoutResult;

import java.io.Serializable;
import java.util.List;

/** The layouts of several accounts; resultCode 200 when the call succeeded. */
public class UserAccountLayoutListResult implements Serializable {
    public int resultCode;
    public List<UserAccountLayoutResult> userAccountLayoutResultList;
}
