/*
 * Merges one GroupResult2 from a search response into a SearchResult2. applyResponse strips a lone
 * padding model, filters models against the result's query and appends models, extra items and
 * attributes. It replaces the tip only when the group has one, then calls applyBasicFields to
 * overwrite the header fields. The constructor builds result handlers and a ModelJsonFiller as
 * instance fields, which the two static methods do not use.
 */
package com.alipay.android.phone.voiceassistant.bot;

import android.text.TextUtils;

import com.alipay.android.phone.voiceassistant.speech.SearchResultCallback;
import com.alipay.android.phone.voiceassistant.core.template.TemplateIds;
import com.alipay.android.phone.voiceassistant.core.search.ResultFilter;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.android.phone.voiceassistant.core.model.SearchResult2;
import com.alipay.android.phone.voiceassistant.result.CityHandler;
import com.alipay.android.phone.voiceassistant.result.ContactTransferParser;
import com.alipay.android.phone.voiceassistant.result.FriendTransferParser;
import com.alipay.android.phone.voiceassistant.result.GlobalSearchResultParser;
import com.alipay.android.phone.voiceassistant.result.ModelJsonFiller;
import com.alipay.android.phone.voiceassistant.result.QueryHandler;
import com.alipay.android.phone.voiceassistant.result.TipsHandler;

public final class ResponseApplier {
    SearchResultCallback qh;
    SearchResultCallback th;
    SearchResultCallback cityHandler;
    SearchResultCallback listHandler;
    SearchResultCallback notifyHandler;
    SearchResultCallback cardHandler;
    ModelJsonFiller birdHandler;

    ResponseApplier() {
        this.qh = new QueryHandler();
        this.th = new TipsHandler();
        this.cityHandler = new CityHandler();
        this.listHandler = new ContactTransferParser();
        this.notifyHandler = new GlobalSearchResultParser();
        this.cardHandler = new FriendTransferParser();
        this.birdHandler = new ModelJsonFiller();
    }

    static void applyResponse(SearchResult2 result, GroupResult2 groupResult2) {
        // a lone padding entry carries no content
        if (groupResult2.models.size() == 1 && TemplateIds.Padding.value.equals(groupResult2.models.get(0).templateId)) {
            groupResult2.models.remove(0);
        }
        // Filtering runs before the append, so only models kept for this query reach
        // result.models.
        ResultFilter.filter(groupResult2.models, result.query);
        if (!groupResult2.models.isEmpty()) {
            result.models.addAll(groupResult2.models);
        }
        // Items are appended rather than replaced, so calling this for several groups collects all
        // their models and items. Attributes with the same key take the later group's value.
        if (!groupResult2.extraItems.isEmpty()) {
            result.extraItems.addAll(groupResult2.extraItems);
        }
        if (!groupResult2.attributes.isEmpty()) {
            result.extras.putAll(groupResult2.attributes);
        }
        if (!TextUtils.isEmpty(groupResult2.tipText)) {
            result.tipText = groupResult2.tipText;
            result.tipType = groupResult2.tipType;
        }
        applyBasicFields(result, groupResult2);
    }

    static void applyBasicFields(SearchResult2 result, GroupResult2 groupResult2) {
        result.title = groupResult2.title;
        result.subtitle = groupResult2.subtitle;
        result.desc = groupResult2.desc;
        result.sessionInfo = groupResult2.sessionInfo;
        result.resultType = groupResult2.type;
        result.action = groupResult2.action;
        result.actionParam = groupResult2.actionParam;
        try {
            // For example, countText "12" gives count 12. A null or "12 items" throws
            // NumberFormatException, which sets count to 0 and leaves countDesc unchanged.
            result.count = Integer.parseInt(groupResult2.countText);
            result.countDesc = groupResult2.countDesc;
        } catch (Exception e) {
            result.count = 0;
        }
        result.traceId = groupResult2.traceId;
        result.bizType = groupResult2.bizType;
        // finished is sticky: once any group marks the result finished, a later unfinished group
        // cannot reset it.
        if (!result.finished) {
            result.finished = groupResult2.finished;
        }
    }
}
