/*
 * List footer that switches between loading, load-failed, no-more-data and hidden states by
 * toggling three child views and the footer text. Its view fields are filled by the
 * BillListViewFooterView_ subclass, so the show and hide methods work only after that subclass has
 * bound them. The end-of-list message is set beforehand through setNoMoreContent and read when
 * showHasNoMoreView runs.
 */
package com.alipay.mobile.bill.list.newpkg.ui.frgaments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.ViewById;

@EView
public class BillListViewFooterView extends APFrameLayout {
    @ViewById(resName = "list_more_fail")
    protected View failView;
    @ViewById(resName = "list_more_loading")
    protected View loadingView;
    /**
     * Message for the end-of-list state; null or empty makes that state hide the footer instead.
     */
    private String noMoreContent;
    @ViewById(resName = "list_more_text")
    protected TextView textView;
    private Context context;

    public BillListViewFooterView(Context paramContext) {
        super(paramContext);
        this.context = paramContext;
    }

    public BillListViewFooterView(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
    }

    public BillListViewFooterView(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;
    }

    /**
     * Hides the three children but not the footer view itself; showHasNoMoreView also ends here
     * when no message is set.
     */
    public void hideFooter() {
        this.failView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
        this.textView.setVisibility(View.GONE);
    }

    public void setNoMoreContent(String paramString) {
        this.noMoreContent = paramString;
    }

    public void showGetMoreView() {
        this.textView.setText(this.context.getResources().getString(R.string.bill_query_fail));
        this.textView.setVisibility(VISIBLE);
        this.failView.setVisibility(VISIBLE);
        this.loadingView.setVisibility(GONE);
    }

    public void showHasNoMoreView() {
        // The end-of-list state reuses failView next to the text, so it differs from
        // showGetMoreView only in its message.
        if (StringUtils.isNotEmpty(this.noMoreContent)) {
            this.textView.setText(this.noMoreContent);
            this.textView.setVisibility(VISIBLE);
            this.failView.setVisibility(VISIBLE);
            this.loadingView.setVisibility(GONE);
        } else {
            hideFooter();
        }
    }

    public void showLoadingView() {
        this.failView.setVisibility(GONE);
        this.loadingView.setVisibility(VISIBLE);
        this.textView.setText(this.context.getResources().getString(R.string.bill_loading));
        this.textView.setVisibility(VISIBLE);
    }
}
