/*
 * Shows the detail page of one card, identified by the "p" extra, from a cached copy and then from
 * a network call. onCreate parses the extras into a CardInfoRequest, wires the cover views and
 * reads the disk cache. A cached result is rendered first, and then locateAndLoad adds coordinates
 * and runs loadCardInfo(false). A successful load writes the cache and either hands off to
 * KbCardDetailActivity, when the result has no cardInfoV2, or calls renderCardInfo. Title bar menu
 * items lead to share, URL or delete actions. The static fields are shared by every instance:
 * templateId goes into tracking arguments, themeColor colors the account labels, and needRefresh
 * triggers a reload in onResume.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseFragmentActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.DiskCacheHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSWrapListener;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.AuxiliaryGridItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoRequest;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoV2;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.LabelInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.MoreItemInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.rpc.CardInfoRpc;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.ui.util.DeviceModelUtil;
import com.alipay.mobile.alipassapp.ui.util.FlowTipHelper;
import com.alipay.mobile.alipassapp.ui.util.IconHelper;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbCardDetailActivity;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.common.ShareInfoTask;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.OffersEntryActivity;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.list.CurrentCardListActivity;
import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.antui.dialog.AUImageDialog;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APPopMenu;
import com.alipay.mobile.commonui.widget.item.PopMenuItem;
import com.alipay.mobile.framework.app.ActivityApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardDetailActivity extends O2oBaseFragmentActivity {

    /**
     * Overwritten by every render with the result's templateId and sent as "card_id" in each
     * tracking call; being static, it holds whichever card was rendered last.
     */
    public static String templateId;
    /**
     * Reset in onCreate; when it is true at onResume, a full reload runs and the flag is cleared,
     * so each request causes only one reload.
     */
    public static boolean needRefresh;
    /**
     * Recomputed at the start of each render by resolveThemeColor and used as the text color of
     * the account label values.
     */
    public static int themeColor;
    /**
     * Extra key whose boolean value seeds autoExpand in onCreate.
     */
    public static String isNearDataKey = "isNearData";
    static final int grayColor = Color.parseColor("#DDDDDD");

    AUTitleBar titleBar;

    AppLogger logger = AppLogger.getLogger(CardDetailActivity.class);

    String passId;

    View contentRootView;
    CardCoverContent coverContent;
    CardContent cardContent;

    Drawable placeholderDrawable = new ColorDrawable(grayColor);

    /**
     * Bound to the main looper, so both the delayed cached render and finishDelayed run on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Built once in onCreate and reused by every load; locateAndLoad writes coordinates into it
     * before the non-silent loads.
     */
    private CardInfoRequest cardInfoRequest;

    /**
     * Set when a cached result was read; it changes how the RPC is built and lets failures be
     * reported with a toast instead of a flow tip.
     */
    boolean hasCache;

    /**
     * Runs the card info RPC. With onlyUpdateCache true the call is silent and only refreshes the
     * disk cache; otherwise a successful result is rendered and failures are shown to the user.
     */
    private void loadCardInfo(final boolean onlyUpdateCache) {

        logger.info("startRpc:###" + "isOnlyUpdateCache = " + onlyUpdateCache);

        // A silent refresh uses UNAWARE loading and passes false as the last argument; a visible
        // load uses title bar loading and passes hasCache. For example, a reload after a cached
        // render gets TITLEBAR_LOADING and true.
        CardInfoRpc rpc = new CardInfoRpc(cardInfoRequest, onlyUpdateCache ? LoadingMode.UNAWARE : LoadingMode.TITLEBAR_LOADING, onlyUpdateCache ? false : hasCache);
        final RpcExecutor executor = new RpcExecutor(rpc, this);

        executor.setListener(new RpcResultHandler() {
            @Override
            public final void onSuccessResult(Object result) {
                logger.info("onBizSuccess:###");
                if (null != result && result instanceof CardInfoResult) {
                    // 缓存处理
                    CardInfoResult rpcResult = (CardInfoResult) result;
                    // The write happens before the onlyUpdateCache return, so a silent refresh
                    // still updates the disk copy; the key comes from the response's passId.
                    DiskCacheHelper.asyncWriteToDisk(rpcResult, buildCacheKey(rpcResult.passId));

                    if (onlyUpdateCache) return;
                    // A silent refresh stops after the cache write. The legacy check must run
                    // before renderCardInfo, which dereferences cardInfoV2 without a null check.
                    if (routeLegacyCard((CardInfoResult) result)) return;

                    renderCardInfo(rpcResult);

                    Map<String, String> args = new HashMap<String, String>();
                    args.put("card_id", templateId);
                    // The exposure is logged only after a successful render, not for silent or
                    // legacy results.
                    SpmMonitorWrap.behaviorExpose(CardDetailActivity.this, "a144.b1960.c6230", args);
                } else {
                    logger.warn("Rpc return invalid. which = " + result);
                }
            }

            @Override
            public final void onFailedDetail(RpcExecutor exec, String bizCode, String bizMsg) {
                logger.info("onBizFailed:###" + "bizCode = " + bizCode + ", bizMsg=" + bizMsg);

                // Silent refreshes never show failures, since the user is already viewing the
                // cached card or a legacy page.
                if (onlyUpdateCache) return;

                final Object result = exec.getResponse();
                // Failure feedback needs the response body's resultView, so a response that is not
                // a CardInfoResult shows nothing.
                if (null != result && result instanceof CardInfoResult) {
                    CardInfoResult ret = (CardInfoResult) result;
                    final String resultView = ret.resultView;

                    // When cached content is already on screen and the code is not "1919", only a
                    // toast with a non-empty resultView appears and the page stays. Otherwise a
                    // warning flow tip is shown. For example, with no cache, code "500" gives the
                    // flow tip.
                    if (!TextUtils.equals(bizCode, "1919") && hasCache) {
                        if (!TextUtils.isEmpty(resultView)) {
                            logger.info("Toast result view.");
                            toast(resultView, Toast.LENGTH_SHORT);
                        }
                    } else {
                        logger.info("Show warn flow tip view.");
                        FlowTipHelper.showWarnFlowTip(exec, resultView);
                    }
                }
            }

            @Override
            public final void onGwException(RpcExecutor exec, int gwCode, String gwMsg) {
                logger.info("onGwException:###");
            }
        });
        executor.run();
    }

    /**
     * Applies one CardInfoV2 to the title bar, the cover sections, the card content and the guide
     * dialog. It can run twice, once for the cache and once for the network result, so each
     * section both shows and hides its views, and the view stubs are inflated only the first time.
     */
    private void renderCardInfo(CardInfoResult result) {
        final CardInfoV2 cardInfoV2 = result.cardInfoV2;

        // Must run before the account labels are bound, because they read the static themeColor
        // that this call sets.
        resolveThemeColor(cardInfoV2);

        // more item
        int moreItemCount = 0;
        if (cardInfoV2.moreView != null && cardInfoV2.moreView.moreItemInfoList != null) {
            moreItemCount = cardInfoV2.moreView.moreItemInfoList.size();
        }

        // With no more items, the right button keeps whatever state it had. One item becomes a
        // direct button, and two or more open a popup menu.
        if (moreItemCount > 0) {
            if (1 == moreItemCount) {
                final MoreItemInfo info = cardInfoV2.moreView.moreItemInfoList.get(0);
                // A "delete" item gets the delete icon and no text; any other single item shows
                // its text with the icon cleared.
                if (TextUtils.equals("delete", info.type)) {
                    titleBar.setRightButtonText("");
                    titleBar.setRightButtonIcon(getResources().getDrawable(com.alipay.mobile.ui.R.drawable.titlebar_del_normal));
                    titleBar.getRightButton().setContentDescription(getString(R.string.str_delete));
                } else {
                    titleBar.setRightButtonIcon((Drawable) null);
                    titleBar.setRightButtonText(info.text);
                    titleBar.getRightButton().setContentDescription(info.text);
                }
                titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // isFastClick drops rapid repeat taps so an action such as the delete
                        // dialog is not started twice.
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        onMoreItemClick(info);
                    }
                });
            } else {
                titleBar.setRightButtonIcon(IconHelper.getMoreIcon(titleBar.getContext()));
                titleBar.getRightButton().setContentDescription(getString(R.string.str_more));
                titleBar.getRightButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isFastClick()) {
                            return;
                        }
                        // Uses the list captured from this render, so after a re-render the newly
                        // set listener shows the newer items.
                        showMoreMenu(cardInfoV2.moreView.moreItemInfoList);
                    }
                });
            }
        }

        // 渲染头部
        templateId = result.templateId;
        // These flags drive the later decisions on the empty view, the cover visibility and the
        // middle spacing.
        coverContent.hasActionItems = cardInfoV2.actionView != null && cardInfoV2.actionView.actionItemList != null
                && !cardInfoV2.actionView.actionItemList.isEmpty();
        coverContent.hasAccountInfo = cardInfoV2.accountView != null && cardInfoV2.accountView.labelInfoList != null
                && !cardInfoV2.accountView.labelInfoList.isEmpty();
        coverContent.hasPassList = cardInfoV2.marketingView != null && cardInfoV2.marketingView.availablePassList != null
                && !cardInfoV2.marketingView.availablePassList.isEmpty();
        // The non-short-circuit "|" evaluates both checks; either a grid or list items is enough
        // to mark auxiliary content.
        coverContent.hasAuxiliary = CardCoverContent.hasAuxiliaryGrid(cardInfoV2) | CardCoverContent.hasAuxiliaryItems(cardInfoV2);
        coverContent.hasTitleButton = cardInfoV2.infoTitleView != null && TextUtils.equals(cardInfoV2.infoTitleView.actionType, "button");
        coverContent.hasBanner = cardInfoV2.bannerView != null && !TextUtils.isEmpty(cardInfoV2.bannerView.img);
        // Reset on every render, then set to the code style only when expandableView has non-empty
        // operations.
        coverContent.middleDecorStyle = CardCoverContent.TopDecorStyle.STATE_MIDDLE_NONE;
        if (cardInfoV2.expandableView != null && !TextUtils.isEmpty(cardInfoV2.expandableView.operations)) {
            coverContent.middleDecorStyle = CardCoverContent.TopDecorStyle.STATE_MIDDLE_CODE;
        }
        // While the cover sits in the bottom state it is not forced back to the middle style; the
        // new style still applies once it leaves that state.
        if (coverContent.currentDecorStyle != CardCoverContent.TopDecorStyle.STATE_BOTTOM) {
            coverContent.setDecorStyle(coverContent.middleDecorStyle, false);
        }
        // Scrolling to the bottom is enabled only when the bottom panel is visible after the decor
        // update.
        coverContent.parentView.setEnableScrollBottom(coverContent.bottomPanel.getVisibility() == View.VISIBLE);

        // account labels: one, two or three columns
        if (cardInfoV2.accountView != null) {
            // The zone comes from a stub that can be inflated only once, so later renders reuse
            // the stored view.
            if (coverContent.accountInfoZone == null) {
                coverContent.accountInfoZone = (CardAccountInfoZone) coverContent.accountInfoStub.inflate();
            }
            CardAccountInfoZone accountZone = coverContent.accountInfoZone;
            if (cardInfoV2.accountView != null && cardInfoV2.accountView.labelInfoList != null
                    && !cardInfoV2.accountView.labelInfoList.isEmpty()) {
                accountZone.setVisibility(View.VISIBLE);
                List<LabelInfo> labelInfoList = cardInfoV2.accountView.labelInfoList;
                int labelCount = labelInfoList.size();
                // The label count picks a layout: 1 shows "label:value" in one text, 2 uses two
                // columns, and 3 or more use three columns with the first three labels. For
                // example, 4 labels fill the triple layout from items 0 to 2, and the fourth is
                // not shown.
                if (labelCount == 1) {
                    LabelInfo info = labelInfoList.get(0);
                    if (accountZone.singleText == null) {
                        accountZone.singleText = (TextView) accountZone.singleStub.inflate();
                    }
                    accountZone.singleText.setVisibility(View.VISIBLE);
                    accountZone.singleText.setText(info.label + ":" + info.value);
                    accountZone.singleText.setTextColor(themeColor);
                    accountZone.bindLabel(info, accountZone.singleText, "1/1");
                    // Hiding the other two layouts matters when a re-render changes the label
                    // count.
                    CardAccountInfoZone.hideView(accountZone.doubleLayout);
                    CardAccountInfoZone.hideView(accountZone.tripleLayout);
                } else if (labelCount == 2) {
                    if (accountZone.doubleLayout == null) {
                        accountZone.doubleLayout = (LinearLayout) accountZone.doubleStub.inflate();
                        accountZone.doubleDesc1 = (TextView) accountZone.findViewById(R.id.tv_desc_2_1);
                        accountZone.doubleDesc2 = (TextView) accountZone.findViewById(R.id.tv_desc_2_2);
                        accountZone.doubleContent1 = (TextView) accountZone.findViewById(R.id.tv_content_2_1);
                        // Value colors are set only when the layout is first inflated, so later
                        // renders keep the color from the first inflation.
                        accountZone.doubleContent1.setTextColor(themeColor);
                        accountZone.doubleContent2 = (TextView) accountZone.findViewById(R.id.tv_content_2_2);
                        accountZone.doubleContent2.setTextColor(themeColor);
                    }
                    accountZone.doubleLayout.setVisibility(View.VISIBLE);
                    CardAccountInfoZone.hideView(accountZone.singleText);
                    CardAccountInfoZone.hideView(accountZone.tripleLayout);
                    LabelInfo info = labelInfoList.get(0);
                    accountZone.doubleDesc1.setText(info.label);
                    accountZone.doubleContent1.setText(info.value);
                    // The parent row of the description is bound, together with a position string
                    // such as "1/2", so the whole column reacts as one label.
                    accountZone.bindLabel(info, (View) accountZone.doubleDesc1.getParent(), "1/2");
                    LabelInfo secondInfo = labelInfoList.get(1);
                    accountZone.doubleDesc2.setText(secondInfo.label);
                    accountZone.doubleContent2.setText(secondInfo.value);
                    accountZone.bindLabel(secondInfo, (View) accountZone.doubleDesc2.getParent(), "2/2");
                } else {
                    if (accountZone.tripleLayout == null) {
                        accountZone.tripleLayout = (LinearLayout) accountZone.tripleStub.inflate();
                        accountZone.tripleDesc1 = (TextView) accountZone.findViewById(R.id.tv_desc_3_1);
                        accountZone.tripleDesc2 = (TextView) accountZone.findViewById(R.id.tv_desc_3_2);
                        accountZone.tripleDesc3 = (TextView) accountZone.findViewById(R.id.tv_desc_3_3);
                        accountZone.tripleContent1 = (TextView) accountZone.findViewById(R.id.tv_content_3_1);
                        accountZone.tripleContent2 = (TextView) accountZone.findViewById(R.id.tv_content_3_2);
                        accountZone.tripleContent3 = (TextView) accountZone.findViewById(R.id.tv_content_3_3);
                        accountZone.tripleContent1.setTextColor(themeColor);
                        accountZone.tripleContent2.setTextColor(themeColor);
                        accountZone.tripleContent3.setTextColor(themeColor);
                    }
                    CardAccountInfoZone.hideView(accountZone.singleText);
                    CardAccountInfoZone.hideView(accountZone.doubleLayout);
                    accountZone.tripleLayout.setVisibility(View.VISIBLE);
                    LabelInfo info = labelInfoList.get(0);
                    accountZone.tripleDesc1.setText(info.label);
                    accountZone.tripleContent1.setText(info.value);
                    accountZone.bindLabel(info, (View) accountZone.tripleDesc1.getParent(), "1/3");
                    LabelInfo secondInfo = labelInfoList.get(1);
                    accountZone.tripleDesc2.setText(secondInfo.label);
                    accountZone.tripleContent2.setText(secondInfo.value);
                    accountZone.bindLabel(secondInfo, (View) accountZone.tripleDesc2.getParent(), "2/3");
                    LabelInfo thirdInfo = labelInfoList.get(2);
                    accountZone.tripleDesc3.setText(thirdInfo.label);
                    accountZone.tripleContent3.setText(thirdInfo.value);
                    accountZone.bindLabel(thirdInfo, (View) accountZone.tripleDesc3.getParent(), "3/3");
                }
            } else {
                accountZone.setVisibility(View.GONE);
            }
        } else {
            // Without accountView the zone is hidden, if it was inflated by an earlier render.
            CardCoverContent.hideView(coverContent.accountInfoZone);
        }
        coverContent.renderPrimaryInfo(cardInfoV2);

        // available passes
        if (cardInfoV2.marketingView != null) {
            if (coverContent.passListView == null) {
                // Inflated lazily for the same reason as the account zone.
                coverContent.passListView = (CardPassListView) coverContent.passListStub.inflate();
            }
            CardPassListView passListView = coverContent.passListView;
            if (cardInfoV2.marketingView != null && cardInfoV2.marketingView.availablePassList != null
                    && !cardInfoV2.marketingView.availablePassList.isEmpty()) {
                passListView.setVisibility(View.VISIBLE);
                int gravity;
                // A single pass is centered and several are left-aligned. The layout params are
                // written back only when the gravity actually changes, which avoids a needless
                // relayout.
                if (cardInfoV2.marketingView.availablePassList.size() == 1) {
                    gravity = Gravity.CENTER_HORIZONTAL;
                } else {
                    gravity = Gravity.LEFT;
                }
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) passListView.passContainer.getLayoutParams();
                if (layoutParams.gravity != gravity) {
                    layoutParams.gravity = gravity;
                    passListView.passContainer.setLayoutParams(layoutParams);
                }
                passListView.passList = cardInfoV2.marketingView.availablePassList;
            } else {
                passListView.passList = null;
                passListView.setVisibility(View.GONE);
            }
            // The adapter is notified even when the list was set to null, so passes from an
            // earlier render disappear.
            passListView.adapter.notifyDataSetChanged();
        } else {
            CardCoverContent.hideView(coverContent.passListView);
        }

        // The middle space is 0 without the code decor; otherwise the di_110_px dimension leaves
        // room for it.
        if (coverContent.middleDecorStyle == CardCoverContent.TopDecorStyle.STATE_MIDDLE_NONE) {
            coverContent.setMiddleSpace(0);
        } else {
            coverContent.setMiddleSpace((int) coverContent.getResources().getDimension(R.dimen.di_110_px));
        }

        // auxiliary items, shown either as a grid or as a list
        if (coverContent.hasAuxiliary) {
            coverContent.auxiliaryContainer.setVisibility(View.VISIBLE);
            // A grid wins over a list when both could apply; the grid gets a left margin and the
            // list view is hidden.
            if (CardCoverContent.hasAuxiliaryGrid(cardInfoV2)) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) coverContent.auxiliaryContainer.getLayoutParams();
                if (layoutParams != null) {
                    layoutParams.leftMargin = (int) coverContent.getContext().getResources().getDimension(R.dimen.px_28);
                    coverContent.auxiliaryContainer.setLayoutParams(layoutParams);
                }
                coverContent.auxiliaryListView.setVisibility(View.GONE);
                coverContent.auxiliaryGridView.setVisibility(View.VISIBLE);
                final CardCoverContent.AuxiliaryGridAdapter gridAdapter = coverContent.auxiliaryGridAdapter;
                final List<AuxiliaryGridItem> gridItems = cardInfoV2.auxiliaryView.auxiliaryGridItemList;
                // The grid items are set through postView's message queue, so they are applied
                // after the current pass, with the list and adapter captured as finals.
                coverContent.postView.post(new Runnable() {
                    @Override
                    public void run() {
                        gridAdapter.setItems(gridItems);
                    }
                });
                coverContent.setTopMargin(cardInfoV2);
                Context context = coverContent.getContext();
                Map<String, String> gridArgs = new HashMap<String, String>();
                gridArgs.put("card_id", templateId);
                SpmMonitorWrap.behaviorExpose(context, "a144.b1960.c12210", gridArgs);
                // The tag lets later clicks inside the grid be attributed to the same tracking
                // block that was just exposed.
                SpmTracker.setViewSpmTag(coverContent.auxiliaryGridView, "a144.b1960.c12210");
            } else {
                // The list path receives 0 as its second argument.
                coverContent.renderAuxiliaryList(cardInfoV2, 0);
            }
        } else {
            CardCoverContent.hideView(coverContent.auxiliaryListView);
            CardCoverContent.hideView(coverContent.auxiliaryContainer);
            CardCoverContent.hideView(coverContent.auxiliaryGridView);
        }

        // 渲染Banner
        if (coverContent.hasBanner) {
            // The banner is rendered through postView's queue, like the grid items; without a
            // banner its view is hidden directly.
            coverContent.postView.post(new Runnable() {
                @Override
                public void run() {
                    coverContent.renderBanner(cardInfoV2);
                }
            });
        } else {
            coverContent.bannerView.setVisibility(View.GONE);
        }

        // The bottom action appears only when its text is non-empty, and the click passes the
        // cardInfoV2 of this render.
        if (cardInfoV2 != null && cardInfoV2.auxiliaryView != null && cardInfoV2.auxiliaryView.bottomActionItem != null
                && !TextUtils.isEmpty(cardInfoV2.auxiliaryView.bottomActionItem.actionText)) {
            coverContent.bottomActionText.setVisibility(View.VISIBLE);
            coverContent.bottomActionText.setText(cardInfoV2.auxiliaryView.bottomActionItem.actionText);
            coverContent.bottomActionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    coverContent.performBottomAction(cardInfoV2);
                }
            });
        } else {
            coverContent.bottomActionText.setVisibility(View.GONE);
        }

        // The empty view appears when all five content flags are false; hasTitleButton is not part
        // of this check.
        if (!coverContent.hasAuxiliary && !coverContent.hasAccountInfo && !coverContent.hasPassList
                && !coverContent.hasActionItems && !coverContent.hasBanner) {
            coverContent.emptyView.setVisibility(View.VISIBLE);
        } else {
            coverContent.emptyView.setVisibility(View.GONE);
        }

        boolean hideCover;
        // The cover is hidden only when it has no content and no title button. For example, a card
        // with only a title button keeps the cover visible and also shows the empty view.
        if (!(coverContent.hasAccountInfo || coverContent.hasPassList || coverContent.hasAuxiliary
                || coverContent.hasActionItems || coverContent.hasBanner) && !coverContent.hasTitleButton) {
            coverContent.parentView.setVisibility(View.GONE);
            hideCover = true;
        } else {
            coverContent.parentView.setVisibility(View.VISIBLE);
            hideCover = false;
        }
        if (hideCover) {
            coverContent.logger.info("Hide cover.");
        } else {
            Context context = coverContent.getContext();
            // Auto-expand needs both the launch flag and a "code" title action, and it waits 300
            // ms. Since it is checked on each render, the cached and network renders can each
            // schedule an expansion.
            if (context instanceof CardDetailActivity && ((CardDetailActivity) context).autoExpand && hasCodeAction(cardInfoV2)) {
                coverContent.logger.info("Perform auto expand card cover --#\u5f00#--");
                coverContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        coverContent.expandCover();
                    }
                }, 300L);
            }
        }

        // 渲染card 内容
        cardContent.renderCardCover(cardInfoV2);

        // popup guide dialog
        if (cardInfoV2.showGuideBox == null) { // dialog will not show if there's not assigned by server
            // showGuideBox is a boxed Boolean; setting null to false keeps the unboxing in the
            // check below from throwing a NullPointerException.
            cardInfoV2.showGuideBox = false;
        }

        if (showGuideDialog && cardInfoV2.showGuideBox) {
            // Cleared before showing, so the guide appears at most once per activity instance even
            // when render runs twice.
            showGuideDialog = false;
            SpmMonitorWrap.behaviorExpose(CardDetailActivity.this, "a144.b1960.c20997", null);
            final AUImageDialog guideDialog = AUImageDialog.getInstance(CardDetailActivity.this);
            guideDialog.setCanceledOnTouch(true);
            guideDialog.setTitle(getString(R.string.title_kabao));
            guideDialog.setTitleTextColor(getResources().getColor(R.color.kb_text_value));
            TextPaint titleTp = guideDialog.getTitleTextView().getPaint();
            if (titleTp != null)
                titleTp.setFakeBoldText(true);
            guideDialog.setSubTitle(getString(R.string.card_path_dialog_message));
            guideDialog.setConfirmBtnText(getString(R.string.card_path_dialog_result));
            guideDialog.setLogoBackgroundResource(R.drawable.alicard_dialog_tip);
            guideDialog.setImageSize((int) getResources().getDimension(R.dimen.card_tip_icon_width), (int) getResources().getDimension(R.dimen.card_tip_icon_height));
            // Confirming dismisses the dialog and opens OffersEntryActivity; closing only
            // dismisses it. Each choice is tracked with its own id.
            guideDialog.setOnConfirmBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    SpmMonitorWrap.behaviorClick(CardDetailActivity.this, "a144.b1960.c20997.d38382");
                    guideDialog.dismiss();
                    Intent intent = new Intent(CardDetailActivity.this, OffersEntryActivity.class);
                    startActivity(intent);
                }
            });
            guideDialog.setCloseBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    SpmMonitorWrap.behaviorClick(CardDetailActivity.this, "a144.b1960.c20997.d38453");
                    guideDialog.dismiss();
                }
            });
            guideDialog.showWithoutAnim();
        }
    }

    /**
     * Dispatches on the item type: "share", "url" or "delete"; other types do nothing but
     * tracking. The click is tracked for every type, including a delete the user later cancels.
     */
    private void onMoreItemClick(MoreItemInfo info) {
        if (TextUtils.equals(info.type, "share")) {
            ShareInfoTask task = new ShareInfoTask(CardDetailActivity.this);
            // On Honeycomb and later, plain execute runs tasks serially, so the share task is put
            // on the thread pool executor to run in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[]{CardDetailActivity.this.passId, "20000062"});
            } else {
                task.execute(new String[]{CardDetailActivity.this.passId, "20000062"});
            }
        } else if (TextUtils.equals(info.type, "url")) {
            AlipayUtils.executeUrl(info.url);
        } else if (TextUtils.equals(info.type, "delete")) {
            String msg = getString(R.string.alipass_delete_message);
            // The deletion starts only from the positive button; canceling leaves the card
            // untouched.
            APNoticePopDialog dialog = new APNoticePopDialog(CardDetailActivity.this, "", msg,
                    getString(R.string.alipass_ok), getString(R.string.alipass_cancel));
            dialog.setPositiveListener(new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public void onClick() {
                    deletePass(passId);
                }
            });
            dialog.show();
        }
        String name = info.text;
        Map<String, String> argsBehavior = new HashMap<String, String>();
        argsBehavior.put("name", name);
        argsBehavior.put("card_id", templateId);
        SpmMonitorWrap.behaviorClick(CardDetailActivity.this, "a144.b1960.c4093.d6158", argsBehavior);
    }

    /**
     * Deletes the pass remotely with a cancelable loading indicator. On success it broadcasts the
     * DELETE action with the pass id, toasts and finishes; on failure it toasts bizMsg and the
     * page stays open.
     */
    private void deletePass(final String delPassId) {
        DeletePassRequest delRequest = new DeletePassRequest(delPassId, LoadingMode.CANCELABLE_LOADING, getString(R.string.alipass_detail_deleting));
        RpcExecutor delExecutor = new RpcExecutor(delRequest, CardDetailActivity.this);
        delExecutor.setListener(new RpcResultHandler() {
            @Override
            public void onSuccessResult(Object result) {
                // exit with Ok
                AlipassHelper.sendPassBroadcast(CardDetailActivity.this,
                        "com.eg.android.AlipayGphone.alipass.action.DELETE", delPassId);
                toast(getString(R.string.kb_detail_del_success), Toast.LENGTH_LONG);
                finish();
            }

            @Override
            public void onFailedDetail(RpcExecutor exec, final String bizCode, final String bizMsg) {
                Toast toast = SimpleToast.makeToast(CardDetailActivity.this, 0, bizMsg, 1);
                toast.show();
            }

            @Override
            public void onGwException(RpcExecutor exec, int gwCode, String gwMsg) {
            }
        });
        delExecutor.run();
    }

    private void showMoreMenu(List<MoreItemInfo> moreItems) {
        // Each menu item carries its MoreItemInfo in its extern param map under "MoreItemInfo", so
        // a clicked index maps back to the original item.
        final ArrayList<PopMenuItem> menuItems = new ArrayList<PopMenuItem>();
        for (MoreItemInfo info : moreItems) {
            final PopMenuItem item = new PopMenuItem(info.text);
            HashMap<String, Object> externParam = new HashMap<String, Object>();
            externParam.put("MoreItemInfo", info);
            item.setExternParam(externParam);
            menuItems.add(item);
        }
        APPopMenu menu = new APPopMenu(CardDetailActivity.this, menuItems);
        // The menu opens under the title bar's right button, the same button whose click listener
        // created it.
        menu.showAsDropDownRight(titleBar.getRightButton());
        menu.setOnItemClickListener(new APPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                final PopMenuItem item = menuItems.get(index);
                final MoreItemInfo info = (MoreItemInfo) item.getExternParam().get("MoreItemInfo");
                onMoreItemClick(info);
            }
        });
    }

    /**
     * Returns true and hands the pass to KbCardDetailActivity when the result has no cardInfoV2;
     * otherwise returns false and the caller renders it.
     */
    private boolean routeLegacyCard(CardInfoResult cardInfoResult) {
        if (cardInfoResult.cardInfoV2 == null) {
            logger.info("Route to old KbCardDetailActivity.");
            final Intent intent = new Intent(this, KbCardDetailActivity.class);
            // The pass id is forwarded under the same "p" key that this activity reads in
            // onCreate.
            intent.putExtra("p", passId);

            boolean useFixStart = false;
            // Two specific device models start the legacy page after a 100 ms delay and without
            // overriding the transition; all others start it at once with no animation.
            if (DeviceModelUtil.isDeviceModel("NUBIA", "NX501")
                    || DeviceModelUtil.isDeviceModel("SAMSUNG", "SCH-I739")) {
                useFixStart = true;
            }
            if (useFixStart) {
                logger.info("Do compact fix.");
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AlipayUtils.startActivity(intent);
                        finishDelayed();
                    }
                }, 100);
            } else {
                AlipayUtils.startActivity(intent);
                overridePendingTransition(0, 0);
                // The finish is delayed by 100 ms, so the new activity is already launched when
                // this one closes.
                finishDelayed();
            }
            return true;
        }
        return false;
    }

    /**
     * Set in onCreate only for one launch source, and only while neither list activity is open;
     * cleared once the dialog is shown.
     */
    boolean showGuideDialog;

    /**
     * Null-safe: a missing card or title view counts as having no code action.
     */
    public static boolean hasCodeAction(CardInfoV2 cardInfoV2) {
        return cardInfoV2 != null && cardInfoV2.infoTitleView != null && TextUtils.equals(cardInfoV2.infoTitleView.actionType, "code");
    }

    boolean autoExpand;

    /**
     * Falls back to the default blue whenever bgColor is missing or cannot be parsed. For example,
     * "zz" makes parseColor throw IllegalArgumentException, which is logged, and the default
     * stays.
     */
    private int resolveThemeColor(CardInfoV2 cardInfoV2) {
        themeColor = Color.parseColor("#108EE9");
        if (cardInfoV2 != null && cardInfoV2.primaryView != null && !TextUtils.isEmpty(cardInfoV2.primaryView.bgColor)) {
            try {
                themeColor = Color.parseColor(cardInfoV2.primaryView.bgColor);
            } catch (Exception e) {
                logger.warn("parseBgColor exception:" + e.getMessage());
            }
        }
        return themeColor;
    }

    /**
     * Shared by the cache read and the cache write so they meet on one key. For example, passId
     * "123" gives "V2#JSon123".
     */
    private static String buildCacheKey(String passId) {
        return "V2#JSon" + passId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared at creation so a flag left over from an earlier instance does not cause an extra
        // reload here.
        needRefresh = false;

        // parse params
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Only extras with a non-empty "p" make this true; without them the activity finishes
        // before any layout is set.
        boolean successx = false;
        if (null != bundle) {
            passId = bundle.getString("p");
            autoExpand = bundle.getBoolean(isNearDataKey);
            // Auto-expand is on if either the boolean extra or the string extra "autoExpand" equal
            // to "true" asks for it.
            autoExpand |= TextUtils.equals(bundle.getString("autoExpand"), "true");

            cardInfoRequest = new CardInfoRequest();
            cardInfoRequest.passId = passId;
            cardInfoRequest.modelVersion = "V2";

            // The guide dialog is wanted only when "b" is "m", "appId" is "20000021", and neither
            // list activity is open.
            if (bundle.containsKey("b") && TextUtils.equals("m", bundle.getString("b")) && bundle.containsKey("appId") && TextUtils.equals("20000021", bundle.getString("appId"))) {
                if (!OffersEntryActivity.IS_ENTRY_ACTIVITY_OPEN && !CurrentCardListActivity.IS_CURRENT_ACTIVITY_OPEN) {
                    showGuideDialog = true;
                }
            }

            successx = !TextUtils.isEmpty(passId);
        }

        if (!successx) {
            logger.info("Parse params failed.");
            finish();
        } else {
            setContentView(R.layout.v2_activity_card_detail);

            contentRootView = findViewById(R.id.vg_card_content_root);
            contentRootView.setVisibility(View.INVISIBLE);

            titleBar = (AUTitleBar) findViewById(R.id.v_title_bar);
            coverContent = (CardCoverContent) findViewById(R.id.cv_card_cover_content);
            cardContent = (CardContent) findViewById(R.id.cv_card_content);
            CardCoverWrapper cardCoverWrapper = (CardCoverWrapper) findViewById(R.id.cv_card_cover_wrapper);

            View topGapView = findViewById(R.id.v_top_gap);
            View contentView = findViewById(R.id.cv_card_pic);

            // The wrapper needs both the cover root and the card picture; the scroll view below
            // needs the wrapper plus the top gap view to ignore.
            cardCoverWrapper.coverView = contentRootView;
            cardCoverWrapper.contentView = contentView;
            coverContent.setParentView(cardCoverWrapper);

            final CardCoverScrollView cardCoverScrollView = (CardCoverScrollView) findViewById(R.id.card_cover_scroll_panel);
            cardCoverScrollView.coverWrapper = cardCoverWrapper;
            cardCoverScrollView.ignoredView = topGapView;

            cardCoverScrollView.setOnScrollStopListener(new CardCoverScrollStopListener(cardCoverScrollView));

            logger.info("checkCache:###");
            // The cache is read off the UI thread; the callback switches to the UI thread because
            // everything after it touches views.
            DiskCacheHelper.asyncReadFromDisk(CardInfoResult.class, buildCacheKey(passId), new DiskCacheHelper.ReadJsonNotify() {
                @Override
                public final void readJsonResult(final Object objResult) {

                    final CardInfoResult result = (CardInfoResult) objResult;
                    CardDetailActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (result != null) {
                                hasCache = true;
                                logger.info("Has cache ,render it");

                                // A cached legacy card routes away immediately, yet a silent
                                // refresh still runs so the disk copy is kept current.
                                if (routeLegacyCard(result)) {
                                    loadCardInfo(true);
                                } else {
                                    // The cached result is rendered after a 5 ms delay, and only
                                    // then does the location and network load start, so cached
                                    // content appears first.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            renderCardInfo(result);
                                            locateAndLoad();
                                        }
                                    }, 5);
                                }
                            } else {
                                // Without a cache, nothing is rendered until the network load
                                // succeeds.
                                logger.info("No cache.");

                                // get location if necessary
                                locateAndLoad();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Gets a location lazily, then always runs a visible load. isSuccess is ignored; a null
     * location leaves the coordinates as they were, which is none on the first load.
     */
    final void locateAndLoad() {
        logger.info("locate:###");
        LBSLocationWrap.getInstance().startLocationTaskLazy(new LBSWrapListener() {

            @Override
            public final void onLocationResult(boolean isSuccess, LBSLocation location) {
                logger.info("onLocationResult:###");
                if (location != null) {
                    cardInfoRequest.latitude = String.valueOf(location.getLatitude());
                    cardInfoRequest.longitude = String.valueOf(location.getLongitude());
                    logger.info("Update lat = " + cardInfoRequest.latitude + ",long=" + cardInfoRequest.longitude);
                }
                loadCardInfo(false);
            }
        }, "alipass");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The codes are paused on both pause and destroy, and refreshed in onResume.
        CodeZone.pauseCodes();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CodeZone.pauseCodes();
    }

    @Override
    protected void onResume() {
        logger.info("onResume:###");
        super.onResume();
        CodeZone.refreshCodes();
        // This reload skips the location step and reuses the coordinates already in
        // cardInfoRequest.
        if (needRefresh) {
            logger.info("Refresh at onResume.");
            needRefresh = false;
            loadCardInfo(false);
        }
    }


    final void finishDelayed() {
        // Posted to the main-looper handler, so finish runs 100 ms later on the UI thread.
        handler.postDelayed(new Runnable() { @Override public void run() {
            finish();
        } }, 100);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final ActivityApplication getPageTrackName() {
        return mApp;
    }

    final ActivityApplication getApplicationRefLocal() {
        return mApp;
    }

    @Override
    public String getPageSpmId() {
        // Page tracking id; the tracked blocks in this class use ids that begin with it.
        return "a144.b1960";
    }
}
