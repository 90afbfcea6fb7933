/*
 * Binds one report-error entry: a click logs a tracker event and then opens reportUrl from the
 * holder's bizData. Each bind only sets the tracking tag and the click listener again, and
 * reportUrl is not checked when binding.
 */
package com.alipay.android.phone.wallet.o2ointl.shopdetail.dynamic.resolver.detail;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolver;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.resolver.IntlResolverHolder;

public class ShopDetailReportErrorResolver extends IntlResolver {
    //--------------------attributes----------------------------

    public static class Attrs {
        //event
        public static final String reportUrl = "reportUrl";
    }

    //--------------------override start-----------------------

    @Override
    protected String getExposureSpmId() {
        return "a108.b1606.c2907";
    }

    /**
     * Returns true whether or not reportUrl is present.
     */
    @Override
    protected boolean bindInternal(IntlResolverHolder holder) {
        ((Holder) holder).refresh();
        return true;
    }

    @Override
    protected IntlResolverHolder createHolder(View view) {
        return new Holder(view);
    }

    //--------------------override end-----------------------

    //--------------------inner logic------------------------
    private static class Holder extends IntlResolverHolder {
        private View errorReport;

        public Holder(View view) {
            super(view);
            errorReport = findViewWithTag("error_report");
        }

        public void refresh() {
            setViewSpmTag(errorReport, "a108.b1606.c2907.d4116");
            errorReport.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    newSpmTracker("a108.b1606.c2907.d4116").click(v.getContext());
                    // Read through Holder.this at click time, so the URL comes from whatever
                    // bizData the holder holds when clicked, not from the data at bind time.
                    JSONObject mBizData = Holder.this.mBizData;
                    AlipayUtils.executeUrl(mBizData.getString(Attrs.reportUrl));
                }
            });
        }
    }
}
