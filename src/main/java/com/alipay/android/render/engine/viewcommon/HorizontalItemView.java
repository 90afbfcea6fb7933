/*
 * Shows one asset row: a title with an optional icon, a content text and at most one mark (a red
 * point or a bubble), and wires up its click and exposure logging. setData fills the inflated
 * child views from an AssetProfilesModel and then calls setStyle, which picks colours, plus a
 * background in common style, using what setDefaultColor stored. setData writes log keys into the
 * model's own extraLogParams map, and the click listener and onExposure both read that same map. A
 * new Exposure is obtained on every setData, and callers read it through getExposure to bind it.
 */
package com.alipay.android.render.engine.viewcommon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.render.engine.helper.MarkUtils;
import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.exposure.Exposure;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.AssetProfilesModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.ConstantUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUAutoResizeTextView;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AURelativeLayout;
import com.alipay.mobile.antui.screenadpt.AUScreenAdaptTool;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

public class HorizontalItemView extends AURelativeLayout implements ExposureListener{
    private TextView titleView;
    private AUAutoResizeTextView contentView;
    private AUImageView titleIcon;
    private AssetBubbleView bubbleView;
    private BadgeView badgeView;
    private AssetProfilesModel assetProfile;
    /**
     * Placeholder shown in the content view instead of the amount when setData is called with
     * hideStatus true.
     */
    private String hideStatusText;

    private Exposure exposure;
    /**
     * A value of 0 means no colour has been set; setStyle passes these as the fallback colours to
     * ColorUtils.
     */
    private int contentColor=0;
    private int titleColor=0;
    /**
     * True selects the COMMON_ colour keys and sets a background; false selects GRADIENT_ keys and
     * leaves the background as it is.
     */
    private boolean commonStyle=true;

    public HorizontalItemView(Context context) {
        super(context);
        initView(context);
    }

    public HorizontalItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this view, so the
        // findViewById calls below resolve inside it.
        inflate(context, R.layout.fortune_home_view_horizontal, this);
        int padding = AUScreenAdaptTool.getApFromDimen(getContext(), R.dimen.fh_margin);
        setPadding(padding,0,padding,0);
        // Turning off clipping lets children draw outside their own bounds and into the padding.
        setClipChildren(false);
        setClipToPadding(false);
        titleView =  findViewById(R.id.fh_tv_title);
        contentView =  findViewById(R.id.fh_tv_content);
        titleIcon =  findViewById(R.id.fh_iv_title);
        bubbleView = findViewById(R.id.bubble_view);
        badgeView = findViewById(R.id.fh_badge);
        // The badge is set up once as a point style; whether it shows is decided on each setData
        // by MarkUtils.
        badgeView.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        // Sets the title colour from resources, leaves the content colour unset (0 keeps it as it
        // is) and selects common style.
        setDefaultColor(getResources().getColor(R.color.fh_title), 0,true);

        hideStatusText = getResources().getString(R.string.hide_status_text);
    }



    public Exposure getExposure() {
        return exposure;
    }

    @Override
    public View getView(String key) {
        return this;
    }

    @Override
    public void onExposure(String key) {
        if (this.assetProfile!=null){
            final String spmId = assetProfile.spmId;
            SpmTrackerEvent event = new SpmTrackerEvent(getContext(), spmId, "FORTUNEAPP", assetProfile.extraLogParams, 2);
            SpmTrackerManager.getInstance().putEvent(spmId, event);
        }else {
            LoggerUtils.debug("HorizontalItemView", "onExposure:### no valid data found.");
        }
    }

    public void setData(AssetProfilesModel assetProfile,boolean hideStatus){

        // INVISIBLE keeps the row's space in the layout. The early return leaves the previous
        // model, listener and exposure in place.
        if (assetProfile == null){
            setVisibility(INVISIBLE);
            return;
        }else{
            setVisibility(VISIBLE);

            this.assetProfile = assetProfile;
            // Title fallback: the model's title, then the string resource mapped from assetType in
            // ASSET_TITLE_RES, then the raw assetType.
            if (!TextUtils.isEmpty(this.assetProfile.title)) {
                titleView.setText(this.assetProfile.title);
            } else if (ConstantUtils.ASSET_TITLE_RES.get(this.assetProfile.assetType) != null) {
                String content = getResources().getString(ConstantUtils.ASSET_TITLE_RES.get(this.assetProfile.assetType));
                titleView.setText(content);
            } else {
                titleView.setText(this.assetProfile.assetType);
            }
            // When hidden, the content shows the placeholder and the style is asked for colour
            // status 2 with hideStatus true. Otherwise it shows desc with the model's own
            // colorStatus.
            if (hideStatus){
                contentView.setText(hideStatusText);
                setStyle(this.assetProfile.cardTypeId,this.assetProfile.assetType,2,true);
            }else{
                contentView.setText(this.assetProfile.desc);
                setStyle(this.assetProfile.cardTypeId,this.assetProfile.assetType,this.assetProfile.colorStatus,false);
            }
            // The resolved URL is written back into the model. For example, assetType "FUND" looks
            // up key "ASSET_FUND", with the model's current URL passed along.
            String strKey = "ASSET_" + this.assetProfile.assetType;
            this.assetProfile.iconUrl = ColorUtils.getIconUrl(strKey, this.assetProfile.iconUrl);
            // Icon priority is the remote URL, then the local resource id, and otherwise the icon
            // is hidden.
            if (!TextUtils.isEmpty(this.assetProfile.iconUrl)) {
                ImageLoadUtils.loadImage(titleIcon, this.assetProfile.iconUrl, R.dimen.fh_tag_title_text_size);
                titleIcon.setVisibility(VISIBLE);
            } else if (this.assetProfile.iconRes != 0) {
                titleIcon.setImageResource(this.assetProfile.iconRes);
                titleIcon.setVisibility(VISIBLE);
            } else {
                titleIcon.setVisibility(GONE);
            }

            String reportOnceForRedPoint = "0";
            String reportOnceForBubbleMark = "0";
            // profit_type is DEFAULT only when colorStatus is 2 and AMT for any other value. This
            // reads the model's status even when the row is hidden.
            this.assetProfile.extraLogParams.put("profit_type", "DEFAULT");
            if (this.assetProfile.colorStatus != 2) {
                this.assetProfile.extraLogParams.put("profit_type", "AMT");
            }
            // Both marks are hidden first so a reused row does not keep a stale mark. The red
            // point is tried first, and the bubble only when no red point was shown, so at most
            // one appears.
            badgeView.setVisibility(View.GONE);
            bubbleView.setVisibility(View.GONE);
            if(MarkUtils.showRedPoint(this.assetProfile.mark, badgeView)) {
                reportOnceForRedPoint = "1";
            }else if (MarkUtils.showBubbleMark(this.assetProfile.mark, bubbleView))  {
                reportOnceForBubbleMark = "1";
            }
            // The flags record "1" for whichever mark was shown and "0" otherwise.
            this.assetProfile.extraLogParams.put("red_point", reportOnceForRedPoint);
            this.assetProfile.extraLogParams.put("bubble_id", reportOnceForBubbleMark);

            String obId = "";
            // ob_type is copied only when logExt exists. ob_id falls back to assetType when logExt
            // is missing or its ob_id is empty.
            if (this.assetProfile.logExt != null) {
                final JSONObject logExt = this.assetProfile.logExt;
                obId = logExt.getString("ob_id");
                this.assetProfile.extraLogParams.put("ob_type", logExt.getString("ob_type"));
            }
            this.assetProfile.extraLogParams.put("ob_id", TextUtils.isEmpty(obId) ? assetProfile.assetType : obId);

            // The listener is replaced on every setData. It reads
            // HorizontalItemView.this.assetProfile at click time, so the click acts on the latest
            // model; the mark click is reported before the follow action runs.
            setOnClickListener(new OnClickListenerWithLog(this,this.assetProfile.spmId, this.assetProfile.extraLogParams) {
                @Override
                public void onValidClick(View view) {
                    if(HorizontalItemView.this.assetProfile.mark != null) {
                        MarkUtils.reportMarkClick(HorizontalItemView.this.assetProfile.mark, bubbleView, badgeView);
                    }
                    FollowActionHelper.doFollowAction(getContext(), HorizontalItemView.this.assetProfile.appId, HorizontalItemView.this.assetProfile.followAction, null);
                }
            });
            // A fresh Exposure for the current spmId replaces the old one; getExposure returns
            // this new object.
            exposure = ExposureManager.getInstance().obtainExposure(this, this.assetProfile.spmId);
        }


    }

    /**
     * titleColor      如果为0  titleColor 保持之前的状态
     * contentColor    如果为0  contentColor 保持之前的状态
     * @param background 为 true 时使用 COMMON 样式并设置背景，否则使用 GRADIENT 样式
     */
    public void setDefaultColor(@ColorInt int titleColor,@ColorInt int contentColor,boolean background){
        if (titleColor!=0)this.titleColor=titleColor;
        if (contentColor!=0)this.contentColor=contentColor;

        // commonStyle is read only in setStyle, so a change here takes effect on the next setData
        // or setStyle call.
        this.commonStyle=background;
    }

    /**
     * Builds the key as the style prefix plus assetType. For example, common style with "FUND"
     * gives "COMMON_FUND", and the title colour is looked up as "COMMON_FUND_TITLE". Each lookup
     * falls back to the colour stored by setDefaultColor.
     */
    public void setStyle(String cardTypeId,String assetType, int colorStatus, boolean hideStatus) {
        String strKey;
        if (this.commonStyle) {
            strKey = "COMMON_";
            strKey += assetType;
            Drawable localDrawable = ColorUtils.getBackground(getContext(), cardTypeId, assetType);
            // Only the common style sets a background, taken from ColorUtils for this card type
            // and asset type.
            setBackground(localDrawable);
        } else {
           strKey = "GRADIENT_";
            strKey += assetType;
        }

        int titleColor = ColorUtils.getColor(cardTypeId, strKey + "_TITLE", true, this.titleColor);
        titleView.setTextColor(titleColor);
        // The content colour depends on colorStatus and hideStatus as well as the key.
        int contentColor = ColorUtils.getStatusColor(getContext(), cardTypeId, strKey, true, colorStatus, hideStatus, this.contentColor);
        contentView.setTextColor(contentColor);
    }

}
