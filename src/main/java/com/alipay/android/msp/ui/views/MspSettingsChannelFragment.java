/*
 * Shows a settings page with a jfb checkbox, an auto-switch checkbox and a payment channel list.
 * Its state is kept in the shared BlockEditModeUtil singleton. On first view creation it either
 * sends the trade's settings request or dispatches a local "/setting/channel" event. The resulting
 * window frame reaches updateViewData, which fills the list and syncs the switches. Back presses
 * turn pending edits into status codes for saveChangeData, and onSaveChangeDataBack handles the
 * reply. Page create and destroy events are reported on resume, pause and visibility changes.
 */
package com.alipay.android.msp.ui.views;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.callback.MspNetCallback;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.actions.MspEventCreator;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.settings.SettingsSpm;
import com.alipay.android.msp.ui.adapters.SettingChannelListAdapter;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.utils.BackKeyHandleHelper;
import com.alipay.android.msp.utils.BlockEditModeUtil;
import com.alipay.android.msp.utils.BroadcastUtil;
import com.alipay.android.msp.utils.OrderInfoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class MspSettingsChannelFragment extends MspBaseFragment {
    private View mRootView;

    private ImageView mTitleReturn;

    private TextView mTitleText;

    private String listHint;

    /**
     * The jfb switch value applied by the most recent updateViewData.
     */
    boolean useJfbCheck;

    private CheckBox jfbCheckBox;

    private CheckBox autoSwitchBox;

    TextView channelStatusText;

    private SettingChannelListAdapter channelListAdapter = null;

    ListView channelListView;

    /**
     * The last frame rendered, reused when updateViewData is called with null.
     */
    MspWindowFrame mMspWindowFrame = null;

    RelativeLayout channelListContainer;

    /**
     * Stores bizId in the arguments, where onCreateView reads it, and registers the presenter as
     * the next-action listener.
     */
    public static MspSettingsChannelFragment newInstance(int bizId, MspSettingsPresenter presenter) {
        MspSettingsChannelFragment fragment = new MspSettingsChannelFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("bizId", bizId);
        fragment.setArguments(bundle);
        fragment.setViewName("MspSettingsChannelFragment");
        fragment.setOnNextActionListener(presenter);
        return fragment;
    }

    /**
     * Builds change codes from BlockEditModeUtil. Code 2 means the jfb switch changed. Code 4
     * means auto-switch changed, or that auto mode is off and a forced save is pending or the
     * submit value changed. For example, a jfb change plus an auto toggle gives {2,4}, which is
     * saved, and the method returns true. With no changes, channel mode exits settings and other
     * modes defer to BackKeyHandleHelper.
     */
    public final boolean onBack() {
        
        Set<Integer> statusSet = new HashSet<>();
        
        if (BlockEditModeUtil.getInstance().isUseJfbCheckChange()) {
            statusSet.add(2);
        }
        if (BlockEditModeUtil.getInstance().isAutoChannelChange()) {
            statusSet.add(4);
        } else if (!BlockEditModeUtil.getInstance().getAutoChannel() && (BlockEditModeUtil.getInstance().isChannelForceSave() || BlockEditModeUtil.getInstance().isSubmitValueChange())) {
            
            statusSet.add(4);
        }
        
        if (!statusSet.isEmpty()) {
            // Copies the set into an int array for saveChangeData; the loop is bounded by both the
            // set size and the iterator.
            int[] status = new int[statusSet.size()];
            Iterator<Integer> iterator = statusSet.iterator();
            int i = 0;
            while (i < statusSet.size() && iterator.hasNext()) {
                status[i] = iterator.next();
                i++;
            }
            saveChangeData(status);
            // The force-save flag is cleared after the save is issued, so the next back press does
            // not save again unless new data sets it.
            BlockEditModeUtil.getInstance().setChannelForceSave(false);
        } else if (OrderInfoUtil.isSettingChannelMode(mBizId)) {
            mMspSettingsPresenter.exitSettings();
            return true;
        } else {
            return BackKeyHandleHelper.handleBack(getFragmentManager());
        }
        return true;
    }

    @Override
    public boolean onBackPressed() {
        return onBack();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once. Later calls return the cached view, so the listeners,
        // exposure records and initial load run once per instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.oH, container, false);

            mTitleReturn = (ImageView)mRootView.findViewById(R.id.mu);
            mTitleText = (TextView)mRootView.findViewById(R.id.nI);
            jfbCheckBox = (CheckBox)mRootView.findViewById(R.id.lw);
            autoSwitchBox = (CheckBox)mRootView.findViewById(R.id.lt);
            channelStatusText = (TextView)mRootView.findViewById(R.id.nC);
            channelListContainer = (RelativeLayout)mRootView.findViewById(R.id.mx);
            channelListView = (ListView)mRootView.findViewById(R.id.mH);

            mBizId = getArguments().getInt("bizId");
            listHint = getActivity().getString(R.string.qX);
            mTitleText.setText(R.string.qj);
            channelListAdapter = new SettingChannelListAdapter(getActivity());
            channelListView.setAdapter(channelListAdapter);
            mTitleReturn.setOnClickListener(new TitleReturnClickListener(this));
            jfbCheckBox.setOnCheckedChangeListener(new JfbCheckChangeListener(this));
            autoSwitchBox.setOnCheckedChangeListener(new AutoSwitchChangeListener(this));
            saveExposureSpm(SettingsSpm.Control.SettingChannel_JFBBlock_Exposure.getId());
            saveExposureSpm(SettingsSpm.Control.SettingChannel_AutoSwitch_Exposure.getId());
            BroadcastUtil.sendChannelChangeBroadCast(getContext());
            MspTradeContext tradeContext = MspContextManager.getInstance().getTradeContextByBizId(mBizId);
            // In channel mode with a settings request, the trade's request data goes out over the
            // network and the presenter is told it was sent. Otherwise, if a trade context exists,
            // a local "/setting/channel" event is dispatched. With no context outside channel
            // mode, nothing is loaded.
            if (OrderInfoUtil.isSettingChannelMode(mBizId) && OrderInfoUtil.isSettingsRequest(tradeContext)) {
                ActionsCreator.get(tradeContext).sendNetRequest(tradeContext.getRequestData(), null, true, new MspNetCallback(tradeContext));
                mMspSettingsPresenter.onRequestSent();
            } else if (tradeContext != null) {
                // 本地触发渠道设置事件
                JSONObject schemeDrive = JSON.parseObject("{\"name\":\"/setting/channel\"}");
                MspEventCreator.get();
                EventAction event = MspEventCreator.createMspEvent(schemeDrive);
                ActionsCreator.get(tradeContext).dispatch(event);
            }
        }
        return mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            PhoneCashierMspEngine.getWalletEngine().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingChannel.getId(), null, "destroy");
        } else {
            PhoneCashierMspEngine.getWalletEngine().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingChannel.getId(), null, "create");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        PhoneCashierMspEngine.getWalletEngine().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingChannel.getId(), null, "destroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        PhoneCashierMspEngine.getWalletEngine().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingChannel.getId(), null, "create");
    }

    @Override
    public void onSaveChangeDataBack(String msg) {
        super.onSaveChangeDataBack(msg);
        // A reply containing "status=0101" broadcasts a channel change. In channel mode the page
        // then exits settings. Otherwise the current values become the new defaults: edit mode
        // restarts with the current channel count (0 when there are none), and the fragment is
        // popped.
        if (msg != null && msg.contains("status=0101")) {
            BroadcastUtil.sendChannelChangeBroadCast(getContext());
            if (OrderInfoUtil.isSettingChannelMode(mBizId)) {
                if (mMspSettingsPresenter != null) {
                    mMspSettingsPresenter.exitSettings();
                }
            } else {
                BlockEditModeUtil.getInstance().setmUseJfbCheckDefault(BlockEditModeUtil.getInstance().getUseJfbCheck());

                int[] channels = BlockEditModeUtil.getInstance().getChannels();
                int channelsSize = 0;
                if (channels != null) {
                    channelsSize = channels.length;
                }
                // Marks the channel list for refresh when auto-switch was changed and is now on;
                // this check runs before the auto default is reset below.
                if (BlockEditModeUtil.getInstance().isAutoChannelChange() && BlockEditModeUtil.getInstance().getAutoChannel()) {
                    BlockEditModeUtil.getInstance().setmNeedRefreshChannelList(true);
                }
                BlockEditModeUtil.getInstance().startEditMode(channelsSize);
                BlockEditModeUtil.getInstance().setIsAutoChannelDefault(BlockEditModeUtil.getInstance().getAutoChannel());
                BackKeyHandleHelper.handleBack(getFragmentManager());
            }
        } else {
            // A null reply or any other status posts SaveFailedRunnable to the UI thread.
            getActivity().runOnUiThread(new SaveFailedRunnable(this));
        }
    }

    @Override
    public void updateViewData(MspWindowFrame window) {
        // A null frame falls back to the stored one. If neither frame has window data, nothing is
        // updated.
        if (window == null) {
            window = mMspWindowFrame;
        }

        if (window == null || window.getWindowData() == null) {
            return;
        }

        mMspWindowFrame = window;
        super.updateViewData(window);
        JSONObject data = window.getWindowData().getJSONObject("data");

        // Restarts edit mode with the payment count and stores each entry as a string. For
        // example, three payments give startEditMode(3), a list of three strings and the hint
        // shown. An empty array clears the list without setting the hint.
        if (data.containsKey("payments")) {
            JSONArray payments = data.getJSONArray("payments");
            int size = payments.size();
            List<String> paymentLists = new ArrayList<String>();
            BlockEditModeUtil.getInstance().startEditMode(size);

            for (int i = 0; i < size; i++) {
                paymentLists.add(payments.getString(i));
            }
            // 只有存在支付方式，才展示提示文案
            if (paymentLists.size() > 0) {
                channelListAdapter.setHint(listHint);
            }

            channelListAdapter.setList(paymentLists);
            channelListAdapter.notifyDataSetChanged();
        }
        // The server's force-save flag is what onBack later checks.
        if (data.containsKey("payments_force_save")) {
            boolean payments_force_save = data.getBooleanValue("payments_force_save");
            BlockEditModeUtil.getInstance().setChannelForceSave(payments_force_save);
        }
        // 渠道设置模式下以下发数据为准，否则沿用BlockEditModeUtil中的状态
        if (OrderInfoUtil.isSettingChannelMode(mBizId)) {
            // In channel mode the server value replaces both the current and default jfb state,
            // and fastjson's getBooleanValue gives false when the key is missing.
            useJfbCheck = data.getBooleanValue("switch_jfb");
            BlockEditModeUtil.getInstance().setmUseJfbCheck(useJfbCheck);
            BlockEditModeUtil.getInstance().setmUseJfbCheckDefault(useJfbCheck);
            jfbCheckBox.setChecked(useJfbCheck);
        } else {
            useJfbCheck = BlockEditModeUtil.getInstance().getUseJfbCheck();
            jfbCheckBox.setChecked(useJfbCheck);
        }
        boolean isAutoChannel;
        if (data.containsKey("switch_auto")) {
            isAutoChannel = data.getBooleanValue("switch_auto");
        } else {
            isAutoChannel = BlockEditModeUtil.getInstance().getAutoChannel();
        }

        // The checkbox is inverted: auto channel on leaves the box unchecked and hides the list,
        // while manual order checks it and shows the list. Current and default are set to the same
        // value, so the page starts with no pending auto-switch change.
        if (isAutoChannel) {
            autoSwitchBox.setChecked(false);
            channelListView.setVisibility(View.GONE);
            channelListContainer.setVisibility(View.GONE);
            BlockEditModeUtil.getInstance().setIsAutoChannel(true);
            BlockEditModeUtil.getInstance().setIsAutoChannelDefault(true);
            channelStatusText.setText(R.string.qW);
        } else {
            autoSwitchBox.setChecked(true);
            channelListView.setVisibility(View.VISIBLE);
            channelListContainer.setVisibility(View.VISIBLE);
            BlockEditModeUtil.getInstance().setIsAutoChannel(false);
            BlockEditModeUtil.getInstance().setIsAutoChannelDefault(false);
            channelStatusText.setText(R.string.qY);
        }
    }
}
