package com.alipay.android.phone.globalsearch;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

import java.util.List;

/**
 * Handed the models of a search (app recommendations, suggestions) with the key they answer, or
 * the code of its failure (the RPC's code, 0 for any other).
 */
public interface SearchCallback {
    void onResult(List<GlobalSearchModel> models, String key);

    void onFailed(int code);
}
