/*
 * Shows one footer image whose click, when the model has a follow action, runs that action; the
 * whole view hides when the model or its icon is missing. renderData builds the SPM params, id and
 * code, binds the image and click, then rebinds exposure. onExposure reads those same fields later
 * to queue a tracker event.
 */
package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alipay.android.render.engine.listener.OnClickListenerWithLog;
import com.alipay.android.render.engine.log.SpmExpHelper;
import com.alipay.android.render.engine.log.exposure.ExposureGroup;
import com.alipay.android.render.engine.log.exposure.ExposureManager;
import com.alipay.android.render.engine.log.exposure.ExposureTools;
import com.alipay.android.render.engine.log.exposure.SpmTrackerEvent;
import com.alipay.android.render.engine.log.exposure.SpmTrackerManager;
import com.alipay.android.render.engine.log.exposure.itf.ExposureListener;
import com.alipay.android.render.engine.model.BaseCardModel;
import com.alipay.android.render.engine.model.FooterCardModel;
import com.alipay.android.render.engine.utils.FollowActionHelper;
import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.render.engine.utils.LoggerUtils;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.basic.AUImageView;

import java.util.Map;

public class FooterCardView extends AUFrameLayout implements ExposureListener {
    /**
     * The model's spmId, or the fixed fallback when the model has none; it keys both the exposure
     * group and the exposure event.
     */
    private String spmId;
    private AUImageView topPicView;
    private Map<String, String> spmParams;
    private String spmCode;
    /**
     * Assigned on every render, even null, so an exposure arriving after the footer was hidden
     * only logs and queues nothing.
     */
    private FooterCardModel cardModel;

    public FooterCardView(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * Reads this.spmId, so it must run after renderData has assigned it.
     */
    private void startExposure() {
        ExposureTools.unbindExposure(this);
        ExposureGroup exposureGroup = ExposureManager.getInstance().obtainExposureGroup(this, this.spmId);
        ExposureTools.bindExposure(this, exposureGroup);
    }

    /**
     * The image loads with a stub placeholder. A click listener is set only when followAction is
     * non-empty; otherwise it is cleared so a previous model's action cannot fire.
     */
    private void bindFooterIcon(final AUImageView iconView, final FooterCardModel model) {
        ImageLoadUtils.loadImage(iconView, model.icon, R.drawable.ic_footer_stub);
        LoggerUtils.d("FooterDisplay", "Render footer icon url = " + model.icon);
        if (!TextUtils.isEmpty(model.followAction)) {
            iconView.setOnClickListener(new OnClickListenerWithLog(iconView, spmCode, spmParams) {
                @Override
                public void onValidClick(View v) {
                    FollowActionHelper.handleFollowAction(FooterCardView.this.getContext(), model.followAction);
                }
            });
        } else {
            iconView.setOnClickListener(null);
        }
    }

    @Override
    public View getView(String key) {
        return this;
    }

    public void inflateLayout(Context context) {
        inflate(context, R.layout.fortune_home_view_footer, this);
        topPicView = (AUImageView) findViewById(R.id.iv_footer_top_pic);
        // FIT_XY stretches the image to fill the view in both directions, ignoring its aspect
        // ratio.
        topPicView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    @Override
    public void onExposure(String key) {
        if (null != cardModel) {
            SpmTrackerEvent spmTracker = new SpmTrackerEvent(getContext(),
                    spmCode, "FORTUNEAPP", this.spmParams, 2);
            String realSpmId = SpmExpHelper.buildSpmId(this.spmId);
            SpmTrackerManager.getInstance().putEvent(realSpmId, spmTracker);
        } else {
            LoggerUtils.d("FooterDisplay", "onExposure:### no valid data");
        }
    }

    public void renderData(BaseCardModel baseCardModel) {
        renderData((FooterCardModel) baseCardModel);
    }

    public void renderData(FooterCardModel footerCardModel) {
        LoggerUtils.d("FooterDisplay", "renderData:###");
        cardModel = footerCardModel;
        // An empty icon hides the footer even when a model exists; in that branch the SPM fields
        // and click binding are not rebuilt.
        if (null != cardModel && !TextUtils.isEmpty(cardModel.icon)) {
            this.setVisibility(VISIBLE);
            spmParams = SpmExpHelper.buildCardParams(cardModel);
            spmId = TextUtils.isEmpty(cardModel.spmId) ? "a315.b3675.c8601" : cardModel.spmId;
            spmCode = SpmExpHelper.joinDottedPair(this.spmId, cardModel.d15294);
            bindFooterIcon(topPicView, cardModel);
            // Exposure is bound last, after spmId, spmCode and spmParams are all set for
            // onExposure.
            startExposure();
        } else {
            LoggerUtils.d("FooterDisplay", "GONE Footer:icon empty!");
            this.setVisibility(GONE);
        }
    }
}
