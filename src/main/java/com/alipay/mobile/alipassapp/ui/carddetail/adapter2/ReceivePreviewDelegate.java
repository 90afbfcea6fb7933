/*
 * Renders a pass preview: after the shared card rendering it shows the purchase button as a
 * receive action in cardColor, recomputes padding and then reveals the scroll view.
 */
package com.alipay.mobile.alipassapp.ui.carddetail.adapter2;

import android.view.View;

import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.CardInfoResult;
import com.alipay.mobile.alipassapp.R;

public class ReceivePreviewDelegate extends CardDetailDelegate {
    @Override
    public final void refreshUi(CardInfoResult result) {
        super.refreshUi(result);

        //操作按钮
        buttonWrap.setVisibility(View.VISIBLE);
        purchaseButton.setVisibility(View.VISIBLE);
        purchaseButton.setBackgroundDrawable(createCardBackground());
        purchaseButton.setText(getContext().getResources().getString(R.string.kb_pass_preview_receive));
        purchaseButton.setTextColor(cardColor);

        adjustPadding(result, tableViewList);

        scrollView.setVisibility(View.VISIBLE);
    }

    /**
     * Starts or stops the title bar's progress indicator.
     */
    public final void setProgressVisible(boolean show) {
        if (show) {
            titleBar.startProgressBar();
        } else {
            titleBar.stopProgressBar();
        }
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener, int... ids) {
        super.setOnClickListener(listener, ids);
    }
}
