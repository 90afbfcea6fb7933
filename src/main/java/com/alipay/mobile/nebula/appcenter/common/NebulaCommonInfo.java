package com.alipay.mobile.nebula.appcenter.common;

import java.util.List;

/** One entry of the container's common-library callback list: the apps it covers. */
public class NebulaCommonInfo {

    private List<String> appIdList;

    public List<String> getAppIdList() {
        return appIdList;
    }
}
