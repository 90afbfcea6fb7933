package com.alipay.ccrapp.util;

import android.view.View;

import com.alipay.ccrapp.adapter.InstallmentListAdapter;
import com.alipay.ccrapp.ui.callback.BillQueryListener;
import com.alipay.ccrprod.biz.rpc.vo.response.GetCreditCardDetailRespVO;
import com.alipay.mobile.commonui.widget.APInputBox;

import java.util.List;

/** A tap on an amount row puts that amount into the repayment box and reports it to the listener. */
public class ListItemClickListener implements View.OnClickListener {
    private final APInputBox inputBox;
    private final List<InstallmentListAdapter.InstallmentItem> items;
    private final int position;
    private final BillQueryListener billQueryListener;
    private final GetCreditCardDetailRespVO detailVO;

    public ListItemClickListener(APInputBox inputBox, List<InstallmentListAdapter.InstallmentItem> items, int position,
                                 BillQueryListener billQueryListener, GetCreditCardDetailRespVO detailVO) {
        this.inputBox = inputBox;
        this.items = items;
        this.position = position;
        this.billQueryListener = billQueryListener;
        this.detailVO = detailVO;
    }

    @Override
    public void onClick(View v) {
        String amount = items.get(position).amount;
        if (inputBox != null) {
            inputBox.setText(amount);
        }
        if (billQueryListener != null) {
            billQueryListener.onQuery(detailVO, amount, false);
        }
    }
}
