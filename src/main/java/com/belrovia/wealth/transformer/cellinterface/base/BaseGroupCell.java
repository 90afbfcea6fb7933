/*
 * Default GroupCell that group cells extend. onCreate copies identity fields from a GroupCellInfo,
 * injected managers are kept in fields, and the lifecycle, exposure, slider and button hooks are
 * empty defaults for subclasses to override. Looping has no auto-refresh gate: startLoopTask and
 * startLoopTaskDelay register the cell's scheduleTask with ScheduleTaskManager unconditionally,
 * and onDestroy removes it. setShowSize and setSticky only record values that subclasses read.
 */
package com.belrovia.wealth.transformer.cellinterface.base;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.belrovia.wealth.transformer.cellinterface.ChildCell;
import com.belrovia.wealth.transformer.cellinterface.GroupCell;
import com.belrovia.wealth.transformer.cellinterface.GroupListButtonListener;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerJobManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.cell.GroupCellInfo;
import com.belrovia.wealth.stockcommon.manager.ScheduleTaskManager;

import java.util.List;
import java.util.Map;

/**
 * Base implements for cell interface for cell render
 *
 */
public abstract class BaseGroupCell implements GroupCell {
    protected String mCellId;
    protected String mScm;
    protected String mPosId;
    protected String mClientResourceId;
    protected boolean isVisible;
    protected boolean hasRedPoint;
    /**
     * Written only by setSticky; subclasses read it when laying out or updating the sticky view.
     */
    protected boolean isSticky;

    protected Map<String, String> mRequestPara;
    private boolean isScrolling;
    /**
     * Supplied by initOperationParam. restoreOperationParam mutates this same map and is a no-op
     * while it is null.
     */
    protected Map<String, Intent> mCellOperationParams;
    /**
     * Recorded by setShowSize for subclasses; the base class never reads it.
     */
    protected int mShowSize;

    public Context mContext;

    public TransformerCellEventDispatcher mTransformerCellEventDispatcher;
    protected TransformerJobManager mTransformerJobManager;
    protected TransformerRefreshManager mTransformerRefreshManager;
    protected TransformerTagIdentity mTemplateTag;
    protected String mTag = "BaseChildCell";
    protected LayoutInflater mLayoutInflater;

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mLayoutInflater;
    }

    /**
     * Must precede any use of the context or inflater. A non-GroupCellInfo leaves the ids null and
     * isVisible false, and only logs the parse error.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> requestPara) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (cellBasicInfo instanceof GroupCellInfo) {
            GroupCellInfo groupCellInfo = (GroupCellInfo) cellBasicInfo;
            mCellId = groupCellInfo.getCellId();
            mPosId = groupCellInfo.getPid();
            mClientResourceId = groupCellInfo.getClientResourceId();
            mScm = groupCellInfo.getScm();
            hasRedPoint = groupCellInfo.isHasRedPoint();
            mTemplateTag = groupCellInfo.getTemplateTag();
            mRequestPara = requestPara;
            isVisible = true;
        } else {
            TFLogger.error("TF_PARSE_ERROR", cellBasicInfo.toString());
        }
    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Subclasses overriding onDestroy must call super, or the loop registered with
        // ScheduleTaskManager survives the cell.
        stopLoopTask();
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    /**
     * Set inner visibility, default true
     *
     * @param visible visibility
     */
    @Override
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    public void onAction(String action, TransformerCellEvent event) {
    }

    @Override
    public void onThemeChanged(int skinResourceId) {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void doExposure() {

    }

    @Override
    public void initOperationParam(Map<String, Intent> operationParams) {
        this.mCellOperationParams = operationParams;
    }

    @Override
    public void restoreOperationParam(String key, Intent intent) {
        if (mCellOperationParams != null) {
            mCellOperationParams.put(key, intent);
        }
    }

    /**
     * Loop job for custom logic, not called by default, run after {@link #startLoopTask(int)}
     *
     */
    @Override
    @WorkerThread
    public void loopTask() {
    }

    /**
     * Start looper task with ScheduleTaskManager
     *
     * @param period loop period
     */
    @UiThread
    protected void startLoopTask(int period) {
        // Zero initial delay: the first loopTask runs as soon as the scheduler fires, then once
        // per period. Nothing here checks an auto-refresh flag.
        ScheduleTaskManager.getInstance().add(scheduleTask, 0, period);
    }

    /**
     * Start looper task with ScheduleTaskManager
     *
     * @param delay delay
     * @param period loop period
     */
    @UiThread
    protected void startLoopTaskDelay(int delay, int period) {
        // Same registration with a caller-chosen first delay, e.g. a delay of 500 and a period of
        // 3000 first fires after 500, then every 3000.
        ScheduleTaskManager.getInstance().add(scheduleTask, delay, period);
    }

    @Override
    public void setShowSize(int showSize) {
        this.mShowSize = showSize;
    }

    @Override
    public void setSticky(boolean sticky) {
        isSticky = sticky;
    }

    /**
     * Ignores the listener by default; groups that show buttons must override to keep it.
     */
    @Override
    public void setButtonListener(GroupListButtonListener groupListButtonListener) {

    }

    /**
     * Ignores the list; a group that shows sliding child cells must override this to hold them.
     */
    @Override
    public void setSliderItems(List<ChildCell> childCells) {

    }

    /**
     * Stop loop task
     */
    @UiThread
    protected void stopLoopTask() {
        // Called from onDestroy for every group, whether or not a loop was ever started.
        ScheduleTaskManager.getInstance().remove(scheduleTask);
    }

    /**
     * Called when scroll start
     */
    @Override
    @CallSuper
    public void startScroll() {
        isScrolling = true;
    }

    protected final boolean isScrolling() {
        return isScrolling;
    }

    @Override
    public void setJobManager(TransformerJobManager jobManager) {
        this.mTransformerJobManager = jobManager;
    }

    @Override
    public void setRefreshManager(TransformerRefreshManager refreshManager) {
        this.mTransformerRefreshManager = refreshManager;
    }

    @Override
    public void setEventDispatcher(TransformerCellEventDispatcher eventDispatcher) {
        this.mTransformerCellEventDispatcher = eventDispatcher;
    }

    public void setGroupVisibility(boolean visibility) {
        if (mTransformerCellEventDispatcher == null) {
            TFLogger.warn(mTag, "TransformerCellEventDispatcher is null");
            return;
        }
        // Only a warning: the event is still posted with the empty id as destination.
        if (TextUtils.isEmpty(mCellId)) {
            TFLogger.warn(mTag, "mCellId is null");
        }
        TransformerCellEvent transformerCellEvent = new TransformerCellEvent();
        transformerCellEvent.destCellID = mCellId;
        if (visibility) {
            transformerCellEvent.action = TransformerCellEvent.Action.ACTION_SHOW;
        } else {
            transformerCellEvent.action = TransformerCellEvent.Action.ACTION_HIDE;
        }
        // Delivery and the resulting show or hide are left to the dispatcher; this method only
        // builds and posts the event.
        mTransformerCellEventDispatcher.postEvent(transformerCellEvent);
    }

    /**
     * Called when scroll stop
     */
    @Override
    @CallSuper
    public void stopScroll() {
        isScrolling = false;
    }

    private ScheduleTaskManager.ScheduleTask scheduleTask = new ScheduleTaskManager.ScheduleTask() {

        @Override
        public void run() {
            loopTask();
        }
    };
}
