/*
 * Holds link-to-card settings as public mutable fields with defaults: the switch string OPEN and
 * several time values. The 30*1000 clipboard limit and the 24*60*60*1000 (86,400,000) expiry show
 * that times are in milliseconds.
 */
package com.alipay.mobile.chatapp.model;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

public class Link2CardConfigInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * link2Card是否开启, 默认OPEN
     */
    public String link2CardSwitch = "OPEN";

    /**
     * 剪贴板填充有效期，默认30秒
     */
    public long clipboardTimeLimit = 30 * 1000;

    /**
     * 输入框连续查询，默认查询连续间隔时间500ms
     */
    public long inputQueryInterval = 500;

    /**
     * 查询超时时间
     */
    public long queryOutTime = 5000;

    /**
     * 显示卡片时间
     */
    public long link2CardshowTime = 20 * 1000;

    /**
     * 卡片数据库数据过期时间，默认24小时
     */
    public long link2CardDBDataOutTime = 24 * 60 * 60 * 1000;


    @Override
    public String toString() {
        // A result that PatchProxy reports as supported replaces the built string.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "toString()", new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        StringBuilder sb = new StringBuilder();
        // Pairs are appended with no separator, giving text such as
        // link2CardSwitch=OPENclipboardTimeLimit=30000inputQueryInterval=500 and so on.
        sb.append("link2CardSwitch=").append(link2CardSwitch).append("clipboardTimeLimit=").append(clipboardTimeLimit).append("inputQueryInterval=").append(inputQueryInterval).append("queryOutTime=").append(queryOutTime).append("link2CardshowTime=").append(link2CardshowTime).append("link2CardDBDataOutTime=").append(link2CardDBDataOutTime);
        return sb.toString();
    }
}
