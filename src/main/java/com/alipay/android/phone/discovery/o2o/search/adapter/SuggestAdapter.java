/*
 * Adapter for the suggestion list, backed by a block system that turns suggestion responses into
 * template rows. processInWorker prepares data through the block system off the UI thread.
 * setAdapterData then replaces the rows with the block system's parsed items, or with a single
 * "find this word" row when templates are not ready or there are no suggestions.
 */
package com.alipay.android.phone.discovery.o2o.search.adapter;

import android.app.Activity;

import com.alipay.android.phone.discovery.o2o.R;
import com.alipay.android.phone.discovery.o2o.search.block.SuggestBlockSystem;
import com.alipay.android.phone.discovery.o2o.search.delegate.SuggestFakeDelegate;
import com.alipay.android.phone.discovery.o2o.search.model.SuggestFakeData;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.kbsearch.common.service.facade.result.SuggestResult;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.block.TemplateData;
import com.lorrezo.android.mist.flex.MistItem;

import java.util.ArrayList;
import java.util.List;

public class SuggestAdapter extends BlockSystemAdapter<IDelegateData> {

    private int menuPosition = -1;
    private SuggestBlockSystem blockSystem;
    private O2OEnv env = new O2OEnv();

    public SuggestAdapter(Activity host) {
        env.bundleName = "android-phone-wallet-o2o";
        env.packageName = "com.alipay.android.phone.discovery.o2o";
        env.bizCode = "O2O_Search_Suggest";

        blockSystem = new SuggestBlockSystem(host, env, mDelegatesManager);
        List<DynamicDelegate> delegates = new ArrayList<>();
        delegates.add(new SuggestFakeDelegate(0));
        // Registers one fallback delegate, which renders the fake row used when there are no
        // results.
        blockSystem.init(delegates, 1);
    }

    /**
     * Template rows holding a MistItem are cleared before the list is emptied, so each node is
     * released and not merely dropped.
     */
    private void clearItems() {
        int size = getItemCount();
        for (int i = 0; i < size; i++) {
            Object item = mItems.get(i);
            if (item instanceof TemplateData) {
                if (((TemplateData) item).nodeInfo instanceof MistItem) {
                    ((MistItem) ((TemplateData) item).nodeInfo).clear();
                }
            }
        }
        mItems.clear();
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public boolean isTemplateReady() {
        return blockSystem.isTemplateReady();
    }

    /**
     * After this, blockSystem is null, so processInWorker, isTemplateReady and setAdapterData must
     * not be called again.
     */
    public void onDestroy() {
        if (blockSystem != null) {
            blockSystem.onDestroy();
            blockSystem = null;
        }
        if (mDelegatesManager != null) {
            mDelegatesManager.truncateDelegate();
        }
        clearItems();
    }

    public void processInWorker(SuggestResult suggestResult) {
        blockSystem.processDynamicInThread(suggestResult);
    }

    public void setAdapterData(String searchWord, SuggestResult suggestResult, Activity activity) {
        clearItems();
        //no result
        if (!blockSystem.isTemplateReady() || suggestResult == null || suggestResult.suggests == null || suggestResult.suggests.isEmpty()) {
            SuggestFakeData data = new SuggestFakeData();
            data.mWord = searchWord;
            data.mRichWord = activity.getString(R.string.search_suggest_find, searchWord);
            mItems.add(data);

            suggestResult = new SuggestResult();
            suggestResult.suggests = new ArrayList<>();
        } else {
            List<IDelegateData> items = blockSystem.getItems();
            // Even with templates ready, parsing can yield null or nothing, which leaves the list
            // empty.
            if (items != null && items.size() > 0) {
                mItems.addAll(items);
            }
        }
        notifyDataSetChanged();
    }
}
