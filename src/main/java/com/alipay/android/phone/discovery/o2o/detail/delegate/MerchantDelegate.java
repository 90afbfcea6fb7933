/*
 * Acts as the view layer of a merchant detail screen. It inflates the root layout, builds a title
 * bar with collect and more buttons, and sets up a RecyclerView of cards plus the header and
 * footer solid widgets. bindData records where the shop-name and comment cards sit. The scroll
 * listener reads those positions to fade the title in, apply any pending jump from
 * AutoJumpBlockHelper, and send local broadcasts about video play state and comment visibility.
 * initWidget must run before bindData or any scroll method, because every view field is looked up
 * there.
 */
package com.alipay.android.phone.discovery.o2o.detail.delegate;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.detail.adapter.MerchantDetailAdapter;
import com.alipay.android.phone.discovery.o2o.detail.helper.AutoJumpBlockHelper;
import com.alipay.android.phone.discovery.o2o.detail.model.MerchantMainResponse;
import com.alipay.android.phone.discovery.o2o.detail.widget.DynamicSolidWidget;
import com.alipay.android.phone.discovery.o2o.detail.widget.TitleBarBtnWidget;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.puti.internal.RUtils;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.iconfont.util.IconUtils;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

/**
 * 门店详情页 MVP 的 View 层
 */
public class MerchantDelegate extends AppDelegate {

    /**
     * Card list, assigned in initWidget; until then setAdapter does nothing and the scroll methods
     * would fail.
     */
    public RecyclerView mContainer;

    TitleBarBtnWidget collectIcon;
    TitleBarBtnWidget moreIcon;
    /**
     * head
     */
    AUTitleBar titleBar;
    AnimationDrawable animationDrawable;


    DynamicSolidWidget mHeaderSolidWrap;// header 固定部分
    DynamicSolidWidget mFooterSolidWrap;//启动态 footer 固定部分

    LinearLayoutManager mLayoutManager;

    //引导信息
    ViewStub mAttentionGuide;//关注引导

    /**
     * Receives collect-button clicks; while it is null, clicks on the collect icon are ignored.
     */
    MerchantCollectHelper mCollectHelper;

    //当前商户标题
    String mShopName;


    /**
     * Set only through recordPosition; -1 makes onScrollForShopNameChange return at once and
     * notifyShopInfoState send nothing.
     */
    int mHoldShopNamePosition = -1;//当前店铺信息位置
    /**
     * A negative value disables the comment-visibility broadcast sent when scrolling goes idle.
     */
    int mCommentPosition = -1;    //当前店铺用户评价位置
    /**
     * Filled lazily on the first onScrolled, once the title bar has a real window position;
     * scrollToPosition subtracts it, so before any scroll it still holds -1.
     */
    int titleBarBottomLocationInWindow = -1;//标题栏距离顶部高度 ;only once

    /**
     * Supplies the header height used as the jump offset; when it is null or reports a negative
     * height, the title bar bottom is used instead.
     */
    MerchantSolidWidgetHelper mHeaderSolidWidgetHelper;

    private RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Passing false means the play flag depends only on whether the shop-name card is
                // completely visible.
                notifyShopInfoState(false);
                if (mCommentPosition >= 0 && mLayoutManager.findViewByPosition(mCommentPosition) != null) {
                    int distance = CommonUtils.getScreenHeight();
                    int[] commentPointLocation = new int[]{0, 0};
                    mLayoutManager.findViewByPosition(mCommentPosition).getLocationInWindow(commentPointLocation);
                    int commentTop = commentPointLocation[1];
                    // With a screen height of 1800, the comment card's top must fall between 200
                    // and 1285 (integer math) for the broadcast to go out.
                    if (commentTop >= (distance / 9) && commentTop <= (distance * 5 / 7)) {
                        Intent intent = new Intent("com.alipay.android.phone.discovery.o2o.detail.delegate.MerchantDelegate");
                        // The context hash lets receivers ignore broadcasts from other instances
                        // of the same page.
                        intent.putExtra("hashCode", getContext().hashCode());
                        intent.putExtra("blockId", "detail_comment");
                        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (titleBarBottomLocationInWindow == -1) {//only once
                int[] viewCoords = new int[2];
                titleBar.getLocationInWindow(viewCoords);//get location in window
                titleBarBottomLocationInWindow = viewCoords[1] + titleBar.getMeasuredHeight();//计算title bar bottom 坐标
            }

            onScrollForShopNameChange();

            AutoJumpBlockHelper scrollPresenter = AutoJumpBlockHelper.getInstance(getContext());
            // A pending jump is applied here because the target card may only get a view after
            // autoScrollToPosition has called scrollToPosition.
            if (scrollPresenter.canScroll()) {
                View scrolledView = mLayoutManager.findViewByPosition(scrollPresenter.getScrollPosition());
                if (scrolledView != null) {
                    int jumpY = scrolledView.getTop();
                    int jumps = 0;
                    if (mHeaderSolidWidgetHelper != null && mHeaderSolidWidgetHelper.getSolidWidgetHeight() >= 0) {
                        // Example: a card top of 600 with a 120 px header gives scrollBy(0, 480),
                        // which puts the card right under the header; a header height of 0 still
                        // takes this branch.
                        jumps = jumpY - mHeaderSolidWidgetHelper.getSolidWidgetHeight();
                    } else { //如果固定修饰为空，则使用titleBar的bottom位置
                        jumps = jumpY - titleBar.getBottom();
                    }
                    mContainer.scrollBy(0, jumps);
                    scrollPresenter.setNeedAutoJump(false);
                    // Posted so the follow-up check runs after the scrollBy layout pass.
                    mContainer.post(new Runnable() {
                        @Override
                        public void run() {
                            autoScrollToPosition();
                        }
                    });
                }
            }
        }
    };
    /**
     * Holds the last listener passed to addScrollListener; onDestroy removes that one.
     */
    RecyclerView.OnScrollListener mRegisterScrollListener;


    /**
     * A null listener is ignored and leaves any earlier one in place.
     */
    public void addScrollListener(RecyclerView.OnScrollListener listener) {
        if (listener != null) {
            this.mRegisterScrollListener = listener;
            this.mContainer.addOnScrollListener(mRegisterScrollListener);
        }
    }

    /**
     * Moves the card chosen by AutoJumpBlockHelper to just below the header or title bar. If the
     * card is in the visible range, it scrolls by the offset directly. Otherwise it calls
     * scrollToPosition, and the resulting onScrolled applies the offset once the view exists.
     */
    public void autoScrollToPosition() {
        final AutoJumpBlockHelper scrollPresenter = AutoJumpBlockHelper.getInstance(getContext());
        if (!scrollPresenter.canScroll()) {
            return;
        }
        //如果固定组件要求过滤自动跳转的区块 取消自动跳转
        if (mHeaderSolidWidgetHelper != null && mHeaderSolidWidgetHelper.filterAutoJumpBlock()) {
            // Clearing the flag cancels the jump for this page.
            scrollPresenter.setNeedAutoJump(false);
        } else {
            // Posted so the visible range read below reflects the latest layout.
            mContainer.post(new Runnable() {
                @Override
                public void run() {
                    int anchorFirstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                    int anchorLastItemPosition = mLayoutManager.findLastVisibleItemPosition();
                    int position = scrollPresenter.getScrollPosition();
                    // Example: with items 3 to 8 visible, a target of 5 is offset in place, while
                    // a target of 12 first gets scrollToPosition(12).
                    if (((anchorFirstItemPosition <= position) && (position <= anchorLastItemPosition))) {
                        AutoJumpBlockHelper scrollPresenter = AutoJumpBlockHelper.getInstance(getContext());
                        if (scrollPresenter.canScroll()) {
                            View scrolledView = mLayoutManager.findViewByPosition(scrollPresenter.getScrollPosition());
                            if (scrolledView != null) {
                                int jumpY = scrolledView.getTop();
                                int jumps = 0;
                                if (mHeaderSolidWidgetHelper != null && mHeaderSolidWidgetHelper.getSolidWidgetHeight() >= 0) {
                                    jumps = jumpY - mHeaderSolidWidgetHelper.getSolidWidgetHeight();
                                } else { //如果固定修饰为空，则使用titleBar的bottom位置
                                    jumps = jumpY - titleBar.getBottom();
                                }
                                mContainer.scrollBy(0, jumps);
                                scrollPresenter.setNeedAutoJump(false);
                                mContainer.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Re-enters this method, which returns early when
                                        // canScroll no longer holds.
                                        autoScrollToPosition();
                                    }
                                });
                            }
                        }
                    } else {
                        mContainer.scrollToPosition(position);
                    }
                }
            });
        }
    }

    /**
     * A null response is ignored entirely. If the response has no shop name, the previous
     * mShopName is kept, so the title may show a stale name or null.
     */
    public void bindData(MerchantDetailAdapter adapter, MerchantMainResponse merchantMainResponse) {
        if (merchantMainResponse != null) {
            if (merchantMainResponse.merchantShopInfo != null && merchantMainResponse.merchantShopInfo.shopName != null) {
                mShopName = merchantMainResponse.merchantShopInfo.shopName;
            }
            // This reads the shop-name position of the adapter being bound. Without a shop-name
            // card the title is set directly. Otherwise onScrollForShopNameChange fades it in.
            if (-1 == adapter.getShopNamePosition()) { //没有店铺名卡片时直接显示标题
                titleBar.setTitleText(mShopName, 0/*left*/, 0xff000000/*color*/);
            }

            bindTitleBarData(merchantMainResponse);

            // Stores the positions the scroll listener and notifyShopInfoState read on later
            // scrolls.
            recordPosition(adapter.getShopNamePosition(), adapter.getCommentPosition());

            bindHeaderSolidWidget(merchantMainResponse);

            // For non-RPC data the container has no footer padding and the title progress bar is
            // left running; only RPC data stops it below.
            if (merchantMainResponse.data_type != MerchantMainResponse.DATA_TYPE_RPC) {
                mContainer.setPadding(0, 0, 0, 0);
            } else {
                if (mFooterSolidWrap != null) {//addOnLayoutChangeListener
                    // Waits for the footer's first layout with a non-zero height, then pads the
                    // list bottom by that height (top 1700, bottom 1840 gives 140). The listener
                    // then removes itself, so later footer size changes are not tracked.
                    mFooterSolidWrap.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                            if (bottom != top) {
                                mContainer.setPadding(0, 0, 0, bottom - top);
                                mFooterSolidWrap.removeOnLayoutChangeListener(this);
                            }
                        }
                    });
                }
                setAUTitleBarProgress(false);
            }
        }
    }

    public void bindHeaderSolidWidget(MerchantMainResponse merchantMainResponse) {
        if (mHeaderSolidWidgetHelper != null) {
            mHeaderSolidWidgetHelper.onSolidWidgetBind(merchantMainResponse);
        }
    }

    /**
     * Shows both title buttons only for RPC data; the collect icon state is set only when shop
     * info is present.
     */
    protected void bindTitleBarData(MerchantMainResponse merchantMainResponse) {
        if (merchantMainResponse.data_type != MerchantMainResponse.DATA_TYPE_RPC) {
            collectIcon.setVisibility(View.GONE);
            moreIcon.setVisibility(View.GONE);
        } else {
            collectIcon.setVisibility(View.VISIBLE);
            if (merchantMainResponse.merchantShopInfo != null) {
                setCollectStatus(merchantMainResponse.merchantShopInfo.collect);
            }
            moreIcon.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Needs titleBar already assigned, so it is reached through initTitleBar from initWidget. The
     * more button gets no click handler here; setOnMenuClickListener supplies one later.
     */
    public void buildMenuItems() {
        // 收藏
        collectIcon = new TitleBarBtnWidget(getContext());
        collectIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isFastClick debounces repeated taps before the collect helper runs.
                if (!CommonUtils.isFastClick() && mCollectHelper != null) {
                    mCollectHelper.doCollect(v);
                }
            }
        });
        titleBar.addButtonView(collectIcon);
        SpmMonitorWrap.setViewSpmTag("a13.b43.c81.d3640", collectIcon);


        // 更多
        moreIcon = new TitleBarBtnWidget(getContext());
        moreIcon.getBtnContent().setImageDrawable(IconUtils.getTitleIcon_Blue(getContext(), com.alipay.mobile.antui.R.string.iconfont_more));
        moreIcon.setContentDescription(getContext().getString(R.string.talk_back_merchant_more));

        titleBar.addButtonView(moreIcon);
        SpmMonitorWrap.setViewSpmTag("a13.b43.c77.d10595", moreIcon);
    }

    @Override
    public void create(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root view is not attached to the container here.
        rootView = inflater.inflate(getRootLayoutId(), null, false);
    }

    public ViewStub getAttentionGuideWrap() {
        return mAttentionGuide;
    }

    public DynamicSolidWidget getFooterSolidWrap() {
        return mFooterSolidWrap;
    }

    public DynamicSolidWidget getHeaderSolidWrap() {
        return mHeaderSolidWrap;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.shop_detail_activity;
    }

    public AUTitleBar getTitleBar() {
        return titleBar;
    }


    protected void initTitleBar() {
        // The title's maximum width is the screen width minus 140 dp, leaving room for the back
        // and menu buttons.
        setTitleTextMaxWidth(140);
        titleBar.getTitleText().setSingleLine(true);
        titleBar.getTitleText().setEllipsize(TextUtils.TruncateAt.END);
        SpmMonitorWrap.setViewSpmTag("a13.b43.c77.d145", titleBar.getBackButton());
        // Removing the listener and disabling the container keeps taps on the title from doing
        // anything.
        titleBar.getTitleContainer().setOnClickListener(null);
        titleBar.getTitleContainer().setEnabled(false);
        titleBar.setBackBtnInfo(IconUtils.getTitleIcon_Blue(getContext(), com.alipay.mobile.antui.R.string.iconfont_back), 0, 0);
        buildMenuItems();
    }

    /**
     * titleBar is assigned first because initTitleBar and setAUTitleBarProgress use it. The title
     * stays hidden behind a progress bar until bindData receives RPC data.
     */
    @Override
    public void initWidget() {
        titleBar = (AUTitleBar) get(R.id.title_bar);
        initTitleBar();
        setAUTitleBarProgress(true);
        mFooterSolidWrap = (DynamicSolidWidget) get(R.id.footer_solid_widget);
        mHeaderSolidWrap = (DynamicSolidWidget) get(R.id.top_fly_wrap);
        mAttentionGuide = (ViewStub) get(R.id.attention_guide_wrap);


        mLayoutManager = new LinearLayoutManager(getContext());
        mContainer = (RecyclerView) get(R.id.nativeContainer);
        // With no item animator, card updates are applied without change animations.
        mContainer.setItemAnimator(null);//禁用动画
        mContainer.setLayoutManager(mLayoutManager);
        mContainer.setVerticalScrollBarEnabled(false);

        mContainer.setHasFixedSize(true);

        // Keeps up to five off-screen card views cached before they return to the recycled pool.
        mContainer.setItemViewCacheSize(5);

        // Registers the listener that drives title fading, auto-jumps and idle broadcasts.
        mContainer.addOnScrollListener(mScrollListener);
    }

    /**
     * Example: with items 0 to 3 completely visible and the shop card at 1, an idle call sends
     * play=true; a passing call with true always sends play=false.
     */
    public void notifyShopInfoState(boolean hasScrolling) {
        if (mHoldShopNamePosition >= 0) {
            int firstVisibility = mLayoutManager.findFirstCompletelyVisibleItemPosition();
            int lastVisibility = mLayoutManager.findLastCompletelyVisibleItemPosition();
            Intent intent = new Intent("com.taobao.mobile.dipei.video.play.status");
            // 未在滚动且店铺信息卡片完全可见时播放
            intent.putExtra("play", !hasScrolling && (mHoldShopNamePosition >= firstVisibility && mHoldShopNamePosition <= lastVisibility));
            intent.putExtra("context", getContext().hashCode());
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }

        // Detaches both scroll listeners so a late scroll event cannot reach this destroyed
        // delegate.
        if (mContainer != null) {
            mContainer.removeOnScrollListener(mScrollListener);
            mContainer.removeOnScrollListener(mRegisterScrollListener);
            mScrollListener = null;
        }

        mHeaderSolidWidgetHelper = null;
    }

    /**
     * Fades the title in as the shop-name text slides under the title bar. Once the card has
     * scrolled fully past the first visible item, the title is opaque black. Otherwise the alpha
     * grows with how far the text's adjusted top has passed the title bar bottom.
     */
    public void onScrollForShopNameChange() {
        if (mHoldShopNamePosition == -1) {
            return;
        }
        if (mLayoutManager.findFirstVisibleItemPosition() > mHoldShopNamePosition) {
            titleBar.setTitleText(mShopName, 0/*left*/, 0xff000000 /*color*/);
            titleBar.getTitleText().setTextColor(0xff000000);
        } else {
            View shopNameView = mLayoutManager.findViewByPosition(mHoldShopNamePosition);
            // The fade needs a child tagged detail_shopName; if the card has no view yet or lacks
            // that child, the title is left unchanged.
            if (shopNameView == null || shopNameView.findViewWithTag("detail_shopName") == null) return;
            View shopName = shopNameView.findViewWithTag("detail_shopName");
            int[] viewCoords = new int[2];
            shopName.getLocationInWindow(viewCoords);
            // 为了适配 alpha=0 在titlebar的bottom 对应的位置
            viewCoords[1] = viewCoords[1] + shopName.getPaddingTop() + CommonUtils.dp2Px(8);// 距离固定值 提前隐藏
            // Content height without padding is the distance over which the title goes from
            // transparent to opaque.
            int height = shopName.getMeasuredHeight() - shopName.getPaddingTop() - shopName.getPaddingBottom();//店铺名内容高度
            int value;//渐变时
            boolean showShopName;
            // Until onScrolled has measured the title bar, titleBarBottomLocationInWindow is -1,
            // so this branch hides the title.
            if (viewCoords[1] < titleBarBottomLocationInWindow) {
                showShopName = true;
                value = titleBarBottomLocationInWindow - viewCoords[1];
            } else {
                value = 0;
                showShopName = false;
            }


            if (!showShopName) {
                titleBar.getTitleText().setTextColor(Color.argb(0x00/*alpha 0 transparency*/, 0, 0, 0) /*color*/);
            } else {
                // The text is set fully transparent first, and the computed alpha is applied right
                // after.
                titleBar.setTitleText(mShopName, 0/*left*/, 0x00000000 /*color*/);
                if (value > height) {
                    titleBar.getTitleText().setTextColor(0xff000000);
                } else {
                    // Example: with a height of 40 and a value of 20, alpha is 20 / 40 * 255 + 0.5
                    // = 128.0, cast to 128, so the title is about half opaque.
                    double alpha = ((value * 1.0) / height) * 255 + 0.5;
                    titleBar.getTitleText().setTextColor(Color.argb((int) alpha /*alpha*/, 0, 0, 0));
                }

            }
        }
    }

    /**
     * Either value may be -1, which turns off the matching scroll behaviour.
     */
    public void recordPosition(int shopNamePosition, int commentPosition) {
        this.mHoldShopNamePosition = shopNamePosition;

        this.mCommentPosition = commentPosition;
    }

    /**
     * Scrolls to a card after the next layout. A position of 0 or less is ignored. Targets at or
     * above the first visible item, or past the last one, use smoothScrollToPosition. A visible
     * card is instead scrolled by its window y minus the title bar bottom, so a card at 900 with
     * the bar ending at 200 moves up by 700. Exceptions are only logged.
     */
    public void scrollToPosition(final int position) {
        mContainer.post(new Runnable() {
            @Override
            public void run() {
                if (position > 0) {
                    try {
                        int anchorFirstItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                        int anchorLastItemPosition = mLayoutManager.findLastVisibleItemPosition();
                        if ((position <= anchorFirstItemPosition) || (position > anchorLastItemPosition)) {
                            mContainer.smoothScrollToPosition(position);
                        } else {
                            if (mLayoutManager.findViewByPosition(position) != null) {//卡片加载完成条件
                                int[] viewCoords = new int[2];
                                mLayoutManager.findViewByPosition(position).getLocationInWindow(viewCoords);
                                int y = viewCoords[1];
                                y = y - titleBarBottomLocationInWindow;
                                mContainer.smoothScrollBy(0, y);
                            }
                        }
                    } catch (Exception e) {
                        O2OLog.getInstance().debug("merchantDelegate.scrollToPosition", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * true hides the title text and starts the progress bar; false reverses both. Nothing happens
     * before the title bar exists.
     */
    public void setAUTitleBarProgress(boolean enable) {
        if (titleBar != null) {
            if (enable) {
                titleBar.getTitleText().setVisibility(View.GONE);
                titleBar.startProgressBar();
            } else {
                titleBar.stopProgressBar();
                titleBar.getTitleText().setVisibility(View.VISIBLE);
            }
        }
    }

    public void setAdapter(MerchantDetailAdapter merchantDetailAdapter) {
        if (mContainer != null) {
            mContainer.setAdapter(merchantDetailAdapter);
        }
    }

    /**
     * Color and size are reapplied on every call. true shows the heart glyph with the
     * cancel-collect description; false shows the follow glyph with the collect description.
     */
    public void setCollectStatus(boolean collect) {
        if (collectIcon != null) {
            collectIcon.getBtnContent().setIconfontColor(0xff108ee9);
            collectIcon.getBtnContent().setIconfontSize(CommonUtils.dp2Px(24));
            if (collect) {
                // The glyph's string resource is looked up by name in the antui package at
                // runtime, not through a compiled R field.
                int textResId = RUtils.getResource("com.alipay.mobile.antui", collectIcon.getBtnContent().getContext(), "@string/iconfont_heart");
                collectIcon.getBtnContent().setIconfontUnicode(getContext().getResources().getString(textResId));
                collectIcon.setContentDescription(getContext().getString(R.string.talk_back_merchant_cancel_collect));
            } else {
                int textResId = RUtils.getResource("com.alipay.mobile.antui", collectIcon.getBtnContent().getContext(), "@string/iconfont_system_guanzhu");
                collectIcon.getBtnContent().setIconfontUnicode(getContext().getResources().getString(textResId));
                collectIcon.setContentDescription(getContext().getString(R.string.talk_back_merchant_collect));
            }
        }
    }

    /**
     * Pass null to make collect clicks do nothing.
     */
    public void setMerchantCollectCallBack(MerchantCollectHelper mUICallback) {
        this.mCollectHelper = mUICallback;
    }

    /**
     * The more button is created in buildMenuItems during initWidget, so a listener set earlier is
     * dropped.
     */
    public void setOnMenuClickListener(View.OnClickListener listener) {
        //moreIcon 可能尚未创建
        if (moreIcon != null) {
            moreIcon.setOnClickListener(listener);
        }
    }

    public void setSolidWidgetCallBack(MerchantSolidWidgetHelper mHeaderSolidWidgetCallback) {
        this.mHeaderSolidWidgetHelper = mHeaderSolidWidgetCallback;
    }

    /**
     * The argument is in dp and is subtracted from the screen width in pixels.
     */
    public void setTitleTextMaxWidth(int xDp) {
        int screenWidth = CommonUtils.getScreenWidth();
        titleBar.getTitleText().setMaxWidth(screenWidth - CommonUtils.dp2Px(xDp));
    }

    @Override
    public void toast(CharSequence text) {
        // Null text is ignored; the context must be a BaseFragmentActivity or the cast fails.
        if (text != null) {
            ((BaseFragmentActivity) getContext()).toast(text.toString(), 0);
        }
    }

    /**
     * Called on collect-icon clicks that pass the fast-click check.
     */
    public interface MerchantCollectHelper {
        void doCollect(View view);
    }

    /**
     * filterAutoJumpBlock cancels pending jumps, getSolidWidgetHeight gives the jump offset
     * (negative falls back to the title bar), and onSolidWidgetBind receives each bound response.
     */
    public interface MerchantSolidWidgetHelper {
        boolean filterAutoJumpBlock();

        int getSolidWidgetHeight();

        void onSolidWidgetBind(MerchantMainResponse merchantMainResponse);
    }

}
