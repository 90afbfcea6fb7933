/*
 * Base for whole-chart strategies that draw three layers, either straight onto the view canvas or
 * through an off-screen bitmap the size of the view. draw picks the route: it draws directly when
 * closeCache() is true or any instance has hit OutOfMemoryError. Otherwise it keeps one bitmap and
 * redraws it unless the CacheStrategyProvider allows reuse, then copies it to the view canvas.
 * uninit recycles the bitmap, and the next cached draw creates a new one.
 */
package com.belrovia.wealth.financechart.strategy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.financechart.ChartConfig;
import com.belrovia.wealth.financechart.core.IStrategy;
import com.belrovia.wealth.financechart.core.ISubStrategy;
import com.belrovia.wealth.financechart.model.chart.ChartBaseDataModel;

public abstract class BaseCanvasStrategy implements IStrategy
{

    /**
     * Values for region2LoadingState, which starts as STATE_LOADING.
     */
    public static final int STATE_SUCCESS = 0;
    public static final int STATE_LOADING = 1;
    public static final int STATE_ERROR   = 2;
    private static final String TAG = BaseCanvasStrategy.class.getSimpleName();
    protected boolean isLongPress;
    protected int     mSelectedItem;
    private Bitmap bitmapCache = null;

    /**
     * When canDrawCache returns true, draw copies the existing bitmap without running any layer.
     */
    public interface CacheStrategyProvider
    {
        boolean canDrawCache();
    }

    private CacheStrategyProvider mCacheStrategyProvider;
    protected Canvas              mOriginCanvas;
    protected Canvas mCanvas;
    /**
     * Static, so after one OutOfMemoryError every instance draws directly for the rest of the
     * process.
     */
    private static boolean hadOOM = false;
    protected ChartBaseDataModel mChartBaseDataModel;
    protected int region2LoadingState = STATE_LOADING;

    public abstract void setTopStrategy(ISubStrategy strategy);

    public abstract void setBottomStrategy(ISubStrategy strategy);

    public abstract void setLeftStrategy(ISubStrategy strategy);

    public abstract void setRightStrategy(ISubStrategy strategy);

    /**
     * Bitmap caching is off by default; override closeCache to return false to enable it.
     */
    public boolean closeCache()
    {
        return true;
    }

    @Override
    public void init()
    {

    }

    @Override
    public void preDraw(Canvas originCanvas) {

    }

    @Override
    public final void draw(Canvas originCanvas)
    {
        this.mOriginCanvas = originCanvas;
        // Without a model, or with a zero or negative size, no layer runs; only mOriginCanvas has
        // been updated.
        if (mChartBaseDataModel == null || mChartBaseDataModel.viewHeight <= 0 || mChartBaseDataModel.viewWidth <= 0) return;
        if (hadOOM || closeCache())
        {
            mCanvas = mOriginCanvas;
            drawLayer1();
            drawLayer2();
            drawLayer3();
            return;
        }
        try
        {
            // Created once, at the view size at that moment, and reused while it exists.
            if (bitmapCache == null)
            {
                bitmapCache = Bitmap.createBitmap(mChartBaseDataModel.viewWidth, mChartBaseDataModel.viewHeight,
                        Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(bitmapCache);
            }
            if (mCacheStrategyProvider != null && mCacheStrategyProvider.canDrawCache())
            {
                mOriginCanvas.drawBitmap(bitmapCache, 0, 0, null);
            }
            else
            {
                // CLEAR mode empties the bitmap to transparent; the colour argument has no effect
                // in this mode.
                mCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                drawLayer1();
                drawLayer2();
                mOriginCanvas.drawBitmap(bitmapCache, 0, 0, null);
                drawLayer3();
            }
        }
        catch (OutOfMemoryError err)
        {
            // Falls back to drawing this frame directly, and the static flag keeps later frames
            // off the bitmap path.
            hadOOM = true;
            mCanvas = mOriginCanvas;
            drawLayer1();
            drawLayer2();
            drawLayer3();
            LoggerFactory.getTraceLogger().error(TAG, err.getMessage());
        }
        catch (Exception e)
        {
            // Other exceptions are only logged, so the frame may show nothing from this strategy.
            LoggerFactory.getTraceLogger().error(TAG, "chart bitmap width: " + mChartBaseDataModel.viewWidth +
                ", height: " + mChartBaseDataModel.viewHeight + ", error info: " + e.getMessage());
        }
    }

    public void setData(ChartBaseDataModel baseChartModel)
    {
        this.mChartBaseDataModel = baseChartModel;
    }

    public void setLongPress(boolean isLongPress)
    {
        this.isLongPress = isLongPress;
    }

    @Override
    public void setConfig(ChartConfig config)
    {

    }

    public void setSelectedItem(int selectedItem)
    {
        this.mSelectedItem = selectedItem;
    }

    public void setmCacheStrategyProvider(CacheStrategyProvider mCacheStrategyProvider)
    {
        this.mCacheStrategyProvider = mCacheStrategyProvider;
    }

    public void setRegion2LoadingState(int state)
    {
        this.region2LoadingState = state;
    }
    
    public boolean isRegion2Loading()
    {
        return false;
    }

    @Override
    public void uninit()
    {
        if (bitmapCache != null) {
            bitmapCache.recycle();
            bitmapCache = null;
        }
    }

}
