/*
 * Base for Mist resolvers. prepare supplies a holder for a template view, and resolve binds the
 * template context to that holder and runs the subclass's bindInternal. On success the root view
 * is shown and an exposure is tracked; on failure the view is hidden.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.spm.IntlSpmTracker;
import com.alipay.mobile.common.logging.LogCatLog;
import com.lorrezo.android.mist.api.IResolver;
import com.lorrezo.android.mist.api.TemplateContext;

public abstract class IntlResolver implements IResolver {

    protected abstract boolean bindInternal(IntlResolverHolder alipayResolverHolder);

    /**
     * Hook for a custom holder. Returning null makes prepare use a plain IntlResolverHolder.
     */
    protected IntlResolverHolder createHolder(View view) {
        return null;
    }

    /**
     * Does nothing unless the subclass supplies a seed id. Otherwise it tags the exposure view,
     * builds a tracker, lets the holder adjust it, and sends the exposure.
     */
    protected void doExposureSpm(IntlResolverHolder holder) {
        String exposureSpmId = getExposureSpmId();

        if (!TextUtils.isEmpty(exposureSpmId)) {
            holder.setViewSpmTag(getExposureView(holder), exposureSpmId);

            IntlSpmTracker tracker = holder.newSpmTracker(exposureSpmId);

            holder.updateExposureTracker(tracker);

            tracker.exposure(holder.getContext());
        }
    }

    protected String getExposureSpmId() {
        return null;
    }

    /**
     * Prefers the root view's parent. A missing parent throws in debug builds; in other builds it
     * logs and falls back to the root view.
     */
    protected View getExposureView(IntlResolverHolder holder) {
        ViewParent pView = holder.mRootView.getParent();
        if (pView instanceof View) {
            return (View) pView;
        } else if (CommonUtils.isDebug) {
            throw new RuntimeException(
                    "Something must be Wrong! Resolver.rootView.parent == NULL! should be TemplateView.");
        }

        LogCatLog.e("IntlResolver",
                "Something must be Wrong! Resolver.rootView.parent == NULL! should be TemplateView.");

        return holder.mRootView;
    }

    @Override
    public ResolverHolder prepare(View view, Object param) {
        IntlResolverHolder holder = createHolder(view);
        if (holder == null) {
            holder = new IntlResolverHolder(view);
        }

        return holder;
    }

    @Override
    public boolean resolve(TemplateContext templateContext, ResolverHolder holder) {
        IntlResolverHolder alipayResolverHolder = (IntlResolverHolder) holder;
        alipayResolverHolder.bindHolder(templateContext);
        boolean binded = bindInternal(alipayResolverHolder);

        if (binded) {
            alipayResolverHolder.setVisibility(View.VISIBLE);
            doExposureSpm(alipayResolverHolder);
        } else {
            alipayResolverHolder.setVisibility(View.GONE);
        }

        return binded;
    }
}
