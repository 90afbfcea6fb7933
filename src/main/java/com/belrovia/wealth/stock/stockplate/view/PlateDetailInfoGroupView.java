/*
 * Group cell that shows a plate's navigation bar and keeps it current. onCreate builds navBar, and
 * also stickyNavBar in sticky mode, adds this cell to PlateDetailActivity's listener list and
 * sends a first PlateDetailRequest. Later requests come from onRefresh and from loopTask polling,
 * which runs between onResume and onPause. Each result arrives in onSuccess, onFailure or
 * onUpdate. These notify the refresh manager, copy a successful response into the shared baseData,
 * post a copy to the info card cell as an ACTION_TRANSFER_DATA event, and redraw both bars.
 * onScroll, called through the activity listener, switches both bars between their second and
 * third layouts.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.alipay.finscbff.stock.simplePlateDetail.SimplePlateDetailResultPB;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.SDActivityListener;
import com.belrovia.wealth.stock.stockplate.activity.PlateDetailActivity;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.stock.stockplate.request.ResponseCallBack;
import com.belrovia.wealth.stock.stockplate.rpc.PlateDetailRequest;
import com.belrovia.wealth.stock.stockplate.template.PDCellConstants;
import com.belrovia.wealth.transformer.cellinterface.GroupListButtonListener;
import com.belrovia.wealth.transformer.cellinterface.base.BaseGroupCell;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventManager;
import com.belrovia.wealth.transformer.model.TransformerCellModel;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.util.List;
import java.util.Map;

/**
 * 板块详情行情页面
 */
public class PlateDetailInfoGroupView extends BaseGroupCell implements SDActivityListener, ResponseCallBack {
    protected    int                 groupPosition;
    /**
     * The model the bars are drawn from, replaced field by field on each successful response.
     * loadData reads plateId from it, so it must be non-null before onCreate runs.
     */
    private      PlateDetailBaseData baseData;

    /**
     * The bar returned by onDisplay as this cell's row.
     */
    private PlateDetailNavBar navBar;
    /**
     * Created only when isSticky is set and returned by getStickyView. It stays null otherwise,
     * which is why every use checks for null.
     */
    private PlateDetailNavBar stickyNavBar;

    public PlateDetailInfoGroupView(PlateDetailBaseData baseData) {
        this.baseData = baseData;
    }

    private void loadData() {
        // Uses the current plateId. After a successful response plateId holds subPlateId, so later
        // polls and refreshes ask for that id.
        PlateDetailRequest request = new PlateDetailRequest(baseData.plateId);
        request.setCallBack(this);
        request.execute();
    }

    /**
     * true fills the bar from baseData; false shows the "--" placeholders from reset.
     */
    private void updateNavBar(boolean isSuccess) {
        if (isSuccess) {
            navBar.update(baseData);
        } else {
            navBar.reset();
        }
    }

    private void updateStickyNavBar(boolean isSuccess) {
        if (stickyNavBar == null) {
            return;
        }
        if (isSuccess) {
            stickyNavBar.update(baseData);
        } else {
            stickyNavBar.reset();
        }
    }

    /**
     * NavBar自动切换二级导航/三级导航
     *
     * @param view 列表
     * @param firstVisiblePosition 第一个可见项的位置
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisiblePosition) {
        // Any scroll past the first row shows the third layout. For example, firstVisiblePosition
        // 3 shows the third layout, and the sticky bar also gets its divider.
        if (firstVisiblePosition > 0) {
            navBar.showThirdLayout(view);
            if (stickyNavBar != null) {
                stickyNavBar.showThirdLayout(view);
                stickyNavBar.setDividerVisibility(View.VISIBLE);
            }
        } else {
            // At position 0 the choice depends on how far the first row has scrolled. If the list
            // is null or has no children, neither bar changes.
            View topView = null;
            if (view != null) {
                topView = view.getChildAt(0);
            }
            if (topView != null) {
                // A bottom edge at or below the list top means part of the first row is still on
                // screen. For example, bottom 12 shows the second layout, while bottom -1 shows
                // the third layout.
                if (topView.getBottom() >= 0) {
                    //如果当前是第一项，执行显示
                    navBar.showSecondLayout(view);
                    if (stickyNavBar != null) {
                        stickyNavBar.showSecondLayout(view);
                        stickyNavBar.setDividerVisibility(View.GONE);
                    }
                } else {
                    navBar.showThirdLayout(view);
                    if (stickyNavBar != null) {
                        stickyNavBar.showThirdLayout(view);
                        // Asks the sticky header to re-measure after its content has switched.
                        stickyNavBar.requestLayout();
                        stickyNavBar.setDividerVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * A failed request redraws the list and puts both bars into the placeholder state; baseData is
     * left untouched.
     */
    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        mTransformerRefreshManager.doNotifyDataSetChange();
        updateNavBar(false);
        updateStickyNavBar(false);
    }

    @Override
    public final void onSuccess(Object result) {
        // Any result that is not a SimplePlateDetailResultPB makes this cast throw
        // ClassCastException. A null result skips all the updates below except the data-set
        // notification.
        SimplePlateDetailResultPB simplePbResult = (SimplePlateDetailResultPB) result;
        mTransformerRefreshManager.doNotifyDataSetChange();
        if (simplePbResult != null) {
            // Creates the model on demand so that the field copy below has a target.
            if (baseData == null) {
                baseData = new PlateDetailBaseData();
            }
            //更新baseData
            if (simplePbResult != null && simplePbResult.success) {
                // Only a response with success set changes the model. Note that plateId takes
                // subPlateId here.
                baseData.dataTime = simplePbResult.dataTime;
                baseData.marketStatus = simplePbResult.marketStatus;
                baseData.plateId = simplePbResult.subPlateId;
                baseData.changeRatio = simplePbResult.changeRatio;
                baseData.plateName = simplePbResult.plateName;
                baseData.downNum = simplePbResult.downNum;
                baseData.flatNum = simplePbResult.flatNum;
                baseData.upDownState = simplePbResult.upDownState;
                baseData.upNum = simplePbResult.upNum;
            }
            if (simplePbResult != null && simplePbResult.success) {
                //发送数据到行情卡片
                PlateDetailBaseData baseData = new PlateDetailBaseData();
                baseData.dataTime = simplePbResult.dataTime;
                baseData.marketStatus = simplePbResult.marketStatus;
                baseData.plateId = simplePbResult.subPlateId;
                baseData.changeRatio = simplePbResult.changeRatio;
                baseData.plateName = simplePbResult.plateName;
                baseData.downNum = simplePbResult.downNum;
                baseData.flatNum = simplePbResult.flatNum;
                baseData.upDownState = simplePbResult.upDownState;
                baseData.upNum = simplePbResult.upNum;
                Intent intent = new Intent();
                intent.putExtra("plate_detail_info", baseData);
                // Targets the cell id resolved from the info card resource type.
                // PlateDetailInfoView.onAction reacts to ACTION_TRANSFER_DATA by copying the
                // counts and the change ratio.
                TransformerCellEvent event = new TransformerCellEvent(TransformerCellEventManager.getInstance().getCellIdFromResouceId(PDCellConstants.infoCardType()), 0, TransformerCellEvent.Action.ACTION_TRANSFER_DATA, "", intent);
                mTransformerCellEventDispatcher.postEvent(event);
            }

            //更新UI
            updateNavBar(true);
            updateStickyNavBar(true);
            if (stickyNavBar != null) {
                // Re-measures the sticky header after its texts have changed.
                stickyNavBar.requestLayout();
            }
        }
    }

    @Override
    public final void onUpdate(Object result) {
        // An update callback is handled like a failure: the list is notified and both bars show
        // placeholders.
        mTransformerRefreshManager.doNotifyDataSetChange();
        updateNavBar(false);
        updateStickyNavBar(false);
    }

    @Override
    public List<TransformerCellModel.ItemInCell> getGroupCellData() {
        return null;
    }

    @Override
    public View getStickyView() {
        // Only sticky mode exposes a sticky header.
        return isSticky ? stickyNavBar : null;
    }

    @Override
    public void hidePopupView() {
    }

    @Override
    public void initPopupView(View view) {
    }

    @Override
    public void loopTask() {
        // Each polling tick sends the same request as onRefresh.
        loadData();
    }

    @Override
    public void onCreate(Context context, CellBasicInfo basicInfo, Map<String, String> serviceData) {
        super.onCreate(context, basicInfo, serviceData);

        navBar = new PlateDetailNavBar(getContext());
        // The inline bar starts without a divider, while the sticky copy below starts with one.
        // onScroll toggles only the sticky bar's divider.
        navBar.setBackgroundColor(getContext().getResources().getColor(R.color.jn_common_white_color));
        navBar.setDividerVisibility(View.GONE);
        if (baseData != null && !TextUtils.isEmpty(baseData.plateName)) {
            navBar.setTitle(baseData.plateName);
        }

        if (isSticky) {
            stickyNavBar = new PlateDetailNavBar(getContext());
            // Gives the sticky bar list-item layout params: full width, height fitted to its
            // content.
            stickyNavBar.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
            stickyNavBar.setBackgroundColor(getContext().getResources().getColor(R.color.jn_common_white_color));
            stickyNavBar.setDividerVisibility(View.VISIBLE);
            if (baseData != null && !TextUtils.isEmpty(baseData.plateName)) {
                stickyNavBar.setTitle(baseData.plateName);
            }
        }

        // Registering lets the activity deliver listener callbacks such as onScroll. The contains
        // check prevents a duplicate entry if onCreate runs again, and onDestroy removes the
        // entry.
        if (mContext instanceof PlateDetailActivity) {
            PlateDetailActivity activity = (PlateDetailActivity) mContext;
            if (!activity.activityListeners.contains(this)) {
                activity.activityListeners.add(this);
            }
        }

        // First fetch. Polling only starts in onResume.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContext instanceof PlateDetailActivity) {
            PlateDetailActivity activity = (PlateDetailActivity) mContext;
            if (activity.activityListeners.contains(this)) {
                activity.activityListeners.remove(this);
            }
        }
    }

    @Override
    public View onDisplay(View convertView) {
        // convertView is ignored; the same navBar instance is returned on every display.
        return navBar;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops polling while paused; onResume starts it again.
        stopLoopTask();
    }

    @Override
    public void onRefresh() {
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts polling, the counterpart of stopLoopTask in onPause.
        startLoopTaskDelay(5, 5);
    }

    @Override
    public void popupView() {
    }

    @Override
    public void setButtonListener(GroupListButtonListener listener) {
    }

    @Override
    public void setGroupCellData(List<TransformerCellModel.ItemInCell> list) {
    }

    @Override
    public void setGroupPosition(int i) {
        // Only stored here; nothing in this class reads it.
        this.groupPosition = i;
    }

    @Override
    public void updateStickyView() {
    }
}
