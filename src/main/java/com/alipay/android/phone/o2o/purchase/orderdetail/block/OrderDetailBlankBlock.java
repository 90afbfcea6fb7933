/*
 * Adds one blank delegate and one blank data item to the order detail list. parse adds the item
 * only after preProcessInWorker has created it, but requireDelegate adds its delegate regardless.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail.block;

import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;

import java.util.List;

public class OrderDetailBlankBlock extends AbstractBlock<OrderDetailBlockModel> {
    private BlankData blankData;

    public OrderDetailBlankBlock(OrderDetailBlockModel model){
        super(model);
    }

    @Override
    public void preProcessInWorker(boolean firstLoad) {
        blankData = new BlankData();
    }

    @Override
    public int requireDelegate(List<DynamicDelegate> targetDelegates, int startIndex) {
        targetDelegates.add(new OrderDetailBlankDelegate(null, startIndex));
        // Returns the next free delegate index, so a startIndex of 3 gives 4.
        return startIndex + 1;
    }

    @Override
    public void parse(List<IDelegateData> res) {
        if (blankData != null) {
            res.add(blankData);
        }
    }
}
