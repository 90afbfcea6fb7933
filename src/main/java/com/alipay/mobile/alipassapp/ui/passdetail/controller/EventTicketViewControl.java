/*
 * Front-view controller for the event ticket layout. Its only change from the base is the
 * column-width calculation. The label widths of the primary and secondary fields are measured with
 * the same size resources, combined by mergeMaxWidths, and fitted by fitColumnWidths after
 * subtracting horizontal padding.
 */
package com.alipay.mobile.alipassapp.ui.passdetail.controller;

import android.graphics.Paint;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.model.AlipassInfo;

public class EventTicketViewControl extends BasePassDetailController {

    @Override
    public final int getLayoutResId() {
        return R.layout.sub_alipass_eventticket_frontview;
    }

    @Override
    protected final float[] computeFieldWidths(AlipassInfo data) {

        // A single Paint is shared by both measurements, so both use the same text settings.
        Paint paint = new Paint();

        float[] pLabelWidths = measureLabels(data.getPrimaryFields(), paint, R.dimen.px_20, R.dimen.px_22);
        float[] sLabelWidths = measureLabels(data.getSecondaryFields(), paint, R.dimen.px_20, R.dimen.px_22);

        float[] widths = mergeMaxWidths(pLabelWidths, sLabelWidths);

        float hPadding = horizontalPadding();
        float[] columnWidths = fitColumnWidths(widths, hPadding);

        return columnWidths;
    }
}
