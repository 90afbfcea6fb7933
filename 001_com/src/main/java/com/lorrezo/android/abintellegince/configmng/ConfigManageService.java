package com.lorrezo.android.abintellegince.configmng;

import java.util.List;

/**
 * Uses raw Lists whose elements are PageConfigDO.
 */
public interface ConfigManageService {

    void clearCacheAndDb();

    List findConfigsByPageId(String pageId);

    boolean isLocalConfigExist();

    void mergeConfig(List configs);
}
