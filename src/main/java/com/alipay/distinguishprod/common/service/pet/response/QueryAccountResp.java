/*
 * Plain mutable account-query reply: result fields, two flags and figure strings; the constructor
 * sets primitives to false or 0, leaving extraInfo and figures null.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import java.util.List;
import java.util.Map;

public class QueryAccountResp {

    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public int showType;
    public Map<String, String> extraInfo;

    public boolean needSignUp;
    public boolean needCreate;
    public List<String> figures;

    public QueryAccountResp() {
        this.success = false;
        this.showType = 0;
        this.needSignUp = false;
        this.needCreate = false;
    }
}
