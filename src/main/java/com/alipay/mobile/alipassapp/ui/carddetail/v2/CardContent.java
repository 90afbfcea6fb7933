/*
 * Renders the front of a card on the detail screen as a RelativeLayout. onFinishInflate resolves
 * every child view, and renderCardCover then fills them from a CardInfoV2: logo, title, owner
 * avatar, background and tags from primaryView, then the code and expand area, then the owner
 * label rows. renderCardCover can run again on the same view. It clears the label containers and
 * row list first and only rebuilds the code pager when the operations string has changed.
 * cardPicWidth is static, so every instance shares the screen width read by the first one. The
 * code area is filled by writing straight into CodeZone's fields.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.v2;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoV2;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.ExpandableView;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.LabelInfo;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PrimaryView;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.operation.OperationHelper;
import com.alipay.mobile.alipassapp.ui.util.CodeRequestManager;
import com.alipay.mobile.alipassapp.ui.util.ImagePreviewer;
import com.alipay.mobile.alipassapp.ui.util.ViewHelper;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.common.utils.StringUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * @desc 卡片内容
 */
public class CardContent extends RelativeLayout {

    private AppLogger logger = AppLogger.getLogger(CardContent.class);

    private ImageView logoView;
    private TextView titleView;

    private ImageView coverPicView;

    private ImageView ownerPicRight;
    private ImageView ownerPicLeft;

    private AUTextView tagView1;
    private AUTextView tagView2;

    private TextView stepHintView1;
    private TextView stepHintView2;

    private CodeZone codeZone;
    private FrameLayout expandZone;

    private LinearLayout ownerInfoContainer;
    private LinearLayout ownerInfoContainerRight;

    /**
     * Height in pixels for loading the background image, read from a dimension resource in each
     * constructor.
     */
    private int cardPicHeight;
    /**
     * Static and set only while still zero or negative, so the first instance stores the screen
     * width and all later instances reuse it.
     */
    private static int cardPicWidth;

    /**
     * Holds the label TextViews of the rows added in the current render, in display order; it is
     * cleared at the start of each label rebuild.
     */
    private List<TextView> labelViews = new LinkedList<>();
    /**
     * The label with the most characters, not the widest in pixels. It is null until the first row
     * is added.
     */
    private TextView widestLabel;

    private View placeHolderView;

    private LayoutInflater inflater;

    public CardContent(Context context) {
        this(context, null);
    }

    public CardContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The inflater is kept so renderCardCover can inflate one row layout per label entry without
     * looking it up each time.
     */
    public CardContent(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflater = LayoutInflater.from(context);
        if (cardPicWidth <= 0) {
            cardPicWidth = DensityUtil2.getScreenWidth();
        }
        cardPicHeight = (int) getContext().getResources().getDimension(
                R.dimen.di_card_pic_height);

    }

    /**
     * Counts characters, not pixels. "Name" gives 4 and an empty or null text gives 0.
     */
    private static int measureTextLength(TextView textView) {
        return TextUtils.isEmpty(textView.getText()) ? 0 : textView.getText()
                .length();
    }

    /**
     * 设置标签
     */
    public static void setTagText(AUTextView tagView, String text) {
        if (!TextUtils.isEmpty(text)) {
            tagView.setVisibility(View.VISIBLE);
            //自动切割换行
            tagView.setAutoSplitText(text);
        } else {
            tagView.setVisibility(View.GONE);
        }
    }

    /**
     * 当最长的字段为空，隐藏所有的label
     *
     * @return 已隐藏时返回true，无需再对齐
     */

    private boolean hideEmptyLabels() {
        // widestLabel is null when no row was added. It holds the most characters, so if it is
        // empty every label row is empty.
        if (widestLabel == null || TextUtils.isEmpty(widestLabel.getText())) {
            for (TextView labelView : labelViews) {
                labelView.setVisibility(View.GONE);
            }
            return true;
        }
        return false;
    }

    /**
     * 使所有的label对齐到最长的label
     */
    private void alignLabelWidths() {
        // Width = left padding + right padding + pixel width of the widest label's text drawn with
        // its own paint. For example, 8 + 8 + 60 gives 76 px, and every label gets that fixed
        // width so the value columns line up. It is only called when hideEmptyLabels returned
        // false, so widestLabel is non-null here.
        int maxLabelWidth = (int) (widestLabel.getPaddingLeft()
                + widestLabel.getPaddingRight() + widestLabel.getPaint()
                .measureText((String) widestLabel.getText()));
        for (TextView labelView : labelViews) {
            ViewGroup.LayoutParams layoutParams = labelView.getLayoutParams();
            layoutParams.width = maxLabelWidth;
            labelView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Used when the avatar sits on the left, moving the right-hand text container clear of it. The
     * cast requires that container's layout params to be FrameLayout.LayoutParams.
     */
    private void setOwnerInfoLeftMargin(int margin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ownerInfoContainerRight
                .getLayoutParams();
        params.leftMargin = margin;
        ownerInfoContainerRight.setLayoutParams(params);
    }

    /**
     * Mirror of the method above for a right-hand avatar: it sets the right margin of the
     * left-hand text container.
     */
    private void setOwnerInfoRightMargin(int margin) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ownerInfoContainer
                .getLayoutParams();
        params.rightMargin = margin;
        ownerInfoContainer.setLayoutParams(params);
    }

    /**
     * 渲染卡片区
     */
    public final void renderCardCover(final CardInfoV2 cardInfo) {
        logger.debug("renderCardCoverInfo:###");
        // 用户头像在左边还是在右边
        if (cardInfo.obviousImgLeft == null) {
            cardInfo.obviousImgLeft = false;
        }

        final PrimaryView primaryView = cardInfo.primaryView;
        // With no primaryView, the logo, title, avatar, background and tags keep whatever an
        // earlier render put there. The code area and label sections below still run.
        if (primaryView == null) {
            logger.info("PrimaryView is Null!");
        } else {
            // 渲染logo图标
            AlipassHelper.loadImageWithDimens(logoView, primaryView.logo,
                    R.drawable.default_lorrezo,
                    R.dimen.di_card_logo_width,
                    R.dimen.di_card_logo_width);

            // 标题或卡名称
            titleView.setText(primaryView.title);

            //渲染用户头像信息
            final boolean useLeftUserAvatar = cardInfo.obviousImgLeft;
            // With no avatar image both avatar views are hidden. The margin on the side that would
            // hold the avatar is reset to 0 so the text can use that space.
            if (primaryView.obviousInfo == null || TextUtils.isEmpty(primaryView.obviousInfo.imgInfo)) {
                //用户头像
                ownerPicRight.setVisibility(View.GONE);
                ownerPicLeft.setVisibility(View.GONE);
                if (useLeftUserAvatar) {
                    setOwnerInfoLeftMargin(0);
                } else {
                    setOwnerInfoRightMargin(0);
                }
            } else {
                //用户头像
                ownerPicLeft.setVisibility(useLeftUserAvatar ? View.VISIBLE : View.GONE);
                ownerPicRight.setVisibility(useLeftUserAvatar ? View.GONE : View.VISIBLE);
                AlipassHelper.loadImageWithDimens(
                        useLeftUserAvatar ? ownerPicLeft : ownerPicRight,
                        primaryView.obviousInfo.imgInfo,
                        R.drawable.ic_card_owner_default_avatar,
                        R.dimen.di_230_px,
                        R.dimen.di_295_px);

                if (useLeftUserAvatar) {
                    setOwnerInfoLeftMargin((int) getResources().getDimension(R.dimen.di_pass_cover_text_left));
                } else {
                    setOwnerInfoRightMargin((int) getResources().getDimension(R.dimen.di_270_px));
                }

                (useLeftUserAvatar ? ownerPicLeft : ownerPicRight).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast assumes this view is hosted directly in a CardDetailActivity;
                        // any other context would throw when the avatar is tapped.
                        ImagePreviewer.show(primaryView.obviousInfo.imgInfo, (
                                (CardDetailActivity) getContext())
                                .getApplicationRefLocal()
                        );
                    }
                });
            }

            logger.info("renderBackground:###");
            // A non-empty bgImg is loaded at the shared screen width by cardPicHeight. Otherwise
            // the background falls back to a drawable built from CardDetailActivity.themeColor.
            if (StringUtils.isNotEmpty(primaryView.bgImg)) {
                AlipassHelper.loadImageWithOptions(getContext(),
                        coverPicView,
                        primaryView.bgImg,
                        R.drawable.dr_card_item_default_bg,
                        cardPicWidth, cardPicHeight);
            } else {
                coverPicView
                        .setImageDrawable(ViewHelper.getThemeDrawable(CardDetailActivity.themeColor));
            }

            // 渲染标签
            String firstTag = null;
            String secondTag = null;
            if (primaryView.tags != null && !primaryView.tags.isEmpty()) {
                firstTag = primaryView.tags.get(0);
                if (primaryView.tags.size() > 1) {
                    secondTag = primaryView.tags.get(1);
                }
            }
            setTagText(tagView1, firstTag);
            setTagText(tagView2, secondTag);
        }

        // 渲染code更多的区域
        if (!CardDetailActivity.hasCodeAction(cardInfo)) {
            expandZone.setVisibility(GONE);
        } else {
            expandZone.setVisibility(View.VISIBLE);
            final ExpandableView expandableView =
                    cardInfo.expandableView;
            if (expandableView == null) {
                logger.debug("ExpandableView is Null.");
                expandZone.setVisibility(View.INVISIBLE);
            } else {
                // 第一区提示文字
                stepHintView1.setText(expandableView.tips);
                // 第二区
                if (!TextUtils.isEmpty(expandableView.payBtnText)) {
                    stepHintView2.setText(expandableView.payBtnText);
                    placeHolderView.setVisibility(View.VISIBLE);
                    stepHintView2.setVisibility(View.VISIBLE);
                    expandZone
                            .setBackgroundDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.ic_card_content_bottom_bg_2_step));
                    // Without payBtnUrl the listener from an earlier render is removed.
                    if (!TextUtils.isEmpty(expandableView.payBtnUrl)) {
                        stepHintView2.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A fast repeat tap neither opens the pay url nor reports a click.
                                if (CommonUtils.isFastClick()) {
                                    return;
                                }
                                AlipayUtils.executeUrl(expandableView.payBtnUrl);
                                ListSpmTracker.trackClick(v, "a144.b1960.c4092.d6155", CardDetailActivity.templateId);
                            }
                        });
                    } else {
                        stepHintView2.setOnClickListener(null);
                    }
                } else {
                    // 一步支付
                    placeHolderView.setVisibility(View.GONE);
                    stepHintView2.setVisibility(View.GONE);
                    expandZone
                            .setBackgroundDrawable(getResources()
                                    .getDrawable(
                                            R.drawable.dr_hint_bg_only_one_step));
                }
            }

            // 加载码区数据
            CodeZone zone = codeZone;
            String passId = cardInfo.passId;
            ExpandableView codeExpandableView = cardInfo.expandableView;
            if (codeExpandableView != null && !TextUtils.isEmpty(codeExpandableView.operations)) {
                String operations = codeExpandableView.operations;
                // An operations string identical to the one already loaded skips the rebuild, so
                // re-rendering the same card keeps the current pager, adapter and any pending code
                // request.
                if (TextUtils.equals(operations, zone.operationsStr)) {
                    zone.logger.debug("Operations string is same,ignore.");
                } else {
                    zone.operationsStr = operations;
                    zone.operations = AlipassInfo.convertToOperation(zone.operationsStr);
                    // The dot indicator is only shown for two or more operations, with one dot per
                    // operation.
                    if (zone.operations.size() > 1) {
                        zone.dotIndicator.setVisibility(View.VISIBLE);
                        zone.dotIndicator.setDotCount(zone.operations.size());
                    } else {
                        zone.dotIndicator.setVisibility(View.GONE);
                    }
                    // A code request is only made when the parsed operations need one, and its
                    // result is delivered to the zone's own codeListener.
                    if (OperationHelper.needsCodeRequest(zone.operations)) {
                        CodeRequestManager.getInstance().request(passId, zone.getContext(), zone.codeListener);
                    }
                    // A new adapter is built after the operations list has been replaced so the
                    // pager pages over the new list.
                    zone.adapter = zone.new OperationAdapter();
                    zone.codePager.setAdapter(zone.adapter);
                }
            } else {
                zone.logger.debug("loadData: Invalid params");
            }
        }

        // Clearing the rows, the list and widestLabel first keeps repeated renders from stacking
        // rows and lets the width checks see only this render's labels.
        ownerInfoContainer.removeAllViews();
        ownerInfoContainerRight.removeAllViews();
        labelViews.clear();
        widestLabel = null;
        // 渲染标签与具体项目信息
        if (cardInfo.primaryView != null && cardInfo.primaryView.obviousInfo != null &&
                cardInfo.primaryView.obviousInfo.labelInfos != null && !cardInfo.primaryView.obviousInfo.labelInfos.isEmpty()) {
            // Only one text container is visible: the right-hand one when the avatar is on the
            // left, otherwise the left-hand one. Rows are added to the same one.
            ownerInfoContainerRight
                    .setVisibility(cardInfo.obviousImgLeft ? View.VISIBLE : View.GONE);
            ownerInfoContainer
                    .setVisibility(cardInfo.obviousImgLeft ? View.GONE : View.VISIBLE);
            List<LabelInfo> labelInfos = cardInfo.primaryView.obviousInfo.labelInfos;
            for (int infoIndex = 0; infoIndex < labelInfos.size(); infoIndex++) {
                LabelInfo itemInfo = labelInfos.get(infoIndex);
                // A row whose label and value are both empty is skipped entirely, so
                // labelViews.size() counts shown rows only.
                if (TextUtils.isEmpty(itemInfo.label)
                        && TextUtils.isEmpty(itemInfo.value)) {
                    continue;
                }
                // Inflating against ownerInfoContainer without attaching gives the row
                // LinearLayout params, even when it is later added to the right-hand container.
                // The topMargin cast below relies on this.
                View cardInfoView = inflater.inflate(
                        R.layout.view_card_owner_info_item, ownerInfoContainer,
                        false);
                TextView labelView = (TextView) cardInfoView
                        .findViewById(R.id.tv_card_info_left);
                String labelText = itemInfo.label;
                // Labels longer than 4 characters are cut to 4 plus "...". "Membership" (10)
                // becomes "Memb..." (7), so no label text is over 7 characters.
                if (!TextUtils.isEmpty(labelText) && labelText.length() > 4) {
                    labelText = labelText.substring(0, 4) + "...";
                }
                labelView.setText(labelText);
                ViewHelper.bindValue(
                        (TextView) cardInfoView.findViewById(R.id.tv_card_info_right),
                        itemInfo.value);
                labelViews.add(labelView);
                if (cardInfo.obviousImgLeft) {
                    ownerInfoContainerRight.addView(cardInfoView);
                } else {
                    ownerInfoContainer.addView(cardInfoView);
                }
                // Every shown row after the first gets a top margin.
                if (labelViews.size() > 1) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardInfoView
                            .getLayoutParams();
                    layoutParams.topMargin = (int) getResources()
                            .getDimension(R.dimen.di_20_px);
                    cardInfoView.setLayoutParams(layoutParams);
                }
                // The first row starts as widest, and only a strictly longer label replaces it, so
                // ties keep the earlier row. For "Name", "ID" and "Memb..." the lengths are 4, 2
                // and 7, so the third row wins.
                if (widestLabel == null) {
                    widestLabel = labelView;
                } else {
                    if (measureTextLength(widestLabel) < measureTextLength(labelView)) {
                        widestLabel = labelView;
                    }
                }
            }
            // If even the longest label is empty, such as when rows have only values, every label
            // is hidden and no width is forced on them.
            boolean skipAlign = hideEmptyLabels();
            if (!skipAlign) {
                alignLabelWidths();
            }
        } else {
            // With no label entries both containers are hidden whatever side the avatar is on.
            ownerInfoContainer.setVisibility(View.GONE);
            ownerInfoContainerRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        // renderCardCover uses every field set here without null checks, so it must only be called
        // after inflation has finished.
        super.onFinishInflate();
        logoView = (ImageView) findViewById(R.id.iv_card_logo);
        titleView = (TextView) findViewById(R.id.tv_card_title);
        coverPicView = (ImageView) findViewById(R.id.cv_card_pic);
        ownerPicRight = (ImageView) findViewById(R.id.iv_card_owner_pic);
        ownerPicLeft = (ImageView) findViewById(R.id.iv_card_owner_pic_left);
        tagView1 = (AUTextView) findViewById(R.id.tv_tag_1);
        tagView2 = (AUTextView) findViewById(R.id.tv_tag_2);
        expandZone = (FrameLayout) findViewById(R.id.fl_expand_zone);
        ownerInfoContainer = (LinearLayout) findViewById(R.id.ll_card_owner_info_container);
        ownerInfoContainerRight = (LinearLayout) findViewById(R.id.ll_card_owner_info_container_right);
        stepHintView1 = (TextView) findViewById(R.id.tv_step_hint_1);
        stepHintView2 = (TextView) findViewById(R.id.tv_step_hint_2);
        codeZone = (CodeZone) findViewById(R.id.cv_code_zone);
        placeHolderView = (View) findViewById(R.id.v_place_holder);
        ViewHelper.applyTitleStyle(titleView);
    }
}
