/*
 * Base for display-only rows. handleModel is final here, logs the click and returns false, so
 * subclasses cannot attach actions. The background defaults to none.
 */
package com.alipay.voiceassistant.item;

import android.app.Activity;

import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.voiceassistant.SearchContext;
import com.alipay.android.phone.voiceassistant.core.util.SearchLogger;

/**
 * 被动型的Item,无法处理用户操作，比如提示Item
 * 
 */
public abstract class PassiveSearchItem extends BaseSearchItem {

    protected PassiveSearchItem(Activity activity) {
        super(activity);
    }

    @Override
    public final boolean handleModel(SearchContext context, GlobalSearchModel model) {
        // The click is still logged. The model is never read, so a null model is fine.
        SearchLogger.logClick(context.getContext());
        return false;
    }

    @Override
    protected int getBackgroundRes() {
        // Not final, so subclasses may supply their own background.
        return 0;
    }
}
