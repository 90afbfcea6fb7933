package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.view.MotionEvent;

import com.alipay.android.render.engine.listener.EventListener;
import com.alipay.android.render.engine.model.AssetsCardModel;

/**
 * The assets card of the second style: the assets header (totals, yesterday's profit, assets and
 * liabilities) on the head colour. The amounts run their animation when the model asks for it
 * and they are shown.
 */
public class AssetCardV2View extends AssetAbstractView {
    private final AssetsHeaderV2View headerView;

    public AssetCardV2View(Context context) {
        super(context);
        headerView = new AssetsHeaderV2View(context);
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void setShowAmountClickListener(EventListener listener) {
        headerView.setShowAmountClickListener(listener);
    }

    @Override
    public void renderData(AssetsCardModel model, boolean hide, boolean setArrowMargin) {
        if (model == null) {
            return;
        }
        boolean animate = !hide && model.needAnimation;
        headerView.setData(model, hide, animate, animate);
    }

    @Override
    public void headColorRefresh(int color) {
        setBackgroundColor(color);
    }

    @Override
    public void onActionDown(MotionEvent event) {
    }
}
