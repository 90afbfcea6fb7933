/*
 * Plain mutable reply with three message-box flags beside the result fields; the constructor sets
 * primitives to false or 0, leaving strings and extraInfo null.
 */
package com.alipay.distinguishprod.common.service.pet.response;

import java.util.Map;

public class QueryUserMsgBoxConfResp {

    public boolean success;
    public String resultCode;
    public String resultDesc;
    public String resultView;
    public int showType;
    public Map<String, String> extraInfo;

    public boolean notDisturb;
    public boolean setTop;
    public boolean notReceive;

    public QueryUserMsgBoxConfResp() {
        this.success = false;
        this.showType = 0;
        this.notDisturb = false;
        this.setTop = false;
        this.notReceive = false;
    }

}
