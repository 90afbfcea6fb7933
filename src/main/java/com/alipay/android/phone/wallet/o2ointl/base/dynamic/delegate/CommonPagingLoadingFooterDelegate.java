/*
 * Shows a LoadingMoreFooter as the paging footer row. Each bind forces its height to 60dp and
 * resets it to state 0.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonPagingFooterData;
import com.alipay.android.phone.wallet.o2ointl.shopdetail.widget.search.LoadingMoreFooter;
import com.lorrezo.android.mist.api.TemplateModel;

public class CommonPagingLoadingFooterDelegate extends IntlDynamicDelegate<CommonPagingFooterData> {
    public CommonPagingLoadingFooterDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, CommonPagingFooterData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull CommonPagingFooterData data) {
        LoadingMoreFooter loadingView = (LoadingMoreFooter) itemView;
        // 分页控件，普通高度 60dp
        ViewGroup.LayoutParams lp = loadingView.getLayoutParams();
        // A newly created footer has no layout params yet, so full-width, wrap-content params are
        // created before the height is overridden.
        if (null == lp) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.height = CommonUtils.dp2Px(60.0F);
        loadingView.setLayoutParams(lp);
        // State 0 is set on every bind, so a recycled footer does not keep the state it had
        // before.
        loadingView.setState(0);
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        return new LoadingMoreFooter(parent.getContext());
    }

}
