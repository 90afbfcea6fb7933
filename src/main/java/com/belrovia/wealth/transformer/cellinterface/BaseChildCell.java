/*
 * Base state and default lifecycle for a transformer cell. onCreate copies identifiers and flags
 * from the TransformerBundle and stores the request parameters, which later calls read. When the
 * bundle enables auto refresh, the shared scheduleTask, which calls onRefresh, is queued with a
 * delay on onResume, added by startAutoRefresh and removed by onPause through stopAutoRefresh.
 * Show or hide requests for the group are sent as events through the dispatcher given by
 * setEventDispatcher.
 */
package com.belrovia.wealth.transformer.cellinterface;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.CallSuper;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alipay.android.hackbyte.ClassVerifier;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEvent;
import com.belrovia.wealth.transformer.core.CellEventDispatcher.TransformerCellEventDispatcher;
import com.belrovia.wealth.transformer.core.TransformerTemplateManager.TransformerRefreshManager;
import com.belrovia.wealth.transformer.log.TFLogger;
import com.belrovia.wealth.transformer.model.TransformerBundle;
import com.belrovia.wealth.stockcommon.manager.ScheduleTaskManager;

import java.util.Map;

/**
 * 类摘要：单元类父类，其他单元都需继承于此类
 * <p/>
 */

public abstract class BaseChildCell implements ChildCell {
    //保存cell的元数据信息
    public String mCellId;
	//模版UT name
    public String mTemplateUTName;
    /**
     * Map of operation intents keyed by cell id, set by initOperationParam. restoreOperationParam
     * writes into this same map object, so the caller that supplied it sees the change.
     */
    protected Map<String, Intent> mCellOperationParams;
    protected String mTemplateScm;
    public String mParentType;
    //cell都需要知道自己tag,用于LOG的打印
    public String mTag = "BaseChildCell";
    //cell的上下文
    public Context mContext;
    //inflater用于LayoutInflater布局
    protected LayoutInflater mLayoutInflater;
    public boolean isSelected;
    //父类的cellId
    protected String mParentCellId;
    protected String mClientResourceId;
    //当前cell的scm
    protected String mScm;
    //请求的所有参数
    protected Map<String, String> mRequestPara;
    //上级资源位ID
    protected String mPosId;
    //当前cell的type
    protected String mType;
    //上级模板ID
    protected String mTemplateId;
    //扰动内容
    protected String mTemplateMtrAbtest;
    protected boolean isFristTimeRequest;
    //是否需要自动刷新
    protected boolean isAutoRefresh = false;
    //是否显示过滤红点
    protected boolean hasRedPoint;
    //请求是否已结束
    protected boolean isRequestOver;
    /**
     * Set by onResume(TransformerRefreshManager), and null until that is called.
     */
    public TransformerRefreshManager mTransformerRefreshManager;
    public TransformerCellEventDispatcher mTransformerCellEventDispatcher;
    /**
     * Starts false and becomes true in onCreate; setVisible changes it afterwards.
     */
    protected boolean isVisible;

    /**
     * Tracked by startScroll and stopScroll; subclasses read it through isScrolling().
     */
    private boolean isScrolling;

    //周期性执行获取cell信息
    public ScheduleTaskManager.ScheduleTask scheduleTask = new ChildRefreshScheduleTask(this);

    public BaseChildCell() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Must run before the methods that read these fields. The bundle must not be null, or the
     * first getter call throws NullPointerException.
     */
    public void onCreate(Context context, TransformerBundle bundle, Map<String, String> param) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mParentType = bundle.getParentType();
        mType = bundle.getType();
        mPosId = bundle.getPid();
        mTemplateId = bundle.getTemplateId();
        mTemplateUTName = bundle.getTemplateUTName();
        mTemplateScm = bundle.getTemplateScm();
        mTemplateMtrAbtest = bundle.getTemplateMtrAbtest();
        mParentCellId = bundle.getParentCellId();
        mCellId = bundle.getCellId();
        mClientResourceId = bundle.getClientResourceId();
        mScm = bundle.getScm();
        mRequestPara = param;
        // This flag gates onResume, startAutoRefresh and stopAutoRefresh. When it is false, all
        // three leave the schedule untouched.
        isAutoRefresh = bundle.getAutoRefresh();
        hasRedPoint = bundle.getHasRedPoint();

        mRequestPara = param;
        isVisible = true;
    }

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mLayoutInflater;
    }

    /**
     * Only stores the refresh manager. Unlike onResume(), it does not schedule the refresh task.
     */
    public void onResume(TransformerRefreshManager mTransformerRefreshManager) {
        this.mTransformerRefreshManager = mTransformerRefreshManager;
    }

    @Override
    public void onResume() {
        if (isAutoRefresh) {
            // The task is added with a delay of 5, in ScheduleTaskManager's own unit, so the first
            // refresh after resuming does not start at once.
            ScheduleTaskManager.getInstance().addDelay(scheduleTask, 5);
        }
    }

    public void onDisplayResume() {

    }

    @Override
    public void onPause() {
        // Calls remove on the same task object that onResume and startAutoRefresh add.
        stopAutoRefresh();
    }

    @Override
    public int getChildCellType(int postion) {
        // These defaults describe a single view type: every position reports type 0, which matches
        // a count of 1.
        return 0;
    }

    @Override
    public int getChildCellTypeCount() {
        return 1;
    }

    @Override
    public void onAction(String cellID, TransformerCellEvent event) {
    }

    @Override
    public void setEventDispatcher(TransformerCellEventDispatcher dispatcher) {
        this.mTransformerCellEventDispatcher = dispatcher;
    }

    public void setGroupVisibility(boolean visibility) {
        // Without a dispatcher the request is dropped after a warning, and no event is sent.
        if (mTransformerCellEventDispatcher == null) {
            TFLogger.warn(mTag, "TransformerCellEventDispatcher is null");
            return;
        }
        // An empty cell id only logs a warning. The event is still posted, with that empty id as
        // its destination.
        if (TextUtils.isEmpty(mCellId)) {
            TFLogger.warn(mTag, "mCellId is null");
        }
        TransformerCellEvent event = new TransformerCellEvent();
        event.destCellID = mCellId;
        if (visibility) {
            event.action = TransformerCellEvent.Action.ACTION_SHOW;
        } else {
            event.action = TransformerCellEvent.Action.ACTION_HIDE;
        }
        mTransformerCellEventDispatcher.postEvent(event);
    }

    @Override
    public void initOperationParam(Map<String, Intent> cellOperationParams) {
        this.mCellOperationParams = cellOperationParams;
    }

    @Override
    public void restoreOperationParam(String cellId, Intent intent) {
        // Ignored if initOperationParam has not yet supplied a map. An existing entry for the same
        // cell id is replaced.
        if (mCellOperationParams != null) {
            mCellOperationParams.put(cellId, intent);
        }
    }

    @Override
    public void onThemeChanged(int theme) {

    }

    /**
     * 开始自动刷新
     */
    public void startAutoRefresh() {
        if (isAutoRefresh) {
            // Adds the task with no delay, unlike onResume.
            ScheduleTaskManager.getInstance().add(scheduleTask);
        }
    }

    /**
     * 停止自动刷新
     */
    public void stopAutoRefresh() {
        if (isAutoRefresh) {
            ScheduleTaskManager.getInstance().remove(scheduleTask);
        }
    }

    @Override
    public void isSelect(boolean isSelect) {
        this.isSelected = isSelect;
    }

    @Override
    public void doExposure(int position) {
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    @Override
    @CallSuper
    public void startScroll() {
        // Because of @CallSuper, overriding subclasses must call through so that isScrolling()
        // stays accurate.
        isScrolling = true;
    }

    @Override
    @CallSuper
    public void stopScroll() {
        isScrolling = false;
    }

    protected final boolean isScrolling() {
        return isScrolling;
    }
}
