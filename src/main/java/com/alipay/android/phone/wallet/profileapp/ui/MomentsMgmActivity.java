/*
 * Shows the scenes the current user has ignored and lets one scene be switched back on. Once the
 * views are bound, initViews sets up the adapter and starts fetchIgnoreList, which fills
 * ignoredItems from a settings RPC and passes them to refreshList. setIgnoreSceneCode records the
 * server's answer in one item's ignored flag and redraws the list. Methods marked @Background
 * block on RPC calls, and methods marked @UiThread touch views, so the annotation on each method
 * decides which thread runs its body.
 */
package com.alipay.android.phone.wallet.profileapp.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.android.phone.wallet.profileapp.adapter.MomentsAdapter;
import com.alipay.android.phone.wallet.profileapp.adapter.MomentsItemListener;
import com.alipay.mobile.common.rpc.RpcException;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.ui.SocialBaseActivity;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;
import com.alipay.mobiledataprod.biz.vo.SceneVOPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.ZHomeSettingRPCService;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.req.BaseReqPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.req.SetIgnoreSceCodeListReqPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.resp.BaseRespPB;
import com.alipay.mobiledataprod.biz.zhome.rpc.vo.resp.FetchIgnoreSceCodeListRespPB;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.List;

@EActivity(resName="momentsmgm_layout")
public class MomentsMgmActivity extends SocialBaseActivity {
    @ViewById(resName = "empty_tips")
    protected APTextView emptyTips;
    /**
     * One list shared by every step: fetchIgnoreList appends to it, setIgnoreSceneCode changes the
     * flag of the entry at a position, and refreshList gives this same reference to the adapter.
     */
    List<IgnoredSceneItem> ignoredItems = new ArrayList();
    @ViewById(resName = "lv_push_msg")
    protected ListView listView;
    @ViewById(resName = "list_container")
    protected APLinearLayout listContainer;
    MomentsItemListener itemListener = new MomentsMgmItemListener(this);
    private String userId;
    private MomentsAdapter adapter;
    private RpcService rpcService;

    public MomentsMgmActivity() {
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both background methods build their RPC proxies from this service, so it must be looked
        // up before initViews starts fetchIgnoreList.
        this.rpcService = (RpcService) this.mMicroApplicationContext.findServiceByInterface(RpcService.class.getName());
    }

    @AfterViews
    protected final void initViews() {
        // The user id read here is sent with every set request.
        this.userId = BaseHelperUtil.obtainUserId();
        this.adapter = new MomentsAdapter(this, this.itemListener);
        this.listView.setAdapter(this.adapter);
        this.listView.setDivider(null);
        fetchIgnoreList();
    }

    @UiThread
    protected void refreshList() {
        // The adapter receives the same list, not a copy, so later flag changes from
        // setIgnoreSceneCode appear after a plain notifyDataSetChanged.
        MomentsAdapter momentsAdapter = this.adapter;
        momentsAdapter.items = this.ignoredItems;
        momentsAdapter.notifyDataSetChanged();
        // A null or empty list hides the container and shows the empty tip. For example, a fetch
        // whose ignoreScencList has zero entries ends here.
        if (this.ignoredItems == null || this.ignoredItems.size() == 0) {
            this.listContainer.setVisibility(View.GONE);
            this.emptyTips.setVisibility(View.VISIBLE);
            return;
        }
        this.listContainer.setVisibility(View.VISIBLE);
        this.emptyTips.setVisibility(View.GONE);
    }

    /**
     * position must be a valid index into ignoredItems. A response whose resultStatus is RETURN_OK
     * clears the item's ignored flag and sends a broadcast. A null response, any other status, or
     * an RpcException leaves the item marked as ignored.
     */
    @Background
    protected void setIgnoreSceneCode(String sceCode, String bizType, int position) {
        try {
            ZHomeSettingRPCService zHomeSettingRPCService = (ZHomeSettingRPCService) this.rpcService.getRpcProxy(ZHomeSettingRPCService.class);
            SetIgnoreSceCodeListReqPB request = new SetIgnoreSceCodeListReqPB();
            request.sceneCode = sceCode;
            request.bizType = bizType;
            request.userId = this.userId;
            // The request asks for the scene to be opened, which is the reverse of ignoring it.
            request.isOpen = Boolean.valueOf(true);
            BaseRespPB result = zHomeSettingRPCService.setIgnoreSceCodeList(request);
            if (result == null || !TextUtils.equals(result.resultStatus, "RETURN_OK")) {
                ((IgnoredSceneItem) this.ignoredItems.get(position)).ignored = true;
            } else {
                ((IgnoredSceneItem) this.ignoredItems.get(position)).ignored = false;
                // LocalBroadcastManager delivers only inside this process, and the intent carries
                // the bizType of the scene that was switched on.
                Intent intent = new Intent();
                intent.setAction("subscribe.moments.succeed");
                intent.putExtra("bizType", bizType);
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            }
            // The flag is changed on this background thread, and the redraw is posted to the UI
            // thread through notifyAdapterChanged.
            notifyAdapterChanged();
        } catch (RpcException e) {
            ((IgnoredSceneItem) this.ignoredItems.get(position)).ignored = true;
            notifyAdapterChanged();
            // The item is marked and redrawn before the exception is rethrown, so the row shows
            // the ignored state even though the task fails.
            throw e;
        }
    }

    @UiThread
    protected void notifyAdapterChanged() {
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Runs off the UI thread because the fetch blocks on the RPC.
     */
    @Background
    protected void fetchIgnoreList() {
        try {
            ZHomeSettingRPCService zHomeSettingRPCService = (ZHomeSettingRPCService) this.rpcService.getRpcProxy(ZHomeSettingRPCService.class);
            BaseReqPB baseReqPB = new BaseReqPB();
            baseReqPB.channel = "";
            baseReqPB.userId = "";
            baseReqPB.source = "";
            FetchIgnoreSceCodeListRespPB result = zHomeSettingRPCService.fetchIgonreSceCodeList(baseReqPB);
            // Items are added only for a non-null response with RETURN_OK. Otherwise nothing is
            // added and refreshList is never called.
            if (result != null && TextUtils.equals(result.resultStatus, "RETURN_OK")) {
                for (SceneVOPB sceneVOPB : result.ignoreScencList) {
                    IgnoredSceneItem item = new IgnoredSceneItem();
                    item.sceneCode = sceneVOPB.sceneCode;
                    item.sceneName = sceneVOPB.sceneName;
                    item.bizType = sceneVOPB.bizType;
                    // New entries are appended to whatever ignoredItems already holds.
                    this.ignoredItems.add(item);
                }
                refreshList();
            }
        } catch (RpcException e) {
            // The failure is logged and then rethrown, and refreshList is not reached on this
            // path.
            SocialLogger.info("pfap_", "获取list数据失败" + e);
            throw e;
        }
    }
}
