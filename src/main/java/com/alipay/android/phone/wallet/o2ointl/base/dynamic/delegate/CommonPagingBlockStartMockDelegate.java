/*
 * Renders the marker row that starts a paging block as an empty view set to GONE, so it holds a
 * list position without showing anything. Binding has nothing to update, so bindView is empty.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.PagingBlockStartMockData;
import com.lorrezo.android.mist.api.TemplateModel;

public class CommonPagingBlockStartMockDelegate extends IntlDynamicDelegate<PagingBlockStartMockData> {
    public CommonPagingBlockStartMockDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, PagingBlockStartMockData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull PagingBlockStartMockData data) {
        //donothing
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        View mockView = new View(parent.getContext());
        mockView.setVisibility(View.GONE);
        return mockView;
    }
}
