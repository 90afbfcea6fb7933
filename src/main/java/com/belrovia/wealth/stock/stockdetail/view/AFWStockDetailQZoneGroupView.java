/*
 * A list group cell that shows the stock detail header bar and, when the group is sticky, a second
 * copy used as the pinned header. onCreate builds both bars, registers this cell as a scroll
 * listener on a hosting StockDetailActivity and starts a NavPresenterImpl that drives both bars;
 * onPause stops the presenter and onDestroy removes the listener. Market and quotation data from
 * cell events go to the presenter only when the sending cell's id was passed in through
 * setGroupCellData. Scroll callbacks switch both bars between their second and third layouts
 * depending on whether the list sits at its very top.
 */
package com.belrovia.wealth.stock.stockdetail.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;

import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.SDActivityListener;
import com.belrovia.wealth.stock.stockdetail.StockDetailActivity;
import com.belrovia.wealth.stock.stockdetail.framework.model.NavModel;
import com.belrovia.wealth.stock.stockdetail.framework.presenter.NavPresenterImpl;
import com.belrovia.wealth.stock.stockdetail.framework.presenter.api.INavPresenter;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneMarketInfo;
import com.belrovia.wealth.stock.stockdetail.model.SDStockQZoneModel;
import com.belrovia.wealth.stock.stockdetail.model.StockDetailsDataBase;
import com.belrovia.wealth.transformer.cellinterface.GroupListButtonListener;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.model.TransformerCellModel;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AFWStockDetailQZoneGroupView extends BaseGroupCell implements SDActivityListener {
    protected int groupPosition;


    /**
     * Filled by setGroupCellData; each call appends, so duplicate ids are kept, and onAction drops
     * every event until ids are present.
     */
    private ArrayList<String> cellIds = new ArrayList<>();
    private AFWStockDetailNavBar navBar;
    /**
     * Created only when isSticky is true and null otherwise; the scroll code checks for null, and
     * the presenter receives whichever value it holds.
     */
    private AFWStockDetailNavBar stickyNavBar;
    private INavPresenter navPresenter;

    private StockDetailsDataBase stockData;
    private Handler handler;
    public AFWStockDetailQZoneGroupView(StockDetailsDataBase stockData, Handler handler){
        this.stockData=stockData;
        this.handler=handler;
    }

    /**
     * 响应滚动事件
     * @param absListView
     * @param firstVisibleItemIndex
     */
    @Override
    public final void onScroll(AbsListView absListView, int firstVisibleItemIndex){
        View headView = null;
        // The second layout is chosen only when the first row index is 0 or less and that row's
        // top has not moved above the list edge; a null first child leaves both bars unchanged.
        // Every other case, including a first row scrolled partly off screen, falls through to the
        // third layout with the sticky divider shown.
        if (firstVisibleItemIndex <= 0) {
            if (absListView != null)
                headView = absListView.getChildAt(0);
            if (headView == null) {
                return;
            } else if (headView.getTop() >= 0) {
                navBar.showSecondLayout(absListView);
                if (stickyNavBar != null) {
                    stickyNavBar.showSecondLayout(absListView);
                    stickyNavBar.setDividerVisibility(View.GONE);
                }
                return;
            }
        }
        if (stickyNavBar != null)
            stickyNavBar.showThirdLayout(absListView);
        navBar.showThirdLayout(absListView);
        if (stickyNavBar != null)
            stickyNavBar.setDividerVisibility(View.VISIBLE);
    }


    @Override
    public List<TransformerCellModel.ItemInCell> getGroupCellData() {
        return null;
    }

    @Override
    public View getStickyView(){
        return isSticky ? stickyNavBar : null;
    }

    @Override
    public void hidePopupView() {

    }

    @Override
    public void initPopupView(View popView) {

    }

    /**
     * 监听接收到的Cell响应的Action，进行数据加工。
     *
     * @param actionStr 具体的Action
     * @param event     携带的信息
     */
    @Override
    public void onAction(String actionStr, TransformerCellEvent event) {

        // Events from cells outside this group are ignored; the casts below require the sender to
        // put these exact types under MARKET_INFO and QUO_INFO.
        if(!cellIds.contains(event.doCellID)){
            return;
        }
        switch (event.getEventWhat()) {
            case ACTION_TRANSFER_DATA_MARKET_INFO:
                SDStockQZoneMarketInfo serializableExtra = (SDStockQZoneMarketInfo)event.getEventData().getSerializableExtra("MARKET_INFO");
                navPresenter.updateMarketInfo(serializableExtra);
                break;
            case ACTION_TRANSFER_DATA_QUOTATION_INFO:
                SDStockQZoneModel serializableExtra1 = (SDStockQZoneModel)event.getEventData().getSerializableExtra("QUO_INFO");
                navPresenter.updateQuotation(serializableExtra1.mQuotation);
                break;
        }
    }


    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> spmMap) {
        super.onCreate(context, cellBasicInfo, spmMap);

        // stockData must be non-null here, since its name and code are read directly.
        navBar=new AFWStockDetailNavBar(getContext());
        navBar.initStockBaseData(stockData);
        navBar.updateStockName(stockData.stockName, stockData.stockCode);
        navBar.setBackgroundColor(getContext().getResources().getColor(R.color.jn_common_white_color));
        navBar.setDividerVisibility(View.GONE);

        if (isSticky) {
            stickyNavBar = new AFWStockDetailNavBar(getContext());
            stickyNavBar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,AbsListView.LayoutParams.WRAP_CONTENT));
            stickyNavBar.initStockBaseData(stockData);
            stickyNavBar.updateStockName(stockData.stockName, stockData.stockCode);
            stickyNavBar.setBackgroundColor(getContext().getResources().getColor(R.color.jn_common_white_color));
            stickyNavBar.setDividerVisibility(View.VISIBLE);
        }
        if (mContext instanceof StockDetailActivity) {
            StockDetailActivity activity = (StockDetailActivity) mContext;
            // The contains check stops the same cell from being added twice if onCreate runs
            // again.
            if (!activity.scrollListeners.contains(this)) {
                activity.scrollListeners.add(this);
            }
        }


        NavModel navModel = new NavModel(stockData);
        // The sticky bar is passed even when it is null, so the presenter must cope with a missing
        // second view.
        navPresenter =new NavPresenterImpl(navBar,stickyNavBar,navModel,handler);
        navPresenter.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext instanceof StockDetailActivity) {
            StockDetailActivity activity = (StockDetailActivity) mContext;
            if (activity.scrollListeners.contains(this)) {
                activity.scrollListeners.remove(this);
            }
        }
    }

    /**
     * to fill the cell data to the view
     */
    @Override
    public View onDisplay(View convertView) {
        // convertView is ignored, so the list always receives the same navBar instance.
        return navBar;
    }

    @Override
    public void onPause() {
        navPresenter.stop();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void popupView() {

    }

    @Override
    public void setButtonListener(GroupListButtonListener listener) {

    }

    @Override
    public void setGroupCellData(List<TransformerCellModel.ItemInCell> datas) {
        // Requires a non-null list.
        for (TransformerCellModel.ItemInCell itemInCell : datas) {
            cellIds.add(itemInCell.cellId);
        }
    }

    @Override
    public void setGroupPosition(int i) {
        groupPosition = i;
    }

    @Override
    public void updateStickyView() {

    }


}
