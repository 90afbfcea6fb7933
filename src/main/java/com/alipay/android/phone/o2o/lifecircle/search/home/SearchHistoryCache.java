package com.alipay.android.phone.o2o.lifecircle.search.home;

import com.alipay.kbsearch.common.service.facade.domain.SuggestInfo;

import java.util.ArrayList;

/**
 * The life-circle search history as kept on disk (DiskCacheHelper, keyed by this class's name):
 * newest first, at most ten entries.
 */
public class SearchHistoryCache {
    public ArrayList<SuggestInfo> history;
}
