/*
 * Turns a numeric share-channel code into a channel name and logs it, together with the caller's
 * domain, as a click behaviour under seed ID sharein.
 */
package com.alipay.mobile.framework.service.common.impl;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.logging.api.behavor.Behavor;

public class LoggerUtils {

    /**
     * 记录分享渠道的点击日志，渠道码无法解析时不记录
     */
    public static void shareLog(String position, String domain) {
        String name = "";
        try {
            // Each listed code is a single power of two; for example "8" gives wechat. An integer
            // that is not listed, such as "4", leaves name empty, and the click is still logged.
            switch (Integer.parseInt(position)) {
                case 2:
                    name = "message";
                    break;
                case 8:
                    name = "wechat";
                    break;
                case 16:
                    name = "wechatSpace";
                    break;
                case 32:
                    name = "copyLink";
                    break;
                case 64:
                    name = "laiwang";
                    break;
                case 128:
                    name = "laiwangSpace";
                    break;
                case 256:
                    name = "qqSpace";
                    break;
                case 512:
                    name = "qqFriend";
                    break;
                case 1024:
                    name = "alipayContact";
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Integer.parseInt throws on null, blank or non-numeric text such as "abc", so in
            // those cases no log is written.
            return;
        }
        Behavor behavor = new Behavor();
        behavor.setSeedID("sharein");
        behavor.setUserCaseID("UC-FFC-1222-01");
        behavor.setParam1(name);
        behavor.setParam2(domain);
        LoggerFactory.getBehavorLogger().click(behavor);
    }
}
