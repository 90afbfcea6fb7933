/*
 * Creates a CommonTabLayout for the tab strip row and hands it to the row's CommonTabLayoutData.
 * On each bind, that data object configures the layout and registers itself as the tab-change
 * listener.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabLayoutData;
import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabLayout;
import com.lorrezo.android.mist.api.TemplateModel;

public class CommonTabLayoutDelegate extends IntlDynamicDelegate<CommonTabLayoutData> {

    public CommonTabLayoutDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, CommonTabLayoutData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull CommonTabLayoutData data) {
        // All configuration lives in the data object, so a recycled view takes on the state of
        // whichever data it is bound to.
        data.refreshToLayout((CommonTabLayout) itemView);
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        return new CommonTabLayout(parent.getContext());
    }
}
