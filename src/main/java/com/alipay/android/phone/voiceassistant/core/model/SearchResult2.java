package com.alipay.android.phone.voiceassistant.core.model;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One assistant answer: the groups of the response merged, with the query and event it answers. */
public final class SearchResult2 {
    public String event;
    public String query;
    public String searchId;
    public String templateId;
    public String message;
    public boolean failed;
    public boolean resultFlag;
    public String cardId;
    public String resultType;
    public String action;
    public String actionParam;
    public String tipText;
    public String tipType;
    public String title;
    public String subtitle;
    public String desc;
    public String sessionInfo;
    public int count;
    public String countDesc;
    public String traceId;
    public String bizType;
    public boolean finished;
    public long impressibleTtl;
    public String impressibleRules;
    public List<GlobalSearchModel> models = new ArrayList<>();
    public final List<GlobalSearchModel> suggestions = new ArrayList<>();
    public final List<GlobalSearchModel> extraItems = new ArrayList<>();
    public final Map<String, String> extras = new HashMap<>();
    /** What the list shows of this answer, in order, each model once. */
    public final List<GlobalSearchModel> shownModels = new ArrayList<>();

    public void addModel(GlobalSearchModel model) {
        if (model != null && !shownModels.contains(model)) {
            shownModels.add(model);
        }
    }
}
