/*
 * Default ChildCell that concrete cells extend. onCreate copies identity and flags from a
 * ChildCellInfo into fields, and the set* methods inject the job, refresh and event managers. A
 * subclass calls startLoopTask or startLoopTaskDelay to register its single scheduleTask with
 * ScheduleTaskManager, which then runs loopTask periodically until onDestroy removes it. Looping
 * is gated by isAutoRefresh from the cell info. setGroupVisibility posts show or hide events
 * addressed to this cell's id through the injected dispatcher.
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
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerJobManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerTagIdentity;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.cell.CellBasicInfo;
import com.belrovia.wealth.transformer.model.cell.ChildCellInfo;
import com.belrovia.wealth.stockcommon.manager.ScheduleTaskManager;

import java.util.Map;

/**
 * Base implements for cell interface for cell render
 *
 */
public abstract class BaseChildCell implements ChildCell {
    private static final String TAG = "BaseChildCell";
    public String mCellId;
    protected String mParentCellId;
    protected String mPosId;
    protected String mClientResourceId;
    protected String mName;
    protected String mType;
    protected String mParentType;
    protected String mScm;
    protected boolean isVisible;
    protected boolean hasRedPoint;
    /**
     * Set by startScroll and cleared by stopScroll, so subclasses can skip work while the holding
     * list scrolls.
     */
    private boolean isScrolling;
    private boolean isSelected;
    /**
     * Copied from the cell info in onCreate. It stays false if onCreate got a non-ChildCellInfo,
     * and then every loop method logs and returns.
     */
    private boolean isAutoRefresh;

    protected Map<String, String> mRequestPara;
    /**
     * Map handed over by initOperationParam. restoreOperationParam writes into it in place and
     * does nothing until it is set.
     */
    protected Map<String, Intent> mCellOperationParams;
    public Context mContext;

    public TransformerCellEventDispatcher mTransformerCellEventDispatcher;
    public TransformerJobManager mTransformerJobManager;
    public TransformerRefreshManager mTransformerRefreshManager;
    public TransformerTagIdentity mTemplateTag;
    /**
     * Instance tag used by setGroupVisibility warnings, separate from the static TAG used by the
     * loop methods.
     */
    public String mTag = "BaseChildCell";
    protected LayoutInflater mLayoutInflater;

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mLayoutInflater;
    }
    
    @Override
    public void onThemeChanged(int mSkinResourceId) {

    }

    /**
     * Must run before anything reads the context or inflater. If the info is not a ChildCellInfo,
     * only those two are set: the error is logged and ids stay null, isVisible stays false and
     * isAutoRefresh stays false.
     */
    @Override
    public void onCreate(Context context, CellBasicInfo cellBasicInfo, Map<String, String> requestPara) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        if (cellBasicInfo instanceof ChildCellInfo) {
            ChildCellInfo childCellInfo = (ChildCellInfo) cellBasicInfo;
            mCellId = cellBasicInfo.getCellId();
            mPosId = cellBasicInfo.getPid();
            mClientResourceId = cellBasicInfo.getClientResourceId();
            mName = childCellInfo.getName();
            mType = cellBasicInfo.getType();
            mParentType = cellBasicInfo.getParentType();
            mScm = cellBasicInfo.getScm();
            mParentCellId = childCellInfo.getParentCellId();
            mRequestPara = requestPara;
            isAutoRefresh = cellBasicInfo.isAutoRefresh();
            hasRedPoint = cellBasicInfo.isHasRedPoint();
            mTemplateTag = cellBasicInfo.getTemplateTag();
            mRequestPara = requestPara;
            isVisible = true;
        } else {
            TFLogger.error("TF_PARSE_ERROR", cellBasicInfo.toString());
        }

    }

    @Override
    @CallSuper
    public void onDestroy() {
        // Removes the scheduled loop, so an overriding subclass must call super or its loopTask
        // keeps running after destroy.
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

    /**
     * One view type by default. Cells with several inner layouts override this and
     * getChildCellType together, keeping types in the range 0 to count minus 1.
     */
    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public int getChildCellType(int position) {
        return 0;

    }

    @Override
    public void doExposure(int index) {

    }

    @Override
    public void isSelect(boolean isSelected) {
        // Stored so subclasses can read it through the final isSelected(); overrides that switch
        // content must still call super to keep it current.
        this.isSelected = isSelected;

    }

    public final boolean isSelected() {
        return isSelected;
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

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
     * @param period looper period
     */
    @UiThread
    protected void startLoopTask(int period) {
        // Cells whose info disabled auto refresh are refused here, so loopTask never runs for
        // them.
        if (!isAutoRefresh) {
            TFLogger.error(TAG, mClientResourceId + "'s isAutoRefresh = false, startLoopTask fail");
            return;
        }
        // Zero initial delay, so the first loopTask runs as soon as the scheduler fires and then
        // once per period.
        ScheduleTaskManager.getInstance().add(scheduleTask, 0, period);
    }

    /**
     * Start looper task with ScheduleTaskManager
     *
     * @param delay       delay
     * @param period      loop period
     */
    @UiThread
    protected void startLoopTaskDelay(int delay, int period) {
        if (!isAutoRefresh) {
            TFLogger.error(TAG, mClientResourceId + "'s isAutoRefresh = false, startLoopTaskDelay fail");
            return;
        }
        ScheduleTaskManager.getInstance().add(scheduleTask, delay, period);
    }

    public final boolean isAutoRefresh() {
        return isAutoRefresh;
    }

    /**
     * Stop loop task
     */
    @UiThread
    public void stopLoopTask() {
        // Mirrors the start guard: for a cell that never could register, this logs and returns
        // instead of calling remove. This includes the call made from onDestroy.
        if (!isAutoRefresh) {
            TFLogger.error(TAG, mClientResourceId + "'s isAutoRefresh = false, stopLoopTask fail");
            return;
        }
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

    public final boolean isScrolling() {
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
        // An empty id only warns; the event is still posted with that id as its destination.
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
