package com.alipay.android.msp.core.clients;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.android.cashierh5container.api.service.CashierH5Service;
import com.alipay.android.msp.core.callback.IRenderCallback;
import com.alipay.android.msp.core.context.MspContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.ui.contracts.MspBaseContract;
import com.alipay.android.msp.utils.BroadcastUtil;
import com.alipay.android.msp.utils.ExceptionUtils;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.mobile.framework.LauncherApplicationAgent;

import java.util.Timer;

/**
 * The window side of one cashier business: it turns the windows the business gets (a frame: its
 * template and data) into views and shows them on the business's page. Templates that the H5
 * container draws go through it; the others are drawn by the template service.
 */
public class MspWindowClient extends MspUIClient {

    final int mBizId;
    final Context mContext;
    final MspContext mMspContext;
    /** The presenter of the business's main (container) page. */
    volatile com.alipay.android.msp.ui.presenters.MspBasePresenter mMainPresenter;
    /** The frame on show. */
    volatile MspWindowFrame mCurrentFrame;
    final CashierH5Service mCashierH5Service;
    /** The broadcasts told when a page is shown or can't be drawn (the source that asked for it listens). */
    volatile String mSuccNotifyName;
    volatile String mFailNotifyName;
    /** When the last render began and the last H5 page was ready (elapsed real time). */
    volatile long startTime;
    volatile long endTime;

    public MspWindowClient(MspContext mspContext, Context context) {
        mMspContext = mspContext;
        mBizId = mspContext.getBizId();
        mContext = context;
        mspContext.setMspUIClient(this);
        mCashierH5Service = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(CashierH5Service.class.getName());
    }

    /** The page's presenter: the first becomes the main page's, the last is the one on top. */
    public void attachPresenter(com.alipay.android.msp.ui.presenters.MspBasePresenter presenter) {
        if (mMainPresenter == null) {
            mMainPresenter = presenter;
        }
        mCurrentPresenter = presenter;
    }

    /**
     * A window of the business (its page JSON: the template's id under "tplid", the template's
     * content under "tpl" when it was sent, the data under "data"), handled on the UI thread.
     */
    public void onWindowText(String text) {
        TaskHelper.runOnUIThread(new WindowTextDispatchTask(this, text));
    }

    /** The notify names of the source that asked for the page: told when it is shown or fails. */
    public void setNotifyNames(String succNotifyName, String failNotifyName) {
        mSuccNotifyName = succNotifyName;
        mFailNotifyName = failNotifyName;
    }

    /** Exits the business if no page has come for it when the time is up. */
    public void startActivityTimeout(long delayMillis) {
        new Timer("MspActivityStart", true).schedule(new ActivityStartTimeoutTask(this), delayMillis);
    }

    /** The frame's template is loaded: a frame that waits for it can be drawn. */
    void onPreloadFinished() {
        LogUtil.record(1, "MspWindowClient:onPreloadFinished", "bizId=" + mBizId);
    }

    /**
     * Draws the frame: a frame whose template is not loaded yet is loaded on the worker thread
     * first; one that has its view is drawn again with its data on the UI thread. The callback gets
     * the view.
     */
    void renderTpl(MspWindowFrame frame, String renderParams, IRenderCallback callback) {
        if (frame.isNeedPreload() || frame.getContentView() == null) {
            TaskHelper.execute(new PreloadTemplateTask(this, frame, renderParams, callback));
        } else {
            TaskHelper.runOnUIThread(new ViewRenderTask(this, frame, frame.getTplId(), frame.getContentView(),
                    frame.getWindowData(), renderParams, callback));
        }
    }

    /** The frame on show, null before the first. */
    public MspWindowFrame getCurrentWindowFrame() {
        return mCurrentFrame;
    }

    /** The presenter of the business's container page, null before the page has come. */
    public com.alipay.android.msp.ui.presenters.MspContainerPresenter getContainerPresenter() {
        com.alipay.android.msp.ui.presenters.MspBasePresenter presenter = mMainPresenter;
        return presenter instanceof com.alipay.android.msp.ui.presenters.MspContainerPresenter
                ? (com.alipay.android.msp.ui.presenters.MspContainerPresenter) presenter : null;
    }

    /** Whether the cashier's page could not be started over the app that asked (it then shows on its own back). */
    public boolean isStartCashierActivityFromOutAppFailed() {
        return false;
    }

    /** Whether the business's pages draw their own opaque back (the window is then transparent). */
    public boolean isMspBgOpaque() {
        return false;
    }

    /** A window's text: its frame is drawn for the business's page. */
    static void access$000(MspWindowClient client, String text, int bizId) {
        try {
            JSONObject window = JSON.parseObject(text);
            String tplId = window == null ? null : window.getString("tplid");
            if (TextUtils.isEmpty(tplId)) {
                LogUtil.record(4, "MspWindowClient:onWindowText", "no template, bizId=" + bizId);
                BroadcastUtil.sendRendPageResultToSource(client.mFailNotifyName, client.mContext, bizId);
                return;
            }
            MspWindowFrame frame = new MspWindowFrame(tplId, window.getString("tpl"), window.getJSONObject("data"));
            StatisticManager manager = StatisticManager.getInstance(bizId);
            client.renderTpl(frame, null, new H5RenderCallback(client, manager, tplId, frame, null));
            MspBaseContract.IView view = client.mMainPresenter == null ? null : client.mMainPresenter.getIView();
            if (view != null) {
                // redraws the page if the frame's view did not come
                TaskHelper.runOnUIThreadDelayed(new FrameViewFallbackTask(client, frame, view), 3000);
            }
        } catch (Throwable e) {
            LogUtil.printExceptionStackTrace(e);
            ExceptionUtils.sendUiMsgWhenException(bizId, e);
        }
    }

    /**
     * Shows the frame's view on the page on top; that frame is the current one from then on, and
     * the source that asked for the page is told it is shown.
     */
    static void access$400(MspWindowClient client, View view, MspWindowFrame frame) {
        frame.setContentView(view);
        MspBaseContract.IView iView = client.mCurrentPresenter == null ? null : client.mCurrentPresenter.getIView();
        if (iView != null) {
            iView.showContentView(view, 0, frame);
            client.mCurrentFrame = frame;
            client.getFrameStack().pushFrame(frame);
            BroadcastUtil.sendRendPageResultToSource(client.mSuccNotifyName, client.mContext, client.mBizId);
        }
    }

    /**
     * Draws a frame: a view it has is shown again; otherwise an H5 template's page comes from the
     * H5 container (a failure tells the callback, which falls back to the native template) and a
     * native template's view from the template service.
     */
    static void access$800(MspWindowClient client, MspWindowFrame frame, String tplId, View view, JSONObject data,
                           String renderParams, IRenderCallback callback) {
        client.startTime = android.os.SystemClock.elapsedRealtime();
        if (view != null) {
            callback.onPageReady(view, true);
            return;
        }
        if (client.mCashierH5Service != null && client.mCashierH5Service.isH5Render(tplId)) {
            callback.onPageReady(null, false);
            return;
        }
        View generated = null;
        DynamicTemplateService templateService = LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(DynamicTemplateService.class.getName());
        if (templateService != null && client.mCurrentPresenter != null && client.mCurrentPresenter.getActivity() != null) {
            generated = templateService.generateView(tplId, data, null, null, client.mCurrentPresenter.getActivity(), null);
        }
        client.onPreloadFinished();
        if (generated != null) {
            callback.onPageReady(generated, true);
        } else {
            StatisticManager.getInstance(client.mBizId).recordEvent("tpl", "render-fail", tplId);
            callback.onPageReady(null, false);
        }
    }
}
