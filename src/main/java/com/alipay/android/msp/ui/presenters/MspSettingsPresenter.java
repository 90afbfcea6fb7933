package com.alipay.android.msp.ui.presenters;

import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.ui.contracts.MspSettingsContract;
import com.alipay.android.msp.ui.views.MspSettingsPwdInputFragment;
import com.alipay.android.msp.ui.views.MspSettingsSmallMoneyPwdFreeFragment;
import com.alipay.android.msp.utils.LogUtil;

/**
 * The presenter of the cashier's settings page: the settings business it shows, the pages it
 * opens on the user's way (the no-password page, the password check before it) and the end of
 * the settings.
 */
public class MspSettingsPresenter extends MspBasePresenter implements MspSettingsContract.Presenter {

    /** The page of the small-money no-password switch. */
    private static final int PAGE_NO_PWD = 2;
    /** The pay password check the no-password page needs first. */
    private static final int PAGE_PWD_INPUT = 3;

    private int mBizId;
    private MspTradeContext mTradeContext;

    public void setBizId(int bizId) {
        mBizId = bizId;
    }

    @Override
    public void setTradeContext(MspTradeContext tradeContext) {
        mTradeContext = tradeContext;
    }

    private MspSettingsContract.View getView() {
        return getIView() instanceof MspSettingsContract.View ? (MspSettingsContract.View) getIView() : null;
    }

    /** Opens one of the settings' pages over the one shown. */
    public void showPage(int page) {
        MspSettingsContract.View view = getView();
        LogUtil.record(2, "MspSettingsPresenter:showPage", "page=" + page + " bizId=" + mBizId);
        if (view == null) {
            return;
        }
        if (page == PAGE_NO_PWD) {
            view.addFragment(MspSettingsSmallMoneyPwdFreeFragment.newInstance(mBizId, this));
        } else if (page == PAGE_PWD_INPUT) {
            view.addFragment(MspSettingsPwdInputFragment.newPwdInputFragment(mBizId, this));
        }
    }

    /** A page is done and asks for the next one (2: the password was checked, on to the no-password page). */
    public void doAction(int action) {
        showPage(action);
    }

    /** The settings' order went to the server: the page waits for its answer. */
    public void onSettingsRequested() {
        LogUtil.record(2, "MspSettingsPresenter:onSettingsRequested", "bizId=" + mBizId);
        MspSettingsContract.View view = getView();
        if (view != null) {
            view.addMaskView();
        }
    }

    /** The channel page's request went to the server. */
    public void onRequestSent() {
        onSettingsRequested();
    }

    /** Leaves the settings: the business ends and the page closes. */
    public void exitSettings() {
        finish();
    }

    /** Ends the settings business and closes its page. */
    public void finish() {
        LogUtil.record(2, "MspSettingsPresenter:finish", "bizId=" + mBizId);
        if (mTradeContext != null) {
            mTradeContext.exit(0);
        }
        MspSettingsContract.View view = getView();
        if (view != null) {
            view.disposeActivity();
        }
    }
}
