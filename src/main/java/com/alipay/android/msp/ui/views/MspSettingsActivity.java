/*
 * Hosts the payment settings screen for one trade, keyed by a "CallingPid" biz id taken from saved
 * state or the launching intent. If there is no id or no matching trade context, the activity
 * closes. Otherwise it gives the trade context to the presenter and a dialog helper. It then adds
 * either the channel fragment or the main fragment, depending on whether the order is in
 * setting-channel mode. addFragment stacks fragments by hiding the previous one and tracking
 * currentFragment, and back presses go to that fragment before falling back to the presenter.
 * finish() detaches the smart-pay and deduct-list helpers and disposes shared edit-mode, resource
 * and SMS state.
 */
package com.alipay.android.msp.ui.views;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.Window;

import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.framework.drm.DrmManager;
import com.alipay.android.msp.framework.exception.AppErrorException;
import com.alipay.android.msp.framework.hardwarepay.neo.SmartPayInfo;
import com.alipay.android.msp.framework.statistics.StatisticManager;
import com.alipay.android.msp.framework.statistics.userfeedback.UserFeedBackUtil;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PluginManager;
import com.alipay.android.msp.settings.base.DeductListInfo;
import com.alipay.android.msp.ui.contracts.MspBaseContract;
import com.alipay.android.msp.ui.contracts.MspSettingsContract;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.ui.widget.MspDialogHelper;
import com.alipay.android.msp.utils.BlockEditModeUtil;
import com.alipay.android.msp.utils.BroadcastUtil;
import com.alipay.android.msp.utils.LogUtil;
import com.alipay.android.msp.utils.MspContextUtil;
import com.alipay.android.msp.utils.MspReadSmsHandler;
import com.alipay.android.msp.utils.OrderInfoUtil;
import com.alipay.android.msp.utils.StatusBarUtil;

import java.util.List;

public class MspSettingsActivity extends MspBaseActivity implements MspSettingsContract.View {
    /**
     * Biz id that selects the trade context in MspContextManager; 0 means no id was supplied.
     */
    public int mBizId = 0;

    public MspBaseFragment contentFragment;

    private MspDialogHelper dialogHelper;

    private MspTradeContext tradeContext;

    private MspSettingsPresenter mMspSettingsPresenter;

    private MspSettingsChannelFragment channelFragment;

    /**
     * Top fragment, set by addFragment or setCurrentFragment; onBackPressed and onStop act on it.
     */
    MspBaseFragment currentFragment;

    private SmartPayInfo smartPayInfo = new SmartPayInfo();

    /**
     * Built with a DeductCallback holding this activity; attached in onCreate once a trade context
     * exists and detached in finish().
     */
    private DeductListInfo deductListInfo = new DeductListInfo(new DeductCallback(this));

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before any content view is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.jW));
        LogUtil.record(4, "msp", "MspSettingsActivity", "onCreate");
        boolean isLegalBizId = false;

        // On recreation the id comes from the saved bundle. On a fresh launch, an intent with no
        // extras ends the activity at once.
        if (savedInstanceState != null) {
            mBizId = savedInstanceState.getInt("CallingPid");
        } else {
            if (getIntent().getExtras() == null) {
                LogUtil.record(4, "msp", "MspSettingsActivity", "onCreate finish");
                finish();
                return;
            }
            mBizId = getIntent().getExtras().getInt("CallingPid");
        }

        // checkBizId overwrites mBizId with the intent's "CallingPid" extra, defaulting to 0. On
        // restore it runs only when the restored id still has a live trade context. For example,
        // with restored id 7 and a live context, an intent extra of 0 makes it return false.
        if (savedInstanceState != null) {
            if (mBizId == 0) {
                mBizId = savedInstanceState.getInt("CallingPid");
            }
            MspContextManager m = MspContextManager.getInstance();
            if (m != null && m.getTradeContextByBizId(mBizId) != null) {
                isLegalBizId = checkBizId(getIntent());
            }
        } else {
            isLegalBizId = checkBizId(getIntent());
        }

        // finish() only marks the activity to close and onCreate keeps going, so the null-context
        // check below decides whether any UI is built.
        if (!isLegalBizId) {
            finish();
        }

        tradeContext = MspContextManager.getInstance().getTradeContextByBizId(mBizId);
        if (tradeContext == null) {
            finish();
        } else {
            // The cast depends on createPresenter returning an MspSettingsPresenter.
            mMspSettingsPresenter = (MspSettingsPresenter)mPresenter;
            mMspSettingsPresenter.setBizId(mBizId);
            dialogHelper = new MspDialogHelper(this, tradeContext);
            ((MspSettingsContract.Presenter)mPresenter).setTradeContext(tradeContext);
            if (tradeContext == null)
                tradeContext = MspContextManager.getInstance().getTradeContextByBizId(mBizId);

            setContentView(R.layout.ov);

            // In channel mode the channel fragment is the first page; otherwise the main fragment
            // is. contentFragment keeps this first page, while currentFragment follows later
            // additions.
            if (OrderInfoUtil.isSettingChannelMode(mBizId)) {
                channelFragment = MspSettingsChannelFragment.newInstance(mBizId, (MspSettingsPresenter)getPresenter());
                addFragment(channelFragment);
                contentFragment = channelFragment;
            } else {
                MspSettingsMainFragment mainFragment = MspSettingsMainFragment.newInstance(mBizId, (MspSettingsPresenter)getPresenter());
                addFragment(mainFragment);
                contentFragment = mainFragment;
            }
            smartPayInfo.attach(this);
            deductListInfo.attach(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The feedback observer stays registered only while the activity is resumed, paired with
        // onResume.
        UserFeedBackUtil.getInstance().unregisterObserver(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserFeedBackUtil.getInstance().registerObserver(this);
    }

    @Override
    public final MspBaseContract.IPresenter createPresenter() {
        return new MspSettingsPresenter();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialogHelper != null) {
            dialogHelper.clear();
            dialogHelper = null;
        }
    }

    @Override
    public final void resetDialogs() {
        if (dialogHelper != null) {
            dialogHelper.dismissDialogs();
            dialogHelper.resetLoading();
        }
    }

    @Override
    public final void updateFrame(View oldView, int pRetryTime, MspWindowFrame frame) {
        // The frame is rendered by ShowFrameTask on the UI thread, whatever thread calls this.
        TaskHelper.runOnUIThread(new ShowFrameTask(this, frame));
    }

    @Override
    public final MspSettingsChannelFragment getChannelFragment() {
        return channelFragment;
    }

    @Override
    public final void dismissLoading() {
        if (dialogHelper != null) {
            dialogHelper.dismissLoading(0);
        }
    }

    @Override
    public final void showSelectDialog(String title, String body, List param) {
        // Once the activity is finishing, no new dialog is shown.
        if (isFinishing()) {
            return;
        }
        if (dialogHelper != null) {
            dialogHelper.showSelectDialog(title, body, param);
        }
    }

    public final void setCurrentFragment(MspBaseFragment currentFragment) {
        this.currentFragment = currentFragment;
    }

    @Override
    public final MspBaseFragment getCurrentFragment() {
        return currentFragment;
    }

    @Override
    public void onBackPressed() {
        // The top fragment handles back first. Only when it returns false does the presenter
        // finish the flow, and nothing happens if the presenter was never set.
        if (!currentFragment.onBackPressed() && mMspSettingsPresenter != null) {
            mMspSettingsPresenter.finish();
        }
    }

    /**
     * Implementers return true when they consumed the back press.
     */
    public interface FragmentBackHandler {
        public boolean onBackPressed();
    }

    @Override
    public void finish() {
        LogUtil.record(4, "msp", "MspSettingsActivity", "finish");

        // Runs on every finish path, including the early ones in onCreate that happen before
        // attach.
        smartPayInfo.detach(this);
        deductListInfo.detach(this);

        BlockEditModeUtil.getInstance().dispose();
        MspContextUtil.resetResource();
        MspReadSmsHandler.dispose();
        super.finish();
    }

    @Override
    public final void disposeActivity() {
        LogUtil.record(2, "MspSettingsActivity:disposeActivity", "mBizId=" + mBizId);
        finish();
    }

    @Override
    public final View getCurrentView() {
        // Always returns null.
        return null;
    }

    /**
     * 添加Fragment
     */
    @Override
    public final void addFragment(MspBaseFragment fragment) {
        // Hides the previous fragment, adds the new one to container R.id.mY under its view name,
        // and records it on the back stack so it can be popped later. commit() only schedules the
        // transaction, but currentFragment is updated right away.
        FragmentManager mSupportFManager = getSupportFragmentManager();
        FragmentTransaction ft = mSupportFManager.beginTransaction();
        if (currentFragment != null) {
            ft.hide(currentFragment);
        }

        ft.add(R.id.mY, fragment, fragment.getViewName()).addToBackStack(null).commit();

        currentFragment = fragment;

    }

    /**
     * 增加透明蒙层
     */
    @Override
    public final void addMaskView() {
        if (dialogHelper != null) {
            LogUtil.record(1, "MspCashierActivity", "addMaskView");
            dialogHelper.addMaskView();
        }
    }

    /**
     * 显示Toast
     */
    @Override
    public final void showToast(String code, String msg) {
        LogUtil.printLog("msp", "MspCashierActivity:showToast ", 1);
        if (dialogHelper != null) {
            dialogHelper.showToast(code, msg);
        }
    }

    /**
     * 获取BizId
     */
    @Override
    public final int getBizId() {
        return mBizId;
    }

    @Override
    public final void showFpAuthDialog() {
        if (dialogHelper != null) {

            // Open dialogs and loading are cleared first, so the fingerprint dialog shows alone.
            dialogHelper.dismissDialogs();
            dialogHelper.resetLoading();
            dialogHelper.showFpAuthDialog(this);
        }
    }

    @Override
    public final void dismissDialogsIfAlive() {
        if (!isFinishing()) {
            dismissDialogs();
        }
    }

    @Override
    public final void dismissDialogs() {
        if (dialogHelper != null) {
            dialogHelper.dismissDialogs();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the "fingerprint_degrade" switch is on, no cancel is sent; otherwise any running
        // fingerprint verification is cancelled through the plugin. The timeout broadcast below is
        // sent in both cases.
        if (DrmManager.getInstance(this).isDegrade("fingerprint_degrade", false, this)) {
            LogUtil.record(1, "MspSettingsActivity:onStop", "checkpoint5:old", "isFingerprintDegrade:true");
        } else {
            PluginManager.getFingerprintPlugin().cancelVerify();
            LogUtil.record(1, "MspSettingsActivity:onStop", "checkpoint5:new", "isFingerprintDegrade:false");
        }
        // 通知指纹验证超时
        BroadcastUtil.notifyFpAuthTimeout(this);

        // This extra onStop call goes only to an MspSettingsDeductFragment that is on top.
        if(currentFragment instanceof MspSettingsDeductFragment) {
            currentFragment.onStop();
        }
    }

    @Override
    public final void showWarnings(String... args) {
        if (isFinishing()) {
            return;
        }
        if (dialogHelper != null) {
            dialogHelper.showAlert(true, args);
        }
    }

    public final SmartPayInfo getSmartPayInfo() {
        return smartPayInfo;
    }

    /**
     * Reads the "CallingPid" extra into mBizId. A value of 0 (absent) raises AppErrorException,
     * which is reported to StatisticManager and logged, and the method returns false; any non-zero
     * id returns true.
     */
    private boolean checkBizId(Intent intent) {
        boolean isLegalBizId = false;
        mBizId = intent.getIntExtra("CallingPid", 0);
        try {
            if (mBizId == 0) {
                throw new AppErrorException("no biz id(18)");
            }
            isLegalBizId = true;
        } catch (AppErrorException e) {
            StatisticManager.getInstance(mBizId).onException("ex", e.getClass().getName(), e);
            LogUtil.printExceptionStackTrace(e);
        }
        return isLegalBizId;
    }
}
