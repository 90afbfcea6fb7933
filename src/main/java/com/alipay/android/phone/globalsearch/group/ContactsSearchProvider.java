/*
 * Adds user details to contact results. Each item's ext "user_id" is copied into its discount
 * field. Distinct ids other than the current user's become RecentModel queries to LocalSearcher.
 * Any logo and nickname that come back are written into the item's ext and JSON.
 */
package com.alipay.android.phone.globalsearch.group;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.globalsearch.api.RecentModel;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.model2.SearchRequest2;
import com.alipay.android.phone.globalsearch.search2.LocalSearcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ContactsSearchProvider extends CachedSearchProvider {
    private LocalSearcher contactsSource;

    public ContactsSearchProvider(SearchCategory searchType, int flags) {
        super(searchType, flags);
        this.contactsSource = new LocalSearcher();
    }

    /**
     * A RecentModel is added once per distinct user_id, and the current user's id is skipped.
     * Every item with a user_id has it copied into discount, including duplicates and the current
     * user, so attachUserInfo can look it up later.
     */
    private static void collectRecentUsers(List<GlobalSearchModel> localResults, String myId, SearchCategory searchType, List<RecentModel> recentModels) {
        Set<String> existIds = new HashSet();
        for (GlobalSearchModel localModel : localResults) {
            if (localModel.ext.containsKey("user_id")) {
                localModel.discount = localModel.ext.get("user_id");
                if (!(existIds.contains(localModel.discount) || TextUtils.equals(myId, localModel.discount))) {
                    RecentModel rm = new RecentModel();
                    rm.type = searchType.getGroupId();
                    rm.primeKey = localModel.discount;
                    recentModels.add(rm);
                    existIds.add(localModel.discount);
                }
            }
        }
    }

    /**
     * Matches on discount against bizId keys. Empty icon or name values are not written, so
     * existing ext entries stay.
     */
    private static void attachUserInfo(List<GlobalSearchModel> localResults, Map<String, GlobalSearchModel> recentResultMap) {
        for (GlobalSearchModel localModel : localResults) {
            if (recentResultMap.containsKey(localModel.discount)) {
                GlobalSearchModel recentModel = recentResultMap.get(localModel.discount);
                if (!TextUtils.isEmpty(recentModel.icon)) {
                    localModel.ext.put("user_logo", recentModel.icon);
                }
                if (!TextUtils.isEmpty(recentModel.name)) {
                    localModel.ext.put("user_nick", recentModel.name);
                }
                // Copies ext into the JSON map so the added fields reach the serialized form.
                localModel.toJson().putAll(localModel.ext);
            }
        }
    }

    @Override
    public final boolean hasRecentData(String keyword, List<GlobalSearchModel> items, SearchRequest2 request, int pageIndex, long time) {
        String myId = GlobalSearchUtils.getUserId();
        SearchCategory contact = SearchCategory.Contacts;
        ArrayList<RecentModel> recentModels = new ArrayList();
        collectRecentUsers(items, myId, contact, recentModels);
        // The searcher looks up the collected user ids. time is passed through from the caller.
        List<GlobalSearchModel> recentResults = this.contactsSource.searchWithRecent(contact, recentModels, time);
        if (!recentResults.isEmpty()) {
            Map<String, GlobalSearchModel> recentResultMap = new HashMap();
            for (GlobalSearchModel recentModel : recentResults) {
                recentResultMap.put(recentModel.bizId, recentModel);
            }
            attachUserInfo(items, recentResultMap);
        }
        // Always false, whatever was found. Items are only enriched in place, never removed.
        return false;
    }
}
