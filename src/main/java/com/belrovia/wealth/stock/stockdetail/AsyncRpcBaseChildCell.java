/*
 * Base for child cells that load data off the UI thread. Running asyncRunnable hands
 * refreshRunnable to the ThreadHelper executor, and that executor calls the subclass's
 * doAsyncLoad. The display hooks default to zero items, a null view and a no-op refresh.
 */
package com.belrovia.wealth.stock.stockdetail;

import android.support.annotation.WorkerThread;
import android.view.View;

import com.belrovia.wealth.stock.common.Utils.ThreadHelper;
import com.belrovia.wealth.transformer.cellinterface.base.BaseChildCell;

/**
 * Scene CELL 逻辑封装
 *
 */
public abstract class AsyncRpcBaseChildCell extends BaseChildCell {

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public final void run() {
            doAsyncLoad();
        }
    };

    /**
     * Callers run this directly. It only queues refreshRunnable, and the load itself happens on
     * the executor's thread.
     */
    protected final Runnable asyncRunnable = new Runnable() {
        @Override
        public final void run() {
            ThreadHelper.getInstance().execute(refreshRunnable);
        }
    };

    /**
     * 子类实现，做 rpc 的操作
     */
    @WorkerThread
    protected abstract void doAsyncLoad();

    @Override
    public int getChildCellItemCount() {
        return 0;
    }

    @Override
    public View onDisplay(View convertView, int position) {
        return null;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
