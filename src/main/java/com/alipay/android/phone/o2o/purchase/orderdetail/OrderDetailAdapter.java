/*
 * Connects the block system's rendered items to a list adapter. A response is fed into the block
 * system in the background through processInWorker, then getItemData copies the block system's
 * items into the adapter's list and redraws it.
 */
package com.alipay.android.phone.o2o.purchase.orderdetail;

import android.app.Activity;

import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.purchase.orderdetail.block.OrderDetailBlockSystem;
import com.alipay.mbuyer.common.service.dto.order.detail.OrderDetailResponse;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.IDelegateData;

public class OrderDetailAdapter extends BlockSystemAdapter<IDelegateData> {

    private OrderDetailBlockSystem blockSystem;

    /**
     * The block system shares the adapter's delegate manager, which onDestroy later truncates.
     */
    public OrderDetailAdapter(Activity context, O2OEnv env) {
        // mItems的数据放到blockSystem里面，
        blockSystem = new OrderDetailBlockSystem(context, mDelegatesManager, env);
    }

    /**
     * 获取blockSystem中的模板数据
     */
    public void getItemData() {
        // 先把旧数据置空
        mItems.clear();
        // 获取新数据填充
        if (null != blockSystem.getItems() && blockSystem.getItems().size() > 0) {
            // A null or empty item list leaves the adapter empty, because the list was cleared
            // above.
            mItems.addAll(blockSystem.getItems());
        }
        // 刷新上屏
        notifyDataSetChanged();
    }

    /**
     * The block system is released first, then the delegates and items; getItemData must not run
     * afterwards, because it reads blockSystem without a null check.
     */
    public void onDestroy() {
        if (null != blockSystem) {
            blockSystem.onDestroy();
            blockSystem = null;
        }
        
        if (null != mDelegatesManager) {
            mDelegatesManager.truncateDelegate();
        }
        
        if (null != mItems) {
            mItems.clear();
        }
    }

    /**
     * Does nothing after onDestroy, which sets blockSystem to null and may run meanwhile on the
     * main thread, so the field is read once.
     */
    public void processInWorker(OrderDetailResponse rpcResponse) {
        OrderDetailBlockSystem blockSystem = this.blockSystem;
        if (blockSystem == null) {
            return;
        }
        blockSystem.doProcessInWorker(rpcResponse);
    }
}
