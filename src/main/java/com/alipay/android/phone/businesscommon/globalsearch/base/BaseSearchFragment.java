/*
 * Base search fragment that holds the controller and config from attach, inflates its layout once,
 * and queues UI work until its view is ready. enqueue adds to a thread-safe queue and calls
 * flushTasks, which drains only after onViewCreated has run initViews and set viewReady. onStart
 * and onResume also drain it. Draining happens on a background thread that posts each task to the
 * UI thread under a shared tag. onDestroyView clears readiness so tasks wait again, and onDestroy
 * discards whatever is still queued.
 */
package com.alipay.android.phone.businesscommon.globalsearch.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.globalsearch.logging.SearchTracker;
import com.alipay.android.phone.globalsearch.model.SearchArgs;
import com.alipay.mobile.common.logging.LogCatLog;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public abstract class BaseSearchFragment extends Fragment {

    /** 提供上层接口的回调 */
    public SearchContext controller;

    /** 各个Fragment的配置 */
    protected SearchArgs config;

    /** 数据加载任务 */
    private final String taskTag = "fragment-task";
    /**
     * A blocking queue lets the background drain poll while other threads add tasks.
     */
    private Queue<DelayedTask> taskQueue = new LinkedBlockingQueue<DelayedTask>();

    /** Fragment的视图 */
    private View contentView;
    /**
     * Set once initViews has run and cleared in onDestroyView; it gates flushTasks.
     */
    private boolean viewReady = false;

    /** 埋点对象 */
    private SearchTracker presenter;

    /**
     * 构造函数
     */
    protected BaseSearchFragment() {
    }

    /**
     * 初始化视图
     */
    protected abstract void initViews(View view);

    /**
     * 获取搜索类型
     */
    public abstract int getSearchType();

    /**
     * 获取布局资源ID
     */
    protected abstract int getLayoutId();

    /**
     * 设置参数和资源
     */
    public void attach(SearchContext controler, SearchArgs config) {
        // Must be called before any queued task that uses the controller or config runs.
        this.controller = controler;
        this.config = config;
    }

    /**
     * 退出重置状态
     */
    public void onReset() {
    }

    /**
     * 将任务加入队列，视图就绪后在UI线程执行
     */
    protected final void enqueue(Runnable task) {
        synchronized (this) {
            taskQueue.add(new DelayedTask(task));
        }
        // If the view is not ready yet, the task stays queued until a later flush, start or
        // resume.
        flushTasks();
    }

    public synchronized void flushTasks() {
        if (viewReady) {
            runPendingTasks();
        }
    }

    private void runPendingTasks() {
        ThreadHandler.getInstance().addBgTask(new Runnable() {
            @Override
            public void run() {
                // Draining stops if the fragment loses its activity; remaining tasks wait for the
                // next flush.
                while (!taskQueue.isEmpty() && getActivity() != null && taskQueue != null) {
                    DelayedTask des = taskQueue.poll();
                    long delay = 0;
                    if (des.delayMs > 0) {
                        // The remaining delay is delayMs minus elapsed time; e.g. delayMs 300
                        // created 100 ms ago posts with 200.
                        long delt = System.currentTimeMillis() - des.createdAt;
                        if (delt < des.delayMs) {
                            delay = (int) (des.delayMs - delt);
                        }
                    }
                    ThreadHandler.getInstance().addUiTask(taskTag, des.task, (int)delay);
                }
            }
        });
    }

    protected final void detach() {
        SearchContext currentController = this.controller;
        // Removes this fragment from the controller's navigator.
        currentController.getNavigator().remove(this);
    }

    /**
     * 获取埋点对象，首次调用时创建
     */
    public final synchronized SearchTracker getPresenter() {
        if (this.presenter == null) {
            this.presenter = new SearchTracker(this);
        }
        return presenter;
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        // The layout is inflated only while no cached view exists; later calls return the same
        // view.
        if (contentView == null) {
            int layoutId = getLayoutId();
            contentView = inflater.inflate(layoutId, container, false);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        LogCatLog.i("search", "destory search fragment");
        taskQueue.clear();
        presenter = null;
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        View localView = getView();
        if (localView != null && localView instanceof ViewGroup) {
            ((ViewGroup) localView).removeView(contentView);
        }
        // Dropping the cached view forces a fresh inflate, and clearing viewReady makes new tasks
        // queue again.
        contentView = null;
        viewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Drains directly, without the viewReady check that flushTasks applies.
        runPendingTasks();
    }

    @Override
    public void onStart() {
        super.onStart();
        runPendingTasks();
    }

    @Override
    public final void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Guards against running initViews twice for the same view lifecycle.
        if (!viewReady) {
            super.onViewCreated(view, savedInstanceState);
            initViews(view);
            viewReady = true;
        }
    }

    /**
     * Records each task's creation time so a delay can be measured from when it was queued.
     */
    private final class DelayedTask {

        Runnable task;
        long delayMs = 0;
        long createdAt;

        public DelayedTask(Runnable t) {
            this.task = t;
            this.delayMs = 0;
            createdAt = System.currentTimeMillis();
        }
    }
}
