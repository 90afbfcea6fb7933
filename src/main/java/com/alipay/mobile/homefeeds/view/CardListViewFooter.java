/*
 * Footer for the home card list that switches between display states (loading, empty list, more
 * data, no more data, default, keywords) by setting the visibility of six child views. The child
 * fields are bound by layout id through the @ViewById annotations, so every state method needs
 * binding to have happened first. Each state-setting method sets all six views explicitly, so its
 * result does not depend on the previous state. The keyword view is shown in place of the no-more
 * view at the end of the list when it has something to show.
 */
package com.alipay.mobile.homefeeds.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUView;
import com.alipay.mobile.homefeeds.HomeFeedsResource;
import com.googlecode.androidannotations.annotations.EView;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.List;

/**
 * 首页列表页尾
 */
@EView
public class CardListViewFooter extends HomeRelativeLayout {


    //首页关键词view
    @ViewById(resName = "footer_home_keyword")
    protected HomeKeywordView mHomeKeywordView;

    /**
     * Each field is filled from its layout id; until binding runs it is null, and any state method
     * called then throws NullPointerException.
     */
    @ViewById(resName = "list_more_loading")
    protected AULinearLayout mLoadingView; //页尾加载中;

    @ViewById(resName = "list_more_default")
    protected AURelativeLayout mListMoreDefault; //页尾默认view

    @ViewById(resName = "list_end_has_no_more")
    protected AURelativeLayout mListEndHasNoMore; //页尾没有更多;

    @ViewById(resName = "footer_empty_view")
    protected AUView mListViewEmptyView; //整个List为空时，展示;


    @ViewById(resName = "list_end_has_more")
    protected AURelativeLayout mListHasMore;     //还有更多数据的加载更多view


    public CardListViewFooter(Context context) {
        super(context);
    }

    public CardListViewFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CardListViewFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void clearHomeKeywordView(){
        // Clears the keyword data only; visibility is left as it is.
        mHomeKeywordView.clearViewData();
    }



    /**
     * Leaves only the default view visible and hides the other five.
     */
    public void goneAllFooter() {
        mListMoreDefault.setVisibility(View.VISIBLE);
        mListEndHasNoMore.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mListViewEmptyView.setVisibility(View.GONE);
        mListHasMore.setVisibility(View.GONE);
        mHomeKeywordView.setVisibility(View.GONE);
    }


    /**
     * Gives the same visibility as goneAllFooter and also disables the loading view.
     */
    public void hideFooter() {
        mLoadingView.setEnabled(false);
        mListMoreDefault.setVisibility(View.VISIBLE);
        mListEndHasNoMore.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mListViewEmptyView.setVisibility(View.GONE);
        mListHasMore.setVisibility(View.GONE);
        mHomeKeywordView.setVisibility(View.GONE);
    }


    public boolean isKeywordShow() {
        // True only when the keyword view wants to show and is actually on screen, which isShown
        // requires of all its ancestors too.
        return mHomeKeywordView.isNeedShow() && mHomeKeywordView.isShown();
    }

    public void setFooterBg(boolean isBusiness){
        // Business mode uses the card background; otherwise the footer background is used.
        setBackgroundResource(isBusiness ? HomeFeedsResource.ColorDrawableIds.card_bg : HomeFeedsResource.ColorDrawableIds.footer_bg);
    }

    /**
     * 设置热点词
     */
    public void setKeywordText(String text, List<HomeKeywordView.ViewKeywordData> viewKeywordDataList) {
        // Visibility is not changed here; within this class, showHasNoMoreView(false) is where the
        // keyword view is made visible.
        mHomeKeywordView.setKeywordText(text,viewKeywordDataList);
    }

    /**
     * 显示空列表时候页面显示
     * 空布局
     */
    public void showEmptyView() {
        mListViewEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mListEndHasNoMore.setVisibility(View.GONE);
        mListMoreDefault.setVisibility(View.GONE);
        mListHasMore.setVisibility(View.GONE);
        mHomeKeywordView.setVisibility(View.GONE);
    }


    /**
     * 显示还有更多数据的加载更多view
     */
    public void showHasMoreLoadMoreView() {
        mListHasMore.setVisibility(View.VISIBLE);
        mListViewEmptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mListMoreDefault.setVisibility(View.GONE);
        mListEndHasNoMore.setVisibility(View.GONE);
        mHomeKeywordView.setVisibility(View.GONE);
    }

    /**
     * 显示没有更多view
     *
     * @param isRefresh 是否是刷新，true 不显示热点词，false 可以显示热点词
     */
    public void showHasNoMoreView(boolean isRefresh) {
        mLoadingView.setVisibility(View.GONE);
        mListMoreDefault.setVisibility(View.GONE);
        mListViewEmptyView.setVisibility(View.GONE);
        mListHasMore.setVisibility(View.GONE);
        // For example, after a load-more with keywords ready, showHasNoMoreView(false) shows the
        // keywords instead of the no-more view, while showHasNoMoreView(true) after a refresh
        // always shows the no-more view.
        if (mHomeKeywordView.isNeedShow() && !isRefresh) { //如果可以显示热点词，展示热点词
            mListEndHasNoMore.setVisibility(View.GONE);
            mHomeKeywordView.setVisibility(View.VISIBLE);
        } else {
            mListEndHasNoMore.setVisibility(View.VISIBLE);
            mHomeKeywordView.setVisibility(View.GONE);
        }
    }


    /**
     * 有更多view, 并且列表为空，展示这个
     */
    public void showHaveMoreEmptyListView() {
        mListHasMore.setVisibility(View.VISIBLE);
        // Here two views are visible together: the more-data view and the empty view.
        mListViewEmptyView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mListMoreDefault.setVisibility(View.GONE);
        mListEndHasNoMore.setVisibility(View.GONE);
        mHomeKeywordView.setVisibility(View.GONE);
    }


    /**
     * 热点词展示日志
     */
    public void showHomeKeywordLog() {
        // Leaves the keyword logging to the keyword view.
        mHomeKeywordView.showHomeKeywordLog();
    }


    public void showLoadingEmptyDataView() {
        // Shows the disabled loading indicator together with the empty view.
        mLoadingView.setEnabled(false);
        mLoadingView.setVisibility(View.VISIBLE);
        mListViewEmptyView.setVisibility(View.VISIBLE);
        mListEndHasNoMore.setVisibility(View.GONE);
        mListMoreDefault.setVisibility(View.GONE);
        mListHasMore.setVisibility(View.GONE);
        mHomeKeywordView.setVisibility(View.GONE);
    }


    /**
     * 页尾展示加载中view
     */
    public void showLoadingView() {
        // The loading view is disabled whenever it is shown, in both loading states.
        mLoadingView.setEnabled(false);
        mLoadingView.setVisibility(View.VISIBLE);
        mListViewEmptyView.setVisibility(View.GONE);
        mListEndHasNoMore.setVisibility(View.GONE);
        mListMoreDefault.setVisibility(View.GONE);
        mListHasMore.setVisibility(View.GONE);
        mHomeKeywordView.setVisibility(View.GONE);
    }


}
