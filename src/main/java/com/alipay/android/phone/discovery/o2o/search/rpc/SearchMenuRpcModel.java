/*
 * Fetches search filter menus over RPC and, for searches with an empty keyword, keeps a cache
 * keyed by city and category so the server can skip resending unchanged groups. requestData copies
 * the shared SearchRequest into a menu request, builds the cache key and reads the cached result.
 * It looks first in a six-entry in-memory LruCache and then in SearchResultCacheHelper, and sends
 * the cached groups' md5Codes with the request. The reply then goes either to cacheMenuResult,
 * which stores a first deep copy, or to mergeMenuResult, which fills unchanged groups from the
 * cache and refreshes changed ones.
 */
package com.alipay.android.phone.discovery.o2o.search.rpc;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.discovery.o2o.search.helper.SearchResultCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.rpc.BaseRpcModel;
import com.alipay.kbsearch.biz.rpc.service.pb.MenuFacade;
import com.alipay.kbsearch.common.service.facade.request.SearchRequest;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuGroupPB;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuInfoPB;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuRequest;
import com.alipay.kbsearch.common.service.facade.result.pb.O2OSearchMenuResult;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SearchMenuRpcModel extends BaseRpcModel<MenuFacade, O2OSearchMenuResult, SearchRequest> {
    /**
     * When false no cache key is built, so the cache is neither read nor written and no md5Codes
     * are sent.
     */
    private boolean cacheEnabled;
    private RpcRunConfig rpcRunConfig;
    /**
     * Holds up to six results by cache key; its entries are the very objects that mergeMenuResult
     * later edits in place.
     */
    private LruCache<String ,O2OSearchMenuResult> menuCache =new LruCache<String, O2OSearchMenuResult>(6);


    public SearchMenuRpcModel(boolean cacheEnabled) {
        super(MenuFacade.class, null);
        this.cacheEnabled = cacheEnabled;
        this.rpcRunConfig = super.getRpcRunConfig();
        // Starts silent and in the no-content mode; setHasData switches contentMode once the page
        // already shows data.
        this.rpcRunConfig.loadingMode = LoadingMode.SILENT;
        this.rpcRunConfig.contentMode = "content_not_exist";
    }
    /**
     * Deep-copies a group: a null menuInfos becomes an empty list, and each info is copied through
     * copyMenuInfo so the cache and the returned result do not share info objects.
     */
    private O2OSearchMenuGroupPB copyMenuGroup(O2OSearchMenuGroupPB source) {
        O2OSearchMenuGroupPB copy = new O2OSearchMenuGroupPB();
        copy.name = source.name;
        copy.style = source.style;
        copy.md5Code = source.md5Code;
        copy.code = source.code;
        copy.menuInfos = new ArrayList<O2OSearchMenuInfoPB>();
        if (source.menuInfos != null) {
            Iterator<O2OSearchMenuInfoPB> infoIterator = source.menuInfos.iterator();
            while (infoIterator.hasNext()) {
                O2OSearchMenuInfoPB info = infoIterator.next();
                copy.menuInfos.add(this.copyMenuInfo(info));
            }
        }
        return copy;
    }

    private O2OSearchMenuInfoPB copyMenuInfo(O2OSearchMenuInfoPB source) {
        O2OSearchMenuInfoPB copy = new O2OSearchMenuInfoPB();
        copy.code = source.code;
        copy.name = source.name;
        copy.dname = source.dname;
        // Null count and isSelected become 0 and false in the copy; icons and config are shared
        // references, not copied.
        copy.count = source.count == null ? 0 : source.count;
        copy.style = source.style;
        copy.order = source.order;
        copy.icons = source.icons;
        copy.config = source.config;
        copy.isSelected = Boolean.valueOf(source.isSelected != null ? source.isSelected : false);
        // Recurses through subMenuInfos to any depth; a null list becomes an empty one.
        copy.subMenuInfos = new ArrayList();
        if (source.subMenuInfos != null) {
            Iterator<O2OSearchMenuInfoPB> subIterator = source.subMenuInfos.iterator();
            while (subIterator.hasNext()) {
                O2OSearchMenuInfoPB subInfo = subIterator.next();
                copy.subMenuInfos.add(this.copyMenuInfo(subInfo));
            }
        }
        return copy;
    }

    /**
     * Called only when a cached result with a non-null group list exists. Builds a new result with
     * the server's header fields and walks the server's groups in order, so the merged order
     * follows the reply.
     */
    private O2OSearchMenuResult mergeMenuResult(O2OSearchMenuResult result, String cacheKey, O2OSearchMenuResult cachedResult) {
        O2OSearchMenuResult merged = new O2OSearchMenuResult();
        merged.resultCode = result.resultCode;
        merged.resultMsg = result.resultMsg;
        merged.searchId = result.searchId;
        merged.sessionId = result.sessionId;
        merged.bucketId = result.bucketId;
        merged.sort = result.sort;
        merged.intentionId = result.intentionId;
        merged.searchParams = result.searchParams;
        merged.tab = result.tab;
        merged.query = result.query;
        merged.context = result.context;
        merged.dtLogMonitor = result.dtLogMonitor;
        merged.requestId = result.requestId;
        merged.menuGroups = new ArrayList<O2OSearchMenuGroupPB>();
        Iterator<O2OSearchMenuGroupPB> groupIterator = result.menuGroups.iterator();
        boolean cacheChanged = false;
        while (groupIterator.hasNext()) {
            O2OSearchMenuGroupPB group = groupIterator.next();
            // Groups without an md5Code take no part in caching and pass through unchanged.
            if (TextUtils.isEmpty(group.md5Code)) {
                merged.menuGroups.add(group);
            } else if (group.menuInfos != null && !group.menuInfos.isEmpty()) {
                // An md5 group with items carries new content: keep it and overwrite every cached
                // group with the same code by a copy. Cached groups with other codes stay, and a
                // code absent from the cache is not added.
                merged.menuGroups.add(group);

                for(int i=0;i<cachedResult.menuGroups.size();i++){
                    O2OSearchMenuGroupPB cachedGroup=cachedResult.menuGroups.get(i);
                    if(cachedGroup.code!=null&&cachedGroup.code.equals(group.code)){
                        cachedResult.menuGroups.set(i, copyMenuGroup(group));

                        cacheChanged=true;
                    }
                }
            } else {
                // 服务端未返回菜单项时,使用缓存中同 code 的分组
                Iterator<O2OSearchMenuGroupPB> cachedIterator = cachedResult.menuGroups.iterator();

                // Only a cached group that has its own md5Code qualifies, and the first match
                // wins; with no match the group is left out of the merged result. Example: cache
                // A(md5 x), B(md5 y); reply A with md5 and no items, B with items, so merged holds
                // a copy of cached A plus the reply's B, and cached B is replaced.
                while (cachedIterator.hasNext()) {
                    O2OSearchMenuGroupPB cachedGroup = cachedIterator.next();
                    if (cachedGroup.code != null && cachedGroup.code.equals(group.code)
                            && !TextUtils.isEmpty(cachedGroup.md5Code)) {
                        merged.menuGroups.add(copyMenuGroup(cachedGroup));
                        break;
                    }
                }
            }
        }
        // Persists through SearchResultCacheHelper only when a group was replaced; menuCache
        // already holds this same object.
        if(cacheChanged){
            SearchResultCacheHelper.updateMenuGroup(cacheKey,cachedResult);
        }
        return merged;
    }

    /**
     * Returns true when there is no usable cached result, telling requestData not to merge, and
     * stores a deep copy only if at least one reply group has an md5Code, since only those groups
     * can later be filled from the cache. Returns false when a cached group list exists, leaving
     * the work to mergeMenuResult.
     */
    private boolean cacheMenuResult(O2OSearchMenuResult result, String cacheKey, O2OSearchMenuResult cachedResult) {
        boolean hasMd5 = false;
        if (cachedResult == null || cachedResult.menuGroups == null) {
            Iterator<O2OSearchMenuGroupPB> groupIterator = result.menuGroups.iterator();
            while (groupIterator.hasNext()) {
                if (!TextUtils.isEmpty(groupIterator.next().md5Code)) {
                    hasMd5 = true;
                    break;
                }
            }
            if (hasMd5) {
                O2OSearchMenuResult copy = new O2OSearchMenuResult();
                copy.resultCode = result.resultCode;
                copy.resultMsg = result.resultMsg;
                copy.searchId = result.searchId;
                copy.sessionId = result.sessionId;
                copy.bucketId = result.bucketId;
                copy.sort = result.sort;
                copy.intentionId = result.intentionId;
                copy.searchParams = result.searchParams;
                copy.tab = result.tab;
                copy.query = result.query;
                copy.context = result.context;
                copy.dtLogMonitor = result.dtLogMonitor;
                copy.requestId = result.requestId;
                copy.menuGroups = new ArrayList<O2OSearchMenuGroupPB>();
                Iterator<O2OSearchMenuGroupPB> copyIterator = result.menuGroups.iterator();
                while (copyIterator.hasNext()) {
                    copy.menuGroups.add(this.copyMenuGroup(copyIterator.next()));
                }
                SearchResultCacheHelper.updateMenuGroup(cacheKey, copy);

                // The copy is stored, not the reply, so later changes to the returned groups' info
                // lists do not alter the cache.
                menuCache.put(cacheKey,copy);
            }

            return true;
        }
        return false;
    }
    @Override
    public RpcRunConfig getRpcRunConfig() {
        return this.rpcRunConfig;
    }

    /**
     * Writes the holder id into the config returned by the base class.
     */
    public void setFlowTipParentId(int flowTipHolderViewId) {
        super.getRpcRunConfig().flowTipHolderViewId = flowTipHolderViewId;
    }

    public void setHasData(boolean hasData) {
        this.rpcRunConfig.contentMode = hasData ? "content_exist" : "content_not_exist";
    }

    public void setO2OSearchMenuRequest(SearchRequest request) {
        this.mRequest = request;
    }

    @Override
    protected O2OSearchMenuResult requestData(MenuFacade facade) {
        String cacheKey;
        O2OSearchMenuRequest menuRequest = new O2OSearchMenuRequest();
        menuRequest.groupIn = this.mRequest.groupIn;
        menuRequest.query = this.mRequest.query;
        menuRequest.location = this.mRequest.location;
        menuRequest.searchId = this.mRequest.searchId;
        menuRequest.sessionId = this.mRequest.sessionId;
        menuRequest.trace = this.mRequest.trace;
        menuRequest.actionSrc = this.mRequest.actionSrc;
        menuRequest.searchSrc = this.mRequest.searchSrc;
        menuRequest.queryIndex = this.mRequest.queryIndex;
        menuRequest.uid = this.mRequest.uid;
        menuRequest.currentCity = this.mRequest.currentCity;
        menuRequest.lbsBusiAreaId = this.mRequest.lbsBusiAreaId;
        menuRequest.noTokens = this.mRequest.noTokens;
        menuRequest.groupOut = this.mRequest.groupOut;
        // selectedMenus and the paramsMap copy go out as JSON strings; removing protocol_key from
        // the copy leaves the caller's map untouched.
        menuRequest.selectedMenus = JSON.toJSONString(this.mRequest.selectedMenus);
        menuRequest.currentDistrict = this.mRequest.currentDistrict;
        menuRequest.currentProvince = this.mRequest.currentProvince;
        menuRequest.birdParams = this.mRequest.birdParams;
        menuRequest.clientOs = this.mRequest.clientOs;
        menuRequest.clientVersion = this.mRequest.clientVersion;
        menuRequest.searchParams = this.mRequest.searchParams;
        menuRequest.context = this.mRequest.context;
        menuRequest.loadTest = this.mRequest.loadTest;
        menuRequest.showSwitch = this.mRequest.showSwitch;
        menuRequest.showControl = this.mRequest.showControl;
        menuRequest.sort = this.mRequest.sort;
        menuRequest.rangeFilter = this.mRequest.rangeFilter;
        menuRequest.bucketId = this.mRequest.bucketId;
        menuRequest.extend = this.mRequest.extend;
        menuRequest.pid = this.mRequest.pid;
        menuRequest.searchCond = this.mRequest.searchCond;
        menuRequest.dtLogMonitor = this.mRequest.dtLogMonitor;
        menuRequest.requestId = this.mRequest.requestId;
        menuRequest.activityFilterType = this.mRequest.activityFilterType;
        if (this.mRequest.paramsMap != null) {
            HashMap params = new HashMap(this.mRequest.paramsMap);
            params.remove("protocol_key");
            menuRequest.paramsMap = JSON.toJSONString(params);
        }
        // Caching applies only when selected menus exist and the query is null or empty. The key
        // combines current city, a category (mg_category_v1 prefixed with v1_ when non-empty,
        // otherwise mg_category) and mg_diccount; for example mg_category_v1 "10" gives category
        // "v1_10".
        if ((this.mRequest.selectedMenus != null) && (this.cacheEnabled) && (((this.mRequest.query == null) || (this.mRequest.query.isEmpty())))) {
            cacheKey = SearchResultCacheHelper.generateMenuCacheKey(this.mRequest.currentCity, !StringUtils.isEmpty(this.mRequest.selectedMenus.get("mg_category_v1")) ? "v1_" + this.mRequest.selectedMenus.get("mg_category_v1") : this.mRequest.selectedMenus.get("mg_category"), this.mRequest.selectedMenus.get("mg_diccount"));
        }else{
            cacheKey = null;
        }

        O2OSearchMenuResult cacheResult = null;
        if (!TextUtils.isEmpty(cacheKey)) {
            // 先读内存缓存
            if (menuCache != null) {
                cacheResult = menuCache.get(cacheKey);
            }
            // 内存缓存中没有,则从 SearchResultCacheHelper 读取
            if (cacheResult == null) {
                cacheResult = SearchResultCacheHelper.getMenuGroup(cacheKey);
                // 读取到则放入内存缓存
                if (cacheResult != null) {
                    menuCache.put(cacheKey, cacheResult);
                }
            }
        }
        // Sends a JSON map from code to md5Code for cached groups that have an md5, so the server
        // can return unchanged groups without items; null groups and groups without md5 are
        // skipped.
        if ((cacheResult != null) && (cacheResult.menuGroups != null) && (!cacheResult.menuGroups.isEmpty())) {
            HashMap md5Codes = new HashMap();
            Iterator groupIterator = cacheResult.menuGroups.iterator();
            while (groupIterator.hasNext()) {
                O2OSearchMenuGroupPB group = (O2OSearchMenuGroupPB)groupIterator.next();
                if ((group != null) && (!TextUtils.isEmpty(group.md5Code)))
                    md5Codes.put(group.code, group.md5Code);
            }
            menuRequest.md5Codes = JSON.toJSONString(md5Codes);
        }
        O2OSearchMenuResult result = facade.menu(menuRequest);
        // When the reply or its group list is null, nothing is cached or merged and the reply is
        // returned as is.
        if (result != null && result.menuGroups != null) {
            // Replaces the reply's group list with a fresh ArrayList copy before caching or
            // merging.
            result.menuGroups = new ArrayList(result.menuGroups);
            // cacheMenuResult runs first; only when it finds an existing cached list does
            // mergeMenuResult replace the result.
            if (!TextUtils.isEmpty(cacheKey) && !this.cacheMenuResult(result, cacheKey, cacheResult)) {
                result = mergeMenuResult(result, cacheKey, cacheResult);
            }
        }
        return result;
    }
}
