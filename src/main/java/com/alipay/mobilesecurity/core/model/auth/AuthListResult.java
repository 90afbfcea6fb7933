/*
 * A page of AuthInfo entries plus launchType; unset hasNext is false and currentPageNum is 0.
 */
package com.alipay.mobilesecurity.core.model.auth;

import java.io.Serializable;
import java.util.List;

public class AuthListResult extends AuthBaseResult implements Serializable {
    public List<AuthInfo> authModels;
    public boolean hasNext;
    public int currentPageNum;
}
