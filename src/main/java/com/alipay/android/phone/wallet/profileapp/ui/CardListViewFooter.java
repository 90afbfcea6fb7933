/*
 * List footer that switches among an empty or has-more state, a loading state and two end states.
 * It does so by toggling three child views and setting the end text. Each public show method first
 * calls ensureViews, so the child fields are looked up if they were not yet bound.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.wallet.profileapp.ProfileAppResources;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.ViewById;

@EView
public class CardListViewFooter extends APFrameLayout {
    @ViewById(resName = "list_end_has_no_more")
    protected View endView;
    @ViewById(resName = "list_has_nothing")
    protected View emptyView;
    @ViewById(resName = "profile_feed_list_has_more")
    protected APTextView hasMoreText;
    @ViewById(resName = "list_more_loading")
    protected View loadingView;
    @ViewById(resName = "profile_feed_list_no_more")
    protected APTextView noMoreText;

    public CardListViewFooter(Context context) {
        super(context);
    }

    public CardListViewFooter(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public CardListViewFooter(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    /**
     * Looks the children up again only when emptyView or noMoreText is still null; the other three
     * fields are refreshed in the same pass.
     */
    private void ensureViews() {
        if (this.emptyView == null || this.noMoreText == null) {
            this.emptyView = findViewById(ProfileAppResources.IdResources.list_has_nothing);
            this.loadingView = findViewById(ProfileAppResources.IdResources.list_more_loading);
            this.endView = findViewById(ProfileAppResources.IdResources.list_end_has_no_more);
            this.noMoreText = (APTextView) findViewById(ProfileAppResources.IdResources.profile_feed_list_no_more);
            this.hasMoreText = (APTextView) findViewById(ProfileAppResources.IdResources.profile_feed_list_has_more);
        }
    }

    /**
     * hasMoreText is left as it was; only the end view is shown, with the standard end text.
     */
    public final void showEnd() {
        ensureViews();
        this.emptyView.setVisibility(View.GONE);
        this.endView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.noMoreText.setText(getResources().getString(ProfileAppResources.StringResources.profile_list_footer_view_end));
    }

    /**
     * z decides only whether hasMoreText is shown; the empty view is shown and the end and loading
     * views are hidden in both cases.
     */
    public final void showHasMore(boolean z) {
        ensureViews();
        this.emptyView.setVisibility(View.VISIBLE);
        if (z) {
            this.hasMoreText.setVisibility(View.VISIBLE);
        } else {
            this.hasMoreText.setVisibility(View.GONE);
        }
        this.endView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.GONE);
    }

    /**
     * Same visibility as showEnd, differing only in the stranger end text.
     */
    public final void showStrangerEnd() {
        ensureViews();
        this.emptyView.setVisibility(View.GONE);
        this.endView.setVisibility(View.VISIBLE);
        this.loadingView.setVisibility(View.GONE);
        this.noMoreText.setText(getResources().getString(ProfileAppResources.StringResources.profile_list_footer_view_stranger_end));
    }

    /**
     * noMoreText and hasMoreText are left untouched.
     */
    public final void showLoading() {
        ensureViews();
        this.emptyView.setVisibility(View.GONE);
        this.endView.setVisibility(View.GONE);
        this.loadingView.setVisibility(View.VISIBLE);
    }
}
