/*
 * Turns the window data of payment frames into a settings list of deduction entries and sends the
 * user's taps on that list on to actions. updateViewData reads the "data" object of each frame
 * into fields: the pay code URL, no-password flags and tip, extra configured entries and the
 * deduct groups. rebuildItems then puts these together into items and gives them to the adapter,
 * or to DeductGroupsTask when groups are present. onResume and onHiddenChanged rebuild the list
 * and send create/destroy tracking events. onDeductItemClick chooses what a tap does from the
 * item's URL, and requestDeductList asks for fresh data through the trade context of mBizId.
 */
package com.alipay.android.msp.ui.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.msp.R;
import com.alipay.android.msp.core.context.MspContextManager;
import com.alipay.android.msp.core.context.MspTradeContext;
import com.alipay.android.msp.core.frame.MspWindowFrame;
import com.alipay.android.msp.drivers.actions.ActionsCreator;
import com.alipay.android.msp.drivers.actions.EventAction;
import com.alipay.android.msp.drivers.actions.MspEventCreator;
import com.alipay.android.msp.framework.hardwarepay.neo.SmartPayInfo;
import com.alipay.android.msp.framework.hardwarepay.neo.fingerprint.MspFingerprintCashierManager;
import com.alipay.android.msp.framework.taskscheduler.TaskHelper;
import com.alipay.android.msp.plugin.manager.PhoneCashierMspEngine;
import com.alipay.android.msp.settings.SettingsSpm;
import com.alipay.android.msp.settings.base.ListItem;
import com.alipay.android.msp.settings.widget.DeductClickItem;
import com.alipay.android.msp.ui.adapters.DeductMainListAdapter;
import com.alipay.android.msp.ui.presenters.MspSettingsPresenter;
import com.alipay.android.msp.utils.BackKeyHandleHelper;
import com.alipay.android.msp.utils.BlockEditModeUtil;
import com.alipay.android.msp.utils.LogUtil;

import java.util.LinkedList;
import java.util.List;

public class MspSettingsDeductFragment extends MspBaseFragment {
    /**
     * These marker values stand in the URL slot of a DeductClickItem, so that onDeductItemClick
     * can tell local entries apart from real URLs by exact comparison.
     */
    private static final String LOCAL_EXT_URL_CONFIG = "LOCAL_EXT_URL_CONFIG";
    private static final String LOCAL_NO_PWD_PAGE = "LOCAL_NO_PWD_PAGE";
    private static final String LOCAL_QRCODE_APP = "LOCAL_QRCODE_APP";
    private static final String TAG = "MspSettingsDeductFragment";
    /**
     * Reset on every accepted tap on a DeductClickItem, so it stays true only until a tap on some
     * other entry; loadDeductListIfNeeded reads it.
     */
    boolean isUsageAgreementPage;
    DeductMainListAdapter listAdapter;
    private ListView listView;
    /**
     * Time in milliseconds of the last accepted tap; starting at 0 means the first tap always
     * passes the one-second check.
     */
    long lastClickTime = 0;
    /**
     * Raw deduct_groups array from the latest frame; when it is non-null, rebuildItems passes the
     * list to DeductGroupsTask and does not fill the adapter itself.
     */
    private JSONArray deductGroups;
    private List<ListItem> extUrlItems;
    private boolean mIsNoPwdShowOffTip;
    private View mRootView;
    private ImageView mTitleReturn;
    private TextView mTitleText;
    /**
     * Rebuilt from scratch by each rebuildItems; onDeductItemClick reads it by list position, so
     * it must match what the adapter shows.
     */
    List<ListItem> items;
    String qrcodeUrl;
    private boolean nopwdShow;
    private String nopwdOfflineTip;
    private View offlineTipView;
    private TextView offlineTipText;

    /**
     * Does nothing if the presenter is null. Example: a tap at 5000 ms is accepted, a tap at 5600
     * ms is dropped (600 < 1000), and a tap at 6200 ms is accepted.
     */
    static void onDeductItemClick(MspSettingsDeductFragment fragment, int position) {
        boolean wearAuth = false;
        if (fragment.mMspSettingsPresenter != null) {
            // ignore clicks that come within one second of the previous one
            boolean tooFrequent;
            if (System.currentTimeMillis() - fragment.lastClickTime < 1000L) {
                tooFrequent = true;
            } else {
                // Dropped taps leave lastClickTime as it is, so the one-second window is always
                // counted from the last accepted tap.
                fragment.lastClickTime = System.currentTimeMillis();
                tooFrequent = false;
            }
            if (!tooFrequent) {
                ListItem item = fragment.items.get(position);
                if (item instanceof DeductClickItem) {
                    DeductClickItem clickItem = (DeductClickItem) item;
                    String url = clickItem.getUrl();
                    fragment.isUsageAgreementPage = !TextUtils.isEmpty(url) && url.contains("getUsageAgreementList.htm");
                    if (TextUtils.equals(url, LOCAL_NO_PWD_PAGE)) {
                        // If a password check has already been done, the detail page opens at
                        // once; otherwise the user must pass fingerprint or wearable validation
                        // first, or go through showPage(3).
                        if (!BlockEditModeUtil.getInstance().ismCheckPwdBefore()) {
                            SmartPayInfo smartPayInfo;
                            boolean fingerprintAuth;
                            // The fingerprint route needs all of these: a MspSettingsActivity
                            // host, smart pay info, an auth action, fingerprint pay available,
                            // fingerprint turned on, and an action text that contains
                            // loc:auth('fp' in any letter case.
                            if (fragment.mMspSettingsPresenter.getActivity() instanceof MspSettingsActivity
                                    && (smartPayInfo = ((MspSettingsActivity) fragment.mMspSettingsPresenter.getActivity()).getSmartPayInfo()) != null
                                    && fragment.mAuthAction != null && MspFingerprintCashierManager.getInstance().isFingerprintPayAvailable()) {
                                fingerprintAuth = smartPayInfo.isFingerprintOpen()
                                        && fragment.mAuthAction.toString().toLowerCase().contains("loc:auth('fp'");
                            } else {
                                fingerprintAuth = false;
                            }
                            // When neither the fingerprint nor the wearable route applies, page 3
                            // is shown and no native validation event is sent.
                            if (!fingerprintAuth) {
                                if (fragment.mMspSettingsPresenter.getActivity() instanceof MspSettingsActivity) {
                                    SmartPayInfo wearPayInfo = ((MspSettingsActivity) fragment.mMspSettingsPresenter.getActivity()).getSmartPayInfo();
                                    if (wearPayInfo != null && fragment.mAuthAction != null && wearPayInfo.isWearableOpen()
                                            && fragment.mAuthAction.toString().toLowerCase().contains("loc:auth('wear'")) {
                                        wearAuth = true;
                                    }
                                }
                                if (!wearAuth) {
                                    fragment.mMspSettingsPresenter.showPage(3);
                                    return;
                                }
                            }
                            // validate natively with fingerprint or wearable before opening the page
                            JSONObject param = new JSONObject();
                            param.put("nativeValidate", Boolean.valueOf(true));
                            fragment.mAuthAction.put("param", param);
                            MspEventCreator.get();
                            fragment.processEvent(MspEventCreator.createEventAction(fragment.mAuthAction));
                        } else {
                            fragment.mMspSettingsPresenter.showPage(2);
                        }
                    } else if (TextUtils.equals(url, LOCAL_QRCODE_APP)) {
                        // The pay code entry exists only when qrcodeUrl was non-empty at rebuild
                        // time, and it opens that URL with type "0".
                        fragment.addClickSpm(SettingsSpm.Control.SettingDeduct_PayCode_Clicked.getId());
                        fragment.openDeductUrl(fragment.qrcodeUrl, "0");
                    } else if (TextUtils.equals(url, LOCAL_EXT_URL_CONFIG)) {
                        // Extra configured entries carry their own action JSON; an entry whose
                        // action is null does nothing when tapped.
                        JSONObject actionJson = clickItem.getActionJson();
                        if (actionJson != null) {
                            MspEventCreator.get();
                            fragment.processEvent(MspEventCreator.createEventAction(actionJson));
                        }
                    } else {
                        // Every other URL, even a null or empty one, is passed to openDeductUrl
                        // unchanged.
                        fragment.openDeductUrl(url, "0");
                    }
                }
            }
        }
    }

    /**
     * The bizId stored here is read into mBizId in onCreateView; the presenter receives this
     * fragment's next actions.
     */
    public static MspSettingsDeductFragment newInstance(int bizId, MspSettingsPresenter presenter) {
        MspSettingsDeductFragment fragment = new MspSettingsDeductFragment();
        Bundle args = new Bundle();
        args.putInt("bizId", bizId);
        fragment.setArguments(args);
        fragment.setViewName(TAG);
        fragment.setOnNextActionListener(presenter);
        return fragment;
    }

    private void requestDeductList() {
        LogUtil.record(15, "settings:deduct", "request deduct list");
        MspEventCreator.get();
        EventAction action = MspEventCreator.createEventActionFromString("{\"action\":{\"name\":\"/setting/deduct\"}}");
        // If no trade context exists for mBizId, the request is dropped without any error.
        MspTradeContext curContext = MspContextManager.getInstance().getTradeContextByBizId(this.mBizId);
        if (curContext != null) {
            ActionsCreator.get(curContext).sendAction(action);
        }
    }

    /**
     * Items come in a fixed order: the pay code entry first, then the extra configured entries,
     * then the no-password entry.
     */
    private void rebuildItems() {
        this.items = new LinkedList<>();
        if (!TextUtils.isEmpty(this.qrcodeUrl)) {
            this.items.add(new DeductClickItem("icon_paycode", getString(R.string.rc), getString(R.string.qT), "", LOCAL_QRCODE_APP));
        }
        if (!(this.extUrlItems == null || this.extUrlItems.size() <= 0)) {
            this.items.addAll(this.extUrlItems);
        }
        boolean ismNoPwdCheck = BlockEditModeUtil.getInstance().ismNoPwdCheck();
        // Hidden on each rebuild so that a tip from an earlier rebuild does not stay once its
        // conditions no longer hold.
        this.offlineTipView.setVisibility(View.GONE);
        // The offline tip wins over the entry: with nopwd_offline true and no-password not
        // checked, the entry is left out even if nopwdShow is true, and if the tip text is empty,
        // neither is shown.
        if (this.mIsNoPwdShowOffTip && !ismNoPwdCheck) {
            String tip = this.nopwdOfflineTip;
            if (!TextUtils.isEmpty(tip)) {
                this.offlineTipView.setVisibility(View.VISIBLE);
                // Looked up once and then kept for later rebuilds.
                if (this.offlineTipText == null) {
                    this.offlineTipText = (TextView) this.mRootView.findViewById(R.id.mJ);
                }
                this.offlineTipText.setText(tip);
            }
        } else if (this.nopwdShow) {
            // The status text is picked by the current no-password check state.
            this.items.add(new DeductClickItem("icon_no_pwd", getString(R.string.qQ), getString(R.string.qR), ismNoPwdCheck ? getString(R.string.re) : getString(R.string.rd), LOCAL_NO_PWD_PAGE));
        }
        // Returns early, so when groups are present the adapter is not updated here.
        if (this.deductGroups != null) {
            TaskHelper.execute(new DeductGroupsTask(this, this.deductGroups));
            return;
        }
        this.listAdapter.setData(this.items);
        this.listAdapter.notifyDataSetChanged();
    }

    /**
     * Wraps the URL and type into an "openurl" event as a two-element parameter array, in the
     * order [url, type], logs them and sends the event.
     */
    final void openDeductUrl(String url, String type) {
        EventAction openUrlAction = new EventAction("openurl");
        String[] param = {url, type};
        LogUtil.record(1, "openDeductUrl", "URL:" + param[0] + " Type:" + param[1]);
        openUrlAction.setActionParams(param);
        processEvent(openUrlAction);
    }

    public final void loadDeductListIfNeeded() {
        if (!this.isUsageAgreementPage) {
            requestDeductList();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back presses are left to the fragment manager's back handling.
        return BackKeyHandleHelper.handleBack(getFragmentManager());
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built only once per instance; later calls return the cached root, so the
        // setup, the first data load and the list request each run only once.
        if (this.mRootView == null) {
            this.mRootView = inflater.inflate(R.layout.oI, container, false);
            this.mTitleReturn = (ImageView) this.mRootView.findViewById(R.id.mu);
            this.mTitleText = (TextView) this.mRootView.findViewById(R.id.nI);
            this.listView = (ListView) this.mRootView.findViewById(R.id.mI);
            this.offlineTipView = this.mRootView.findViewById(R.id.mG);
            this.mBizId = getArguments().getInt("bizId");
            this.mTitleText.setText(R.string.qP);
            this.mTitleReturn.setOnClickListener(new BackClickListener(this));
            this.listAdapter = new DeductMainListAdapter(getActivity());
            this.listView.setAdapter(this.listAdapter);
            this.listView.setOnItemClickListener(new ItemClickListener(this));
            // Fills the page first from the frame of the activity's current content fragment, then
            // asks the server for the deduct list.
            Activity parent = this.mMspSettingsPresenter.getActivity();
            if (parent instanceof MspSettingsActivity) {
                updateViewData(((MspBaseFragment) ((MspSettingsActivity) parent).contentFragment).mMspWindowFrame);
            }
            requestDeductList();
        }
        return this.mRootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment rebuilds the list from the latest fields; hiding it only sends the
        // destroy tracking event.
        if (!hidden) {
            rebuildItems();
        }
        if (hidden) {
            PhoneCashierMspEngine.getMspWallet().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingDeduct.getId(), null, "destroy");
        } else {
            PhoneCashierMspEngine.getMspWallet().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingDeduct.getId(), null, "create");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, which rebuilds the list and sends the matching "create" event.
        PhoneCashierMspEngine.getMspWallet().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingDeduct.getId(), null, "destroy");
    }

    @Override
    public void onResume() {
        super.onResume();
        rebuildItems();
        PhoneCashierMspEngine.getMspWallet().walletSpmTrack(this, "Settings", null, "", SettingsSpm.Page.SettingDeduct.getId(), null, "create");
    }

    @Override
    public void updateViewData(MspWindowFrame frame) {
        // A null frame or one without window data is ignored completely, and the fields keep their
        // values.
        if (frame != null && frame.getWindowData() != null) {
            super.updateViewData(frame);
            // The previous frame is kept so that its data can be merged in the setting-detail case
            // below.
            MspWindowFrame mOldWindowFrame = this.mMspWindowFrame;
            this.mMspWindowFrame = frame;
            JSONObject dataJson = frame.getWindowData().getJSONObject("data");
            // Each key overwrites its field only when present, so keys missing from a later frame
            // keep earlier values; the exposure event is recorded only for a non-empty URL.
            if (dataJson.containsKey("qrcode_url")) {
                this.qrcodeUrl = dataJson.getString("qrcode_url");
                if (!TextUtils.isEmpty(this.qrcodeUrl)) {
                    saveExposureSpm(SettingsSpm.Control.SettingDeduct_PayCode_Exposure.getId());
                }
            }
            if (dataJson.containsKey("nopwd_show")) {
                this.nopwdShow = dataJson.getBooleanValue("nopwd_show");
            }
            if (dataJson.containsKey("nopwd_offline_tip")) {
                this.nopwdOfflineTip = dataJson.getString("nopwd_offline_tip");
            }
            if (dataJson.containsKey("nopwd_offline")) {
                this.mIsNoPwdShowOffTip = dataJson.getBooleanValue("nopwd_offline");
            }
            // A present key whose value is null sets extUrlItems to null and removes earlier extra
            // entries; each array element becomes an item tagged with LOCAL_EXT_URL_CONFIG.
            if (dataJson.containsKey("ext_url_config")) {
                JSONArray pageArray = dataJson.getJSONArray("ext_url_config");
                List<ListItem> list = null;
                if (pageArray != null) {
                    list = new LinkedList<>();
                    int N = pageArray.size();
                    for (int i = 0; i < N; i++) {
                        JSONObject jo = pageArray.getJSONObject(i);
                        list.add(new DeductClickItem(jo.getString("icon"), jo.getString("title"), jo.getString("subtitle"), jo.getString("status"), jo.getJSONObject("action"), LOCAL_EXT_URL_CONFIG));
                    }
                }
                this.extUrlItems = list;
            }
            if (frame.getWindowData().containsKey("name")) {
                if (dataJson.containsKey("nopwd_icons_url")) {
                    BlockEditModeUtil.getInstance().setNoPwdDetailData(dataJson.getJSONArray("nopwd_icons_url"));
                }
                String name = frame.getWindowData().getString("name");
                // New keys are copied first and old keys after them, so old values win on shared
                // keys: new {a:1,b:2} and old {b:3} give {a:1,b:3}. The frame's window data is
                // replaced by just {data: merged}, page 2 is shown, and deductGroups and the list
                // stay untouched.
                if (this.mMspSettingsPresenter != null && "setting-detail".equals(name)) {
                    BlockEditModeUtil.getInstance().setmCheckPwdBefore(true);
                    JSONObject dataOld = mOldWindowFrame.getWindowData().getJSONObject("data");
                    JSONObject dataNew = new JSONObject();
                    for (String key : dataJson.keySet()) {
                        dataNew.put(key, dataJson.get(key));
                    }
                    if (dataOld != null) {
                        for (String key2 : dataOld.keySet()) {
                            dataNew.put(key2, dataOld.get(key2));
                        }
                    }
                    JSONObject destruct = new JSONObject();
                    destruct.put("data", dataNew);
                    frame.setWindowData(destruct);
                    this.mMspSettingsPresenter.showPage(2);
                    return;
                }
            }
            if (dataJson.containsKey("switch_nopwd")) {
                boolean local_nopwd_check = dataJson.getBooleanValue("switch_nopwd");
                // The server value only sets the default while the user has not yet changed the
                // switch.
                if (!BlockEditModeUtil.getInstance().isNopwdCheckChange()) {
                    BlockEditModeUtil.getInstance().setmNopwdCheckcDefault(local_nopwd_check);
                }
            }
            // Unlike the fields above, this one is overwritten from every frame, so a frame
            // without deduct_groups sets it back to null.
            this.deductGroups = dataJson.getJSONArray("deduct_groups");
            rebuildItems();
        }
    }
}
