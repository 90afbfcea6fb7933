/*
 * Groups the badges of one space, keyed by string in badgeInfos, with the space code and an extra
 * map; the H5 plugin serialises it to JSON for the page.
 */
package com.alipay.mobile.badgesdk.api.model;

import java.util.Map;

public class BadgeSpaceInfo {

    public Map<String, BadgeInfo> badgeInfos;

    /**
     * badge当中spaceCode字段
     */
    public String spaceCode;

    public Map<String, String> extInfo;


    @Override
    public String toString() {
        return "BadgeSpaceInfo{" +
                "badgeInfos=" + badgeInfos +
                ", spaceCode='" + spaceCode + '\'' +
                ", extInfo=" + extInfo +
                '}';
    }
}
