/*
 * Binds the recommendation tip card. It wires the publish tag area to open the question-publishing
 * flow once per holder, and then accepts every resolve without further binding.
 */
package com.alipay.android.phone.o2o.lifecircle.search.result.resolver;

import android.view.View;

import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

/**
 * 推荐的卡片tip
 */
public class RecommendTipResolver implements IResolver {

    @Override
    public ResolverHolder prepare(View view, Object o) {
        return new TipHolder(view);
    }

    @Override
    public boolean resolve(TemplateContext context, ResolverHolder holder) {
        // The click handler is set in the holder, so resolve has nothing to bind per item and
        // always returns true.
        return true;
    }

    static class TipHolder extends IResolver.ResolverHolder {

        public TipHolder(View view) {
            // The view must contain a child tagged publishTagWrap. The listener is attached once,
            // when the holder is built, not on each resolve.
            view.findViewWithTag("publishTagWrap").setOnClickListener(new TipClickListener(this));
        }
    }
}
