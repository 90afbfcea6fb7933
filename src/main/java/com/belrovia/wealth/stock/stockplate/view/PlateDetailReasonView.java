/*
 * Child cell that shows a plate's description under a title. createRequest builds a
 * PlateDescRequest from the plate's id and type, and its results reach onSuccess, onFailure and
 * onUpdate. itemCount stays 0 until a successful response carries a non-empty description; it then
 * becomes 1 and the refresh manager is notified. The text is limited to three lines. When it is
 * cut off, a click on the container or on the "more" link opens a dialog with the full text.
 */
package com.belrovia.wealth.stock.stockplate.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.finscbff.stock.plateDesc.PlateDescResultPB;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.rpc.RpcTask;
import com.belrovia.wealth.stock.R;
import com.belrovia.wealth.stock.stockdetail.StockDetailBaseChildCell;
import com.belrovia.wealth.stock.stockplate.model.PlateDetailBaseData;
import com.belrovia.wealth.stock.stockplate.request.CellRequest;
import com.belrovia.wealth.stock.stockplate.rpc.PlateDescRequest;
import com.belrovia.wealth.stockcommon.constant.Constants;
import com.belrovia.wealth.themeuiwidget.MultiLineAlignTextView;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;

import java.util.Map;

/**
 * 板块描述
 */
public class PlateDetailReasonView extends StockDetailBaseChildCell implements View.OnClickListener {
    private PlateDetailBaseData baseData;
    private TextView                titleView;
    private MultiLineAlignTextView descView;
    /**
     * 0 hides the row and 1 shows it; getChildCellItemCount returns this value.
     */
    private int                     itemCount;
    /**
     * Built once in onCreate and returned for every display.
     */
    View containerView;
    /**
     * 板块描述
     */
    private AUNoticeDialog dialog;
    /**
     * Last description received. While it is empty the cell stays hidden.
     */
    private String desc;
    private String title;

    public PlateDetailReasonView(PlateDetailBaseData baseData) {
        this.baseData = baseData;
        this.itemCount = 0;
    }

    /**
     * The dialog is rebuilt whenever it is not showing, so it carries the current title and text.
     */
    final void showDescDialog() {
        // Does nothing without a description. It also does nothing while a dialog is showing, so
        // repeated taps do not open a second dialog.
        if (!TextUtils.isEmpty(desc)) {
            if (dialog == null || !dialog.isShowing()) {
                if (TextUtils.isEmpty(title)) {
                    title = "简介";
                }
                dialog = new AUNoticeDialog(getContext(), title, desc, "确定", null);
                dialog.show();
            }
        }
    }

    /**
     * Hides the cell, reports a failed load for this cell id, and redraws the list.
     */
    private void handleEmptyDesc() {
        if (TextUtils.isEmpty(desc)) {
            itemCount = 0;
            mTransformerRefreshManager.dataReceivedFail(mCellId);
            mTransformerRefreshManager.doNotifyDataSetChange();
        }
    }

    @Override
    public final void onFailure(Exception exception, RpcTask task) {
        super.onFailure(exception, task);
        // A failure hides the cell only when no description was ever received; an earlier
        // description stays visible.
        if (TextUtils.isEmpty(desc)) {
            handleEmptyDesc();
        }
    }

    @Override
    public final void onSuccess(Object object) {
        PlateDescResultPB response = (PlateDescResultPB) object;
        super.onSuccess(response);
        // An unsuccessful response leaves the title, the text and the item count as they were.
        if (response != null && response.success) {
            //有desc显示,无desc不显示,从无desc到有desc需要打点
            if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(response.plateDesc)) {
                SpmTracker.expose(this, "SJS64.b1876.c19799.d35918", Constants.MONITOR_BIZ_CODE);
            }

            title = response.title;
            desc = response.plateDesc;
            if (TextUtils.isEmpty(title)) {
                title = "简介";
            }
            titleView.setText(title);
            // An empty description leaves descView's earlier text in place. itemCount is not
            // changed in that case either.
            if (!TextUtils.isEmpty(desc)) {
                descView.setText(desc);
                descView.requestLayout();
            }

            //没有desc不显示
            if (!TextUtils.isEmpty(desc)) {
                itemCount = 1;
                mTransformerRefreshManager.dataReceived(mCellId);
                mTransformerRefreshManager.doNotifyDataSetChange();
            }
        }
    }

    @Override
    public final void onUpdate(Object object) {
        // Any object that is not a PlateDescResultPB makes this cast throw ClassCastException.
        super.onUpdate((PlateDescResultPB) object);
        if (TextUtils.isEmpty(desc)) {
            handleEmptyDesc();
        }
    }

    @Override
    public final CellRequest createRequest() {
        // Without a model there is no request to send.
        return baseData == null ? null : new PlateDescRequest(baseData.plateId, baseData.plateType);
    }

    @Override
    public int getChildCellItemCount() {
        return itemCount;
    }

    @Override
    public int getChildCellType(int position) {
        return 0;
    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the container open the dialog. The container listener is set only while
        // the text is cut off.
        if (v.getId() == R.id.stock_plate_reason_container) {
            showDescDialog();
        }
    }

    @Override
    public void onCreate(Context context, CellBasicInfo basicInfo, Map serviceData) {
        super.onCreate(context, basicInfo, serviceData);
        containerView = mLayoutInflater.inflate(R.layout.stock_plate_reason_view, null);

        titleView = (TextView) containerView.findViewById(R.id.plate_reason_title);
        descView = (MultiLineAlignTextView) containerView.findViewById(R.id.plate_reason_desc);
        // Limits the description to three lines before it is cut off.
        descView.setAlignMaxLines(3);
        descView.setTextWidth(25);
        descView.setOnMoreClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDescDialog();
            }
        });

        // The container becomes clickable only while the text is cut off, so tapping a fully shown
        // description does nothing.
        descView.setOnEllipsizedEvent(new MultiLineAlignTextView.OnEllipsizedEvent() {
            @Override
            public void ellipsizeCallBack(boolean ellipsized) {
                if (ellipsized) {
                    containerView.setOnClickListener(PlateDetailReasonView.this);
                } else {
                    containerView.setOnClickListener(null);
                }
            }
        });
    }

    @Override
    public View onDisplay(View convertView, int type) {
        // convertView is ignored; the single container built in onCreate is returned on every
        // display.
        return containerView;
    }
}
