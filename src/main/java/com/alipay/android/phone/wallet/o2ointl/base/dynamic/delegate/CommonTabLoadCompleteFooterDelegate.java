/*
 * Shows the footer that marks a tab's list as fully loaded, inflated from a fixed layout. The data
 * carries nothing to bind, so bindView is empty.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabLoadCompleteFooterData;
import com.lorrezo.android.mist.api.TemplateModel;

public class CommonTabLoadCompleteFooterDelegate extends IntlDynamicDelegate<CommonTabLoadCompleteFooterData> {

    public CommonTabLoadCompleteFooterDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, CommonTabLoadCompleteFooterData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull CommonTabLoadCompleteFooterData data) {

    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        // Inflating against the parent with attachToRoot false gives the view the parent's kind of
        // layout params without adding it; the RecyclerView adds it itself.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_common_tab_load_complete_footer, parent, false);
    }
}
