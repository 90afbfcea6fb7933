/*
 * A card header row with a title, a "more" text, an optional sub-icon and a red-point badge.
 * setData stores the card model, builds the spm log params and a combined spm id, then calls
 * refresh. refresh shows or hides the row and wires a click action to the card's moreUrl.
 * showRedPoint records the mark model, writes red_point into the log params and rebinds exposure.
 * onExposure later sends a tracker event built from that shared state. setData must run before
 * showRedPoint, isDisplay or getSpmExtra, because they read cardModel or spmExtra.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.render.engine.helper.MarkUtils;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.badge.AUBadgeView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.Map;

/**
 * HeaderView
 */
public class HeaderView extends AULinearLayout implements ExposureListener {
    public static final String TAG = "HeaderView";
    /**
     * These log params are built by setData, and showRedPoint adds the red_point key to them. They
     * are sent with clicks and exposure.
     */
    private Map<String, String> spmExtra;
    private AUTextView titleView;
    private AUTextView moreView;
    private AUImageView subIconView;
    private AUBadgeView badgeView;
    /**
     * This id combines the card's own spmId with the suffix passed to setData. Both the click
     * logging and the exposure event use it.
     */
    private String spmId;

    private BaseCardModel cardModel;
    /**
     * Set by showRedPoint. Null means no red point is shown, and no mark click is reported.
     */
    private BaseMarkModel markModel;

    public HeaderView(Context context) {
        super(context);
        initViews(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * 刷新
     */
    private void refresh(boolean useBold) {
        // The whole header is removed from the layout when both the title and the more text are
        // empty.
        if (isDisplay()) {
            setVisibility(VISIBLE);
            updateTextColors();
            if (useBold) {
                titleView.setBoldText(cardModel.cardTitle);
            } else {
                titleView.setText(cardModel.cardTitle);
            }
            moreView.setText(cardModel.moreText);
            // A click action exists only when a moreUrl is present. Otherwise the listener is
            // cleared, so an action from earlier data does not remain.
            if (!TextUtils.isEmpty(cardModel.moreUrl)) {
                setOnClickListener(new OnClickListenerWithLog(this, spmId, spmExtra) {
                    @Override
                    public void onValidClick(final View v) {
                        // The mark click is reported before the navigation is handled.
                        if (markModel != null) {
                            MarkUtils.reportMarkClick(markModel, null, badgeView);
                        }

                        FollowActionHelper.handleAction(getContext(), cardModel.moreUrl);
                    }
                });
            } else {
                setOnClickListener(null);
            }
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    public View getView(final String exposureId) {
        // The exposure system tracks the visibility of this whole header view.
        return this;
    }

    /**
     * 是否显示Header
     */
    public boolean isDisplay() {
        // This returns true if either the title or the more text is non-empty. cardModel must
        // already be set.
        return !TextUtils.isEmpty(cardModel.cardTitle) || !TextUtils.isEmpty(cardModel.moreText);
    }

    @Override
    public void onExposure(final String exposureId) {
        // The event carries the current spmId, spmExtra and markModel, so it reflects the most
        // recent setData and showRedPoint calls.
        final SpmTrackerEvent event = new SpmTrackerEvent(getContext(), spmId, "FORTUNEAPP", spmExtra, markModel, 2);

        SpmTrackerManager.getInstance().putEvent(spmId, event);
    }

    /**
     * 设置spmId和标题
     *
     * @param cardModel
     * @param pSpmId
     */
    public void setData(BaseCardModel cardModel, String pSpmId, boolean useBold) {
        // A null model is ignored, and the header keeps its previous content.
        if (cardModel != null) {
            this.cardModel = cardModel;
            spmExtra = SpmExpHelper.buildCardParams(this.cardModel);

            spmId = SpmExpHelper.joinDottedPair(((BaseCardModel) this.cardModel).spmId, pSpmId);
            refresh(useBold);
        }
    }

    /**
     * 显示小图标
     *
     * @param pSubIcon
     */
    public void setSubIcon(String pSubIcon) {
        // A null or empty icon URL hides the icon view. Otherwise the icon is loaded with a
        // placeholder image and the header sub-icon size.
        if (!TextUtils.isEmpty(pSubIcon)) {
            subIconView.setVisibility(VISIBLE);
            ImageLoadUtils.loadImage(subIconView, pSubIcon, R.drawable.ic_place_holder, R.dimen.fh_header_sub_icon_size);
        } else {
            subIconView.setVisibility(GONE);
        }
    }

    private void initViews(Context context) {
        inflate(context, R.layout.fortune_home_view_header, this);
        titleView = (AUTextView) findViewById(R.id.fh_tv_header_title);
        subIconView = (AUImageView) findViewById(R.id.fh_iv_header_sub_icon);
        moreView = (AUTextView) findViewById(R.id.fh_tv_header_more);
        badgeView = (AUBadgeView) findViewById(R.id.fh_bv_tag_goal_badge);
        // The 46dp minimum height keeps the header height fixed even with empty text views.
        setMinimumHeight(DensityUtil.dip2px(context, 46));
    }

    /**
     * 曝光打点
     * @param group 曝光分组
     */
    private void applyExposure(final ExposureGroup group) {
        // The view is unbound first, so repeated calls do not leave it bound twice.
        ExposureTools.unbindExposure(this);
        ExposureTools.bindExposureToGroup(this, ExposureManager.getInstance().obtainExposure(this, spmId), group);
    }

    private void updateTextColors() {
        // Configured colours apply only to cards with a type id. Other cards keep the colours from
        // the layout.
        if (!TextUtils.isEmpty(cardModel.cardTypeId)) {
            titleView.setTextColor(ColorUtils.getConfigColor("", "HEADER_TITLE", true, getResources().getColor(R.color.fh_title)));
            moreView.setTextColor(ColorUtils.getConfigColor("", "HEADER_SUBTITLE", true, getResources().getColor(R.color.fh_sub_title)));
        }
    }

    /**
     * 获取扩展参数
     * @return spmExtra
     */
    public Map<String, String> getSpmExtra() {
        return spmExtra;
    }

    /**
     * 显示右上方红点
     */
    public void showRedPoint(final ExposureGroup pExposureGroup, final BaseMarkModel markModel) {
        // This writes red_point as "1" when a mark exists and "0" otherwise. It relies on spmExtra
        // having been created by setData.
        boolean hasRedPoint = markModel != null;
        this.markModel = markModel;
        badgeView.setRedPoint(hasRedPoint);
        if (hasRedPoint) {
            spmExtra.put("red_point", "1");
        } else {
            spmExtra.put("red_point", "0");
        }
        applyExposure(pExposureGroup);
    }
}
