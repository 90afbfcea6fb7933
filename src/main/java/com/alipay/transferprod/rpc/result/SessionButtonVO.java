package com.alipay.transferprod.rpc.result;

import java.io.Serializable;

/**
 * A button of the collect-money session result (down and right lists): its title, subtitle, type
 * and the url it opens. The same fields as the transfer RPC's SessionButtonVO.
 */
public class SessionButtonVO implements Serializable {
    public String subTitle;
    public String title;
    public String type;
    public String url;

    @Override
    public String toString() {
        return "SessionButtonVO{title=" + title + ", subTitle=" + subTitle + ", type=" + type + ", url=" + url + "}";
    }
}
