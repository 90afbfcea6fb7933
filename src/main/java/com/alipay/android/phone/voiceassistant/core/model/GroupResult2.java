package com.alipay.android.phone.voiceassistant.core.model;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One group of an assistant answer, as the bot reads it from a group record and the parsers fill it. */
public final class GroupResult2 {
    public String groupId;
    public String groupName;
    public String type;
    public String action;
    public String actionParam;
    public String cardId;
    public Map<String, String> attributes = new HashMap<>();
    public boolean hideKeyboard;
    public String keyboardType;
    public String rewriteTime;
    public String rewriteRules;
    public String queryWord;
    public String showWord;
    public boolean noHistory;
    public boolean isSuggestion;
    public boolean fromSuggestion;
    public boolean needPostProcess;
    public String templateId;
    public String templateJson;
    public String responseTemplateId;
    public String titleTemplate;
    public String moreTemplate;
    public Boolean hasMore;
    public String moreLinkName;
    public String moreLinkUrl;
    public String status;
    public String tipText;
    public String tipType;
    public String title;
    public String subtitle;
    public String desc;
    public String sessionInfo;
    public String countText;
    public String countDesc;
    public String traceId;
    public String bizType;
    public boolean finished;
    public final List<GlobalSearchModel> models = new ArrayList<>();
    public final List<GlobalSearchModel> suggestions = new ArrayList<>();
    public final List<GlobalSearchModel> extraItems = new ArrayList<>();

    public String getAttribute(String key) {
        return attributes == null ? null : attributes.get(key);
    }
}
