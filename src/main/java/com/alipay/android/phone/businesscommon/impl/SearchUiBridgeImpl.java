package com.alipay.android.phone.businesscommon.impl;

import com.alipay.android.phone.mobilesearch.UIBridge;
import com.alipay.android.phone.mobilesearch.biz.IFilterCreator;
import com.alipay.android.phone.mobilesearch.biz.ISearchResultCreator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local search service's UI bridge: the filter and result-view creators that businesses set,
 * each kept under its key.
 */
public final class SearchUiBridgeImpl implements UIBridge {
    private final Map<String, IFilterCreator> filterCreators = new ConcurrentHashMap<>();
    private final Map<String, ISearchResultCreator> resultCreators = new ConcurrentHashMap<>();

    @Override
    public IFilterCreator getFilterCreator(String key) {
        return key == null ? null : filterCreators.get(key);
    }

    @Override
    public ISearchResultCreator getSearchCreator(String key) {
        return key == null ? null : resultCreators.get(key);
    }

    @Override
    public void setFilterCreator(String key, IFilterCreator creator) {
        if (key == null) {
            return;
        }
        if (creator == null) {
            filterCreators.remove(key);
        } else {
            filterCreators.put(key, creator);
        }
    }

    @Override
    public void setSearchResultCreator(String key, ISearchResultCreator creator) {
        if (key == null) {
            return;
        }
        if (creator == null) {
            resultCreators.remove(key);
        } else {
            resultCreators.put(key, creator);
        }
    }
}
