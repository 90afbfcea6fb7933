/*
 * Tracks registered data requests by tag and reports page-level loading, success and failure to
 * one RefreshNotifyListener. It also forwards cell and popup operations to an optional
 * AdapterListener. The map holds a failed flag per tag: refreshStart and any success clear every
 * flag, and the page failure is reported only once every registered tag has failed since the last
 * reset. RefreshNotifyListener must be set before the refresh or data calls, which use it without
 * a null check, while AdapterListener calls are skipped when none is set.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import android.support.v4.util.ArrayMap;
import android.view.View;

import com.belrovia.wealth.transformer.log.TFLogger;

import java.util.Iterator;
import java.util.Map;

public class TransformerRefreshManager {
    private static final String TAG = "Transformer";

    /**
     * Maps each tag to whether it has failed since the last reset. Registration adds the tag with
     * false.
     */
    private final ArrayMap<String, Boolean> mAllFailedMap = new ArrayMap<>();

    private RefreshNotifyListener mRefreshNotifyListener;
    private AdapterListener mAdapterListener;

    TransformerRefreshManager() {
    }

    /**
     * Only values change, so registrations survive a reset.
     */
    private void resetAllFail() {
        for (Map.Entry<String, Boolean> flagItem : mAllFailedMap.entrySet()) {
            flagItem.setValue(false);
        }
    }

    /**
     * After this, the map is empty, so the first dataReceivedFail adds its tag and reports a page
     * failure at once, because a count of 1 meets a size of 1.
     */
    public void clearRegister() {
        if (mAllFailedMap != null) {
            mAllFailedMap.clear();
        }
    }

    public void dataReceived(String tag) {
        // Any success clears the failed flags of every tag, not only the one passed in.
        resetAllFail();
        TFLogger.info(TAG, "onPageAllDataReceived");
        mRefreshNotifyListener.onPageAllDataReceived();
    }

    public void dataReceived(String tag, boolean hasReset) {
        // Both branches reset and notify the same way; the hasReset branch only skips the log
        // line.
        if (hasReset) {
            resetAllFail();
            mRefreshNotifyListener.onPageAllDataReceived();
        } else {
            dataReceived(tag);
        }
    }

    // 所有已注册的请求都失败时才通知页面失败
    public void dataReceivedFail(String tag) {
        synchronized (this) {
            TFLogger.info(TAG, "dataReceivedFail: " + tag);
            // A tag that was never registered is added here as failed, which raises the size being
            // counted against.
            mAllFailedMap.put(tag, true);
            int failCount = 0;
            Iterator<Boolean> flagFailItem = mAllFailedMap.values().iterator();
            while (flagFailItem.hasNext()) {
                if (flagFailItem.next()) {
                    failCount++;
                    TFLogger.info(TAG, "dataReceivedFail, fail count: " + failCount);
                }
            }

            // Example: with tags A, B and C registered, A failing gives 1 of 3 and B gives 2 of 3,
            // so nothing is sent. C then gives 3 of 3, which resets the flags and reports the
            // failure. A success in between clears everything.
            if (failCount >= mAllFailedMap.size()) {
                resetAllFail();
                TFLogger.info(TAG, "onPageAllDataFail");
                mRefreshNotifyListener.onPageAllDataFail();
            }
        }
    }

    public void dataReceivedFail(String tag, boolean hasReset) {
        // With hasReset, the page failure is reported at once, without recording the tag or
        // counting.
        if (hasReset) {
            resetAllFail();
            mRefreshNotifyListener.onPageAllDataFail();
        } else {
            dataReceivedFail(tag);
        }
    }

    public void doNotifyDataSetChange() {
        if (mAdapterListener != null) {
            mAdapterListener.doNotifyDataSetChange();
        }
    }

    public int getCellRealPosition(String id) {
        if (mAdapterListener != null) {
            return mAdapterListener.getCellRealPosition(id);
        }

        // Returns -1 when no adapter listener is set.
        return -1;
    }

    public void hidePopupView(String cellId) {
        if (mAdapterListener != null) {
            mAdapterListener.hidePopupView(cellId);
        }
    }

    public void initPopupView(String cellId, View popupView) {
        if (mAdapterListener != null) {
            mAdapterListener.initPopupView(cellId, popupView);
        }
    }

    public void refreshStart() {
        for (Map.Entry<String, Boolean> flagItem : mAllFailedMap.entrySet()) {
            flagItem.setValue(false);
        }
        mRefreshNotifyListener.onPageDataLoading();
    }

    public void registerRefresh(String tag) {
        // Registering an existing tag again resets its flag to false.
        mAllFailedMap.put(tag, false);
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        mAdapterListener = adapterListener;
    }

    public void setRefreshNotifyListener(RefreshNotifyListener refreshNotifyListener) {
        mRefreshNotifyListener = refreshNotifyListener;
    }

    public void showPopupView(String cellId) {
        if (mAdapterListener != null) {
            mAdapterListener.showPopupView(cellId);
        }
    }

    public interface AdapterListener {
        public void doNotifyDataSetChange();

        public int getCellRealPosition(String id);

        public void hidePopupView(String cellId);

        public void initPopupView(String cellId, View popupView);

        public void showPopupView(String cellId);
    }

    public interface RefreshNotifyListener {
        public void onPageAllDataFail();

        public void onPageAllDataReceived();

        public void onPageDataLoading();
    }
}
