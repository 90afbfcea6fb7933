/*
 * The header of the asset card. It shows the total amount, yesterday's profit as running text, a
 * show/hide amount icon, an optional insurance row, a tag row of latest profiles and a nested
 * liabilities list. setData renders either masked or real values and resets the insurance row and
 * badge. For a non-null model it also writes hidden_status, red_point, bubble_id and possibly
 * insurance into the model's log map and installs click handlers that start follow actions. It
 * then re-registers an exposure group and passes that group to the profile tag row. onExposure
 * queues an SPM event built from the last stored card model, and callers hook in through the two
 * listener setters.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.render.engine.helper.MarkUtils;
import com.alipay.android.render.engine.listener.EventListener;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.AssetsCardModel;
import com.alipay.android.render.engine.model.BaseMarkModel;
import com.alipay.android.render.engine.service.DiskCacheUtil;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.render.engine.viewcommon.NumRunningTextView;
import com.alipay.android.render.engine.viewcommon.TagCountLayout;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUAutoResizeTextView;
import com.alipay.mobile.antui.basic.AUEmptyGoneTextView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

import java.net.URLEncoder;
import java.util.Map;

/**
 * 主动添加ExposureListener 接口
 * */
public class AssetsHeaderV2View extends AULinearLayout implements ExposureListener {

    public static final String TAG = "AssetsHeaderV2View";
    private AUAutoResizeTextView amountText;
    private NumRunningTextView yesterdayText;
    private AUImageView insuranceIcon;
    private AUEmptyGoneTextView insuranceDesc;
    private AUImageView showAmountIcon;
    private TagCountLayout lastProfileLayout;
    private AssetsProfilesV2View profilesView;
    private BadgeView yesterdayBadge;
    private View insuranceLayout;
    private View hideLayout;
    private EventListener showAmountListener;
    private OnHeadClickListener headClickListener;
    /**
     * The last non-null model given to setData; click handlers and onExposure read it at the time
     * they run.
     */
    private AssetsCardModel cardModel;
    /**
     * Replaced on every registerExposure call and handed down to lastProfileLayout.
     */
    private ExposureGroup exposureGroup;
    private String hideText;
    private String showText;
    private String insuranceText;
    private String notInsuranceText;

    /**
     * 金额运营位不显示时：显示金额  点击
     * */
    private OnClickListenerWithLog hideClickListener = new OnClickListenerWithLog(hideLayout, "a315.b3675.c8591.d15273", null) {
        @Override
        public void onValidClick(View view) {
            if (showAmountListener != null) {
                showAmountListener.onEvent(view, "", null);
            }
        }
    };

    public AssetsHeaderV2View(Context context) {
        this(context, null);
    }

    public AssetsHeaderV2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    private void registerExposure() {
        // Unbinding first keeps repeated setData calls from stacking bindings on this view.
        ExposureTools.unbindExposure(this);
        exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, "a315.b3675.c8591");
        ExposureTools.bindExposure(this, exposureGroup);
    }

    /**
     * 给不同的view分别设置不需要自动上报，需要手动上报的id参数
     */
    private void applyLogParams(Map<String, String> params) {
        // The toggle logs the card's extraLogParams map itself, so later changes to that map
        // appear in its logs.
        hideClickListener.setSpmParams(params);
    }


    @Override
    public View getView(String exposureid) {
        return this;
    }

    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fortune_home_view_asset_head_v2, this, true);
        setClipChildren(false);
        setOrientation(VERTICAL);
        int px = getResources().getDimensionPixelOffset(R.dimen.fh_margin);
        // The screen width minus fh_margin on both sides, e.g. 1080 - 2 × 48 = 984 px, caps the
        // profile tag row.
        int maxWidth = ToolsUtils.getScreenWidth(getContext()) - px * 2;

        amountText = (AUAutoResizeTextView) findViewById(R.id.fh_tv_assets_amount_num);
        yesterdayText = (NumRunningTextView) findViewById(R.id.fh_tv_assets_yesterday_num);
        yesterdayText.setTextWidth(DensityUtil.dip2px(context, 136));
        insuranceIcon = (AUImageView) findViewById(R.id.fh_tv_assets_insurance_icon);
        insuranceDesc = (AUEmptyGoneTextView) findViewById(R.id.fh_tv_assets_insurance_desc);
        insuranceLayout = findViewById(R.id.insurance_layout);
        hideLayout = findViewById(R.id.hide_layout);
        showAmountIcon = (AUImageView) findViewById(R.id.show_asset);
        lastProfileLayout = (TagCountLayout) findViewById(R.id.asset_last_profile);
        lastProfileLayout.setMaxWidth(maxWidth);
        profilesView = (AssetsProfilesV2View) findViewById(R.id.head_asset_profiles_view);
        yesterdayBadge = (BadgeView) findViewById(R.id.yesterday_income_badge);
        yesterdayBadge.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        //给不需要自动上报的控件设置点击监听
        hideLayout.setOnClickListener(hideClickListener);

        hideText = getResources().getString(R.string.is_hide);
        showText = getResources().getString(R.string.is_show);
        insuranceText = getResources().getString(R.string.is_insurance);
        notInsuranceText = getResources().getString(R.string.is_not_insurance);
    }

    @Override
    public void onExposure(String exposureid) {
        // The card's log map and mark are used only after a model has been stored; otherwise both
        // are null.
        SpmTrackerEvent expEvent = new SpmTrackerEvent(getContext(), "a315.b3675.c8591.d15271", "FORTUNEAPP",
                cardModel != null ? cardModel.extraLogParams : null, cardModel != null ? cardModel.cardMark : null, 2);
        SpmTrackerManager.getInstance().putEvent("a315.b3675.c8591.d15271", expEvent);
    }


    /**
     * 金额遮罩：hidden_status=YC，否则为BYC
     */
    public void setData(AssetsCardModel model, boolean hide, boolean pointAnimate, boolean animate) {
        // Masked mode shows the same mask text in both amount fields, switches the icon to
        // hide_amount and clears the disk cache.
        if (hide) {
            String displayText = getResources().getString(R.string.hide_status_text);
            amountText.setText(displayText);
            yesterdayText.setRunningText(displayText);
            showAmountIcon.setImageResource(R.drawable.hide_amount);
            showAmountIcon.setContentDescription(hideText);
            DiskCacheUtil.clearCache();
        } else {
            if (model != null) {
                // When the total is "--" and isOverflow is set, the total-asset label is shown
                // instead of "--".
                if (TextUtils.equals(model.latestTotalView, "--") && model.isOverflow) {
                    amountText.setText(getResources().getText(R.string.total_asset_text));
                } else {
                    amountText.setText(model.latestTotalView);
                }
                yesterdayText.setRunningText(model.totalYesterdayProfitView, model.yesterdayScrollNum, model.needAnimation, model.extraLogParams);
                showAmountIcon.setImageResource(R.drawable.show_amount);
                showAmountIcon.setContentDescription(showText);
            } else {
                amountText.setText("--");
                yesterdayText.setRunningText("--");
                showAmountIcon.setImageResource(R.drawable.show_amount);
                showAmountIcon.setContentDescription(showText);
            }
        }
        // Reset on every call; the model branch below turns these on again only when insurance
        // data allows it.
        insuranceIcon.setVisibility(GONE);
        insuranceLayout.setVisibility(GONE);
        yesterdayBadge.setVisibility(GONE);

        // With no model, only the liabilities list is hidden and exposure is re-registered;
        // listeners and log fields from an earlier call stay as they were.
        if (model == null) {
            profilesView.setData(null, hide);
            registerExposure();
        } else {
            cardModel = model;
            cardModel.extraLogParams.put("hidden_status", hide ? "YC" : "BYC");
            //云红点配置: red_point is "1" only when a cardMark exists and its red point is shown.
            cardModel.extraLogParams.put("red_point",
                    cardModel.cardMark != null && MarkUtils.showRedPoint(cardModel.cardMark, yesterdayBadge) ? "1" : "0");
            // bubble_id follows the animate flag, not the card mark.
            if (animate) {
                cardModel.extraLogParams.put("bubble_id", "1");
            } else {
                cardModel.extraLogParams.put("bubble_id", "0");
            }
            setOnClickListener(new OnClickListenerWithLog(this, "a315.b3675.c8591.d15271", cardModel.extraLogParams) {
                @Override
                public void onValidClick(View v) {
                    JSONObject ext = cardModel.ext;
                    BaseMarkModel cardMark = cardModel.cardMark;
                    String originalAction = cardModel.followAction;
                    // For a bubble mark, bubble=<markValue> is appended to the action, encoded by
                    // the single-argument URLEncoder.encode, which uses the platform default
                    // charset.
                    if (MarkUtils.logBubbleMark(cardMark)) {
                        //拼接bubble参数
                        originalAction = FollowActionHelper.appendActionParams(originalAction, ext, "bubble=" + URLEncoder.encode(cardMark.markValue));
                    }
                    // Order on click: start the app action, notify headClickListener, then report
                    // the mark click with the badge only.
                    FollowActionHelper.startAppAction(AssetsHeaderV2View.this.getContext(), cardModel.appId, originalAction, ext);
                    if (headClickListener != null) {
                        headClickListener.onClick();
                    }

                    if (cardMark != null) {
                        MarkUtils.reportMarkClick(cardMark, null, yesterdayBadge);
                    }
                }
            });

            if (cardModel.zhx != null) {
                // Open insurance logs "BZ", always shows the icon and uses zhx.desc or the default
                // insured text. When closed, the icon appears only for a URL or a non-empty
                // not-insured text.
                if (cardModel.zhx.open) {
                    cardModel.extraLogParams.put("insurance", "BZ");
                    insuranceIcon.setVisibility(VISIBLE);
                    insuranceDesc.setText(TextUtils.isEmpty(cardModel.zhx.desc) ? insuranceText : cardModel.zhx.desc);
                    if (!TextUtils.isEmpty(cardModel.zhx.icon)) {
                        ImageLoadUtils.loadImage(insuranceIcon ,cardModel.zhx.icon, R.dimen.di_assets_insurance_icon_w_h);
                    } else {
                        insuranceIcon.setImageDrawable(getResources().getDrawable(R.drawable.is_insurance));
                    }
                    insuranceLayout.setContentDescription(insuranceText);
                } else {
                    insuranceDesc.setText(TextUtils.isEmpty(cardModel.zhx.desc) ? notInsuranceText : cardModel.zhx.desc);
                    if (!TextUtils.isEmpty(cardModel.zhx.icon)) {
                        insuranceIcon.setVisibility(VISIBLE);
                        ImageLoadUtils.loadImage(insuranceIcon ,cardModel.zhx.icon, R.dimen.di_assets_insurance_icon_w_h);
                    } else if (!TextUtils.isEmpty(notInsuranceText)) {
                        insuranceIcon.setVisibility(VISIBLE);
                        insuranceIcon.setImageDrawable(getResources().getDrawable(R.drawable.is_insurance));
                    }
                }

                // The row is shown and made clickable only when its text or icon ended up visible.
                if (insuranceDesc.getVisibility() == VISIBLE
                        || insuranceIcon.getVisibility() == VISIBLE) {
                    insuranceLayout.setVisibility(VISIBLE);
                    insuranceLayout.setOnClickListener(new OnClickListenerWithLog(insuranceLayout, "a315.b3675.c8591.d15272", cardModel.extraLogParams) {
                        @Override
                        public void onValidClick(View v) {
                            // Reads cardModel.zhx at click time, so it follows the latest model.
                            FollowActionHelper.startActionWithExt(AssetsHeaderV2View.this.getContext(), cardModel.zhx.followAction, cardModel.ext);

                        }
                    });
                }
            }
            // registerExposure must run before setCountLayout because the new exposureGroup is
            // passed into it.
            applyLogParams(cardModel.extraLogParams);
            registerExposure();

            lastProfileLayout.setCountLayout(cardModel.latestAssetProfiles, hide, pointAnimate, exposureGroup);
            profilesView.setData(cardModel.liabilities, hide);

        }

    }

    /**
     * Called after the header's own follow action has been started.
     */
    public interface OnHeadClickListener {
        public void onClick();
    }

    public void setHeadClickListener(OnHeadClickListener headClickListener) {
        this.headClickListener = headClickListener;
    }


    public void setShowAmountClickListener(EventListener showAmountListener) {
        this.showAmountListener = showAmountListener;
    }

}
