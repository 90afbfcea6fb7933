/*
 * Searches collections with a space-separated query whose first token is a type filter, or the
 * literal "null" for every type, and whose later tokens are keywords. The search starts from the
 * database rows of that type (or all rows), passing includeLocal through. For each keyword it runs
 * a global search on the "favorite" index, loads the collections for the first index hit and keeps
 * only those whose objId also appears in the running set. The outcome lands in results, and a null
 * or empty outcome throws ErrorCodeLocal.
 */
package com.alipay.android.phone.personalapp.favorite.model;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchService;
import com.alipay.android.phone.globalsearch.api.IndexResult;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;

import java.util.ArrayList;
import java.util.List;

/**
 * 后台获取搜索收藏list
 *
 */
public class FavoriteSearchBackModel implements BaseBackExecutorModel {

    public List<MyCollectionVO>  results;

    private GlobalSearchService  searchService;

    private FavoriteDbWrapHelper dbHelper;

    private String               query;

    private boolean              includeLocal = false;

    public FavoriteSearchBackModel(GlobalSearchService searchService, String query,
                                   boolean isLocal) {
        super();
        this.searchService = searchService;
        this.query = query;
        this.includeLocal = isLocal;
        dbHelper = new FavoriteDbWrapHelper();
    }

    @Override
    public final void execute() throws MyInvokeException {
        // String.split drops trailing empty strings, so a query of only spaces such as " " yields
        // zero keys. An empty query "" yields one empty key, which is treated as a type.
        String[] keys = query.split(" "); //多关键字解析
        if (keys.length == 0) {
            results = null;
            throw new MyInvokeException(MyInvokeException.ErrorCodeLocal);
        }
        //查询是否是类型过滤,如果null，查询全部，尝试搜索
        if (dbHelper.dbHelper == null) {
            throw new MyInvokeException(MyInvokeException.ErrorCodeLocal);
        }
        List<MyCollectionVO> hits = null;
        // Example: "IMAGE cat dog" starts from IMAGE rows and filters by "cat" then "dog". "null
        // cat" starts from all rows sorted and filters by "cat". A single token means no keyword
        // filtering at all.
        if (!TextUtils.equals(keys[0], "null")) {
            //to define type
            hits = dbHelper.queryByType(keys[0], includeLocal);
        } else {
            //to query all
            hits = dbHelper.queryAllSorted(includeLocal, false);
        }
        // 依次遍历关键字,转换
        for (int i = 1; i < keys.length; i++) {
            List<IndexResult> searchResults = null;
            // Once hits is null, no further searches are made and every later intersect keeps it
            // null.
            if (hits != null) {
                searchResults = searchService.doSearch("favorite", keys[i], 0, 100);
            }
            if (searchResults != null && !searchResults.isEmpty()) {
                // Only the first IndexResult of up to 100 returned is used to load the matching
                // collections.
                IndexResult result = searchResults.get(0);
                //获取该收藏列表进行针对
                hits = intersect(hits, dbHelper.queryByIndexResult(result));
            } else {
                // A keyword with no search hits empties the set, and no later keyword can restore
                // it.
                hits = intersect(hits, (List<MyCollectionVO>) null);
            }
        }
        results = hits;
        if (results == null || results.isEmpty()) {
            throw new MyInvokeException(MyInvokeException.ErrorCodeLocal);
        }
    }

    /**
     * 求交集，不改变两参数的值
     */
    private static List<MyCollectionVO> intersect(List<MyCollectionVO> first,
                                                  List<MyCollectionVO> second) {
        // Returns null rather than an empty list when either side is empty or nothing overlaps.
        // Kept elements come from second, in second's order, and duplicates in second are kept.
        // Cost is first.size() times second.size() comparisons.
        if (first == null || first.isEmpty()) {
            return null;
        }
        if (second == null || second.isEmpty()) {
            return null;
        }
        List<MyCollectionVO> result = new ArrayList<MyCollectionVO>();
        for (MyCollectionVO myCollectionVO : second) {
            if (contains(first, myCollectionVO)) {
                result.add(myCollectionVO);
            }
        }
        return result.isEmpty() ? null : result;
    }

    /**
     * Matching is by objId only, via TextUtils.equals, so two items with null objIds count as
     * equal.
     */
    private static boolean contains(List<MyCollectionVO> list, MyCollectionVO item) {
        if (list == null || list.isEmpty() || item == null) {
            return false;
        }
        for (MyCollectionVO myCollectionVO : list) {
            if (TextUtils.equals(item.objId, myCollectionVO.objId)) {
                return true;
            }
        }
        return false;
    }

}
