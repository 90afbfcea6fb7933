/*
 * Static binders that fill view holders from bill-service models. bindBill inflates one key/value
 * row per property of a bill, bindDivide sets a statistics description, and bindRecord fills a
 * consumption record's title, time, state colour and signed amount.
 */
package com.alipay.mobile.bill.list.ui.widget;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.mobile.bill.list.R;
import com.alipay.mobilebill.common.service.facade.model.BillModel;
import com.alipay.mobilebill.common.service.facade.model.PropetyDataModel;
import com.alipay.mobilebill.common.service.facade.model.RecordModel;
import com.alipay.mobilebill.common.service.facade.model.StatistModel;

import java.util.List;

public class ItemViewHelper {

    public static void bindBill(BillViewHolder holder, LayoutInflater inflater, BillModel billInfo) {
        if (billInfo == null) {
            return;
        }

        holder.titleView.setText(billInfo.title);
        //view中填充信息
        if (holder == null || billInfo == null) {
            return;
        }
        // Old rows are removed first so that binding the same holder again does not append to
        // them.
        holder.contentContainer.removeAllViews();

        List<PropetyDataModel> infoArray = billInfo.data;

        for (int i = 0; i < infoArray.size(); i++) {
            PropetyDataModel property = infoArray.get(i);

            RelativeLayout lineInfor = (RelativeLayout) inflater.inflate(R.layout.bill_object_item_monthbill_lineinfor, null);
            // Every row after the first gets 10 raw pixels of top padding to separate it from the
            // row above.
            if (i != 0) {
                lineInfor.setPadding(0, 10, 0, 0);
            }

            TextView contentTittle = (TextView) lineInfor.findViewById(R.id.bill_monthBillContentTittle1);
            TextView contentInfo = (TextView) lineInfor.findViewById(R.id.bill_monthBillContentInfo1);

            String key = property.key;
            // A "blank" key, in any letter case, becomes a single space, so the label shows
            // nothing but the row keeps its place.
            if ("blank".equalsIgnoreCase(key)) {
                key = " ";
            }
            contentTittle.setText(key);
            contentInfo.setText(property.value);

            holder.contentContainer.addView(lineInfor);
        }
    }

    public static void bindDivide(DivideViewHolder holder, StatistModel statistModel) {
        if (holder != null && statistModel != null) {
            holder.descView.setText(statistModel.statistDesc);
        }
    }

    public static void bindRecord(RecordViewHolder holder, RecordModel record) {
        if (holder != null && record != null) {
            holder.titleView.setText(record.consumeTitle);
            holder.timeView.setText(record.gmtCreateDesc);
            holder.stateView.setText(record.bizStateDesc);
            // A consumeStatus of "1" in extInfo shows the state in orange; any other value shows
            // it in grey.
            if ("1".equals(record.extInfo.get("consumeStatus"))) {
                holder.stateView.setTextColor(0xFFFB7715);
            } else {
                holder.stateView.setTextColor(0xFF666666);
            }
            String consumeFee = record.consumeFee;
            // Signs the amount by direction: fee "12.00" becomes "+12.00" for "in" and "-12.00"
            // for "out"; any other inOut leaves it unchanged.
            if ("in".equalsIgnoreCase(record.inOut)) {
                consumeFee = "+" + consumeFee;
            } else if ("out".equalsIgnoreCase(record.inOut)) {
                consumeFee = "-" + consumeFee;
            }
            holder.feeView.setText(consumeFee);
        }
    }
}
