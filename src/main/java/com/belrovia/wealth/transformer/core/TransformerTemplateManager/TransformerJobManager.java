/*
 * Runs exposure jobs for list cells once each job's view is shown and its window y lies inside the
 * list's vertical span. postExposureJob filters and stores jobs, scheduling a check only after
 * setResumeDone and while the scroll state is idle. doExposureJob does the check, records exposed
 * ids and moves finished jobs to a recycle map. onPause clears the exposed ids and restores
 * recycled jobs, so they can fire again after a pause. setConfigInfo must come before
 * postExposureJob, which reads mConfigInfo.
 */
package com.belrovia.wealth.transformer.core.TransformerTemplateManager;

import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;

import com.belrovia.wealth.transformer.config.TransformerConfigInfo;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.job.ExposureJob;
import com.belrovia.wealth.transformer.model.job.TfJob;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class TransformerJobManager {
    private static final String TAG = "TransformerJobManager";
    private boolean isResumeDone = false;
    private List<TfJob> mNormalJobList = new ArrayList<>();

    /**
     * Pending exposure jobs by id; posting the same id again replaces the earlier job.
     */
    private Map<String, ExposureJob> mExposureJobMap = new HashMap<>();
    /**
     * Jobs that have already run and will be put back into the pending map on the next onPause.
     */
    private Map<String, ExposureJob> mRecyclerExJobMap = new HashMap<>();
    /**
     * Ids exposed since the last onPause or clear. It blocks both re-posting and re-running a job.
     */
    private Set<String> mHasExposureSet = new HashSet<>();

    private TransformerConfigInfo mConfigInfo;
    /**
     * Last value passed to setScrollState; its default of 0 equals SCROLL_STATE_IDLE.
     */
    private int mScrollState;

    TransformerJobManager() {
    }

    private void recycleExposureJob(ExposureJob job) {
        // Jobs flagged isBackResumeRefresh are not kept, so onPause does not restore them.
        if (!job.isBackResumeRefresh()) {
            mRecyclerExJobMap.put(job.getJobId(), job);
        }
    }

    public void doExposureJob(@NonNull View listView) {
        TFLogger.info(TAG, "doExposureJob begin.");
        int[] pageLocation = new int[]{0, 0};
        listView.getLocationInWindow(pageLocation);
        // When the list's window y is 0, the whole pass is skipped and every job stays pending.
        if (pageLocation[1] == 0) {//页面纵向位置为0时不检查
            return;
        }
        Iterator<Map.Entry<String, ExposureJob>> it = mExposureJobMap.entrySet().iterator();
        while (it.hasNext()) {
            int[] itemLocation = new int[]{0, 0};
            Map.Entry entry = it.next();
            // An id that is already exposed is removed from pending without running.
            if (mHasExposureSet.contains(entry.getKey())) {
                it.remove();
                TFLogger.error(TAG, "repeat exposure job");
                continue;
            }
            ExposureJob job = (ExposureJob) entry.getValue();
            job.getView().getLocationInWindow(itemLocation);
            TFLogger.info(TAG, "jobId: " + job.getJobId() + ", jobTag: " + job.getSource()
                    + ", location1: " + itemLocation[1] + ", isVisible: " + job.getView().isShown()
                    + ", isAttachToWindow: " + ViewCompat.isAttachedToWindow(job.getView())
                    + ", isDirty: " + job.getView().isDirty()
                    + "///, pageSize1: " + pageLocation[1] + ", pageHeight: " + listView.getHeight());
            // Hidden views and, below, views at window y 0 stay pending for a later pass.
            if (!job.getView().isShown()) { //自己不可见，无需执行
                continue;
            }

            if (itemLocation[1] == 0) {//组件纵向位置为0时不检查
                continue;
            }

            // Only the view's top y is tested, inclusively against the list's top and top plus
            // height. Example: a list at y 200 with height 1000 runs jobs whose tops lie from 200
            // to 1200, while 150 or 1250 stay pending.
            if (itemLocation[1] >= pageLocation[1]) {
                if (itemLocation[1] <= (pageLocation[1] + listView.getHeight())) {
                    job.getJobRunnable().run();
                    TFLogger.info(TAG, job.getSource() + " has done.");
                    mHasExposureSet.add((String)entry.getKey());
                    recycleExposureJob(job);
                    // Removing through the iterator keeps the ongoing iteration over the map
                    // valid.
                    it.remove();
                }
            }
        }
    }

    /**
     * Only the exposed ids are cleared. Pending and recycled jobs are kept, and ids exposed
     * earlier may be posted and run again.
     */
    public void forceClear() {
        if (null != mHasExposureSet) {
            mHasExposureSet.clear();
        }
    }

    public void onDestroy() {
        if (mNormalJobList != null) {
            mNormalJobList.clear();
        }
        if (mExposureJobMap != null) {
            mExposureJobMap.clear();
        }
        if (mRecyclerExJobMap != null) {
            mRecyclerExJobMap.clear();
        }
        if (mHasExposureSet != null) {
            mHasExposureSet.clear();
        }
    }

    /**
     * Recycled jobs go back to pending but are not run here; they run at the next doExposureJob
     * call that finds them in view.
     */
    public void onPause() {
        mHasExposureSet.clear();
        TFLogger.info(TAG, "onPause, has exposure set: " + mHasExposureSet.size());
        for (Map.Entry<String, ExposureJob> entry : mRecyclerExJobMap.entrySet()) {
            mExposureJobMap.put(entry.getKey(), entry.getValue());
        }
        mRecyclerExJobMap.clear();
    }

    public void postExposureJob(@NonNull final ExposureJob job) {
        if (job.getView() == null) {
            TFLogger.error(TAG, "view you post is null");
            return;
        }
        // Checks run in order: null view, auto exposure disabled in the config, wrong type, then
        // an id that is already exposed.
        if (!mConfigInfo.isAutoExposure()) {
            TFLogger.warn(TAG, "auto exposure is not supported, postExposureJob discard");
            return;
        } else if (!TextUtils.equals(job.getType(), "EXPOSURE_JOB")) {
            TFLogger.warn(TAG, "type is not supported, postExposureJob discard: " + job.getType());
            return;
        } else if (mHasExposureSet.contains(job.getJobId())) {
            TFLogger.warn(TAG, "has been exposed, postExposureJob discard: " + job.getJobId());
            return;
        }

        TFLogger.info(TAG, "postExposureJob, id: " + job.getJobId() + ", isResumeDone: " + isResumeDone + ", scrollState: " + mScrollState);
        mExposureJobMap.put(job.getJobId(), job);
        // Before setResumeDone, or while scrolling, the job is only stored and waits for a later
        // check. Posting defers the check to the view's message queue. The check scans the
        // helper's adapter view for all pending jobs, not only this one.
        if (isResumeDone && mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            TFLogger.info(TAG, "postExposureJob to do exposure job");
            job.getView().post(new Runnable() {
                @Override
                public void run() {
                    doExposureJob(mConfigInfo.getExposureHelper().getAdapterView());
                }
            });
        }
    }

    public void postJob(TfJob job) {
        // Only type NORMAL_JOB is kept; any other type is logged and dropped.
        if (!TextUtils.equals(job.getType(), "NORMAL_JOB")) {
            TFLogger.error(TAG, "postNormalJob discard: " + job.getType());
        } else {
            mNormalJobList.add(job);
        }
    }

    void setConfigInfo(TransformerConfigInfo configInfo) {
        mConfigInfo = configInfo;
    }

    /**
     * Nothing in this class sets the flag back to false.
     */
    void setResumeDone() {
        TFLogger.info(TAG, "[onResume is done]");
        isResumeDone = true;
    }

    void setScrollState(int scrollState) {
        mScrollState = scrollState;
    }

}
