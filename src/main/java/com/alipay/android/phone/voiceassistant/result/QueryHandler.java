package com.alipay.android.phone.voiceassistant.result;

import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;
import com.alipay.mobilesearch.biz.search.model.HitHybirdPB;

/** Parses a group of type "app": one model a hit (CityHandler and TipsHandler parse theirs the same way). */
public class QueryHandler extends BaseTransferParser {

    @Override
    protected void appendModel(GroupResult2 group, HitHybirdPB hit, int hitCnt, int index) {
        group.models.add(newModel(group, hit));
    }
}
