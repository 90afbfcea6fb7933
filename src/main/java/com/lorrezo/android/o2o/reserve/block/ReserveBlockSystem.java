package com.lorrezo.android.o2o.reserve.block;

import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.delegate.DynamicDelegatesManager;
import com.lorrezo.android.block.DynamicModel;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2o.reserve.activity.ReserveActivity;
import com.lorrezo.android.o2o.reserve.rpc.ReserveRpcModel;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.List;

/**
 * The reserve list's blocks: the models the adapter built from an answer (the groups above the
 * list, the menu at menuPosition, the shops, the load-more item) become blocks, and the page gets
 * their items on the main thread. The next page's models are added after the blocks already
 * shown and only their items go to the page; any other answer replaces all blocks.
 */
public class ReserveBlockSystem extends O2OBlockSystem<DynamicModel> {

    private final ReserveActivity activity;

    public ReserveBlockSystem(ReserveActivity activity, Env env, DynamicDelegatesManager<List<IDelegateData>> delegates) {
        super(activity, env, delegates);
        this.activity = activity;
    }

    public void onDestroy() {
        clear();
    }

    /**
     * Runs on the worker thread of the answer. menuPosition is where the adapter put the menu
     * among the models.
     */
    public synchronized void processDynamicInThread(List<TemplateModel> templateModels, List<DynamicModel> dynamicModels,
                                                    final int rpcType, int menuPosition) {
        final boolean append = rpcType == ReserveRpcModel.RPC_TYPE_MORE;
        final int firstNewBlock = append ? mBlockFactory.getBlocks().size() : 0;
        doProcess(templateModels, dynamicModels, false, new BlockSystem.BlockSystemCallback() {
            @Override
            public void afterDownloadTemplate(boolean success) {
                O2OLog.getInstance().debug("o2o_reserve", "download template: " + success + ", menu at " + menuPosition);
            }
        }, append);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                List<IDelegateData> items = append ? parsePartialInUI(null, firstNewBlock) : parseInUI();
                activity.onSuccess(rpcType, items);
            }
        });
    }
}
