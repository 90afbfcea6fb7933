/*
 * Hosts a chart engine inside a FrameLayout. Each instance builds its own engine with a fund trend
 * data converter and a fund trend strategy, passes configuration and data to it, and lets it paint
 * in onDraw. Data that arrives before the view has a size is held back until the first layout
 * pass.
 */
package com.belrovia.wealth.financechart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.convert.FundTrendDataConvertor;
import com.belrovia.wealth.financechart.core.ChartEngine;
import com.belrovia.wealth.financechart.model.biz.SimpleBizData;
import com.belrovia.wealth.financechart.strategy.FundTrendBaseStrategy;

public class FundTrendView extends FrameLayout {

    private ChartEngine mChartEngine;

    public FundTrendView(Context context) {
        super(context);
        init(context);
    }

    public FundTrendView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The converter and strategy are registered before mChartEngine.init(), so both are in place
     * when init runs.
     */
    private void init(Context context) {
        mChartEngine = new ChartEngine(context);
        FundTrendDataConvertor dataConvertor = new FundTrendDataConvertor(getContext());
        mChartEngine.addConvertor(dataConvertor);

        FundTrendBaseStrategy strategy = new FundTrendBaseStrategy(getContext());
        mChartEngine.addStrategy(strategy);

        mChartEngine.init();

    }

    /**
     * Releases the engine through destroy(); nothing in this class rebuilds it afterwards.
     */
    public void finish(){
        mChartEngine.destroy();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mChartEngine.draw(canvas);
    }

    public void setConfig(ChartConfig config) {
        mChartEngine.setConfig(config);
    }

    public void updateData(final SimpleBizData bizData) {
        // With a measured size, the data goes straight to the engine and a redraw is requested. On
        // this path, bizData.viewWidth and viewHeight are left as the caller set them.
        if(getMeasuredWidth() != 0 && getMeasuredHeight() != 0){
            mChartEngine.updateData(bizData);
            invalidate();
        }  else {
            // Not measured yet: wait for the first layout pass before handing the data to the engine
            ViewTreeObserver vto = getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so the data is applied only once. The
                    // removal method was renamed at API 16, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    bizData.viewWidth = getMeasuredWidth();
                    bizData.viewHeight = getMeasuredHeight();
                    mChartEngine.updateData(bizData);
                    invalidate();
                }
            });
        }
    }
}
