/*
 * Carries one search query's keyword, scene and request parameters. Every parameter goes through
 * putParam, from putParams or from loadParams, so all merges follow one rule for empty values.
 * loadParams adds the stored client arguments for a scene and returns the merged map. The tracker
 * and search context are held through weak references, so the request does not keep them alive.
 */
package com.alipay.android.phone.globalsearch.model2;

import android.text.TextUtils;

import com.alipay.android.phone.businesscommon.globalsearch.GlobalSearchUtils;
import com.alipay.android.phone.businesscommon.globalsearch.base.SearchContext;
import com.alipay.android.phone.globalsearch.cache.ClientArgsDb;
import com.alipay.android.phone.globalsearch.model.SearchConfig2;
import com.alipay.android.phone.globalsearch.config.category.SearchCategory;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.mobile.framework.AlipayApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class SearchRequest2 {
    public boolean enabled = true;
    public String keyword;
    public String originalKeyword;
    public String scene;
    public String requestType;
    public boolean loading;
    public boolean cancelled;
    public boolean visible;
    public String clientId;
    public Map<String, String> params;
    public Map<String, String> extParams;
    public String buttonText;
    public String source;

    private WeakReference<SearchTracker> listener;
    private WeakReference<SearchContext> searchContext;

    public SearchRequest2(String keyword) {
        // A null or empty keyword leaves keyword and originalKeyword null; getKeyword reports that
        // as "".
        if (!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword.trim();
        }
        this.originalKeyword = this.keyword;
        this.loading = false;
        this.cancelled = false;
        this.visible = true;
        this.clientId = GlobalSearchUtils.getTraceId();
        this.buttonText = "searchButton";
    }

    /**
     * Time still to wait before a "search" request may go out. With a 300 ms span and a start 120
     * ms ago it returns 180; any other requestType, or a span already over, gives 0.
     */
    public final int getRemainingDelay(long startTime, boolean isInputWord) {
        int result = 0;
        if ("search".equals(requestType)) {
            int timeSpan = SearchConfig2.getRequestTimeSpan(isInputWord);
            long gapTime = System.currentTimeMillis() - startTime;
            if (gapTime < timeSpan) {
                result = (int) (timeSpan - gapTime);
            }
        }
        return result;
    }

    public final String getKeyword() {
        return TextUtils.isEmpty(keyword) ? "" : keyword;
    }

    public final Map<String, String> loadParams(String scene) {
        // The first scene given is kept. A later call with another scene still queries that
        // scene's arguments but leaves this.scene alone.
        if (TextUtils.isEmpty(this.scene)) {
            this.scene = scene;
        }

        String findScene = scene;
        // The all-category and global scenes query stored arguments with a null scene instead of
        // their own name.
        if (SearchCategory.All.getValue().equals(scene)
                    || "globalSearchScene".equals(scene)
                    || "global_service".equals(scene)) {
            findScene = null;
        }

        Map<String, String> localParams = ClientArgsDb.getInstance(AlipayApplication.getInstance().getApplicationContext(), GlobalSearchUtils.getUserId()).loadArgs(findScene);

        // Merged through putParam, so a stored empty value deletes a key that is already present.
        for (String key : localParams.keySet()) {
            putParam(key, localParams.get(key));
        }

        // With no stored arguments and nothing put before, params is still null here and null is
        // returned; otherwise requestType is added only if no earlier put set it.
        if (params != null && !params.containsKey("requestType")) {
            params.put("requestType", requestType);
        }
        return params;
    }

    /** The search screen the request was sent from; held weakly like the tracker. */
    public final void setSearchContext(SearchContext context) {
        this.searchContext = new WeakReference<>(context);
    }

    public final void setListener(SearchTracker listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * For a non-empty key, a non-empty value always replaces the old one. An empty value is stored
     * when the key is absent but removes it when present: put("a","1") then put("a","") leaves no
     * "a". Empty keys are ignored, though the map is still created.
     */
    public final void putParam(String key, String param) {
        if (params == null) {
            params = new HashMap<>();
        }
        if (!TextUtils.isEmpty(key)) {
            if (!TextUtils.isEmpty(param) || !params.containsKey(key)) {
                params.put(key, param);
            } else {
                params.remove(key);
            }
        }
    }

    public final void putParams(Map<String, String> params) {
        if (params != null && params.size() != 0) {
            for (String key : params.keySet()) {
                putParam(key, params.get(key));
            }
        }
    }

    /**
     * Null when no tracker was set or it has been collected.
     */
    public final SearchTracker getListener() {
        if (listener != null) {
            return listener.get();
        }
        return null;
    }

    /** The search session of this request (the search's session id). */
    public String getSessionId() {
        return GlobalSearchUtils.getSessionId();
    }
}
