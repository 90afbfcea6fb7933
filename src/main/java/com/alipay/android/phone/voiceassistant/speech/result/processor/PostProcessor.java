package com.alipay.android.phone.voiceassistant.speech.result.processor;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.core.model.GroupResult2;

import java.util.List;

/**
 * Works on a parsed group: prepare() before its hits are parsed, process() after (when the group
 * asks for it), finish() last. The general processor leaves the models as they are.
 */
public class PostProcessor {

    public void prepare(GroupResult2 group) {
    }

    public void process(GroupResult2 group, List<GlobalSearchModel> models) {
    }

    /** The last model of a group shows the divider under it. */
    public static void finish(GroupResult2 group) {
        if (!group.models.isEmpty()) {
            group.models.get(group.models.size() - 1).showFooterDivider = true;
        }
    }
}
