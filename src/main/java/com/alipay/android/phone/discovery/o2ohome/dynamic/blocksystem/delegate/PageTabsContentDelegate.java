package com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegate;

import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageWithTabsData;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.TemplateModel;

/** A shop row of a tabbed shop area whose template is not cross-platform. */
public class PageTabsContentDelegate extends PageContentDelegate {

    public PageTabsContentDelegate(TemplateModel model, int viewType) {
        super(model, viewType);
    }

    @Override
    public Class<? extends IDelegateData> getVerifiedClass() {
        return PageWithTabsData.class;
    }
}
