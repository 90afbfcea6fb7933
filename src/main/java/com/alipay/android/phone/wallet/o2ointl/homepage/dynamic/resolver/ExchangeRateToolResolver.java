/*
 * Shows an exchange-rate entry that opens a page when tapped. On each bind, the benchmark area is
 * shown only when the data holds a benchmark amount, and the whole entry is tagged and wired for
 * click tracking. The click tracking id extends the block's exposure id.
 */
package com.alipay.android.phone.wallet.o2ointl.homepage.dynamic.resolver;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;

public class ExchangeRateToolResolver extends IntlResolver {

    private static class Attrs {
        public static final String benchmarkAmount = "benchmarkAmount";

        public static final String jumpUrl = "jumpUrl";
    }

    private static class Holder extends IntlResolverHolder {

        private View exchangeToolRoot;

        private ViewGroup benchmarkLayout;

        public Holder(View root) {
            super(root);

            exchangeToolRoot = findViewWithTag("exchange_tool_root");
            benchmarkLayout = (ViewGroup) findViewWithTag("benchmark_layout");
        }

        /**
         * Always returns true; visibility and the click listener are reset on every bind so reused
         * views reflect the current data.
         */
        public boolean refresh() {

            // A null or empty benchmarkAmount hides the benchmark layout entirely.
            if (TextUtils.isEmpty(mBizData.getString(Attrs.benchmarkAmount))) {
                benchmarkLayout.setVisibility(View.GONE);
            } else {
                benchmarkLayout.setVisibility(View.VISIBLE);
            }

            setViewSpmTag(exchangeToolRoot, "a108.b553.c1399.d2262");
            // Replaces any earlier listener on the same view, so rebinding never stacks listeners.
            exchangeToolRoot.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    newSpmTracker("a108.b553.c1399.d2262")
                        .click(getContext())
                    ;
                    // jumpUrl is read from mBizData when the tap happens, after the click is
                    // reported, so it uses whatever data is bound at that moment.
                    AlipayUtils.executeUrl(mBizData.getString(Attrs.jumpUrl));
                }
            });

            return true;
        }

    }

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        return ((Holder)holder).refresh();
    }

    /**
     * The click id tagged in refresh adds a suffix to this id.
     */
    @Override
    protected String getExposureSpmId() {
        return "a108.b553.c1399";
    }

}
