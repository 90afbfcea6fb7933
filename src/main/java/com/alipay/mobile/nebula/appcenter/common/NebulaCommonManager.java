package com.alipay.mobile.nebula.appcenter.common;

import java.util.ArrayList;
import java.util.List;

/**
 * The container's common-library callback list (the app ids whose app info is asked for together
 * with the common libraries). Nothing in the client adds to it, so it stays empty.
 */
public class NebulaCommonManager {

    private final List<NebulaCommonInfo> nebulaAppCallbackList = new ArrayList<>();

    public synchronized List<NebulaCommonInfo> getNebulaAppCallbackList() {
        return new ArrayList<>(nebulaAppCallbackList);
    }
}
