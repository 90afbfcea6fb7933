/*
 * Holds the parameters of one search screen. parseIntent reads Intent extras first, then merges
 * the filterArgs and extParams JSON into params. It then lets params fill empty string fields and
 * override boolean ones, applies legacy key names and a few defaults, and normalises the query
 * texts. Keys that no field consumes stay in params as custom arguments. copy and clone make a
 * field copy that keeps using the same params map.
 */
package com.alipay.android.phone.globalsearch.model;

import android.content.Intent;
import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.util.SearchItemFactory;

import java.util.HashMap;
import java.util.Map;

public final class SearchArgs extends BaseSearchArgs {
    public String  groupId;
    public String  homeType;
    private String filterArgsValue;
    private String extParamsValue;
    public String  keyword;
    public String  queryHint;
    public String  queryWord;
    public String  wid;
    public String  hotWordKeyValue;
    public String  frontCode;
    public String  suggestActionSrc;
    public String  actionSource;
    public String  entry;
    public boolean needHeader       = true;
    public boolean needMoreItem     = false;
    public boolean isRecommend      = false;
    public boolean needHistory      = false;
    public boolean closeSuggest     = false;
    public boolean needFocus        = false;
    public int     historyCount;

    public boolean extraFlag        = false;

    public String  tableName;

    public String  titleName;

    public String  searchBehavior;

    /**
     * The map is created once per instance. Repeated parseIntent calls add to it rather than
     * starting from an empty map.
     */
    public Map<String, String> params = new HashMap<String, String>();

    public boolean recordHistory      = false;

    public String  extraText;

    public final SearchArgs copy() {
        SearchArgs clone = new SearchArgs();
        clone.filterArgsValue = this.filterArgsValue;
        // The map reference is shared, not duplicated, so changes to params through the copy are
        // seen by the original too. The copy leaves extParamsValue, actionSource, entry,
        // searchBehavior, extraFlag and extraText at their defaults.
        clone.params = this.params;
        clone.frontCode = this.frontCode;
        clone.groupId = this.groupId;
        clone.homeType = this.homeType;
        clone.keyword = this.keyword;
        clone.queryHint = this.queryHint;
        clone.queryWord = this.queryWord;
        clone.wid = this.wid;
        clone.hotWordKeyValue = this.hotWordKeyValue;
        clone.suggestActionSrc = this.suggestActionSrc;
        clone.tableName = this.tableName;
        clone.titleName = this.titleName;
        clone.needHeader = this.needHeader;
        clone.needMoreItem = this.needMoreItem;
        clone.isRecommend = this.isRecommend;
        clone.needHistory = this.needHistory;
        clone.closeSuggest = this.closeSuggest;
        clone.needFocus = this.needFocus;
        clone.historyCount = this.historyCount;
        clone.params = this.params;
        clone.recordHistory = this.recordHistory;
        return clone;
    }

    @Override
    public final void dispose() {

    }

    @Override
    public final void parseIntent(Intent intent) {
        this.groupId = getIntentString(groupIdKey, intent);
        this.homeType = getIntentString(homeTypeKey, intent);
        this.filterArgsValue = getIntentString(filterArgsKey, intent);
        this.extParamsValue = getIntentString(extParamsKey, intent);

        //如果传入了filterArgs，则解析其中的自定义键值对，放到Params中
        putJsonParams(filterArgsValue, params);
        putJsonParams(extParamsValue, params);

        this.keyword = getIntentString(keywordKey, intent);
        this.queryHint = getIntentString(queryHintKey, intent);
        this.queryWord = getIntentString(queryWordKey, intent);
        this.hotWordKeyValue = getIntentString(hotWordKey, intent);
        this.frontCode = getIntentString(frontCodeKey, intent);
        this.suggestActionSrc = getIntentString(suggestActionSrcKey, intent);
        this.tableName = getIntentString("tableName", intent);
        this.titleName = getIntentString("titleName", intent);
        this.searchBehavior = getIntentString(searchBehaviorKey, intent);
        this.needFocus = intent.getBooleanExtra(needFocusKey, false);
        this.needHeader = intent.getBooleanExtra(needHeaderKey, true);
        this.needMoreItem = intent.getBooleanExtra(needMoreItemKey, false);
        this.isRecommend = intent.getBooleanExtra(isRecommendKey, false);
        this.needHistory = intent.getBooleanExtra(needHistoryKey, false);
        this.closeSuggest = intent.getBooleanExtra(closeSuggestKey, false);
        this.recordHistory = intent.getBooleanExtra(recordHistoryKey, false);

        // String fields keep a non-empty Intent value, and params only fills gaps. Boolean fields
        // are overridden by a recognised params value. wid and historyCount come only from params.
        if (params != null && !params.isEmpty()) {
            keyword = takeStringParam(keywordKey, keyword, params);
            queryHint = takeStringParam(queryHintKey, queryHint, params);
            queryWord = takeStringParam(queryWordKey, queryWord, params);
            wid = takeStringParam(widKey, wid, params);
            hotWordKeyValue = takeStringParam(hotWordKey, hotWordKeyValue, params);
            frontCode = takeStringParam(frontCodeKey, frontCode, params);
            homeType = takeStringParam(homeTypeKey, homeType, params);
            suggestActionSrc = takeStringParam(suggestActionSrcKey, suggestActionSrc, params);
            tableName = takeStringParam("tableName", tableName, params);
            titleName = takeStringParam("titleName", titleName, params);
            searchBehavior = takeStringParam(searchBehaviorKey, searchBehavior, params);
            needFocus = takeBoolParam(needFocusKey, needFocus, params);
            needHeader = takeBoolParam(needHeaderKey, needHeader, params);
            needMoreItem = takeBoolParam(needMoreItemKey, needMoreItem, params);
            isRecommend = takeBoolParam(isRecommendKey, isRecommend, params);
            needHistory = takeBoolParam(needHistoryKey, needHistory, params);
            closeSuggest = takeBoolParam(closeSuggestKey, closeSuggest, params);
            historyCount = takeIntParam("historyCount", historyCount, params);
            recordHistory = takeBoolParam(recordHistoryKey, recordHistory, params);
        }

        // These legacy lookups also run when params is empty. The take helpers then simply return
        // the current value.
        if (!needHistory) {
            // 兼容拼写错误的字段名
            needHistory = takeBoolParam("needHistoy", needHistory, params);
        }

        //兼容老的字段名
        if (TextUtils.isEmpty(queryHint)) {
            queryHint = takeStringParam("queyWord", queryHint, params);
        }

        if (TextUtils.isEmpty(hotWordKeyValue)) {
            hotWordKeyValue = takeStringParam("spaceCode", hotWordKeyValue, params);
        }

        // For example groupId "Community" with homeType "global_home_birdnest" switches to
        // "global_home_list". This check runs before the empty homeType default below.
        if ("community".equalsIgnoreCase(groupId) && "global_home_birdnest".equalsIgnoreCase(homeType)) {
            homeType = "global_home_list";
        }

        // frontSceneCode fills frontCode only when frontCode is still empty after the steps above,
        // and its key is always removed from params.
        frontCode = takeStringParam(frontSceneCodeKey, frontCode, params);

        queryHint = SearchItemFactory.normalizeText(queryHint);
        queryWord = SearchItemFactory.normalizeText(queryWord);
        keyword = SearchItemFactory.normalizeText(keyword);

        // Otherwise actionSource keeps its previous value, which is null on a new instance.
        if (closeSuggest && !TextUtils.isEmpty(this.suggestActionSrc)) {
            actionSource = this.suggestActionSrc;
        }

        if (TextUtils.isEmpty(homeType)) {
            homeType = "default";
        }
    }

    @Override
    public final Object clone() {
        // Delegates to copy, so the clone shares this instance's params map.
        return copy();
    }
}
