package com.alipay.android.render.engine.viewbiz;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.alipay.android.render.engine.listener.EventListener;
import com.alipay.android.render.engine.model.AssetsCardModel;

/**
 * The assets card at the head of the wealth home's list, whatever its style: it shows the assets
 * model (amounts masked when hidden), tells the "show amount" toggle, takes the head colour and
 * hears each touch that starts on the list.
 */
public abstract class AssetAbstractView extends FrameLayout {

    public AssetAbstractView(Context context) {
        super(context);
    }

    public abstract void setShowAmountClickListener(EventListener listener);

    public abstract void renderData(AssetsCardModel model, boolean hide, boolean setArrowMargin);

    public abstract void headColorRefresh(int color);

    public abstract void onActionDown(MotionEvent event);
}
