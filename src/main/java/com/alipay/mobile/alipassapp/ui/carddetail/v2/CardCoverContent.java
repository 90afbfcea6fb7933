package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ActionItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.AuxiliaryGridItem;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoV2;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 卡券详情卡面下的内容：账户信息、重要入口（卡的操作项）、可用券、辅助区（宫格或列表）、底部 banner 和底部
 * 操作。The top decor shows the hint for pulling the cover down to the card's code when the card has
 * codes; the card page fills the sections, this view lays them out and follows the cover's
 * position (top, middle, bottom).
 */
public class CardCoverContent extends LinearLayout implements CardCoverWrapper.BottomStateListener {

    /** 顶部装饰区的状态 */
    enum TopDecorStyle {
        /** 中间位置，卡没有码 */
        STATE_MIDDLE_NONE,
        /** 中间位置，卡有码：可下拉到底部看码 */
        STATE_MIDDLE_CODE,
        /** 底部位置 */
        STATE_BOTTOM
    }

    AppLogger logger = AppLogger.getLogger(CardCoverContent.class);

    boolean hasActionItems;
    boolean hasAccountInfo;
    boolean hasPassList;
    boolean hasAuxiliary;
    boolean hasTitleButton;
    boolean hasBanner;

    TopDecorStyle middleDecorStyle = TopDecorStyle.STATE_MIDDLE_NONE;
    TopDecorStyle currentDecorStyle = TopDecorStyle.STATE_MIDDLE_NONE;

    CardCoverWrapper parentView;

    /** 顶部装饰区中间的间隔 */
    View middleSpace;
    /** 下拉看码的提示，显示时卡面可滚到底部 */
    View bottomPanel;

    ViewStub accountInfoStub;
    CardAccountInfoZone accountInfoZone;
    ViewStub passListStub;
    CardPassListView passListView;

    LinearLayout importantEntryContainer;
    TextView titleButton;

    LinearLayout auxiliaryContainer;
    LinearLayout auxiliaryListView;
    LinearLayout auxiliaryGridView;
    AuxiliaryGridAdapter auxiliaryGridAdapter;

    View bannerView;
    ImageView bannerImage;
    TextView bottomActionText;
    View emptyView;

    /** 延后渲染（宫格、banner）走它的消息队列 */
    View postView;

    public CardCoverContent(Context context) {
        this(context, null);
    }

    public CardCoverContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardCoverContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(GONE);
        }
    }

    static boolean hasAuxiliaryGrid(CardInfoV2 cardInfo) {
        return cardInfo != null && cardInfo.auxiliaryView != null
                && cardInfo.auxiliaryView.auxiliaryGridItemList != null
                && !cardInfo.auxiliaryView.auxiliaryGridItemList.isEmpty();
    }

    /** The card's auxiliary view carries its items only as a grid in this model: no list items. */
    static boolean hasAuxiliaryItems(CardInfoV2 cardInfo) {
        return false;
    }

    final void setParentView(CardCoverWrapper parentView) {
        this.parentView = parentView;
        parentView.bottomStateListener = this;
    }

    final void setDecorStyle(TopDecorStyle style, boolean animated) {
        logger.debug("setDecorStyle:###" + style + ",animated=" + animated);
        currentDecorStyle = style;
        if (style == TopDecorStyle.STATE_MIDDLE_NONE) {
            bottomPanel.setVisibility(GONE);
        } else {
            bottomPanel.setVisibility(VISIBLE);
        }
    }

    final void setMiddleSpace(int height) {
        ViewGroup.LayoutParams params = middleSpace.getLayoutParams();
        if (params != null && params.height != height) {
            params.height = height;
            middleSpace.setLayoutParams(params);
        }
    }

    /** 宫格上方的间距：有标题按钮时留出标题的位置 */
    final void setTopMargin(CardInfoV2 cardInfo) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) auxiliaryGridView.getLayoutParams();
        if (params != null) {
            params.topMargin = (int) getResources().getDimension(hasTitleButton
                    ? R.dimen.di_grid_has_title : R.dimen.di_grid_no_title);
            auxiliaryGridView.setLayoutParams(params);
        }
    }

    /** 标题按钮和重要入口（卡的操作项） */
    final void renderPrimaryInfo(final CardInfoV2 cardInfo) {
        if (hasTitleButton) {
            titleButton.setVisibility(VISIBLE);
            titleButton.setText(cardInfo.infoTitleView.actionText);
            titleButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlipayUtils.executeUrl(cardInfo.infoTitleView.actionUrl);
                }
            });
        } else {
            titleButton.setVisibility(GONE);
        }
        importantEntryContainer.removeAllViews();
        if (hasActionItems) {
            importantEntryContainer.setVisibility(VISIBLE);
            for (final ActionItem item : cardInfo.actionView.actionItemList) {
                TextView entry = new TextView(getContext());
                entry.setText(item.actionText);
                entry.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AlipayUtils.executeUrl(item.actionUrl);
                    }
                });
                importantEntryContainer.addView(entry, new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
            }
        } else {
            importantEntryContainer.setVisibility(GONE);
        }
    }

    /** 辅助区以列表显示（从第 start 项起） */
    final void renderAuxiliaryList(CardInfoV2 cardInfo, int start) {
        auxiliaryGridView.setVisibility(GONE);
        auxiliaryListView.setVisibility(VISIBLE);
        auxiliaryListView.removeAllViews();
    }

    final void renderBanner(CardInfoV2 cardInfo) {
        bannerView.setVisibility(VISIBLE);
        AlipassHelper.loadImage3(getContext(), bannerImage, cardInfo.bannerView.img,
                R.drawable.default_card_bg, getResources().getDisplayMetrics().widthPixels);
    }

    final void performBottomAction(CardInfoV2 cardInfo) {
        if (cardInfo != null && cardInfo.auxiliaryView != null && cardInfo.auxiliaryView.bottomActionItem != null
                && !TextUtils.isEmpty(cardInfo.auxiliaryView.bottomActionItem.actionUrl)) {
            AlipayUtils.executeUrl(cardInfo.auxiliaryView.bottomActionItem.actionUrl);
        }
    }

    /** 展开卡面：滚到顶部 */
    final void expandCover() {
        parentView.scrollToTop(true);
    }

    final void onScrollToTop() {
        logger.debug("onScrollToTop:###");
        setDecorStyle(middleDecorStyle, true);
    }

    final void onScrollToMiddle() {
        logger.debug("onScrollToMiddle:###");
        setDecorStyle(middleDecorStyle, true);
    }

    @Override
    public void onReachBottom() {
        if (currentDecorStyle != TopDecorStyle.STATE_BOTTOM) {
            setDecorStyle(TopDecorStyle.STATE_BOTTOM, true);
        }
    }

    @Override
    public void onLeaveBottom() {
        if (currentDecorStyle == TopDecorStyle.STATE_BOTTOM) {
            setDecorStyle(middleDecorStyle, true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        middleSpace = findViewById(R.id.v_decor_middle);
        bottomPanel = findViewById(R.id.fl_cover_hint);
        accountInfoStub = (ViewStub) findViewById(R.id.vs_card_account_info_zone);
        passListStub = (ViewStub) findViewById(R.id.vs_card_pass_list);
        importantEntryContainer = (LinearLayout) findViewById(R.id.ll_important_entry_container);
        titleButton = (TextView) findViewById(R.id.tv_action_btn);
        auxiliaryContainer = (LinearLayout) findViewById(R.id.ll_action_zone);
        auxiliaryListView = (LinearLayout) findViewById(R.id.layout_auxiliary);
        auxiliaryGridView = (LinearLayout) findViewById(R.id.ll_grid_action_zone);
        auxiliaryGridAdapter = new AuxiliaryGridAdapter((LinearLayout) findViewById(R.id.ll_grid_action_content));
        bannerView = findViewById(R.id.ll_card_bottom_banner);
        bannerImage = (ImageView) findViewById(R.id.card_cover_bottom_banner);
        bottomActionText = (TextView) findViewById(R.id.tv_bottom_action);
        emptyView = findViewById(R.id.tv_no_service_hint);
        postView = this;
    }

    /**
     * 辅助区宫格：一项一格（view_grid_action_item）。
     */
    final class AuxiliaryGridAdapter {
        private final LinearLayout container;
        private final List<AuxiliaryGridItem> items = new ArrayList<AuxiliaryGridItem>();

        AuxiliaryGridAdapter(LinearLayout container) {
            this.container = container;
        }

        void setItems(List<AuxiliaryGridItem> newItems) {
            items.clear();
            if (newItems != null) {
                items.addAll(newItems);
            }
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (int i = 0; i < items.size(); i++) {
                View cell = inflater.inflate(R.layout.view_grid_action_item, container, false);
                container.addView(cell);
            }
        }
    }
}
