/*
 * Shows a payment result panel: the paid amount with a yuan sign, a list of label and value rows,
 * and a done button. inflate copies an order query response into the views and should run before
 * show, because show and the done button both send tracking data with the card type that inflate
 * stores; otherwise that value is sent as null. show makes the panel visible and calls the show
 * listener. The done button hides the panel, posts a dismiss event by name and calls the dismiss
 * listener. inflate returns this, so page.inflate(response).show() chains.
 */
package com.alipay.android.phone.wallet.buscode.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.android.phone.wallet.buscode.resource.PassengerCodeResources;
import com.alipay.android.phone.wallet.buscode.util.SpmUtil2;
import com.alipay.android.phone.wallet.buscode.dao.response.OrderQueryResponse;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AULinearLayout;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.beehive.eventbus.EventBusManager;
import com.alipay.mobile.beehive.util.Money;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayResultPage extends AULinearLayout {

    private static final String rmbSymbol = "¥";

    /**
     * Callback run by the done button after the panel has been hidden and the dismiss event
     * posted.
     */
    public interface OnDismissListener {
        public void onDismiss(PayResultPage dialog);
    }

    /**
     * Callback run by show after the panel is made visible.
     */
    public interface OnShowListener {
        public void onShow(PayResultPage dialg);
    }

    private Context context;

    private AUTextView tvPaid;
    private AUTextView tvRmbSymbol;

    private AULinearLayout llItemHolder;
    private AUButton btnDone;

    /**
     * Set by inflate and sent as the Cardtype parameter in both tracking calls.
     */
    private String cardType;

    private OnDismissListener dismissListener;
    private OnShowListener showListener;

    public PayResultPage(Context context) {
        this(context, null);
    }

    public PayResultPage(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;

        init();
    }

    /**
     * Replaces all rows. Margins are raw pixels, not dp: 30px on both sides and 30px above every
     * row but the first, so the rows are spaced apart with no gap at the top.
     */
    private void addItems(final List<PayResultPageItem> items) {
        llItemHolder.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final PayResultPageItem item = items.get(i);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.leftMargin = 30;
            lp.rightMargin = 30;
            if (i != 0) {
                lp.topMargin = 30;
            }

            llItemHolder.addView(item, lp);
        }
    }

    private void init() {

        LayoutInflater.from(context).inflate(PassengerCodeResources.Layout2.pay_result_page, this);

        btnDone = findViewById(PassengerCodeResources.Id.btn_pay_result_page_done);
        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, String> spmData = new HashMap<String, String>();
                spmData.put("Cardtype", cardType);
                SpmUtil2.trackClickWithParams(context, "a56.b5664.c16477.d29177", spmData);

                // The panel is hidden before the event and the callback, so listeners already see
                // it gone.
                setVisibility(GONE);
                EventBusManager.getInstance().postByName("EVENT_PAY_RESULT_DIALOG_DISMISS");

                if (dismissListener != null) {
                    dismissListener.onDismiss(PayResultPage.this);
                }
            }
        });

        llItemHolder = findViewById(PassengerCodeResources.Id.ll_item_holder);

        tvPaid = findViewById(PassengerCodeResources.Id.tv_pay_result_page_paid);
        tvRmbSymbol = findViewById(PassengerCodeResources.Id.tv_pay_result_page_rmb_symbol);
        tvRmbSymbol.setText(rmbSymbol);
    }

    public PayResultPage inflate(OrderQueryResponse response) {

        this.cardType = response.cardType;

        // Shown as given: the amount string is neither parsed nor formatted.
        tvPaid.setText(response.paidAmount);

        List<PayResultPageItem> items = new ArrayList<PayResultPageItem>();

        // The discount row is added only when the amount is non-empty and compares greater than a
        // default-constructed Money; its value is shown after the yuan sign, in red.
        if (!TextUtils.isEmpty(response.discountAmount)) {
            Money discountAmount = new Money(response.discountAmount);
            if (discountAmount.greaterThan(new Money())) { // 如果有优免
                int red = Color.parseColor("#F15A4A");
                PayResultPageItem item = new PayResultPageItem(context);
                item.setLeftTextColor(red);
                item.setLeftText("优惠金额");
                item.setRightText(rmbSymbol + response.discountAmount);
                item.setRightTextColor(red);
                items.add(item);
            }
        }

        // Entry station row, skipped when empty; rows always follow the order discount, entry,
        // exit.
        if (!TextUtils.isEmpty(response.startStation)) {
            PayResultPageItem item = new PayResultPageItem(context);
            item.setLeftTextColor(Color.parseColor("#999999"));
            item.setLeftText("进站站点");
            item.setRightText(response.startStation);
            item.setRightTextColor(Color.parseColor("#333333"));
            items.add(item);
        }

        // Exit station row, with the same rules as the entry row.
        if (!TextUtils.isEmpty(response.endStation)) {
            PayResultPageItem item = new PayResultPageItem(context);
            item.setLeftTextColor(Color.parseColor("#999999"));
            item.setLeftText("出站站点");
            item.setRightText(response.endStation);
            item.setRightTextColor(Color.parseColor("#333333"));
            items.add(item);
        }

        // Each inflate rebuilds the list, so rows from an earlier response never remain.
        addItems(items);

        return this;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setShowListener(OnShowListener showListener) {
        this.showListener = showListener;
    }

    public void show() {
        Map<String, String> spmData = new HashMap<String, String>();
        spmData.put("Cardtype", cardType);
        // Exposure is tracked on every show call, even when the panel is already visible.
        SpmUtil2.trackExposeWithParams(context, "a56.b5664.c16477", spmData);


        setVisibility(VISIBLE);
        if (showListener != null) {
            showListener.onShow(this);
        }

    }
}
