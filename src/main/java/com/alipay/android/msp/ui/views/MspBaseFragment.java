package com.alipay.android.msp.ui.views;

import android.support.v4.app.Fragment;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.utils.BlockEditModeUtil;
import com.alipay.android.msp.utils.LogUtil;

/**
 * A page of the cashier's settings: a fragment of the settings activity, named by its view name,
 * showing the business mBizId's frames and telling its presenter what the user does.
 */
public class MspBaseFragment extends Fragment implements MspSettingsActivity.FragmentBackHandler {

    protected int mBizId;
    protected MspSettingsPresenter mMspSettingsPresenter;
    /** The frame the page shows last. */
    protected MspWindowFrame mMspWindowFrame;
    private String mViewName;
    /** The action that checks the user before a guarded page opens (the frame data's "auth_action"). */
    protected JSONObject mAuthAction;
    /** Whether the user's pay password is the simple one (six digits). */
    protected boolean mSPassWordPay = true;

    public void setViewName(String viewName) {
        mViewName = viewName;
    }

    public String getViewName() {
        return mViewName;
    }

    /** The presenter the page tells what comes next. */
    public void setOnNextActionListener(MspSettingsPresenter presenter) {
        mMspSettingsPresenter = presenter;
    }

    /** The page does not take the back key unless it says so. */
    @Override
    public boolean onBackPressed() {
        return false;
    }

    /** Shows the frame: the page keeps it; subclasses read its data. */
    public void updateViewData(MspWindowFrame frame) {
        mMspWindowFrame = frame;
        JSONObject data = frame == null || frame.getWindowData() == null ? null : frame.getWindowData().getJSONObject("data");
        if (data != null && data.containsKey("auth_action")) {
            mAuthAction = data.getJSONObject("auth_action");
        }
    }

    /**
     * Sends the user's changes to the business to be saved: each code names a change (1 the
     * small-money no-password switch and amount, 2 the points switch, 4 the channels' order and
     * the auto channel switch); the answer comes to {@link #onSaveChangeDataBack}.
     */
    public void saveChangeData(int[] status) {
        BlockEditModeUtil edit = BlockEditModeUtil.getInstance();
        JSONObject changes = new JSONObject();
        for (int code : status) {
            if (code == 1) {
                changes.put("switch_nopwd", edit.ismNoPwdCheck());
                if (edit.isNoPwdValueChange()) {
                    changes.put("nopwd_value", edit.getNopwdSubmitValue());
                }
            } else if (code == 2) {
                changes.put("switch_jfb", edit.getUseJfbCheck());
            } else if (code == 4) {
                changes.put("switch_auto", edit.getAutoChannel());
                int[] channels = edit.getChannels();
                if (channels != null) {
                    JSONArray order = new JSONArray();
                    for (int channel : channels) {
                        order.add(channel);
                    }
                    changes.put("payments", order);
                }
            }
        }
        LogUtil.record(2, "MspBaseFragment:saveChangeData", "view=" + mViewName + " changes=" + changes);
        EventAction action = new EventAction("/setting/save");
        action.setActionData(changes);
        processEvent(action);
        // No cashier server answers the save here, so it fails at once (as ActionsCreator's
        // requests do): the pages' failure paths put the old values back.
        onSaveChangeDataBack(null);
    }

    /** The answer of a save of the page's changes. */
    public void onSaveChangeDataBack(String result) {
        LogUtil.record(2, "MspBaseFragment:onSaveChangeDataBack", "view=" + mViewName + " result=" + result);
    }

    /** Hands the event to the business the page shows; none open drops it. */
    public void processEvent(EventAction action) {
        MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextByBizId(mBizId);
        ActionsCreator.get(tradeContext).createEventAction(action);
    }

    /** Logs a tap on one of the page's blocks (its spm id). */
    public void addClickSpm(String spmId) {
        PhoneCashierMspEngine.getInstance().walletSpmTrack(this, "Settings", null, "", spmId, null, "click");
    }

    /** Logs that one of the page's blocks was shown (its spm id). */
    public void saveExposureSpm(String spmId) {
        PhoneCashierMspEngine.getInstance().walletSpmTrack(this, "Settings", null, "", spmId, null, "exposure");
    }
}
