package com.alipay.android.phone.voiceassistant.result;

import android.text.TextUtils;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.bot.SearchRequest2;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.android.phone.voiceassistant.core.search.ResultFilter;
import com.alipay.android.phone.voiceassistant.speech.SearchResultCallback;
import com.alipay.mobilesearch.biz.search.model.HitHybirdPB;

import java.util.List;

/** Parses a group hit by hit: each hit is handed to appendModel with its index. */
public abstract class BaseTransferParser implements SearchResultCallback {

    protected abstract void appendModel(GroupResult2 group, HitHybirdPB hit, int hitCnt, int index);

    @Override
    public void onResult(GroupResult2 group, List<HitHybirdPB> hits, SearchRequest2 request) {
        if (hits == null) {
            return;
        }
        int size = hits.size();
        for (int i = 0; i < size; i++) {
            appendModel(group, hits.get(i), size, i);
        }
    }

    /** A model of the hit as the server gave it; the group's template when the hit has none. */
    protected static GlobalSearchModel newModel(GroupResult2 group, HitHybirdPB hit) {
        GlobalSearchModel model = new GlobalSearchModel();
        model.bizId = hit.bizId;
        model.groupId = group.type;
        model.groupIdForLog = group.groupId;
        model.actionType = hit.actionType;
        model.actionParam = hit.actionParam;
        model.icon = hit.icon;
        model.name = hit.name;
        model.desc = hit.desc;
        model.templateId = TextUtils.isEmpty(hit.templateId) ? group.templateId : hit.templateId;
        model.ext.putAll(ResultFilter.parseExt(hit.ext));
        return model;
    }
}
