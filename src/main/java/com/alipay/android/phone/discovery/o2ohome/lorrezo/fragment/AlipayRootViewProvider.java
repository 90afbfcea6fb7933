/*
 * Keeps the pinned label title bar, the answer icon and the headline tip in step with the main
 * RecyclerView's scroll position and the page data. Scroll and refresh callbacks call
 * showLabelTitleViewByPosition, which decides whether the pinned bar shows, either from the
 * in-list label view's window position or, when that view is not attached, from adapter positions.
 * The pinned bar is inflated from a ViewStub the first time it is shown, and its label clicks go
 * back into onTabClick, which posts a label switch to the page-tabs presenter. headLineTipPending
 * is armed by a forward scroll well past the page title and used up by the next upward scroll that
 * brings the tabs row fully into view. refreshPageBlock caches the tabs block and its mount
 * offset, which the scroll code reads later.
 */
package com.alipay.android.phone.discovery.o2ohome.lorrezo.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;

import com.alipay.android.phone.discovery.o2ohome.R;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageBlock;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.block.PageWithTabsBlock;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTabsTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageTitleData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.PageWithTabsData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.delegateData.ShopAreaData;
import com.alipay.android.phone.discovery.o2ohome.dynamic.blocksystem.util.HeadLineTipUtils;
import com.alipay.android.phone.discovery.o2ohome.dynamic.guess.MayLikeLazyLoader;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.AnswerIconCanShow;
import com.alipay.android.phone.discovery.o2ohome.dynamic.headline.HeadLineLazyLoader;
import com.alipay.android.phone.discovery.o2ohome.dynamic.rpc.MainPageData;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleBar;
import com.alipay.android.phone.discovery.o2ohome.lorrezo.node.LabelTitleView;
import com.alipay.android.phone.discovery.o2ohome.koubei.titlebar.TabTitleBarView;
import com.alipay.android.phone.discovery.o2ohome.utils.LorrezoRedirector;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;
import com.lorrezo.android.o2ohome.view.AnswerView;

public class AlipayRootViewProvider extends RootViewProvider<TabTitleBarView> {
    /**
     * Null until showLabelTitleView inflates it from the ViewStub, so other code checks for null
     * before using it.
     */
    private LabelTitleView labelTitleView;
    /**
     * Copied from the tabs block in refreshPageBlock and applied both to an existing bar and to a
     * newly inflated one.
     */
    private boolean singleLabel = false;
    /**
     * Set during forward scrolls, cleared by preUpdateUI, by onPageTabsSuccess with a true flag,
     * and once the tip has been shown.
     */
    private boolean headLineTipPending = false;
    /**
     * Last value from notifyWhenShopBlock, reused on every scroll to re-evaluate the answer icon.
     */
    private boolean needShowAnswerEntry = false;

    /**
     * Taken from the tabs block, or 0 when there is none; scrollToMerchantTitlePosition uses it
     * negated.
     */
    int mountOffset = 0;
    PageWithTabsBlock mPageTabsBlock;
    AnswerView mAnswerView;

    /**
     * z says whether the shop data wants the answer entry, and AnswerIconCanShow combines it with
     * the list and pinned bar state; z2 is passed straight on to toggleTravelButton. The values
     * are View.VISIBLE (0) and View.GONE (8). mAnswerView must already be set by initView.
     */
    private void updateAnswerView(boolean z, boolean z2) {
        int i2;
        if (AnswerIconCanShow.canShow(z, this.mMainRecyclerView, this.labelTitleView)) {
            i2 = 0;
        } else {
            i2 = 8;
        }
        // show is called only when the visibility actually changes, so the many calls from
        // onScrolled do nothing while the state is steady.
        if (mAnswerView.getVisibility() != i2) {
            mAnswerView.show(i2, this.mTitleBarView);
        }
        // the travel button is shown whenever the answer view is hidden
        this.mPageStyleSwitchContainer.toggleTravelButton(i2 != 0, z2);
    }

    @Override
    protected View createView(Context context, ViewGroup rootView) {
        // With attachToRoot false the parent only supplies layout params; the caller attaches the
        // returned view.
        return LayoutInflater.from(context).inflate(R.layout.kb_fragment_main, rootView, false);
    }

    @Override
    public ViewGroup.MarginLayoutParams generateErrorViewParams() {
        // The error view fills the parent below the title bar, since rule 3 is
        // RelativeLayout.BELOW, so the title bar stays visible.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(3, R.id.titlebar);
        return layoutParams;
    }

    @Override
    protected void initView() {
        super.initView();
        // updateAnswerView dereferences this view without a null check, so it must be looked up
        // before any data or scroll callback arrives.
        mAnswerView = (AnswerView) mRootView.findViewById(R.id.answerView);
    }

    @Override
    public void notifyWhenShopBlock(ShopAreaData shopAreaData) {
        needShowAnswerEntry = shopAreaData.needShowAnswerEntry;
        if (this.labelTitleView != null) {
            this.labelTitleView.initTitleView(shopAreaData.labels, 0);
            boolean z = shopAreaData.labels == null || shopAreaData.labels.size() == 0;
            if (z) {
                showLabelTitleView(false);
            }
        }
        updateAnswerView(shopAreaData.needShowAnswerEntry, true);
        this.mPageTabsPresenter.initCache(shopAreaData);
    }

    @Override
    public void onFrameworkInit() {
        super.onFrameworkInit();
        showLabelTitleView(false);
        updateAnswerView(false, false);
    }

    @Override
    public void onPageTabsSuccess(ShopAreaData shopAreaData, boolean z) {
        if (z) {
            this.headLineTipPending = false;
        }
    }

    @Override
    public void onResume(ResumeStatus resumeStatus) {
        super.onResume(resumeStatus);
        if (ResumeStatus.SWITCH_BACK_TO_LORREZO_TAB == resumeStatus) {
            LorrezoRedirector.jumpToLorrezoApp(mRootView.getContext());
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int visibleItemCount) {
        showLabelTitleViewByPosition();
        updateAnswerView(needShowAnswerEntry, false);
        PageTabsTitleData pageTabsTitleData = this.mMainFragmentAdapter.getPageTabsTitleData();
        if (HeadLineTipUtils.canShowTip(pageTabsTitleData)) {
            // A negative dy is an upward scroll; only that can deliver an armed tip.
            if (dy < 0) {
                int findFirstCompletelyVisibleItemPosition = this.mLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
                // The tabs row must be the first fully visible item just after the page title. For
                // example, with the title at 5 the tip is shown only when item 6 is first
                // completely visible.
                if (this.headLineTipPending && this.mMainFragmentAdapter.getPageTitlePosition() + 1 == findFirstCompletelyVisibleItemPosition) {
                    IDelegateData dataByPosition = this.mMainFragmentAdapter.getDataByPosition(findFirstCompletelyVisibleItemPosition);
                    if (dataByPosition instanceof PageWithTabsData) {
                        ((PageWithTabsData) dataByPosition).mLabelId = pageTabsTitleData.mLabelId;
                        ((PageWithTabsData) dataByPosition).showHeadLineTip = true;
                        // The current label id and the tip flag are written into the row's data,
                        // then the row is rebound so it draws the tip.
                        this.mMainFragmentAdapter.notifyItemChanged(findFirstCompletelyVisibleItemPosition);
                        this.headLineTipPending = false;
                    }
                }
            } else if (visibleItemCount - this.mMainFragmentAdapter.getPageTitlePosition() > 10) {
                this.headLineTipPending = true;
            }
            // Headline lazy loading needs the current label id, so it runs only when tabs title
            // data exists.
            if (pageTabsTitleData != null) {
                HeadLineLazyLoader.checkLoad(visibleItemCount, this.mMainFragmentAdapter.getPageTitlePosition(), this.mPageTabsPresenter, pageTabsTitleData.mLabelId, this.mPageTabsBlock);
            }
        }
        // Guess-you-like loading is checked only while a lorrezo page title exists and the
        // presenter's shown count is not above 0.
        if ((PageTitleData) this.mMainFragmentAdapter.getDataByPosition(mMainFragmentAdapter.getPageTitlePositionForLorrezo()) != null && this.mPagePresenter.getHasShowNumber() <= 0) {
            MayLikeLazyLoader.checkLoad(visibleItemCount, this.mMainFragmentAdapter.getPageTitlePositionForLorrezo(), this.mPagePresenter, this.mMainFragmentAdapter.getBlockByBlockName(PageBlock.class));
        }
    }

    @Override
    public void onTabClick(final String labelId, boolean z) {
        if (z) {
            int findFirstVisibleItemPosition = this.mLinearLayoutManager.findFirstVisibleItemPosition();
            View findViewByPosition = this.mLinearLayoutManager.findViewByPosition(findFirstVisibleItemPosition);
            this.mMainFragmentAdapter.setPageTabsSelectedTitle(labelId, findFirstVisibleItemPosition, findViewByPosition != null ? findViewByPosition.getTop() : 0);
        }
        this.mMainRecyclerView.post(new Runnable() {
            public void run() {
                AlipayRootViewProvider.this.mPageTabsPresenter.switchLabel(labelId);
            }
        });
    }

    @Override
    public void preUpdateUI(MainPageData mainPageData, boolean z) {
        super.preUpdateUI(mainPageData, z);
        this.headLineTipPending = false;
    }

    @Override
    public void refreshPageBlock(final MainPageData mainPageData, boolean z) {
        this.mPageTabsBlock = this.mMainFragmentAdapter.getBlockByBlockName(PageWithTabsBlock.class);
        if (this.mPageTabsBlock != null) {
            mountOffset = this.mPageTabsBlock.getMountOffset();
            this.singleLabel = this.mPageTabsBlock.getShowSingleLabel();
            if (this.labelTitleView != null) {
                this.labelTitleView.setSingleLabelShow(this.singleLabel);
                PageTabsTitleData pageTabsTitleData = this.mMainFragmentAdapter.getPageTabsTitleData();
                if (pageTabsTitleData != null) {
                    this.labelTitleView.setLabelItemGetter(pageTabsTitleData.mLabelGetter);
                }
            }
        } else {
            this.mPageTabsBlock = null;
            mountOffset = 0;
        }
        // With z false, the shop data and the pinned bar are also refreshed.
        if (!z) {
            // A negative position means the adapter has no page title. An empty ShopAreaData then
            // has null labels, so notifyWhenShopBlock hides the pinned bar.
            if (this.mMainFragmentAdapter.getPageTitlePosition() < 0) {
                notifyWhenShopBlock(new ShopAreaData());
            } else {
                final ShopAreaData pageWithTabsData = this.mMainFragmentAdapter.getPageWithTabsData();
                if (pageWithTabsData != null) {
                    if (pageWithTabsData.labelShops != null) {
                        // Posted so the last visible position is read after the list has laid out
                        // the new data.
                        this.mMainRecyclerView.post(new Runnable() {
                            public void run() {
                                HeadLineLazyLoader.checkLoad(AlipayRootViewProvider.this.mLinearLayoutManager.findLastVisibleItemPosition(), AlipayRootViewProvider.this.mMainFragmentAdapter.getPageTitlePosition(), AlipayRootViewProvider.this.mPageTabsPresenter, pageWithTabsData.labelShops.labelId, AlipayRootViewProvider.this.mPageTabsBlock);
                            }
                        });
                    }
                    notifyWhenShopBlock(pageWithTabsData);
                }
            }
            showLabelTitleViewByPosition();
        }
    }

    @Override
    public void scrollToMerchantTitlePosition(boolean z) {
        this.mLinearLayoutManager.scrollToPositionWithOffset(this.mMainFragmentAdapter.getPageTitlePosition(), z ? -mountOffset : 0);
    }

    /**
     * z is the wanted state and z2 the current one. Only a change is acted on: show while hidden,
     * or hide while shown. Showing does nothing until tabs title data exists.
     */
    public void showLabelTitleView(final boolean z) {
        boolean z2 = false;
        int i = 1;
        if (this.labelTitleView != null && this.labelTitleView.getVisibility() == 0) {
            z2 = true;
        }
        final PageTabsTitleData pageTabsTitleData = this.mMainFragmentAdapter.getPageTabsTitleData();
        if (z && !z2) {
            // a freshly inflated view is not laid out yet, so its scroll has to be posted
            if (this.labelTitleView == null) {
                i = 0;
            } else {
                i = 1;
            }
            if (pageTabsTitleData != null) {
                if (this.labelTitleView == null) {
                    this.labelTitleView = (LabelTitleView) ((ViewStub) this.mRootView.findViewById(R.id.pinned_label_title_bar)).inflate();
                    this.labelTitleView.setSingleLabelShow(this.singleLabel);
                    this.labelTitleView.setLabelItemGetter(pageTabsTitleData.mLabelGetter);
                    if (pageTabsTitleData != null) {
                        O2OLog.getInstance().debug("MIST-Home", "checkLabelTitleView init now.");
                        this.labelTitleView.initTitleView(pageTabsTitleData.mLabels, pageTabsTitleData.mLabelId);
                    }
                    // Clicks pass z as true, so onTabClick records the scroll anchor before
                    // switching labels.
                    this.labelTitleView.setItemClickListener(new LabelTitleBar.ItemOuterClickListener() {
                        @Override
                        public void itemClickEvent(LabelTitleBar.LabelItem item) {
                            AlipayRootViewProvider.this.onTabClick(item.labelId, true);
                        }
                    });
                    // The bar's horizontal scroll is mirrored into the adapter's title data. The
                    // next show restores it through mScrollX.
                    this.labelTitleView.addLabelScrollListener(new LabelTitleBar.LabelScrollListener() {
                        @Override
                        public void onScrollChanged(int scrollX) {
                            AlipayRootViewProvider.this.mMainFragmentAdapter.setPageTabsTitleScrollX(scrollX);
                        }
                    });
                }
                this.labelTitleView.setVisibility(View.VISIBLE);
                this.labelTitleView.setLabelSelect(pageTabsTitleData.mLabelId);
                if (i != 0) {
                    this.labelTitleView.scrollToX(pageTabsTitleData.mScrollX);
                    return;
                } else {
                    this.labelTitleView.post(new Runnable() {
                        public void run() {
                            AlipayRootViewProvider.this.labelTitleView.scrollToX(pageTabsTitleData.mScrollX);
                        }
                    });
                    return;
                }
            } else {
                return;
            }
        } else if (!z && z2) {
            this.labelTitleView.setVisibility(View.GONE);
            // Hiding the bar also clears the label position stored in the adapter.
            this.mMainFragmentAdapter.clearLabelPosition();
        }
    }

    @Override
    public void showLabelTitleViewByPosition() {
        View findViewWithTag = this.mMainRecyclerView.findViewWithTag("labelView");
        int viewTop;
        if (findViewWithTag != null) {
            Rect rect = new Rect();
            this.mTitleBarView.getGlobalVisibleRect(rect);
            int[] iArr = new int[2];
            findViewWithTag.getLocationInWindow(iArr);
            viewTop = iArr[1];
            showLabelTitleView(viewTop <= rect.bottom);
            O2OLog.getInstance().debug("MIST-Home", "showLabelTitleViewByPosition " + viewTop + "," + rect);
        } else {
            // Without that view, adapter positions decide. A page title below the first visible
            // item hides the bar, and one above it shows the bar. Equal positions, or any negative
            // position, leave the bar unchanged.
            viewTop = this.mMainFragmentAdapter.getPageTitlePosition();
            int findFirstVisibleItemPosition = this.mLinearLayoutManager.findFirstVisibleItemPosition();
            if (viewTop >= 0 && findFirstVisibleItemPosition >= 0) {
                if (viewTop > findFirstVisibleItemPosition) {
                    showLabelTitleView(false);
                } else if (viewTop < findFirstVisibleItemPosition) {
                    showLabelTitleView(true);
                }
            }
        }
    }
}
