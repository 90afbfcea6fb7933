/*
 * Renders a card for the first entry of a FinShopCardModel's content list: reason text over a
 * loaded background image, a logo, a shop name, a width-fitted tag line and an optional equity
 * label. renderData is the entry point. It stores the model and builds the SPM parameters and code
 * that the click listener and exposure callback later read. It then rebinds exposure tracking and
 * fills the header, the shop views and the per-card-type colors. onLayout runs after each layout
 * pass and rewrites the tag text from the stored model's content list, so renderData with a
 * non-null model has to run before this view is laid out.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.FinShopCardModel;
import com.alipay.android.render.engine.utils.ColorUtils;
import com.alipay.android.render.engine.utils.DrawableUtils;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.render.engine.utils.ToolsUtils;
import com.alipay.android.render.engine.viewcommon.HeaderView;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.utils.DensityUtil;

import java.util.Map;

public class FinShopCardView extends AULinearLayout implements ExposureListener {
    /**
     * Set only when the constructor receives a non-null context; in that case the layout is
     * inflated too, otherwise every view field stays null.
     */
    private Context mContext;

    private View mView;
    private HeaderView mHeaderView;
    private AUFrameLayout mReasonContainer;
    private AUImageView reasonBackground;
    private AUTextView mReasonText;
    private AUImageView mLogoIcon;
    private AUTextView mShoNameText;
    private AUTextView mTagText;
    private AUTextView mEquailText;

    /**
     * Model from the last renderData call; null there means the card is hidden. onLayout,
     * onExposure, setShopNameView and applyTextColors all read it.
     */
    private FinShopCardModel mFinShopCardModel;
    /**
     * Built in renderData from the model and, when present, the first content's obId and obType;
     * passed with every exposure event.
     */
    private Map<String, String> spmParams;
    /**
     * The model's spmId joined with d21018 by joinDottedPair; used both as the exposure event code
     * and for click logging.
     */
    private String spmCode;
    /**
     * Replaced on every startExposure call with the group obtained for the current spmId.
     */
    private ExposureGroup exposureGroup;

    public FinShopCardView(Context context) {
        super(context);
        if (context != null) {
            this.mContext = context;
            initWithContext();
        }
    }

    private void initWithContext() {
        // Because this view is passed as the root, the layout is attached here and the returned
        // view is this card itself, so changing mView's visibility shows or hides the whole card.
        mView = inflate(mContext, R.layout.fortune_home_view_fin_shop, this);
        mHeaderView = (HeaderView) mView.findViewById(R.id.fh_hv_header);
        mReasonContainer = (AUFrameLayout) mView
                .findViewById(R.id.fh_ll_fin_shop_reason_container);
        reasonBackground = (AUImageView) mView.findViewById(R.id.fh_iv_fin_shop_reason_background);
        mReasonText = (AUTextView) mView.findViewById(R.id.tv_fh_fin_shop_reason);
        mLogoIcon = (AUImageView) mView.findViewById(R.id.fh_iv_fin_shop_logo_icon);
        mShoNameText = (AUTextView) mView.findViewById(R.id.fh_tv_fin_shop_name);
        mTagText = (AUTextView) mView.findViewById(R.id.fh_tv_fin_shop_tag);
        mEquailText = (AUTextView) mView.findViewById(R.id.fh_tv_fin_shop_equity);

    }

    /**
     * Unbinding first means a re-render never leaves this view bound to the group of an earlier
     * spmId; the new group comes from the ExposureManager singleton keyed by this view and spmId.
     */
    private void startExposure(String spmId) {
        ExposureTools.unbindExposure(this);
        exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, spmId);
        ExposureTools.bindExposure(this, exposureGroup);
    }

    /**
     * Each color starts from a resource default and is passed through ColorUtils.getCardTypeColor
     * with the model's cardTypeId and a slot key. The reason container background uses the "TOP"
     * slot with false, and the four text colors use their own slots with true. REASON and TITLE
     * both start from the fh_title default.
     */
    private void applyTextColors() {
        // apply separate color
        int compositeHeadColor = getResources().getColor(R.color.fh_background);
        compositeHeadColor = ColorUtils.getCardTypeColor(mFinShopCardModel.cardTypeId, "TOP", false, compositeHeadColor);
        mReasonContainer.setBackgroundColor(compositeHeadColor);
        // cardtype color
        int normalTitleColor = getResources().getColor(R.color.fh_title);
        int cardTypeColor = ColorUtils.getCardTypeColor(mFinShopCardModel.cardTypeId, "REASON", true, normalTitleColor);
        mReasonText.setTextColor(cardTypeColor);
        normalTitleColor = getResources().getColor(R.color.fh_title);
        cardTypeColor = ColorUtils.getCardTypeColor(mFinShopCardModel.cardTypeId, "TITLE", true, normalTitleColor);
        mShoNameText.setTextColor(cardTypeColor);
        int normalSubColor = getResources().getColor(R.color.fh_sub_title);
        int cardTypeSubColor = ColorUtils.getCardTypeColor(mFinShopCardModel.cardTypeId, "TAGS", true, normalSubColor);
        mTagText.setTextColor(cardTypeSubColor);
        //text fontColor
        normalSubColor = getResources().getColor(R.color.fh_fin_shop_equity_text_color);
        cardTypeSubColor = ColorUtils.getCardTypeColor(mFinShopCardModel.cardTypeId, "EQUITY", true, normalSubColor);
        mEquailText.setTextColor(cardTypeSubColor);
    }

    @Override
    public View getView(String e) {
        return this;
    }

    /**
     * The key argument is ignored. Nothing is queued until a model has been rendered. The event
     * carries spmCode and spmParams and is stored under the id that describeSpm derives from the
     * params and the model's spmId.
     */
    @Override
    public void onExposure(String e) {
        if (null != mFinShopCardModel) {
            SpmTrackerEvent spmTracker = new SpmTrackerEvent(getContext(),
                    spmCode, "FORTUNEAPP", spmParams, 2);
            String realSpmId = SpmExpHelper.describeSpm(spmParams,
                    ((FinShopCardModel) mFinShopCardModel).spmId);
            SpmTrackerManager.getInstance().putEvent(realSpmId, spmTracker);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Runs after the children are laid out so that mTagText.getWidth() returns the width
        // actually given to the tag view.
        super.onLayout(changed, l, t, r, b);
        // keep as many whole tags as fit into the tag view's width
        int canuseWidth = mTagText.getWidth();
        LoggerUtils.log("FinShopCardView", "onLayout: tvShopTagWidth = " + mTagText.getWidth() + "l = " + l + "r = " + r);
        LoggerUtils.log("FinShopCardView", "onLayout: tvequailWidth = " + mEquailText.getWidth() + ", tvArrowWidth = "
                + findViewById(R.id.fh_iv_fin_shop_more_icon).getWidth());
        if (!ToolsUtils.isEmpty(mFinShopCardModel.contentList)) {
            StringBuilder builder = new StringBuilder();
            String tags[] = mFinShopCardModel.contentList.get(0).shopTags;
            for (int i = 0; i < tags.length; i++) {
                int textWidth;
                // Every tag after the first kept tag is measured with its "｜" separator, because
                // that is the text it adds.
                if (builder.length() == 0) {
                    textWidth = (int) mTagText.getPaint().measureText(tags[i]);
                } else {
                    textWidth = (int) mTagText.getPaint().measureText("｜" + tags[i]);
                }
                LoggerUtils.log("FinShopCardView", "tags = " + tags[i]);
                LoggerUtils.log("FinShopCardView", "canUsedWidth= " + canuseWidth);
                LoggerUtils.log("FinShopCardView", String.format("%s%s,%s%s", "tag i = ", i, "textWidth= ", textWidth));
                // Strict comparison: a tag whose width exactly equals the remaining width is
                // dropped.
                if (canuseWidth > textWidth) {
                    if (builder.length() == 0) {
                        builder.append(tags[i]);
                    } else {
                        builder.append("｜").append(tags[i]);
                    }
                    canuseWidth -= textWidth;
                }
            }
            // If no tag fits, the tag view is set to an empty string.
            mTagText.setText(builder.toString());
            LoggerUtils.log("FinShopCardView", "display tag = " + builder.toString());
        }
        // Requests a redraw so the rewritten tag text is drawn.
        invalidate();
    }

    /**
     * Casts straight to FinShopCardModel, so passing any other BaseCardModel subtype throws
     * ClassCastException.
     */
    public void renderData(BaseCardModel baseCardModel) {
        renderData((FinShopCardModel) baseCardModel);
    }


    public void renderData(FinShopCardModel finShopCardModel) {
        mFinShopCardModel = finShopCardModel;
        // A null model only hides the card; spmParams, spmCode, the exposure binding and the click
        // listener from the previous render are left as they were.
        if (null == mFinShopCardModel) {
            mView.setVisibility(GONE);
        } else {
            mView.setVisibility(VISIBLE);
            // With content, the params also identify the first content item by obId and obType;
            // without content, only the model and fagId are used.
            if (!ToolsUtils.isEmpty(mFinShopCardModel.contentList)) {
                spmParams = SpmExpHelper.buildCardParams(mFinShopCardModel,
                        mFinShopCardModel.fagId, mFinShopCardModel.contentList.get(0).obId,
                        mFinShopCardModel.contentList.get(0).obType);
            } else {
                spmParams = SpmExpHelper.buildCardParams(mFinShopCardModel,
                        mFinShopCardModel.fagId);
            }
            spmCode = SpmExpHelper.joinDottedPair(
                    ((FinShopCardModel) mFinShopCardModel).spmId, mFinShopCardModel.d21018);
            // Runs after spmParams and spmCode are assigned, because onExposure reads both once
            // the binding can fire.
            startExposure(((FinShopCardModel) mFinShopCardModel).spmId);
            // 1.set header
            mHeaderView.setData(mFinShopCardModel, mFinShopCardModel.d21019, false);

            // 2.set shopname
            setShopNameView();
            // 3.set color

            applyTextColors();
        }
    }

    /**
     * Fills the views from the first content item only. With an empty content list it changes
     * nothing, so texts, images and the click listener from an earlier render stay.
     */
    public void setShopNameView() {
        if (!ToolsUtils.isEmpty(mFinShopCardModel.contentList)) {
            final FinShopCardModel.FinShopContent content = mFinShopCardModel.contentList.get(0);
            // These params match the ones renderData builds for the same content and are given to
            // the click logger.
            Map<String, String> param = SpmExpHelper.buildCardParams(mFinShopCardModel,
                    mFinShopCardModel.fagId, content.obId, content.obType);
            mReasonText.setBoldAutoSplitText(content.reason);
            // reason layout background image
            ImageLoadUtils.loadImage(reasonBackground, mFinShopCardModel.backgroundImage, R.drawable.ic_place_holder);
            ImageLoadUtils.loadSquareImage(mLogoIcon, content.djangoLogoId, R.drawable.ic_place_holder, R.dimen.fh_fin_shop_logo_icon_w_h);
            mShoNameText.setText(content.shopName);
            // The equity label appears only with non-empty equityText. Its background color comes
            // from the "EQUITY" slot with false, while applyTextColors reads the same slot with
            // true for its text color.
            if (!TextUtils.isEmpty(content.equityText)) {
                //有差异化字段时候展示
                mEquailText.setVisibility(VISIBLE);
                mEquailText.setText(content.equityText);
                // with cardTypeId
                int normalEquityBgColor = getResources().getColor(R.color.fh_fin_shop_equity_background_color);
                int equityBgColor = ColorUtils.getCardTypeColor(mFinShopCardModel.cardTypeId, "EQUITY", false, normalEquityBgColor);
                mEquailText.setBackground(DrawableUtils.createShapeDrawable(equityBgColor, 1, equityBgColor, DensityUtil.dip2px(mContext, 1f), 0));
                // Padding is 3, 1, 3 and 3 dp for left, top, right and bottom.
                mEquailText.setPadding(DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 1), DensityUtil.dip2px(mContext, 3), DensityUtil.dip2px(mContext, 3));
            } else {
                mEquailText.setVisibility(GONE);
            }
            // The whole card is clickable. content is captured as final, so a click opens that
            // item's followAction until the next render replaces the listener, and it is logged
            // with the current spmCode.
            mView.setOnClickListener(new OnClickListenerWithLog(mView, spmCode, param) {
                @Override
                public void onValidClick(View v) {
                    FollowActionHelper.handleFollowAction(FinShopCardView.this.getContext(), content.followAction);
                }
            });
        }
    }
}
