/*
 * Concrete footer that binds the parent's six child-view fields by id. Each constructor registers
 * the instance with its own OnViewChangedNotifier by swapping it in as the current notifier and
 * then restoring the previous one. The first onFinishInflate then notifies it, which runs
 * onViewChanged to look up the views. The static build methods construct a footer and call
 * onFinishInflate directly, for footers made in code rather than inflated from a layout.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUView;
import com.alipay.mobile.homefeeds.HomeFeedsResource;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CardListViewFooter_ extends CardListViewFooter implements HasViews, OnViewChangedListener {

    /**
     * Makes sure the binding runs only once, even if onFinishInflate is called again.
     */
    private boolean viewChangeNotified = false;
    private final OnViewChangedNotifier viewChangedNotifier = new OnViewChangedNotifier();

    public CardListViewFooter_(Context context) {
        super(context);
        registerViewChangedListener();
    }

    private void registerViewChangedListener() {
        // Registration goes to whichever notifier is current, so swapping ours in and restoring
        // the previous one ties this listener only to this view's notifier.
        OnViewChangedNotifier previuosNotifier = OnViewChangedNotifier.replaceNotifier(this.viewChangedNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previuosNotifier);
    }

    public static CardListViewFooter build(Context context, AttributeSet attrs) {
        CardListViewFooter_ view = new CardListViewFooter_(context, attrs);
        view.onFinishInflate();
        return view;
    }

    public static CardListViewFooter build(Context context) {
        CardListViewFooter_ view = new CardListViewFooter_(context);
        view.onFinishInflate();
        return view;
    }

    public static CardListViewFooter build(Context context, AttributeSet attrs, int defStyleAttr) {
        CardListViewFooter_ view = new CardListViewFooter_(context, attrs, defStyleAttr);
        view.onFinishInflate();
        return view;
    }

    public CardListViewFooter_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerViewChangedListener();
    }

    public CardListViewFooter_(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerViewChangedListener();
    }

    @Override
    public void onFinishInflate() {
        if (!this.viewChangeNotified) {
            this.viewChangeNotified = true;
            // The fields are bound before super.onFinishInflate runs.
            this.viewChangedNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // An id that is absent from the layout makes findViewById return null, which leaves that
        // field null.
        this.mHomeKeywordView = (HomeKeywordView) hasViews.findViewById(HomeFeedsResource.HomeId.footer_home_keyword);
        this.mLoadingView = (AULinearLayout) hasViews.findViewById(HomeFeedsResource.HomeId.list_more_loading);
        this.mListMoreDefault = (AURelativeLayout) hasViews.findViewById(HomeFeedsResource.HomeId.list_more_default);
        this.mListEndHasNoMore = (AURelativeLayout) hasViews.findViewById(HomeFeedsResource.HomeId.list_end_has_no_more);
        this.mListViewEmptyView = (AUView) hasViews.findViewById(HomeFeedsResource.HomeId.footer_empty_view);
        this.mListHasMore = (AURelativeLayout) hasViews.findViewById(HomeFeedsResource.HomeId.list_end_has_more);
    }
}
