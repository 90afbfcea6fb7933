/*
 * Renders the blank area of a tab's content with a CommonTabBlankLayout. Each bind applies the
 * reason, background color and height held in CommonTabContentBlankData.
 */
package com.alipay.android.phone.wallet.o2ointl.base.dynamic.delegate;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.wallet.o2ointl.base.dynamic.data.CommonTabContentBlankData;
import com.alipay.android.phone.wallet.o2ointl.base.widget.CommonTabBlankLayout;
import com.lorrezo.android.mist.api.TemplateModel;

public class CommonTabContentBlankDelegate extends IntlDynamicDelegate<CommonTabContentBlankData> {

    public CommonTabContentBlankDelegate(TemplateModel templateModel, int viewType) {
        super(templateModel, viewType, CommonTabContentBlankData.class);
    }

    @Override
    protected void bindView(@NonNull View itemView, @NonNull CommonTabContentBlankData data) {
        CommonTabBlankLayout tabBlankLayout = (CommonTabBlankLayout) itemView;
        // The message is passed on only for the LoadFailed and Empty reasons. For any other
        // reason, including null, the layout receives null.
        String errorMessage = null;
        if (data.blankReason == CommonTabBlankLayout.BlankReason.LoadFailed ||
                data.blankReason == CommonTabBlankLayout.BlankReason.Empty) {
            errorMessage = data.errorMessage;
        }
        tabBlankLayout.setBlankReason(data.blankReason, errorMessage);
        tabBlankLayout.setBackgroundColor(data.blankContentBkgColor);
        // The height goes through the layout's own setter, not through the wrap-content params set
        // in createView.
        tabBlankLayout.setBlankContentHeight(data.blankContentHeight);
    }

    @NonNull
    @Override
    protected View createView(@NonNull ViewGroup parent) {
        CommonTabBlankLayout blankLayout = new CommonTabBlankLayout(parent.getContext());
        // Full-width, wrap-content params are set when the view is created so the row spans the
        // list.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        blankLayout.setLayoutParams(lp);
        return blankLayout;
    }
}
