/*
 * Shows one entry of a financial-service card: an icon, a bold title, a subtitle, and either a
 * red-point badge or a bubble mark. The owner calls loadData for each bind. It sets the exposure
 * id and the SPM parameter map first, then renders the text, wires the click action, binds
 * exposure to the card's group, applies card-specific colours and finally picks the mark. The
 * chosen mark is kept in currentMark and recorded in spmParams. onExposure later reads that shared
 * state to send the tracking event.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.render.engine.helper.MarkUtils;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SPMLogger;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.model.FinServiceCardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.badge.bubble.AUBubbleView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.basic.AUTextView;

import java.util.Map;

/**
 * FinService卡片子项
 */
public class FINServiceItemView extends AURelativeLayout implements ExposureListener {

    /**
     * Views found once in the constructor and reused on every loadData call.
     */
    private AUImageView iconView;
    private AUBadgeView badgeView;
    private AUBubbleView bubbleView;
    private AUTextView titleView;
    private AUTextView subTitleView;
    private FinServiceCardModel cardModel;
    private FinServiceCardModel.FinServiceItem serviceItem;


    /**
     * Built fresh by each loadData call; showMark adds mark flags to this same map after the click
     * listener has already been given it.
     */
    private Map<String, String> spmParams;
    /**
     * Set only when showMark actually displayed a mark, otherwise null; passed into the exposure
     * event.
     */
    private BaseMarkModel currentMark;
    private String sceneId;
    private String exposureId;

    public FINServiceItemView(Context context) {
        this(context, null);
    }

    public FINServiceItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FINServiceItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the item layout into this view itself, so the findViewById calls below search
        // that layout.
        inflate(context, R.layout.fortune_home_view_fin_service_item, this);

        iconView = (AUImageView) findViewById(R.id.iv_fin_service_icon);

        badgeView = (AUBadgeView) findViewById(R.id.item_fin_service_badge);
        // The badge is switched to red-point mode once here, so MarkUtils only has to toggle its
        // visibility.
        badgeView.setRedPoint(true);

        bubbleView = (AUBubbleView) findViewById(R.id.item_fin_service_bubble);
        titleView = (AUTextView) findViewById(R.id.tv_fin_service_title);
        subTitleView = (AUTextView) findViewById(R.id.tv_fin_service_sub_title);
    }


    private void bindExposure(ExposureGroup exposureGroup) {
        // Removes any earlier binding first, so a rebound view does not report under its old
        // exposureId.
        ExposureTools.unbindExposure(this);
        ExposureTools.bindExposureToGroup(this, ExposureManager.getInstance().obtainExposure(this, exposureId), exposureGroup);
    }

    private void renderItem(FinServiceCardModel.FinServiceItem item) {
        // load the icon
        ImageLoadUtils.loadImageWithPlaceholder(iconView, item.icon, R.drawable.ic_place_holder, R.dimen.di_fin_service_icon_w_h);
        // bold the title
        titleView.setBoldText(item.title);

        // show the subTitle
        subTitleView.setText(item.subTitle);
    }

    /**
     * 颜色依赖卡片的配置来选择
     */
    private void applyTextColors(FinServiceCardModel card) {

        // Each default colour comes from the item's own resources and is used when the card type
        // has no configured colour for that key.
        int defaultTitleColor = getResources().getColor(R.color.col_fin_service_title);
        titleView.setTextColor(
                ColorUtils.getCardColor(card.cardTypeId, "FIN_SERVICE_TITLE", true, defaultTitleColor));

        int defaultSubTitleColor = getResources().getColor(R.color.col_fin_service_sub_title);
        subTitleView.setTextColor(
                ColorUtils.getCardColor(card.cardTypeId, "FIN_SERVICE_SUBTITLE", true, defaultSubTitleColor));
    }

    /**
     * Returns true when a mark is shown. The red point is tried before the bubble, so a mark that
     * qualifies for both only ever shows the red point.
     */
    private boolean showMark(BaseMarkModel spmMark, FinServiceCardModel.FinServiceItem item) {
        // Both marks are hidden first, so a recycled view never keeps the previous item's mark.
        badgeView.setVisibility(GONE);
        bubbleView.setVisibility(GONE);

        // Applies only when the card mark is aimed at this item, which means its assetType equals
        // the item's obId.
        if (spmMark != null && TextUtils.equals(spmMark.assetType, item.obId)) {
            if (MarkUtils.showRedPoint(spmMark, badgeView)) {
                spmParams.put("red_point", "1");
                currentMark = spmMark;

                LoggerUtils.info("FINServiceItemView", "has redpoint : " + item.obId);

                return true;
            }
            if (MarkUtils.showBubbleMark(spmMark, bubbleView)) {
                spmParams.put("bubble_id", "1");
                currentMark = spmMark;

                LoggerUtils.info("FINServiceItemView", "has red bubble : " + item.obId);

                return true;
            }
        }

        // Reached when no mark matches or neither mark could be shown; clearing it keeps an old
        // mark out of the next exposure event.
        currentMark = null;
        return false;
    }

    private void bindFollowAction(final FinServiceCardModel.FinServiceItem item) {
        if (!TextUtils.isEmpty(item.followAction)) {
            setOnClickListener(new OnClickListenerWithLog(this, exposureId, spmParams) {
                @Override
                public void onClickWithLog(View v) {
                    // The mark click is reported only for the item the card mark targets, and it
                    // is reported before the follow action runs.
                    if (cardModel.cardMark != null && TextUtils.equals(cardModel.cardMark.assetType, item.obId)) {
                        MarkUtils.reportMarkClick(cardModel.cardMark, bubbleView, badgeView);
                    }

                    FollowActionHelper.doFollowAction(FINServiceItemView.this.getContext(), item.followAction);
                }
            });
        } else {
            // Clears any listener from an earlier bind when this item has no action.
            setOnClickListener(null);
        }
    }

    /**
     * Returns whether a red point or bubble is now visible. exposureId and spmParams must be set
     * before bindFollowAction and bindExposure, because both pass them on when they are called.
     */
    public boolean loadData(ExposureGroup exposureGroup,
                         String sceneId,
                         FinServiceCardModel cardModel,
                         FinServiceCardModel.FinServiceItem item,
                         String fagId,
                         String obId,
                         int index) {

        this.cardModel = cardModel;
        this.serviceItem = item;
        this.sceneId = sceneId;

        // The exposure id is the scene id with the item index appended, so each entry of a card
        // gets its own id.
        this.exposureId = SPMLogger.appendIndex(sceneId, index);
        this.spmParams = SpmExpHelper.buildCardParams(cardModel, cardModel.fagId, item.obId, item.obType);
        if (this.spmParams != null) {
            LoggerUtils.logSpmParams(this.spmParams, cardModel.sceneCode);
        }

        // render it
        renderItem(item);

        // bindFollowAction
        bindFollowAction(item);

        //bind exposure
        bindExposure(exposureGroup);

        // apply text color
        applyTextColors(cardModel);

        // reset the marks
        return showMark(cardModel.cardMark, item);
    }

    @Override
    public View getView(String s) {
        return this;
    }

    @Override
    public void onExposure(String s) {
        // 发送曝光点
        if (this.cardModel != null && this.serviceItem != null) {
            // Uses the currentMark chosen by the latest showMark call, so the event carries the
            // mark that is actually displayed.
            SpmTrackerEvent spmEvent = new SpmTrackerEvent(getContext(), exposureId, "FORTUNEAPP", this.spmParams, currentMark, 2);
            String spmDescription = SpmExpHelper.describeSpm(this.spmParams, this.sceneId);
            SpmTrackerManager.getInstance().putEvent(spmDescription, spmEvent);
        } else {
            LoggerUtils.warn("FINServiceItemView", "onExposure:### no valid data found.");
        }
    }


}
