package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem;

import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.Map;

/**
 * One block of the o2o home page: its id from the server, the sub templates its items use (by
 * template id, shared by the page's blocks), and whether its data came from the cache.
 */
public class HomeDynamicModel extends DynamicModel {
    public String id;
    public Map<String, TemplateModel> subModels;
    private boolean fromCache;

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
