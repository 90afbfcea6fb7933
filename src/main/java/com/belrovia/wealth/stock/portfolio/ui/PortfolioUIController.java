/*
 * Drives the rows of the portfolio sticky-header list. It holds the current list data, picks a row
 * renderer for each item by market, and hands header and row views to the matching components. It
 * also runs a splash pass that animates qualifying visible rows. setComponentData pushes one data
 * model into the controller and its three data components; view-type lookup, row binding and the
 * splash pass all index into the resulting mData list. restartStockUpdate and stopStockUpdate pair
 * up to schedule and cancel that pass through ScheduleTaskManager.
 */
package com.belrovia.wealth.stock.portfolio.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.belrovia.wealth.stock.portfolio.component.BaseViewHolder;
import com.belrovia.wealth.stock.portfolio.component.EmptyComponent;
import com.belrovia.wealth.stock.portfolio.component.PortfolioStockComponent;
import com.belrovia.wealth.stock.portfolio.component.PortfolioStockViewHolder;
import com.belrovia.wealth.stock.portfolio.component.PortfolioUSStockComponent;
import com.belrovia.wealth.stock.portfolio.component.USStockViewHolder;
import com.belrovia.wealth.stock.portfolio.data.StockUtils;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataInfo;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioDataModel;
import com.belrovia.wealth.stock.portfolio.data.bean.PortfolioState;
import com.belrovia.wealth.stock.portfolio.stickylistview.StickyListHeadersListView;
import com.belrovia.wealth.stock.portfolio.stickylistview.WrapperView;
import com.belrovia.wealth.stock.portfolio.widget.PortfolioOperationView;
import com.belrovia.wealth.stockcommon.manager.ScheduleTaskManager;

import java.util.ArrayList;

public class PortfolioUIController {
    private Context mContext;
    /**
     * Replaced as a whole by setComponentData, so each index is a position in the current list and
     * must stay in step with the rows the list shows.
     */
    private ArrayList<PortfolioDataInfo> mData = new ArrayList<PortfolioDataInfo>();
    private StickyListHeadersListView mListView;

    /**
     * These are the values returned by getComponentViewType and switched on in
     * onComponentItemView.
     */
    public static final int EMPTY_TYPE = 0;//空白type
    public static final int STOCK_TYPE_HK_SH = 1;//沪港股票
    public static final int STOCK_TYPE_US = 2; //美股股票type

    private PortfolioStockComponent mPortfolioStockComponent;
    private PortfolioUSStockComponent usStockComponent;
    private PortfolioOperationView mPortfolioOperationView;

    private EmptyComponent mEmptyComponent;
    /**
     * The same state object is passed to every component built in initComponent.
     */
    private final PortfolioState groupState;

    /**
     * All components are created here, so listeners and data can be set right after construction.
     */
    public PortfolioUIController(Context context, StickyListHeadersListView headersListView, PortfolioState portfolioState){
        this.mContext = context;
        this.mListView = headersListView;
        groupState = portfolioState;
        initComponent();
    }

    private void initComponent() {
        mEmptyComponent = new EmptyComponent(mContext);
        mPortfolioStockComponent = new PortfolioStockComponent(mContext, groupState);
        usStockComponent = new PortfolioUSStockComponent(mContext, groupState);
        mPortfolioOperationView = new PortfolioOperationView(mContext, groupState);
    }

    /**
     * With no data, every position gets the empty component's type. Otherwise the row's market is
     * turned into a stock type: only 258 selects STOCK_TYPE_US, and every other value, such as 256
     * or 257, falls to STOCK_TYPE_HK_SH. When data exists, position must be below its size.
     */
    public int getComponentViewType(int position){
        int viewType;
        if(getComponentSize() == 0){
            viewType = mEmptyComponent.getComponentType();
        }else{
            PortfolioDataInfo index = mData.get(position);
            int stockType = StockUtils.getStockType(index.market);
            switch (stockType) {
                case 258:
                    viewType = STOCK_TYPE_US;
                    break;
                default:
                    viewType = STOCK_TYPE_HK_SH;
            }
        }
        return viewType;
    }

    public PortfolioOperationView getPortfolioOperationView() {
        return mPortfolioOperationView;
    }

    /**
     * One presenter listens to both stock components, so row events reach it whichever renderer
     * drew the row.
     */
    public void setStockPortfolioComponentListener(PortfolioPresenter portfolioPresenter){
        mPortfolioStockComponent.setStockPortfolioComponentListener(portfolioPresenter);
        usStockComponent.setStockPortfolioComponentListener(portfolioPresenter);
    }

    /**
     * Dispatches on the type from getComponentViewType and hands the given view and position to
     * the chosen component. Unrecognised types fall back to the HK/SH component.
     */
    public View onComponentItemView(int position, View view) {
        View convertView;
        int componentViewType = getComponentViewType(position);
        switch (componentViewType){
            case EMPTY_TYPE:
                convertView = mEmptyComponent.getComponentView(view, position);
                break;
            case STOCK_TYPE_HK_SH:
                convertView = mPortfolioStockComponent.getComponentView(view, position);
                break;
            case STOCK_TYPE_US:
                convertView = usStockComponent.getComponentView(view, position);
                break;
            default:
                convertView = mPortfolioStockComponent.getComponentView(view, position);
                break;
        }
        return convertView;
    }

    /**
     * Reports the row count that getComponentViewType uses to choose between the empty type and
     * the stock types.
     */
    public int getComponentSize(){
        return mData != null ? mData.size() : 10;
    }

    public View getHeaderComponent(View convertView,ViewGroup parent,boolean hasDivider){
        return mPortfolioOperationView.getComponentView(convertView, parent, hasDivider);
    }

    /**
     * Takes the model's current portfolio list as mData and gives each component the model plus
     * the new row count. The model and its list must be non-null, because size() is read directly.
     */
    public void setComponentData(PortfolioDataModel model) {
        mData = model.getCurrentPortfolioListData();
        mPortfolioStockComponent.setComponentData(model,mData.size());
        usStockComponent.setComponentData(model,mData.size());
        mPortfolioOperationView.setComponentData(model,mData.size());
    }

    /**
     * Holds the scheduled task; null means none is scheduled, which is how restartStockUpdate
     * avoids adding a second one.
     */
    private ScheduleTaskManager.ScheduleTask splash;
    /**
     * Calling this again while a task exists does nothing, so repeated calls leave a single
     * scheduled task.
     */
    public void restartStockUpdate() {
        if (splash == null) {
            splash = getSplash();
            ScheduleTaskManager.getInstance().addDelay(splash, 3);
        }
    }


    /**
     * Removes the task and clears the field so a later restartStockUpdate can schedule a new one.
     */
    public void stopStockUpdate() {
        if (splash != null) {
            ScheduleTaskManager.getInstance().remove(splash);
            splash = null;
        }
    }

    /**
     * The task passes runSplash to runOnUiThread so list views are touched on the UI thread. The
     * cast requires mContext to be an Activity; otherwise a ClassCastException is thrown when the
     * task runs.
     */
    private ScheduleTaskManager.ScheduleTask getSplash() {
        return new ScheduleTaskManager.ScheduleTask() {
            @Override
            public void run() {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        runSplash();
                    }
                });
            }
        };
    }

    /**
     * Walks only the visible list positions and starts the splash animation on rows whose holder,
     * data and status all qualify. Rows off screen are not touched.
     */
    private void runSplash() {
        if (mListView == null) {
            return;
        }
        int firstVisibleItem = mListView.getFirstVisiblePosition();
        int lastVisibleItem = mListView.getLastVisiblePosition();
        for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
            // Children are indexed from the first visible row. For example, with rows 4 to 9
            // visible, position 6 is child 2.
            View view = mListView.getListChildAt(i - firstVisibleItem);
            if (view instanceof WrapperView) {
                // The holder sits in the tag of the wrapped item view, so rows whose tag is not a
                // BaseViewHolder are skipped.
                Object tag = ((WrapperView) view).getItem().getTag();
                if (!(tag instanceof BaseViewHolder)) {
                    continue;
                }

                // The list position is used directly as a data index, so positions outside mData
                // are skipped rather than throwing IndexOutOfBoundsException.
                if (i < 0 || i >= mData.size()){
                    continue;
                }
                PortfolioDataInfo info = mData.get(i);
                if(info == null)
                    continue;

                // Only entries whose dataType is exactly "STOCK" animate. This check is
                // case-sensitive, unlike the equalsIgnoreCase check in CommonUtils.
                if (!TextUtils.equals("STOCK", info.dataType)) {
                    continue;
                }

                // Status values 1 and 2 both start an animation; any other status leaves the row
                // unchanged.
                if (info.splashStatus == 2 || info.splashStatus == 1) {
                    int stockType = StockUtils.getStockType(info.market);
                    // Types 256 and 257 go to the HK/SH component and 258 to the US component,
                    // each only when the holder has the matching class. Other types are ignored.
                    switch (stockType) {
                        case 256:
                        case 257:
                            if(mPortfolioStockComponent != null && tag instanceof PortfolioStockViewHolder){
                                mPortfolioStockComponent.startSplashAnimation((PortfolioStockViewHolder)tag, info);
                            }
                            break;
                        case 258:
                            if(usStockComponent != null && tag instanceof USStockViewHolder){
                                usStockComponent.startSplashAnimation((USStockViewHolder)tag, info);
                            }
                            break;
                        default:
                            break;
                    }

                }
            }
        }
    }

}
