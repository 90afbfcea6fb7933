/*
 * Binds one portfolio row's PortfolioDataInfo onto a BaseViewHolder and sends the row's touches,
 * clicks and long presses to an IStockPortfolioComponentListener. Subclasses keep their list data
 * through setComponentData. mPriceMaps remembers the last price shown for each stock id, so on the
 * next full bind showSplashView can compare the new price against it and set a flash status, which
 * startSplashAnimation then plays. The shared PortfolioDataBean and PortfolioDataCenter singletons
 * hold the maps for the event lamp and the notification bubble, which rows read and clear.
 * groupState chooses which change figure is shown, and a subclass must assign it before
 * getPortfolioChangeText runs.
 */
package com.belrovia.wealth.stock.portfolio.component;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.belrovia.wealth.stock.portfolio.R;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataBean;
import com.belrovia.wealth.stock.portfolio.data.PortfolioDataCenter;
import com.belrovia.wealth.stock.portfolio.data.StockUtils;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.util.Formater;
import com.belrovia.wealth.stock.portfolio.util.NoMultiClickListener;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.stockcommon.utils.SchemeUtils;
import com.belrovia.wealth.uiwidget.util.MobileUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class PortfolioBaseComponent<D> implements View.OnClickListener {

    /**
     * 上下文对象
     */
    public Context mContext;

    /**
     * 默认监听
     */
    public IStockPortfolioComponentListener mListener;

    /**
     * 预保存组件数据对象
     */
    public D mComponentData;

    /**
     * 股票最近一次的刷新价格数据 Key:stockId, Value:price
     */
    protected Map<String, String> mPriceMaps = new HashMap<String, String>();

    /**
     * Row count from the last setComponentData call; when the count changes, the price cache is
     * emptied.
     */
    private int mDataSize = 0;

    /**
     * 构造函数 初始化上下文对象
     * @param context context
     */
    public PortfolioBaseComponent(Context context) {
        this.mContext = context;
    }

    /**
     * 设置当前组件数据
     */
    public void setComponentData(D data, int dataSize) {
        // A null data argument keeps the previously stored data instead of clearing it, but the
        // size check below still runs.
        if (data != null) {
            mComponentData = data;
        }
        // Example: going from 10 rows to 11 empties the cache, so on the next bind showSplashView
        // finds no old price for any stock and no row flashes. Calling again with 11 keeps the
        // cache.
        if (dataSize != mDataSize) { // 数据条数变化时清空价格缓存，避免误触发闪动
            // mPriceMaps is a non-final protected field, so it is recreated here if a subclass has
            // set it to null.
            if (mPriceMaps == null) {
                mPriceMaps = new HashMap<String, String>();
            }
            mPriceMaps.clear();
            mDataSize = dataSize;
        }
    }

    /**
     * get component data
     * @return D
     */
    public D getComponentData() {
        return mComponentData;
    }

    @Override
    public void onClick(View v) {
        // Requires a listener set through setStockPortfolioComponentListener. A click on the
        // change cell goes to OnItemQchangeCellClick, and any other view reports item type 257.
        if (R.id.portfolio_list_item_us_qchange == v.getId()) {
            mListener.OnItemQchangeCellClick();
        } else {
            mListener.OnItemClick(257);
        }
    }

    /**
     * 设置组件默认监听器
     */
    public void setStockPortfolioComponentListener(IStockPortfolioComponentListener listener) {
        mListener = listener;
    }

    /**
     * 颜色改变
     */
    protected void changeColor(TextView view, int color) {
        // Throws ClassCastException unless the view's background is a GradientDrawable. setColor
        // replaces only the fill color.
        GradientDrawable qcangeBg = (GradientDrawable) view.getBackground();
        qcangeBg.setColor(color);
    }

    void checkHasBigEvent(BaseViewHolder viewHolder, PortfolioDataInfo data) {
        // The lamp key is symbol plus "." plus market, for example "ABC" and "X" give "ABC.X". The
        // lamp is shown only while PortfolioDataBean's event list map contains that key.
        String symbol = data.stockSymbol + "." + data.market;
        boolean hasEvent = PortfolioDataBean.getInstance().mEventListMap.containsKey(symbol);
        viewHolder.stockLamp.setVisibility(hasEvent ? View.VISIBLE : View.GONE);
    }

    void checkThemeColor(BaseViewHolder viewHolder, PortfolioDataInfo data) {
        if (viewHolder == null) {
            return;
        }
        final int stockType = StockUtils.getStockType(data.market);
        // Only types 258 and 257 get a badge, labelled "US" and "HK" with fixed colors. For any
        // other type the badge is hidden and its old text and color are left as they were.
        if (stockType == 258) {
            viewHolder.marketIcon.setText("US");
            viewHolder.marketIcon.setBackgroundColor(Color.parseColor("#4993BC"));
        } else if (stockType == 257) {
            viewHolder.marketIcon.setText("HK");
            viewHolder.marketIcon.setBackgroundColor(Color.parseColor("#E47F48"));
        }
        if (stockType == 258 || stockType == 257) {
            viewHolder.marketIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.marketIcon.setVisibility(View.GONE);
        }
    }

    void showSplashView(PortfolioDataInfo data) {
        // Sets data.splashStatus by comparing the cached price with the new data.stockPrice. It
        // must run before changeTextAndColor writes the new price into the cache, otherwise the
        // two values would always match.
        if (mPriceMaps != null && mPriceMaps.containsKey(data.stockID)) {
            String oldNum = mPriceMaps.get(data.stockID);
            // A missing entry or the "--" placeholder means there is no old price to compare, so
            // splashStatus is left as it was.
            if (oldNum == null || "--".equals(oldNum)) {
                return;
            }
            // Example: old "10.50" and new "10.20" gives lastPrice > newPrice, so status 2; new
            // "10.80" gives status 1. Identical strings leave the status untouched.
            if (!TextUtils.isEmpty(oldNum) && !TextUtils.equals(oldNum, data.stockPrice)) {
                LoggerFactory.getTraceLogger().debug("splashHandler", "set " + data.name + "spalsh true");
                try {
                    float lastPrice = Float.valueOf(oldNum);
                    float newPrice = Float.valueOf(data.stockPrice);
                    data.splashStatus = lastPrice > newPrice ? 2 : 1;
                } catch (Exception e) {
                    // A price that cannot be parsed, such as "--" or null, throws from
                    // Float.valueOf. Status 3 is then set, and startSplashAnimation does not
                    // animate it.
                    data.splashStatus = 3;
                }
            }
        }
    }

    /**
     * Each listener captures the viewHolder, data and position of this bind. setViewHolderData
     * calls this again on every full bind so that a recycled row reports its new item.
     */
    void initListener(final BaseViewHolder viewHolder, final PortfolioDataInfo data, final int position) {
        viewHolder.layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both touch listeners return false, so the event still reaches the click and
                // long-click listeners below. They only report where a press started and when it
                // ended.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mListener != null) {
                        mListener.onItemTouch(event.getX(), event.getY());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (mListener != null) {
                        mListener.onItemTouchUp();
                    }
                }
                return false;
            }
        });
        viewHolder.stockQChange.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mListener != null) {
                        // The event's x is relative to the change cell. Adding screen width minus
                        // 90dp gives a screen-based x when the cell starts 90dp from the right
                        // edge. mContext must be an Activity or the cast throws.
                        mListener.onItemTouch(MobileUtil.getScreenWidth((Activity) mContext) - MobileUtil.dpToPx(mContext, 90) + event.getX(), event.getY());
                    }
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    if (mListener != null) {
                        mListener.onItemTouchUp();
                    }
                }
                return false;
            }
        });
        viewHolder.stockQChange.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, position);
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
        viewHolder.stockQChange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.OnItemQchangeCellClick();
                }
            }
        });
        viewHolder.layout.setOnClickListener(new NoMultiClickListener() {

            @Override
            public void onNoMultiClick(View v) {
                long start = System.currentTimeMillis();
                LoggerFactory.getTraceLogger().info("PortfolioStockComponent", ".......STOCK---click");
                Map<String, String> map = new HashMap<String, String>();
                // Tracking parameters for the click. ob_id uses symbol plus suffix, and the
                // tracker id ends with the 1-based row number, so position 0 appends "1".
                map.put("ob_type", "stock");
                map.put("ob_id", data.stockSymbol + "." + data.suffix);
                if (data != null) {
                    SpmTracker.click(this, "SJS64.b1896.c3848." + (position + 1), Constants.MONITOR_BIZ_CODE, map);
                }
                // FUND rows open the fund detail page by productId. Other rows open the stock
                // detail page, then remove their event-list entry and hide the lamp at once
                // instead of waiting for the next bind.
                if (TextUtils.equals(data.dataType, "FUND")) {
                    SchemeUtils.process(SchemeUtils.getFundDetailScheme(data.productId), "PortfolioStockComponent");
                } else {
                    SchemeUtils.process(SchemeUtils.getStockDetailScheme(data.stockID, data.stockType, data.market, data.stockSymbol, data.name, data.subType, data.listStatus), "PortfolioStockComponent");

                    PortfolioDataCenter.getInstence().removeEventListMapBySymbol(data.stockSymbol + "." + data.suffix);
                    viewHolder.stockLamp.setVisibility(View.GONE);

                }
                // Logs how long the click handler took, measured from start.
                LoggerFactory.getTraceLogger().debug("SDPerformanceMonitor", "click cost: " + (System.currentTimeMillis() - start));
            }
        });
        viewHolder.layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mListener != null) {
                    mListener.onItemLongClick(v, position);
                }
                return true;
            }
        });
    }

    /**
     * 开始股票涨跌动画
     */
    public void startSplashAnimation(final BaseViewHolder viewHolder, final PortfolioDataInfo data) {
        // Any visible notification bubble is hidden, and its key is removed from mEventNotifyMap
        // so that a later checkHasNotifyEvent does not show it again.
        if (viewHolder != null && viewHolder.eventView != null && data != null && viewHolder.eventView.getVisibility() == View.VISIBLE) {//通知消失
            viewHolder.eventView.setVisibility(View.GONE);
            PortfolioDataBean.getInstance().mEventNotifyMap.remove(data.stockSymbol + "." + data.market);
        }

        // Only status 1 (up background) and status 2 (down background) animate; any other value
        // does nothing here.
        if (viewHolder != null && viewHolder.layout != null && data != null && (data.splashStatus == 2 || data.splashStatus == 1)) {
            final View view = viewHolder.layout;
            switch (data.splashStatus) {
                case 1:
                    view.setBackgroundResource(R.drawable.portfolio_bg_up);
                    break;
                case 2:
                    view.setBackgroundResource(R.drawable.portfolio_bg_down);
                    break;
            }
            // Guards against the background resource giving a null drawable, which ObjectAnimator
            // could not animate.
            if (view.getBackground() != null) {
                // Background alpha goes 0 to 77 and back to 0 over 1000 ms, which is about 30% of
                // the full 255 at its peak.
                ObjectAnimator anim = ObjectAnimator.ofInt(view.getBackground(), "alpha", 0, 77, 0);
                anim.setDuration(1000);
                anim.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Both end and cancel restore the normal row background and set status 3.
                        // The flash therefore plays once, and only a new price change in
                        // showSplashView can trigger it again.
                        view.setBackgroundResource(R.drawable.portfolio_item);
                        data.splashStatus = 3;
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        view.setBackgroundResource(R.drawable.portfolio_item);
                        data.splashStatus = 3;
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
                anim.start();
            }
        }
    }


    /**
     * 获取涨跌幅字符串格式化对象
     * @return changePercent
     */
    public String getPortfolioChangeText(PortfolioDataInfo data) {
        // groupState.showBizType 258 formats the change ratio, 259 the change amount, and 260
        // shows the raw turnover rate or "--" when it is empty. Any other value, or null data,
        // returns "--".
        String changePercent = "--";
        if (null == data) {
            return "--";
        }
        if (groupState.showBizType == 258) {
            changePercent = Formater.qChangeRatioFormater(data.stockQChangeRate);
        } else if (groupState.showBizType == 259) {
            changePercent = Formater.qChangeAmoutFormater(data.stockQChangeAmout);
        } else if (groupState.showBizType == 260) {
            changePercent = TextUtils.isEmpty(data.turnoverRate) ? "--" : data.turnoverRate;
        }
        return changePercent;
    }

    /**
     * 股票组件默认监听器
     */
    public static interface IStockPortfolioComponentListener {

        /**
         * 点击事件回调
         */
        public void OnItemClick(int itemType);

        /**
         * 点击涨跌幅回调
         */
        public void OnItemQchangeCellClick();

        /**
         * 手指按下时回调触摸位置
         * @param x
         * @param y
         */
        public void onItemTouch(float x, float y);

        /**
         * 手指抬起时回调
         */
        public void onItemTouchUp();

        /**
         * 长按回调
         * @param view
         * @param position
         */
        public void onItemLongClick(View view, int position);
    }

    /**
     * Per-group display state shared by the group's rows. showBizType is read here, and isVisible
     * is read by the stock component.
     */
    protected PortfolioState groupState;
}
