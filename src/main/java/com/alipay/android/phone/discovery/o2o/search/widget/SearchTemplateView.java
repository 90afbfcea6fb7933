package com.alipay.android.phone.discovery.o2o.search.widget;

import android.content.Context;

import com.lorrezo.android.block.TemplateView;

/**
 * The template view of the search pages' non cross-platform templates (result rows, see
 * SearchMistViewRender, and the activity filter bar above the results).
 */
public class SearchTemplateView extends TemplateView {

    public SearchTemplateView(Context context) {
        super(context);
    }
}
