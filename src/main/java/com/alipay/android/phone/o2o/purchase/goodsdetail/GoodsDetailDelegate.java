/*
 * Drives the goods detail screen: it wires a RecyclerView list, a title bar with a share button,
 * an optional bottom pay widget and an error/empty panel, then updates them as data and scroll
 * events arrive. The host calls initWidget before anything else, then setAdapter and bindData,
 * with showErrorView, showOrderGuide and toast as needed. bindData either swaps the list for an
 * off-shelf notice or fills the title, share container and pay widget from the response. While the
 * title bar is transparent, the scroll listener turns scroll distance into title bar opacity and
 * fades the item name in as its row slides under the bar. It also broadcasts locally when the
 * comment block settles in view. onDestroy drops every view and listener reference, so no other
 * method may run after it.
 */
package com.alipay.android.phone.o2o.purchase.goodsdetail;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.common.model.DelegateErrorModel;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.purchase.goodsdetail.adapter.GoodsDetailAdapter;
import com.alipay.android.phone.o2o.purchase.goodsdetail.utils.ShareUtils;
import com.alipay.android.phone.o2o.purchase.goodsdetail.widget.GoodsDetailPayWidget;
import com.alipay.android.phone.o2o.purchase.ui.R;
import com.alipay.android.phone.o2o.purchase.util.OrderGuideDialogUtil;
import com.alipay.mobile.android.mvp.scene.app.AppDelegate;
import com.alipay.mobile.antui.basic.AUNetErrorView;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.listener.ScrollTitleChangeListener;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobilecsa.common.service.rpc.response.merchant.UniversalItemDetailResponse;

import java.util.HashMap;
import java.util.Map;

public class GoodsDetailDelegate extends AppDelegate {
    /**
     * Height of a 16:9 band across the screen width, less 48dp; integer division runs first. For
     * example, width 1080 gives 1080/16 = 67, times 9 = 603, and if dp2Px(48) is 144 the threshold
     * is 459. Scroll offsets passed to the title bar are capped at this value.
     */
    private final int scrollThreshold = CommonUtils.getScreenWidth() / 16 * 9 - CommonUtils.dp2Px(48);
    private RecyclerView recyclerView;
    private GoodsDetailPayWidget payWidget;
    /**
     * True while the title bar is drawn see-through and scroll changes its look. resetTitleBar
     * keeps it in step with what it draws.
     */
    private boolean titleBarTransparent = true;
    /**
     * Becomes true the first time onScrolled hands an offset to titleBar.handleScrollChange. After
     * that, bindData and showErrorView leave a transparent title bar alone so they do not override
     * the scroll-driven state.
     */
    private boolean scrollChangeHandled = false;
    /**
     * Adapter position of the row holding the item name; -1 turns off the title fade in
     * onScrolled.
     */
    private int goodsNamePosition = -1;
    /**
     * Adapter position of the comment block; a negative value stops the visibility broadcast.
     */
    int mCommentPosition = -1;
    APTitleBar titleBar;
    private RelativeLayout emptyViewWrap;
    private AUNetErrorView netErrorView;
    private LinearLayoutManager layoutManager;
    /**
     * Window y of the title bar's bottom edge. It is -1 until the first onScrolled measures it,
     * once layout has happened.
     */
    private int titleBarBottom = -1;
    UniversalItemDetailResponse itemDetailResponse;
    private ShareUtils shareUtils;
    private String itemId;
    private String shopId;
    private ImageView shareButton;
    private String itemName;
    private ViewStub attentionGuideWrap;

    /**
     * The title bar, list and pay widget must already exist from initWidget. A null adapter makes
     * this a no-op apart from storing the response and ids. With haveCache false, only the title
     * bar opacity is set, from adapter.isWindowsEmpty.
     */
    public void bindData(GoodsDetailAdapter adapter, boolean haveCache,
                         UniversalItemDetailResponse itemDetailResponse, String spuId, String shopId,
                         String sku) {
        this.itemDetailResponse = itemDetailResponse;
        this.itemId = spuId;
        this.shopId = shopId;
        if (adapter != null) {
            mCommentPosition = adapter.getCommentPosition();
            if (haveCache) {
                if (!TextUtils.isEmpty(itemDetailResponse.unshelve)) {
                    resetTitleBar(true);
                    recyclerView.setVisibility(View.GONE);
                    emptyViewWrap.setVisibility(View.VISIBLE);
                    // The error view is built once and shared with showErrorView. The
                    // removeAllViews call keeps emptyViewWrap holding only this view.
                    if (netErrorView == null) {
                        netErrorView = new AUNetErrorView(getContext());
                        emptyViewWrap.removeAllViews();
                        emptyViewWrap.addView(netErrorView, new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.MATCH_PARENT));
                    }
                    netErrorView.resetNetErrorType(17);
                    netErrorView.setVisibility(View.VISIBLE);
                    netErrorView.setTips(this.itemDetailResponse.unshelve);
                    if (StringUtils.isEmpty(this.itemDetailResponse.shopUrl)) {
                        netErrorView.setNoAction();
                    } else {
                        // The action button appears only when the response carries a shop URL;
                        // isFastClick drops rapid repeat taps.
                        netErrorView.setAction(getContext().getString(R.string.goods_look_order),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!CommonUtils.isFastClick()) {
                                            AlipayUtils.executeUrl(GoodsDetailDelegate.this.itemDetailResponse.shopUrl);
                                        }
                                    }
                                });
                    }
                    // keep the off-shelf page visible
                    return;
                } else {
                    // Normal detail path: the title text is set but painted fully transparent, so
                    // onScrolled can reveal it gradually.
                    goodsNamePosition = adapter.getGoodsNamePosition();
                    if (adapter.getInfoBoxData() != null) {
                        itemName = adapter.getInfoBoxData().getString("itemName");
                        titleBar.setTitleText(itemName);
                        titleBar.getTitleTextView().setMaxEms(15);
                        titleBar.getTitleTextView().setTextColor(Color.argb(0, 0, 0, 0));
                    }
                    // Snapshot responses hide the share container and skip the pay widget
                    // entirely.
                    if (itemDetailResponse.snapshot) {
                        titleBar.setSwitchContainerVisiable(false);
                    } else {
                        titleBar.setSwitchContainerVisiable(true);
                        // The pay bar needs all three: a block, its data and a non-empty
                        // templateId. Otherwise the widget is hidden.
                        if (this.itemDetailResponse.payInfoBlock != null && this.itemDetailResponse.payInfoBlock.data != null && !TextUtils.isEmpty(this.itemDetailResponse.payInfoBlock.templateId)) {
                            // The cast requires payInfoBlock.data to be a fastjson JSONObject; any
                            // other type throws ClassCastException. The puts below write into that
                            // same object, so the response's block data is changed in place before
                            // rebind reads it.
                            JSONObject data = (JSONObject) this.itemDetailResponse.payInfoBlock.data;
                            data.put("shopId", this.shopId);
                            data.put("itemId", this.itemId);
                            data.put("sysTime", this.itemDetailResponse.serverTs);
                            data.put("fromCache", !haveCache);
                            data.put("comeFrom", this.itemDetailResponse.comeFrom);
                            data.put("industry", this.itemDetailResponse.industry);
                            if (this.itemDetailResponse.bankCardInfo != null) {
                                data.put("bankCardInfo", this.itemDetailResponse.bankCardInfo);
                            }
                            final UniversalItemDetailResponse response = this.itemDetailResponse;
                            // status is copied only when present and non-null. The cast means it
                            // must be stored as a String.
                            if (response.data != null && response.data.containsKey("status") && response.data.get("status") != null) {
                                data.put("status", (String) response.data.get("status"));
                            }
                            payWidget.setVisibility(View.VISIBLE);
                            payWidget.initView(adapter.getPayModel());
                            payWidget.rebind(data);
                            // The list reserves 60dp at its bottom while the pay bar shows and
                            // 10dp when it is hidden.
                            recyclerView.setPadding(0, 0, 0, CommonUtils.dp2Px(60));
                        } else {
                            payWidget.setVisibility(View.GONE);
                            recyclerView.setPadding(0, 0, 0, CommonUtils.dp2Px(10));
                        }
                    }

                    // Without an item name row, onScrolled never fades the title in, so it is made
                    // opaque black at once.
                    if (-1 == goodsNamePosition) {
                        titleBar.getTitleTextView().setTextColor(
                                Color.argb(255, 0, 0, 0));
                    }
                    titleBarTransparent = adapter.isWindowsEmpty;
                    // This is the same as !titleBarTransparent || !scrollChangeHandled. It skips
                    // only the case where the bar is transparent and scrolling already controls
                    // it. For example, with isWindowsEmpty true and no scroll yet,
                    // resetTitleBar(false) sets the transparent look.
                    if (titleBarTransparent && !scrollChangeHandled
                            || !titleBarTransparent) {
                        resetTitleBar(!titleBarTransparent);
                    }
                }

            } else {
                resetTitleBar(!adapter.isWindowsEmpty);
            }
            // Reached by every non-off-shelf path with an adapter. It brings the list back and
            // hides any error panel left by an earlier call.
            if (recyclerView != null && emptyViewWrap != null) {
                recyclerView.setVisibility(View.VISIBLE);
                emptyViewWrap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void create(LayoutInflater xmlToView, ViewGroup contxt, Bundle savedInstanceState) {
        // Inflated with a null parent and without attaching; the delegate keeps the result as
        // rootView.
        rootView = xmlToView.inflate(getRootLayoutId(), null, false);
    }

    public ViewStub getAttentionGuideWrap() {
        return attentionGuideWrap;
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.goods_detail_activity;
    }

    @Override
    public void initWidget() {
        // Order matters here: titleBar and shareButton must be assigned before resetTitleBar at
        // the end, because it draws on both.
        titleBar = (APTitleBar) get(R.id.title_bar);
        // Clearing the listener and disabling the bar background stops it from reacting to taps.
        titleBar.getTitlebarBg().setOnClickListener(null);
        titleBar.getTitlebarBg().setEnabled(false);
        emptyViewWrap = (RelativeLayout) get(R.id.empty_view_wrap);
        emptyViewWrap.setVisibility(View.GONE);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView = (RecyclerView) get(R.id.nativeContainer);
        // With no item animator, rebinding rows does not run change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setVerticalScrollBarEnabled(false);
        recyclerView.addOnScrollListener(scrollListener);
        titleBar.getImageBackButton().setImageResource(com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white);
        titleBar.setPadding(0, 0, 0, 0);
        titleBar.setSwitchContainerVisiable(false);
        LinearLayout switchContainer = titleBar.getSwitchContainer();
        switchContainer.removeAllViews();
        shareButton = new ImageView(getContext());
        int btnSize = CommonUtils.dp2Px(48);
        RelativeLayout.LayoutParams lllayoutParams = new RelativeLayout.LayoutParams(btnSize, btnSize);
        shareButton.setLayoutParams(lllayoutParams);
        shareButton.setScaleType(ImageView.ScaleType.CENTER);
        shareButton.setImageResource(com.alipay.mobile.ui.R.drawable.titlebar_share_normal_white);
        shareButton.setContentDescription(getContext().getString(R.string.goods_share));
        // The same tag is used when the click is logged in shareClickListener, so view and click
        // events match.
        SpmMonitorWrap.setViewSpmTag("a13.b205.c518.d783", shareButton);
        switchContainer.addView(shareButton);
        payWidget = (GoodsDetailPayWidget) get(R.id.pay_wrap);
        payWidget.setVisibility(View.GONE);
        // The screen starts with an opaque bar. bindData may later switch it to transparent.
        resetTitleBar(true);
        shareButton.setOnClickListener(shareClickListener);
        attentionGuideWrap = (ViewStub) get(R.id.attention_guide_wrap);
    }

    @Override
    public void onDestroy() {
        shareButton = null;
        layoutManager = null;
        titleBar = null;
        netErrorView = null;
        if (emptyViewWrap != null) {
            emptyViewWrap.removeAllViews();
            emptyViewWrap = null;
        }
        setContext(null);
        if (recyclerView != null) {
            recyclerView.removeOnScrollListener(scrollListener);
            recyclerView = null;
        }
        if (shareUtils != null) {
            shareUtils.onDestroy();
        }

        if (itemDetailResponse != null) {
            itemDetailResponse = null;
        }

        if (shareClickListener != null) {
            shareClickListener = null;
        }

        if (scrollListener != null) {
            scrollListener = null;
        }

    }

    /**
     * Applies one of two fixed looks and records it in titleBarTransparent. Opaque means a
     * full-alpha title and background, a visible left line and dark icons. Transparent means zero
     * alpha, no line and white icons. It needs titleBar and shareButton to be non-null.
     */
    public void resetTitleBar(boolean isOpaque) {
        if (isOpaque) {
            titleBarTransparent = false;
            titleBar.getTitleTextView().setAlpha(1.0f);
            titleBar.getTitlebarBg().getBackground().setAlpha(255);
            titleBar.getLeftLine().setVisibility(View.VISIBLE);
            titleBar.getLeftLine().setBackgroundResource(
                    com.alipay.mobile.ui.R.color.titlebar_line_bg);
            titleBar.getImageBackButton().setImageResource(
                    com.alipay.mobile.ui.R.drawable.title_bar_back_btn);
            shareButton
                    .setImageResource(com.alipay.mobile.ui.R.drawable.titlebar_share_normal);
        } else {
            titleBarTransparent = true;
            titleBar.getTitleTextView().setAlpha(0f);
            titleBar.getTitlebarBg().getBackground().setAlpha(0);
            titleBar.getLeftLine().setVisibility(View.GONE);
            titleBar.getImageBackButton().setImageResource(
                    com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white);
            shareButton
                    .setImageResource(com.alipay.mobile.ui.R.drawable.titlebar_share_normal_white);
        }
    }

    /**
     * Ignored if the list is not yet created or has already been released.
     */
    public void setAdapter(GoodsDetailAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * One listener handles two jobs. When scrolling settles it reports whether the comment block
     * is in view, and on each scroll it updates title bar opacity and the item name fade.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        private int lastDy;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView,
                                         int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                int commentPos = mCommentPosition;
                // 评价模块位于屏幕可视范围内时发送广播
                if (commentPos >= 0 && null != layoutManager.findViewByPosition(mCommentPosition)) {
                    int winH = CommonUtils.getScreenHeight();
                    int[] winLoc = {0, 0};
                    layoutManager.findViewByPosition(mCommentPosition).getLocationInWindow(winLoc);
                    int y = winLoc[1];
                    // The block's top must sit between one ninth and five sevenths of the screen
                    // height. For a 1920px screen that is 213 to 1371 after integer division. The
                    // intent's action is this class's name.
                    if (y >= winH / 9 && y <= winH * 5 / 7) {
                        Intent broadIntent = new Intent(GoodsDetailDelegate.class.getName()); //发送广播
                        broadIntent.putExtra("blockId", "o2o_goods_detail_comment");
                        LocalBroadcastManager.getInstance(GoodsDetailDelegate.this.getContext()).sendBroadcast(broadIntent);
                    }
                }
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            if (lastDy != dy) {
                lastDy = dy;
            }

            // The value is measured lazily because the title bar has a position only after layout.
            // It stays cached for the rest of the listener's life.
            if (titleBarBottom == -1) {
                int[] loadLocation = new int[]{0, 0};
                titleBar.getLocationInWindow(loadLocation);
                titleBarBottom = loadLocation[1] + titleBar.getMeasuredHeight();
            }


            if (titleBarTransparent) {
                boolean canScroll = true;
                int scrollY;

                // Once the header row has left the screen, the offset is pinned at
                // scrollThreshold.
                if (layoutManager.findFirstVisibleItemPosition() > 0) {
                    scrollY = scrollThreshold;
                } else {
                    int[] loadLocation;
                    View headerView = layoutManager.findViewByPosition(0);
                    loadLocation = new int[]{0, 0};

                    // If the header is not laid out, no offset is known and handleScrollChange is
                    // skipped for this event.
                    if (headerView == null) {
                        canScroll = false;
                        scrollY = 0;
                    } else {
                        headerView.getLocationInWindow(loadLocation);
                        // A negative window y means the header's top is above the window. Its
                        // distance is capped at the threshold: with a threshold of 459, y = -200
                        // gives 200 and y = -600 gives 459.
                        if (loadLocation[1] < 0) {
                            scrollY = Math.abs(loadLocation[1]) > scrollThreshold ? scrollThreshold
                                    : Math.abs(loadLocation[1]);
                        } else {
                            scrollY = 0;
                        }
                    }

                }

                if (canScroll) {
                    scrollChangeHandled = true;
                    titleBar.handleScrollChange(
                            scrollThreshold, scrollY, new ScrollTitleChangeListener() {
                                @Override
                                public void onChange(boolean shouldChange) {
                                    // The callback only switches the line, title alpha and icon
                                    // colours between the white and dark sets. Background fading
                                    // is left to handleScrollChange.
                                    if (!shouldChange) {
                                        titleBar.getLeftLine().setVisibility(View.GONE);
                                        titleBar.getTitleTextView().setAlpha(0f);
                                        titleBar.getImageBackButton().setImageResource(
                                                com.alipay.mobile.ui.R.drawable.title_bar_back_btn_white);
                                        shareButton.setImageResource(
                                                com.alipay.mobile.ui.R.drawable.titlebar_share_normal_white);
                                    } else {
                                        titleBar.getLeftLine().setVisibility(View.VISIBLE);
                                        titleBar.getTitleTextView().setAlpha(1f);
                                        titleBar.getImageBackButton().setImageResource(
                                                com.alipay.mobile.ui.R.drawable.title_bar_back_btn);
                                        shareButton.setImageResource(
                                                com.alipay.mobile.ui.R.drawable.titlebar_share_normal);
                                    }

                                }
                            }
                    );
                }
            }

            if (goodsNamePosition != -1) {
                int titleHeight;
                int showHeight;
                boolean beginChange;
                // When the name row is entirely above the first visible row, the title is shown
                // fully opaque.
                if (layoutManager.findFirstVisibleItemPosition() > goodsNamePosition) {
                    titleBar.setTitleText(itemName);
                    titleBar.getTitleTextView().setTextColor(Color.argb(255, 0, 0, 0));
                } else {
                    View goodsNameView = layoutManager.findViewByPosition(goodsNamePosition);
                    if (goodsNameView != null && goodsNameView.findViewWithTag("titleName") != null) {
                        View titleNameView = goodsNameView.findViewWithTag("titleName");
                        int[] location = new int[]{0, 0};
                        titleNameView.getLocationInWindow(location);
                        // This shifts the tagged view's window y to roughly where its text starts:
                        // the top padding plus 8dp.
                        location[1] += titleNameView.getPaddingTop() + CommonUtils.dp2Px(8);

                        // Text height is the measured height with the vertical padding removed.
                        titleHeight = titleNameView.getMeasuredHeight() - titleNameView.getPaddingTop() - titleNameView.getPaddingBottom();


                        // Overlap is how far the text start has moved above the title bar's bottom
                        // edge.
                        if (location[1] <  titleBarBottom) {
                            beginChange = true;
                            showHeight = titleBarBottom - location[1];
                        } else {
                            beginChange = false;
                            showHeight = 0;
                        }
                        if (!beginChange) {
                            titleBar.getTitleTextView().setTextColor(Color.argb(0, 0, 0, 0));
                        } else {
                            titleBar.setTitleText(itemName);
                            // Alpha scales with overlap, rounded. For example, a 60px text height
                            // with 30px overlap gives 30/60*255 + 0.5 = 128. Overlap above the
                            // text height gives 255, which also keeps a zero text height away from
                            // the division.
                            if (showHeight > titleHeight) {
                                titleBar.getTitleTextView().setTextColor(Color.argb(255, 0, 0, 0));
                            } else {
                                titleBar.getTitleTextView().setTextColor(
                                        Color.argb((int) (showHeight * 1.0 / titleHeight * 255.0 + 0.5), 0, 0, 0));
                            }
                        }

                    }
                }
            }
        }
    };

    /**
     * Clicks flagged by CommonUtils.isFastClick(1000) are dropped.
     */
    private View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastClick(1000)) {
                // ShareUtils is built on the first accepted click and reused afterwards. It is
                // created with the response, itemId and shopId current at that moment.
                if (shareUtils == null) {
                    shareUtils = new ShareUtils(itemDetailResponse, getContext(), itemId, shopId);
                }
                shareUtils.run(v);

                // The log parameters mirror the pay data: the item id, source, optional String
                // status and industry.
                Map<String, String> params = new HashMap<>();
                params.put("objectid", itemId);
                params.put("sourceid", itemDetailResponse.comeFrom);
                if (itemDetailResponse.data != null && itemDetailResponse.data.containsKey("status") && itemDetailResponse.data.get("status") != null) {
                    params.put("status", (String) itemDetailResponse.data.get("status"));
                }
                params.put("industry", itemDetailResponse.industry);
                SpmMonitorWrap.behaviorClick(getContext(), "a13.b205.c518.d783", params);
            }
        }
    };

    /**
     * A null model is ignored. The share container is hidden in both modes.
     */
    public void showErrorView(DelegateErrorModel errorModel) {
        if (null != errorModel) {
            titleBar.setSwitchContainerVisiable(false);
            if (netErrorView == null) {
                netErrorView = new AUNetErrorView(getContext());
                emptyViewWrap.removeAllViews();
                emptyViewWrap.addView(netErrorView, new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT));
            }

            // showErrorPage chooses between a full-page swap and a toast over the existing list.
            recyclerView.setVisibility(errorModel.showErrorPage ? View.GONE : View.VISIBLE);
            emptyViewWrap.setVisibility(errorModel.showErrorPage ? View.VISIBLE : View.GONE);

            if (errorModel.showErrorPage) {
                resetTitleBar(true);
                netErrorView.resetNetErrorType(errorModel.flowTipType);
                // An empty message falls back to the generic system error text. With hasAction
                // set, the retry button runs the model's own listener.
                netErrorView.setTips(TextUtils.isEmpty(errorModel.errorMsg) ? getContext().getString(R.string.system_error_msg) : errorModel.errorMsg);
                if (!errorModel.hasAction) {
                    netErrorView.setNoAction();
                } else {
                    netErrorView.setAction(getContext().getString(R.string.try_once_again),
                            errorModel.reTryListener);

                }
            } else {
                // Same guard as bindData: once scrolling drives the title bar, its current state
                // is kept.
                if (!scrollChangeHandled) {
                    resetTitleBar(!titleBarTransparent);
                }
                toast(errorModel.errorMsg);
            }
        }
    }

    /**
     * The dialog opens only when num is exactly "0"; a null num is also ignored, since equals is
     * called on the literal.
     */
    public void showOrderGuide(String num) {
        if ("0".equals(num)) {
            OrderGuideDialogUtil.showDialog(getContext(), null, null);
        }
    }

    @Override
    public void toast(CharSequence msg) {
        // Null messages are skipped; any other CharSequence is shown as its String form.
        if (null != msg) {
            AUToast.makeToast(getContext(), 0, msg.toString(),
                    0);
        }
    }
}
