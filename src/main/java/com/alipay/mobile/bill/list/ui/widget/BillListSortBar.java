/*
 * A sort selector bar for the bill list: initialization inflates the bar, builds two options whose
 * order types are order_by_amount and order_by_time, and makes the first one current. A click on
 * the sort group goes to the BounceAnimationHelper listener, and showDialog lists the option
 * labels in an AUListDialog that is built once and then reused. As a BillListRequestProcessor the
 * bar always asks to process requests and writes the current option's orderType into each
 * QueryListReq, so m_currentFeature is the state shared between the UI and the request path.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alipay.mobile.antui.basic.AUFrameLayout;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.bill.list.R;
import com.alipay.mobile.bill.list.common.newList.BillListRequestProcessor;
import com.alipay.mobile.bill.list.common.newList.BillListViewEventHandler;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.common.service.model.pb.QueryListReq;

import java.util.ArrayList;
import java.util.List;

public class BillListSortBar extends AUFrameLayout implements BillListRequestProcessor {
    private static final int layoutId = R.layout.bill_list_sort_bar;
    private View sortGroup;
    TextView sortByDesc;

    private AUListDialog dialog;

    BillListViewEventHandler viewEventHandler;

    SortFeature m_currentFeature;
    /**
     * Options in display order; dialog positions follow this order because buildDialog adds labels
     * in list order.
     */
    List<SortFeature> m_features = new ArrayList<>();

    public BillListSortBar(Context context) {
        super(context);
        initView(context);
    }

    public BillListSortBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BillListSortBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Reads m_features when first called; showDialog then keeps the dialog, so later changes to
     * m_features are not reflected in it.
     */
    AUListDialog buildDialog(Context context) {
        ArrayList<String> items = new ArrayList<>();
        for (SortFeature feature : m_features) {
            items.add(feature.label);
        }
        AUListDialog dialog = new AUListDialog(context, items);
        dialog.setOnItemClickListener(new ScanResultsClosure(this));
        return dialog;
    }

    void initView(Context context) {
        LayoutInflater.from(context).inflate(layoutId, this, true);
        sortByDesc = (TextView) findViewById(R.id.sort_by_desc);
        sortGroup = findViewById(R.id.vg_sort_group);
        sortGroup.setOnClickListener(new BounceAnimationHelper(this));
        // resetStatus must run before refreshByStatus, which reads m_currentFeature's label and
        // would throw while it is still null.
        resetStatus(context);
        refreshByStatus(context);
        // This overwrites the label refreshByStatus just set, so the bar first shows the generic
        // sort text rather than the default option's name.
        sortByDesc.setText(context.getResources().getString(R.string.sort));
    }

    @Override
    public boolean isNeedProcessReq() {
        return true;
    }

    @Override
    public void onProcessReqEvent(QueryListReq param) {
        // A null request or no current option leaves the request's orderType untouched.
        if (null != param && null != m_currentFeature) {
            param.orderType = m_currentFeature.orderType;
        }
    }

    void refreshByStatus(Context context) {
        sortByDesc.setText(m_currentFeature.label);
    }

    void resetStatus(Context context) {
        m_features.clear();
        m_features.add(new SortFeature(context.getResources().getString(R.string.order_by_money), "order_by_amount"));
        m_features.add(new SortFeature(context.getResources().getString(R.string.order_by_time), "order_by_time"));
        // The amount option is the default until setOrderType picks another.
        m_currentFeature = m_features.get(0);
    }

    /**
     * set default orderType
     * @param orderType
     */
    public void setOrderType(String orderType){
        // Matching is case-insensitive; an empty or unmatched orderType changes nothing. Example:
        // "ORDER_BY_TIME" selects the time option, shows its label and turns the text blue.
        if(m_features != null && !m_features.isEmpty() && !StringUtils.isEmpty(orderType)){
            for( SortFeature feature : m_features){
                if(StringUtils.equalsIgnoreCase(orderType, feature.orderType) ){
                    m_currentFeature = feature;
                    refreshByStatus(getContext());
                    sortByDesc.setTextColor(getResources().getColor(R.color.text_blue));
                    return;
                }
            }
        }
    }

    public void setViewEventHandler(BillListViewEventHandler viewEventHandler) {
        this.viewEventHandler = viewEventHandler;
    }

    void showDialog() {
        if (dialog == null) {
            dialog = buildDialog(getContext());
        }
        Context ctx = getContext();
        // With a non-Activity context nothing is shown.
        if (ctx != null && ctx instanceof Activity) {
            Activity activity = (Activity)ctx;
            // The dialog is shown only while the Activity is neither finishing nor destroyed,
            // since its window can no longer host the dialog; dismissing first keeps repeated
            // calls from stacking it.
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                dialog.dismiss();
                dialog.show();
            }
        }
    }
    /**
     * Pairs a display label with the order type that onProcessReqEvent writes into
     * QueryListReq.orderType.
     */
    final static class SortFeature {
        String label;
        String orderType;

        public SortFeature(@NonNull String label, @NonNull String orderType) {
            this.label = label;
            this.orderType = orderType;
        }
    }
}
