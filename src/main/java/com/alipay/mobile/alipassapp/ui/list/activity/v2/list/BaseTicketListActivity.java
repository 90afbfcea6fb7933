/*
 * Base list screen for passes (coupons, cards and tickets) that binds each PassListInfoDTO row to
 * an ItemViewHolder and handles tap, long-press menu, present, share and delete for a pass.
 * onCreate calls prepare to register a local broadcast receiver, and onDestroy unregisters it. In
 * between, each received action that carries a passId goes through dispatchAction to a handler
 * that edits the matching entry in mData and calls notifyDataChanged. The delete, present and
 * detail paths send these same broadcasts when they finish, so this list and any other registered
 * receiver update in the same way. Subclasses supply the list type and the click spm id, and the
 * static renderItem and gotoDetail helpers are public for reuse.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.phone.o2o.common.widget.O2ODashedLineView;
import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.monitor.DtLogUtils;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassListInfoDTO;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareReq;
import com.alipay.kabaoprod.biz.mwallet.pass.model.pb.PassShareResult;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.model.list.PassListItem;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.biz.rpc.PassShareRpcModel;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbCardDetailActivity;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.CardSection;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.TelviLixActivity_;
import com.alipay.mobile.alipassapp.ui.widget.BorderCircleImageView;
import com.alipay.mobile.antui.basic.AUCheckBox;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.dialog.AUListDialog;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Subclasses must implement getListType and getItemOnClickSpmId; list flags such as isCurrentList,
 * isHistoryList and isPresentableList, and the data in mData, come from BaseOffersListActivity and
 * decide which menu entries and click paths apply.
 */
public abstract class BaseTicketListActivity extends BaseOffersListActivity {

    private AppLogger mLogger = AppLogger.getLogger(BaseTicketListActivity.class);
    /**
     * Whether the "share to feed" checkbox in the share popup is ticked; shareFeed resets it to
     * false each time a popup is built, and the feed button reads it to decide between sharing and
     * just closing.
     */
    private boolean feedChecked;

    /**
     * Cached copy of getListType, filled in prepare during onCreate, so it is null before onCreate
     * runs.
     */
    protected String mListType;

    /**
     * Runs once from onCreate: tags the tracking data with the launch source, caches the list type
     * and registers the receiver for the pass action broadcasts.
     */
    private void prepare() {
        final Intent intent = getIntent();
        if (intent != null) {
            final String from = intent.getStringExtra("from");
            // equalsIgnoreCase on the string literal tolerates a null extra, so a missing "from"
            // simply leaves the tracking data unchanged; only these two sources set a "src" value.
            if ("AlipayIndex".equalsIgnoreCase(from)) {
                DtLogUtils.updateBlackData(this, "src", "60");
            } else if ("push".equalsIgnoreCase(from)) {
                DtLogUtils.updateBlackData(this, "src", "61");
            }
        }
        mListType = getListType();

        // The filter lists eight actions, but dispatchAction below only branches on six of them;
        // the EXCLUSIVE_READ and NEBULANOTIFY actions reach dispatchAction and fall through unless
        // a subclass overrides it.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.eg.android.AlipayGphone.alipass.action.DELETE");
        intentFilter.addAction("com.eg.android.AlipayGphone.alipass.action.PRESENT");
        intentFilter.addAction("com.eg.android.AlipayGphone.alipass.action.READ");
        intentFilter.addAction("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT");
        intentFilter.addAction("com.eg.android.AlipayGphone.alipass.action.EXCLUSIVE_READ");
        intentFilter.addAction("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING");
        intentFilter.addAction("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE");
        intentFilter.addAction("NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // arrive here; the matching unregister is in onDestroy and must stay paired with this
        // call.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, intentFilter);
    }

    /**
     * Receives the pass action broadcasts and forwards them only when the extras carry a non-null
     * "passId"; an intent with no extras or no passId is logged and dropped.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if ((intent != null)) {
                mLogger.info("onReceive action:" + intent.getAction());

                if (intent.getExtras() != null && intent.getExtras().getString("passId") != null) {
                    final String passId = intent.getExtras().getString("passId");
                    final String presentSupport = intent.getExtras().getString("presentSupport");
                    mLogger.info("onReceive passId:" + passId);
                    dispatchAction(intent, passId, presentSupport);
                }
            }
        }
    };

    /**
     * Routes a received action to its handler by exact string match on the action name; public and
     * non-final so a subclass can add branches, and an action not listed here does nothing.
     */
    public void dispatchAction(Intent intent, String passId, String presentSupport) {
        // 通知列表页刷新
        if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.DELETE")) {
            onDeletePassSuccess(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.PRESENT")) {
            onPresentPassSuccess(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.READ")) {
            onReadPassSuccess(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT")) {
            onNewPresentPassSuccess(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING")) {
            onShareIngPassSuccess(passId);
        } else if (intent.getAction().equals("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE")) {
            // presentSupport is read from the same extras; only the exact string "1" restores
            // canPresent, while null or any other value leaves the pass not presentable.
            onCancelSharePassSuccess(passId, "1".equals(presentSupport));
        }
    }

    @Override
    RecyclerView.ViewHolder onCreateContent(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.view_new_ticket_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    void onBindContent(RecyclerView.ViewHolder holder, PassListInfoDTO data, int position) {
        ItemViewHolder h = (ItemViewHolder) holder;
        // PassListItem wraps the DTO so render code works on its fields; preferSecondFieldOrder
        // runs before renderItem because rendering reads the field order it sets.
        final PassListItem item = new PassListItem(data);
        CardSection.preferSecondFieldOrder(item);
        renderItem(this, h, item, isCurrentList());
        // begin spm，位置从1开始
        if (h.itemLayout != null) {
            RelativeLayout itemLayout = h.itemLayout;
            String itemOnClickSpmId = getItemOnClickSpmId();
            String passId = item.passId;
            String belongSet = item.belongSet;
            // Tracking positions are one-based, so adapter position 0 is reported as index 1 and
            // position 4 as index 5.
            String spmId = ListSpmTracker.buildSpmId(itemOnClickSpmId, position + 1);
            SpmMonitorWrap.setViewSpmTag(spmId, itemLayout);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("passId", passId);
            params.put("belongSet", belongSet);
            SpmMonitorWrap.behaviorExpose(this, spmId, params);
        }
        // end
        bindOnClickListener(item, h.itemLayout, position);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepare();
    }

    @Override
    protected void onDestroy() {
        // Without this unregister the LocalBroadcastManager would keep a reference to the receiver
        // and, through it, to this finished activity.
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    /**
     * 子类实现，返回列表类型
     */
    protected abstract String getListType();

    /**
     * Called for the DELETE broadcast and, through onNewPresentPassSuccess, for NEWPRESENT; the
     * removal itself is done by doDeleteItem in the base class.
     */
    public void onDeletePassSuccess(String passId) {
        mLogger.info("onDeletePassSuccess:###");
        doDeleteItem(passId);
    }

    /**
     * Hook for the "cancel share" menu entry; it does nothing here, so the entry has no effect
     * unless a subclass overrides it.
     */
    protected void doCancelShare(String passId){}

    /**
     * Marks the first entry with this passId as read and refreshes, which hides that row's unread
     * icon on the next bind; later duplicates are left alone because the loop breaks.
     */
    public void onReadPassSuccess(String passId) {
        for (PassListInfoDTO item : mData) {
            if (StringUtils.equals(passId, item.passId)) {
                mLogger.info("Read pass status success!!!");
                item.isRead = true;
                notifyDataChanged();
                break;
            }
        }
    }

    /**
     * Marks the pass as presenting and not presentable, so refreshStatusColor greys the titles and
     * generatePopListMsg drops the present entry; no match leaves the list unchanged.
     */
    public void onPresentPassSuccess(String passId) {
        mLogger.info("Update pass status, passId:" + passId);
        for (PassListInfoDTO item : mData) {
            if (StringUtils.equals(passId, item.passId)) {
                mLogger.info("Update pass status success!!!");
                item.status = "presenting";
                item.canPresent = false;
                notifyDataChanged();
                break;
            }
        }
    }

    /**
     * 赠送成功，从列表中移除该卡券
     * 
     * @param passId 卡券编号
     */
    public void onNewPresentPassSuccess(String passId) {
        // A completed new-style present removes the pass from this list, so it reuses the delete
        // path rather than changing a status.
        onDeletePassSuccess(passId);
    }

    /**
     * Spm id base used both for row exposure in onBindContent and for click tracking in
     * bindClickListener.
     */
    protected abstract String getItemOnClickSpmId();

    @Override
    protected String getTimeStatus() {
        return getListType();
    }

    /** 取消分享，修改状态 */
    public void onCancelSharePassSuccess(String passId, boolean canPresent) {
        // Sets isPassShare back to "1", which generatePopListMsg reads as "share offered", and
        // clears shareCancel so the row is no longer treated as cancellable.
        mLogger.info("onCancelSharePassSuccess:### passId = " + passId);
        boolean actionFired = false;
        for (PassListInfoDTO item : mData) {
            if (StringUtils.equals(passId, item.passId)) {
                // These three fields together are the share state; onShareIngPassSuccess writes
                // the opposite values, so the two handlers toggle an item between shareable and
                // being shared.
                item.isPassShare = "1";
                item.canPresent = canPresent;
                item.shareCancel = "";
                actionFired = true;
                notifyDataChanged();
                break;
            }
        }
        mLogger.info("Action fired = " + actionFired);
    }

    /** 分享中，修改状态 */
    public void onShareIngPassSuccess(String passId) {
        // Called from the broadcast and also directly when the share popup closes, so a closed
        // popup always leaves the item in the being-shared state.
        mLogger.info("onShareIngPassSuccess:###passId=" + passId);
        boolean actionFired = false;
        for (PassListInfoDTO item : mData) {
            if (StringUtils.equals(passId, item.passId)) {
                // "2" is not "1", so the share entry disappears from the long-press menu, and
                // shareCancel "1" makes the menu offer only cancel share, assuming
                // isShareCancelled reads this field.
                item.isPassShare = "2";
                item.canPresent = false;
                item.shareCancel = "1";
                notifyDataChanged();
                actionFired = true;
                break;
            }
        }
        mLogger.info("Is action fired = " + actionFired);
    }

    /**
     * Tap handler for a row: drops rapid repeat taps, reports the click, then either starts a
     * present or opens the detail page.
     */
    private void bindClickListener(final PassListItem item, View view, final int position) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // isFastClick guards against a double tap opening two detail pages or starting two
                // presents.
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // 跟踪用户点击打开Item，上报行为。
                ListSpmTracker.setSpmWithIds(v, getItemOnClickSpmId(), BaseTicketListActivity.this,
                        item.passId, item.belongSet, position);
                // In the presentable list a tap presents the pass directly with source
                // "PRESENTABLE"; every other list opens the detail page, passing whether it is the
                // current and the history list.
                if (isPresentableList()) {
                    // 转赠详情页的转赠
                    doPresent(item, "PRESENTABLE");
                } else {
                    gotoDetail(BaseTicketListActivity.this, item, isCurrentList(), isHistoryList());
                }
            }
        });
    }

    /**
     * Long-press handler: only the current and history lists react; passes that someone else
     * shared to the user only get a toast, and others get an action menu.
     */
    private void bindLongClickListener(final PassListItem item, View view) {
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public final boolean onLongClick(View v) {
                // In other lists the long press does nothing visible but is still consumed by the
                // return below.
                if (isCurrentList() || isHistoryList()) {
                    if (StringUtils.isNotEmpty(item.shareUserId)) {
                        // 【自己】【被分享】区别：长按为提示 
                        SimpleToast.makeToast(BaseTicketListActivity.this, 0,
                                BaseTicketListActivity.this.getString(R.string.unshare_toast_text),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty list (for example a pass with no share, present or delete
                        // option) shows no dialog at all.
                        ArrayList<String> popListMsg = generatePopListMsg(item);
                        if (popListMsg != null && !popListMsg.isEmpty()) {
                            showDialog(popListMsg, item);
                        }
                    }
                }
                // Returning true consumes the long press so the normal click listener does not
                // also fire after it.
                return true;
            }

        });
    }

    /**
     * Builds the long-press menu labels; performItemClick later matches the chosen label against
     * the same string resources, so labels and matching must change together.
     */
    private ArrayList<String> generatePopListMsg(PassListItem item) {
        ArrayList<String> list = new ArrayList<String>();

        // 如果是 取消分享，这里只有一个取消分享
        if (item.isShareCancelled()) {
            // 取消分享
            list.add(getString(R.string.alipass_cancel_share));
        } else {
            // For a cancellable share the menu has a single entry; otherwise share, present and
            // delete are added in that order, each only when its flag allows it.
            if (item.isPassShare.equals("1")) {
                // 分享
                list.add(getString(R.string.alipass_share));
            }

            if (item.canPresent) {
                // 转赠
                list.add(getString(R.string.alipass_present));
            }

            // The delete label differs between the current list and the others, and
            // performItemClick accepts either label as delete.
            if (item.isSupportDelete) {
                // 删除
                list.add(isCurrentList() ? getString(R.string.alipass_delete_confirm) : getString(R.string.alipass_delete_invalid_confirm));
            }
        }
        return list;
    }
    /**
     *  发起转赠
     */
    private void doPresent(final PassListItem item, String source) {

        // Builds the present payload: the chat user or group from the launch intent is the source,
        // the passId goes in as sourceUrl, and the pass logo and texts fill the card.
        PresentPassManager.PresentShareInfo shareInfo = new PresentPassManager.PresentShareInfo();
        shareInfo.sourceId = getUserId_2();
        shareInfo.sourceUrl = item.passId;
        shareInfo.thumb = item.logo;
        shareInfo.title = getString(R.string.kb_list_present_coupon);
        shareInfo.subTitle = item.secondLogoText;
        shareInfo.description = item.logoText;
        shareInfo.showExtraWord = false;

        // Reports the present action for the item before the present flow starts, using the base
        // class group type.
        ListSpmTracker.trackGroupClose(item.passId, item.belongSet, this, getGroupType());

        // Success and failure of the present come back through this listener; a completed result
        // goes to onPresentResponse, a request error only to monitoring.
        PresentPassManager.PresentResultListener presentResultListener = new PresentPassManager.PresentResultListener() {
            /** 转赠请求成功，赠予结果 */
            @Override
            public void onPresentResult(boolean isSuccess, String reasonCode, String reasonMsg, String message, boolean isNewPresent) {
                onPresentResponse(item, isSuccess, reasonCode, reasonMsg, message, isNewPresent);
            }

            /** 转赠请求失败，上报监控 */
            @Override
            public void onPresentError(String reasonCode, String reasonMsg) {
                Map<String, String> data = new HashMap<String, String>();
                data.put("REASON_CODE", reasonCode);
                data.put("REASON_MSG", reasonMsg);
                // PAGE is set only for the presentable or current list; from any other list the
                // log entry has no PAGE key.
                if (isPresentableList()) {
                    data.put("PAGE", "PRESENT_LIST");
                } else if (isCurrentList()) {
                    data.put("PAGE", "LIST");
                }
                data.put("passId", item.passId);
                MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_PRESENT_FALIED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED.value, data);
            }
        };

        // The source string ("PRESENTABLE" from a tap, "CURRENT" from the menu) is handed to the
        // present manager along with the payload.
        PresentPassManager.getInstance().presentWithSource(this, shareInfo, presentResultListener, source);
    }


    /**
     * 处理转赠结果
     */
    private void onPresentResponse(PassListItem item, boolean isSuccess, String reasonCode, String reasonMsg, String message, boolean isNewPresent) {
        // Handles a finished present: on success it either closes this screen or broadcasts the
        // change, on failure it logs the reason and shows the server message.
        if (isSuccess) {
            // Outside the current list (for example the presentable list) the screen closes after
            // a success; the toast appears only for a new-style present.
            if (!isCurrentList()) {
                if (isNewPresent) {
                    SimpleToast.makeToast(this, R.string.kb_list_prompt_presented,
                            Toast.LENGTH_SHORT).show();
                }
                finish();
            } else {
                // In the current list the broadcast comes back through this activity's receiver:
                // NEWPRESENT removes the row, PRESENT marks it presenting.
                AlipassHelper.sendPassBroadcast(this, isNewPresent ? "com.eg.android.AlipayGphone.alipass.action.NEWPRESENT"
                        : "com.eg.android.AlipayGphone.alipass.action.PRESENT", item.passId);
                SimpleToast.makeToast(this, R.string.kb_list_prompt_presented,
                        Toast.LENGTH_SHORT).show();
            }
        } else {
            // Same monitoring fields as onPresentError, followed by a toast with the message from
            // the present result.
            Map<String, String> data = new HashMap<String, String>();
            data.put("REASON_CODE", reasonCode);
            data.put("REASON_MSG", reasonMsg);
            if (isPresentableList()) {
                data.put("PAGE", "PRESENT_LIST");
            } else if (isCurrentList()) {
                data.put("PAGE", "LIST");
            }
            data.put("passId", item.passId);
            MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_PRESENT_FALIED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED.value, data);
            SimpleToast.makeToast(this, 0, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Picks the present source from the launch intent: chatUserType "1" selects chatUserId, any
     * other value, including none, selects groupId; without an intent the result is null.
     */
    private String getUserId_2() {
        String userId = null;
        Intent intent = getIntent();
        if (intent != null) {
            String type = intent.getStringExtra("chatUserType");
            if(StringUtils.equals(type, "1")){
                userId = intent.getStringExtra("chatUserId");
            } else {
                userId = intent.getStringExtra("groupId");
            }
            mLogger.info("userId:"+userId);
        }

        return userId;
    }

    /**
     * Installs both row listeners together so a rebound holder always gets listeners that capture
     * the current item and position.
     */
    private void bindOnClickListener(final PassListItem item, View view, final int position) {
        bindClickListener(item, view, position);
        bindLongClickListener(item, view);
    }

    /**
     * Shows the long-press menu; the label list and item are captured so the tapped index can be
     * mapped back to an action.
     */
    private void showDialog(final ArrayList<String> list, final PassListItem item) {
        AUListDialog dialog = new AUListDialog(BaseTicketListActivity.this, list);
        dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // The dialog index refers to the same list instance that built the dialog, so
                // list.get(position) returns the tapped label.
                performItemClick(position, list, item);

            }
        });
        // Back and taps outside close the menu without any action.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /** 根据选中的菜单项，调用不同方法 */
    private void performItemClick(int position, final ArrayList<String> list, final PassListItem item) {
        // Actions are chosen by comparing the tapped label with the resource strings, so two
        // actions with identical text would both resolve to the first matching branch.
        String itemStr = list.get(position);

        // Cancel share goes to the doCancelShare hook, share requests a share link, present uses
        // source "CURRENT", and either delete label leads to deletion.
        if (StringUtils.equals(itemStr, getString(R.string.alipass_cancel_share))) {
            doCancelShare(item.passId);
        } else if (StringUtils.equals(itemStr, getString(R.string.alipass_share))) {
            doShare(item);
        } else if (StringUtils.equals(itemStr, getString(R.string.alipass_present))) {
            doPresent(item, "CURRENT");
        } else if (StringUtils.equals(itemStr, getString(R.string.alipass_delete_confirm))
                || StringUtils.equals(itemStr, getString(R.string.alipass_delete_invalid_confirm))) {
            // The current list asks for confirmation before deleting; other lists delete at once.
            if (isCurrentList()) {
                onActionDeleteClicked(item);
            } else {
                deletePass(item);
            }
        }
    }

    /**
     * Deletes the pass on the server with a cancelable loading indicator; on success it toasts and
     * broadcasts DELETE, which removes the row through onDeletePassSuccess.
     */
    private void deletePass(final PassListItem item) {
        final String passId = item.passId;
        // 跟踪用户长按删除打开，上报行为。
        ListSpmTracker.trackGroupPass(item.passId, item.belongSet, this, getGroupType());

        // passId is copied into a final local so the success callback can use it after the request
        // returns.
        DeletePassRequest deletePassRequest = new DeletePassRequest(passId, LoadingMode.CANCELABLE_LOADING, getString(R.string.alipass_detail_deleting));
        RpcExecutor rpcExecutor = new RpcExecutor(deletePassRequest, this);
        rpcExecutor.setListener(new RpcResultHandler() {

            @Override
            public void onSuccessResult(Object resultObj) {
                SimpleToast.makeToast(BaseTicketListActivity.this, 0,
                        BaseTicketListActivity.this.getString(R.string.kb_detail_del_success),
                        Toast.LENGTH_LONG).show();
                // The list is updated only through this broadcast, so any other screen listening
                // for DELETE removes the same pass too.
                AlipassHelper.sendPassBroadcast(BaseTicketListActivity.this, "com.eg.android.AlipayGphone.alipass.action.DELETE", passId);
            }

            @Override
            public void onFailedDetail(RpcExecutor executor, String errCode, String message) {
                SimpleToast.makeToast(BaseTicketListActivity.this, 0, message,
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onGwException(RpcExecutor executor, int resultCode, String message) {
            }
        });
        rpcExecutor.run();
    }

    /**
     * Confirmation dialog for deleting from the current list; only the positive button runs
     * deletePass, and cancel leaves the pass untouched.
     */
    private void onActionDeleteClicked(final PassListItem item) {
        AUNoticeDialog dialog = new AUNoticeDialog(this, this.getString(R.string.delete_alert_title),
                this.getString(R.string.alipass_delete_message),
                this.getString(R.string.alipass_ok), this.getString(R.string.alipass_cancel));
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                deletePass(item);
            }
        });
        dialog.show();
    }

    /**
     *  分享
     */
    private void doShare(final PassListItem item) {
        // Requests a share link for the pass; on success with a non-empty shareUrl the share popup
        // opens, and failures are toasted and logged for monitoring.
        PassShareReq req = new PassShareReq();
        req.passId = item.passId;
        // 跟踪用户长按分享打开，上报行为。
        ListSpmTracker.trackGroupOpen(item.passId, item.belongSet, this, getGroupType());
        // The RPC shows a cancelable loading indicator while it runs.
        PassShareRpcModel rpcModel = new PassShareRpcModel(req, LoadingMode.CANCELABLE_LOADING, getString(R.string.is_loading));
        RpcExecutor rpcExecutor = new RpcExecutor(rpcModel, BaseTicketListActivity.this);
        rpcExecutor.setListener(new RpcResultHandler() {
            @Override
            public void onSuccessResult(Object resultMsg) {
                PassShareResult shareResult = (PassShareResult) resultMsg;
                // A success without a shareUrl shows no popup but still records the exposure
                // below.
                if (StringUtils.isNotEmpty(shareResult.shareUrl)) {
                    showPopupWin(shareResult, item);
                }
                SpmMonitorWrap.behaviorExpose(BaseTicketListActivity.this, "a5.b12.c325", null);
            }

            @Override
            public void onFailedDetail(RpcExecutor executor, String errCode, String message) {
                // On a business failure the response object may still exist; its resultView text
                // is shown when it does, otherwise a generic share-failed message.
                PassShareResult shareResult = (PassShareResult) executor.getResponse();
                if (shareResult != null) {
                    SimpleToast.makeToast(BaseTicketListActivity.this, 0, shareResult.resultView,
                            Toast.LENGTH_SHORT).show();
                } else {
                    SimpleToast.makeToast(BaseTicketListActivity.this, 0, getString(R.string.alipass_share_pass_failed),
                            Toast.LENGTH_SHORT).show();
                }
                shareUnuseLog(errCode, message, item.passId);
            }

            @Override
            public void onGwException(RpcExecutor executor, int resultCode, String message) {
                shareUnuseLog(String.valueOf(resultCode), message, item.passId);
            }
        });
        rpcExecutor.run();
    }
    
    /** 关闭分享弹窗 */
    private void closePopupWindow(PopupWindow popupWindow, String passId) {
        // Marks the item as being shared before dismissing; this runs from the popup's dismiss
        // listener, so every way of closing the popup ends here.
        onShareIngPassSuccess(passId);
        popupWindow.dismiss();
    }

    /**
     * Builds and shows the full-screen share popup with up to five recent contact avatars and the
     * "share to feed" option.
     */
    private void showPopupWin(final PassShareResult passShareResult, final PassListItem item) {
        // At most five recent friends are asked for, which matches the zero-to-five cases handled
        // by setPopUpPic.
        final List<ContactAccount> contactAccountList = AlipassServiceProvider.getContactService().queryRecentFriends(5);
        View contentView = mInflater.inflate(R.layout.kb_popupwin_wrap, null, false);
        // MATCH_PARENT in both directions lets the popup cover the whole window behind it.
        final PopupWindow popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // 5个联系人头像
        setPopUpPic(contentView, contactAccountList);
        // 分享到feeds
        shareFeed(contentView, passShareResult, item, popupWindow);
        // 控制键盘是否可以获得焦点
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // 软键盘弹出时调整布局大小
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //设置可以获取焦点
        popupWindow.setFocusable(true);
        // 如果不设置PopupWindow的背景，无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //关闭后回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Uses the passId from the share result rather than the item, so the state change
                // follows the server's answer.
                closePopupWindow(popupWindow, passShareResult.passId);
            }
        });
        // Centred over the base activity's content root with no offset.
        popupWindow.showAtLocation(mContentRoot, Gravity.CENTER, 0, 0);
    }

    /**
     * Wires the feed checkbox and the share button of the popup; the checkbox state lives in
     * feedChecked and the button reads it when tapped.
     */
    private void shareFeed(View contentView, final PassShareResult passShareResult, final PassListItem item, final PopupWindow popupWindow) {
        final AUCheckBox checkbox = (AUCheckBox) contentView.findViewById(R.id.share_checkbox);

        // Resetting both the field and the checkbox makes each new popup start unticked even after
        // a previous popup left feedChecked true.
        feedChecked = false;
        checkbox.setChecked(false);
        checkbox.setButtonDrawable(feedChecked ? com.alipay.mobile.ui.R.drawable.checkbox_press
                : com.alipay.mobile.ui.R.drawable.checkbox_normal_new);

        // The checkbox swaps its button drawable itself on every change, so the icon and
        // feedChecked stay in step.
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                feedChecked = isChecked;
                checkbox.setButtonDrawable(feedChecked ? com.alipay.mobile.ui.R.drawable.checkbox_press
                        : com.alipay.mobile.ui.R.drawable.checkbox_normal_new);
            }
        });

        View shareText = contentView.findViewById(R.id.share_feed);
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 双击无效
                if (CommonUtils.isFastClick()) {
                    return;
                }
                // With the box unticked the button only closes the popup; the dismiss listener
                // still marks the item as being shared.
                if (!feedChecked) {
                    popupWindow.dismiss();
                    return;
                }

                // Builds a link message from the pass logo, its two title texts joined and the
                // share URL, with the server's share text as the title.
                SocialMediaMessage shareMessage = new SocialMediaMessage();
                LinkObject mediaObject = new LinkObject();
                mediaObject.linkThumbUrl = item.logo;
                mediaObject.linkTitle = item.logoText + item.secondLogoText;
                mediaObject.linkUrl = passShareResult.shareUrl;
                shareMessage.mediaObject = mediaObject;
                shareMessage.title = passShareResult.shareContext;
                // The feed share service is looked up by its interface name from the micro
                // application context each time the button is tapped.
                SocialSdkShareService microApplicationContext = (SocialSdkShareService) AlipayApplication.getInstance().getMicroApplicationContext().getExtServiceByInterface(SocialSdkShareService.class.getName());
                microApplicationContext.shareFeedMessage(shareMessage, true, null);
                popupWindow.dismiss();
                SpmMonitorWrap.behaviorClick(BaseTicketListActivity.this, "a5.b12.c325.d424");
            }
        });
    }

    /**
     * Lays out the avatar row for 0 to 5 contacts, hiding or shifting slots so the shown avatars
     * stay centred; a list size outside 0 to 5 matches none of the branches.
     */
    private void setPopUpPic(View contentView, List<ContactAccount> contactAccounts) {
        contentView.findViewById(R.id.five_pic).setVisibility(View.VISIBLE);
        BorderCircleImageView headView1 = (BorderCircleImageView) contentView.findViewById(R.id.header_1);
        BorderCircleImageView headView2 = (BorderCircleImageView) contentView.findViewById(R.id.header_2);
        BorderCircleImageView headView3 = (BorderCircleImageView) contentView.findViewById(R.id.header_3);
        BorderCircleImageView headView4 = (BorderCircleImageView) contentView.findViewById(R.id.header_4);
        BorderCircleImageView headView5 = (BorderCircleImageView) contentView.findViewById(R.id.header_5);
        // 如果有4个联系人，隐藏中间的头像
        if (contactAccounts.size() == 4) {
            // With four contacts the middle slot is hidden and contacts 0 to 3 fill slots 1, 2, 4
            // and 5, leaving an even row.
            headView3.setVisibility(View.GONE);
            AlipassHelper.loadImage3(this, headView1, contactAccounts.get(0).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView2, contactAccounts.get(1).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView4, contactAccounts.get(2).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView5, contactAccounts.get(3).headImageUrl,
                    R.drawable.default_avatar, 140);
            headView1.setBorderWidth(6);
            headView1.setBorderColor(Color.parseColor("#ffffff"));
            headView2.setBorderWidth(6);
            headView2.setBorderColor(Color.parseColor("#ffffff"));
            headView4.setBorderWidth(6);
            headView4.setBorderColor(Color.parseColor("#ffffff"));
            headView5.setBorderWidth(6);
            headView5.setBorderColor(Color.parseColor("#ffffff"));
        }//如果有3个联系人
        else if (contactAccounts.size() == 3) {
            // With three contacts the outer slots 1 and 5 are hidden and slot 2's left margin is
            // zeroed so slots 2, 3 and 4 line up from the left edge of the group.
            headView1.setVisibility(View.GONE);
            headView5.setVisibility(View.GONE);
            RelativeLayout.LayoutParams pp2 = (RelativeLayout.LayoutParams) headView2
                    .getLayoutParams();
            pp2.leftMargin = 0;
            headView2.setLayoutParams(pp2);
            AlipassHelper.loadImage3(this, headView2, contactAccounts.get(0).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView3, contactAccounts.get(1).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView4, contactAccounts.get(2).headImageUrl,
                    R.drawable.default_avatar, 140);

            headView2.setBorderWidth(6);
            headView2.setBorderColor(Color.parseColor("#ffffff"));
            headView3.setBorderWidth(6);
            headView3.setBorderColor(Color.parseColor("#ffffff"));
            headView4.setBorderWidth(6);
            headView4.setBorderColor(Color.parseColor("#ffffff"));
        }//如果有2个联系人
        else if (contactAccounts.size() == 2) {
            // With two contacts a separate slot (header_3_2) is shown next to slot 3, and the
            // other four standard slots are hidden.
            BorderCircleImageView headView3_2 = (BorderCircleImageView) contentView.findViewById(R.id.header_3_2);
            headView1.setVisibility(View.GONE);
            headView2.setVisibility(View.GONE);
            headView4.setVisibility(View.GONE);
            headView5.setVisibility(View.GONE);
            headView3_2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams pp2 = (RelativeLayout.LayoutParams) headView3
                    .getLayoutParams();
            pp2.leftMargin = 0;
            headView3.setLayoutParams(pp2);
            AlipassHelper.loadImage3(this, headView3, contactAccounts.get(0).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView3_2, contactAccounts.get(1).headImageUrl,
                    R.drawable.default_avatar, 140);
            headView3.setBorderWidth(6);
            headView3.setBorderColor(Color.parseColor("#ffffff"));
            headView3_2.setBorderWidth(6);
            headView3_2.setBorderColor(Color.parseColor("#ffffff"));
        }//如果有1个联系人
        else if (contactAccounts.size() == 1) {
            // With one contact only slot 3 remains, with its left margin zeroed.
            headView1.setVisibility(View.GONE);
            headView2.setVisibility(View.GONE);
            headView4.setVisibility(View.GONE);
            headView5.setVisibility(View.GONE);
            RelativeLayout.LayoutParams pp2 = (RelativeLayout.LayoutParams) headView3
                    .getLayoutParams();
            pp2.leftMargin = 0;
            headView3.setLayoutParams(pp2);
            AlipassHelper.loadImage3(this, headView3, contactAccounts.get(0).headImageUrl,
                    R.drawable.default_avatar, 140);
        }//有5个联系人
        else if (contactAccounts.size() == 5) {
            // With five contacts every slot is used in order without layout changes.
            AlipassHelper.loadImage3(this, headView1, contactAccounts.get(0).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView2, contactAccounts.get(1).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView3, contactAccounts.get(2).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView4, contactAccounts.get(3).headImageUrl,
                    R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, headView5, contactAccounts.get(4).headImageUrl,
                    R.drawable.default_avatar, 140);

            headView1.setBorderWidth(6);
            headView1.setBorderColor(Color.parseColor("#ffffff"));
            headView2.setBorderWidth(6);
            headView2.setBorderColor(Color.parseColor("#ffffff"));
            headView3.setBorderWidth(6);
            headView3.setBorderColor(Color.parseColor("#ffffff"));
            headView4.setBorderWidth(6);
            headView4.setBorderColor(Color.parseColor("#ffffff"));
            headView5.setBorderWidth(6);
            headView5.setBorderColor(Color.parseColor("#ffffff"));
        } else if (contactAccounts.size() == 0) {
            // With no contacts each slot gets an empty URL, so the fallback drawable passed as the
            // fourth argument is what the slot shows.
            AlipassHelper.loadImage3(this, headView1, "",
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_one, 140);
            AlipassHelper.loadImage3(this, headView2, "",
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_two, 140);
            AlipassHelper.loadImage3(this, headView3, "",
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_three, 140);
            AlipassHelper.loadImage3(this, headView4, "",
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_four, 140);
            AlipassHelper.loadImage3(this, headView5, "",
                    com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_five, 140);
            headView1.setBorderWidth(6);
            headView1.setBorderColor(Color.parseColor("#ffffff"));
            headView2.setBorderWidth(6);
            headView2.setBorderColor(Color.parseColor("#ffffff"));
            headView3.setBorderWidth(6);
            headView3.setBorderColor(Color.parseColor("#ffffff"));
            headView4.setBorderWidth(6);
            headView4.setBorderColor(Color.parseColor("#ffffff"));
            headView5.setBorderWidth(6);
            headView5.setBorderColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Reports a failed share for monitoring with the reason and passId; the PAGE value is fixed to
     * the current-list page whichever list the share came from.
     */
    private void shareUnuseLog(String reasonCode, String reasonMsg, String passId) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("REASON_CODE", reasonCode);
        data.put("REASON_MSG", reasonMsg);
        data.put("PAGE", "ALIPASS_CURRENT_LIST");
        data.put("passId", passId);
        MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_SHARE_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_SHARE_FAILED.value, data);
    }

    /**   刷新状态颜色 */
    private static void refreshStatus(Context context, final PassListItem item, ItemViewHolder h) {
        // Resolves the two title colours and the separator colour, then delegates the
        // status-dependent colouring and status text.
        final int colorPresent = getColorCompact(context, R.color.kb_list_item_title_text_presenting2);
        final int colorNormal = getColorCompact(context, R.color.kb_list_item_title_text_normal2);
        h.separator.setDashColor(getColorCompact(context, R.color.kb_exclusive_dashed));
        // 转赠 过期 已核销
        refreshStatusColor(context, item.status, item.statusDesc, colorNormal, h,
                colorPresent);
    }

    /**
     * Greys the titles and shows a status tag for presenting, used, expired and invalid passes;
     * any other status restores normal colours and hides the tag.
     */
    private static void refreshStatusColor(Context context, String status, String statusDesc, int colorNormal, ItemViewHolder h, int colorPresent) {
        // For "presenting", "expired" and "used" the tag text comes from local strings; for
        // "invalid" the server-supplied statusDesc is kept.
        if (isUsedOrExpiredOrPresenting(status)) {
            h.firstTitle.setTextColor(colorPresent);
            h.secondTitle.setTextColor(colorPresent);
            if (StringUtils.equalsIgnoreCase(status, "presenting")) {
                statusDesc = context.getString(R.string.kb_list_status_presenting);
            } else if (StringUtils.equalsIgnoreCase(status, "expired")) {
                statusDesc = context.getString(R.string.kb_list_status_expired);
            } else if (StringUtils.equalsIgnoreCase(status, "used")) {
                statusDesc = context.getString(R.string.kb_list_status_used);
            }
            h.statusText.setText(statusDesc);
            h.statusText.setTextColor(colorPresent);
            h.statusText.setVisibility(View.VISIBLE);
        } else {
            // In the normal state the first title uses its own colour resource rather than
            // colorNormal, which is applied only to the second title and tag.
            h.firstTitle.setTextColor(context.getResources().getColor(R.color.col_first_title_normal));
            h.secondTitle.setTextColor(colorNormal);
            h.statusText.setTextColor(colorNormal);
            h.statusText.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the pass logo and the small source icon; the source icon's visibility set here is
     * later read by adjustLayout.
     */
    private static void renderIcon(Context context, PassListItem item, BorderCircleImageView logoImage, ImageView sourceIcon) {
        final String logo = item.logo;
        final String icon = item.icon;
        final int defaultIcon = R.drawable.default_lorrezo;
        // An empty logo URL skips loading and sets the default as background; a non-empty one
        // loads with the same default as placeholder.
        if (StringUtils.isNotEmpty(logo)) {
            AlipassHelper.loadImage3(context, logoImage, logo, defaultIcon, 140);
        } else {
            logoImage.setBackgroundResource(defaultIcon);
        }
        logoImage.setBorderWidth(1);
        logoImage.setBorderColor(Color.parseColor("#33000000"));
        // The source icon is shown only for a non-empty URL; clearing it with an empty URL first
        // keeps a recycled row from showing the previous item's icon.
        if (StringUtils.isNotEmpty(icon)) {
            sourceIcon.setVisibility(View.VISIBLE);
            AlipassHelper.showOriginalImage(sourceIcon, icon, -1);
        } else {
            AlipassHelper.showOriginalImage(sourceIcon, "", -1);
            sourceIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Renders one row; the steps run in order because adjustLayout reads the visibility and text
     * set by renderIcon and renderTextContent.
     */
    public static void renderItem(Context context, ItemViewHolder h, final PassListItem item, boolean isCurrent) {
        // for selector effect
        if (h.itemLayout.getBackground() == null) {
            // The selector background is built only when the row has none, so a recycled row keeps
            // the drawable it already has.
            h.itemLayout.setBackgroundDrawable(getItemBgDrawable(context, getColorCompact(context, R.color.white)));
        }
        // The unread icon is visible until the pass is marked read, which happens through the READ
        // broadcast handled by onReadPassSuccess.
        h.statusIcon.setVisibility(item.isRead ? View.GONE : View.VISIBLE);

        renderIcon(context, item, h.logoImage, h.sourceIcon);
        refreshStatus(context, item, h);
        renderTextContent(item, h, isCurrent);
        adjustLayout(h);
    }

    /**
     * Sets margins and separator visibility from what the row shows; a third line exists when the
     * description is VISIBLE or the source icon is shown.
     */
    private static void adjustLayout(ItemViewHolder h) {
        // 是否能显示第三行
        final boolean showThird = h.descText.getVisibility() == View.VISIBLE || h.sourceIcon.getVisibility() == View.VISIBLE;
        // An INVISIBLE description counts as not shown here, so non-current lists get the two-line
        // layout unless a source icon is present.
        final boolean secondLineEmpty = TextUtils.isEmpty(h.secondTitle.getText());

        // Two flags choose one of four margins: for example a visible description with an empty
        // second title gives di_title_margin_1_2, and no third line with a second title gives
        // di_title_margin_2_1.
        final int firstLineMarginRes = showThird ? (secondLineEmpty ? R.dimen.di_title_margin_1_2 : R.dimen.di_title_margin_1_1) : (secondLineEmpty ? R.dimen.di_title_margin_2_2 : R.dimen.di_title_margin_2_1);
        final int imgMarginRes = showThird ? R.dimen.di_has_bottom_text_logo_top_margin : R.dimen.di_no_bottom_text_logo_top_margin;

        PassViewUtils.setMarginRes(h.firstLine, firstLineMarginRes);
        PassViewUtils.setMarginRes(h.logoImage, imgMarginRes);
        PassViewUtils.setMarginRes(h.statusText, firstLineMarginRes);

        // The dashed separator appears only when there is a third line to separate.
        h.separator.setVisibility(showThird ? View.VISIBLE : View.GONE);
    }

    /**
     * Fills the text views; setTextOrHide hides a view whose text is empty, and the first title's
     * max width is set before the texts around it are filled.
     */
    private static void renderTextContent(PassListItem item, ItemViewHolder h,
                                          boolean isCurrent) {
        Context context = h.logoImage.getContext();
        PassViewUtils.setTextOrHide(h.firstTitle, item.logoText);
        adjustBenefitDescMaxWidth(item, h, context);
        PassViewUtils.setTextOrHide(h.secondTitle, item.secondLogoText);
        PassViewUtils.setTextOrHide(h.minusTag, item.minus);
        // Only the current list shows the bottom text; INVISIBLE rather than GONE keeps the row
        // height while adjustLayout still treats the line as absent.
        if (isCurrent) {
            h.descText.setText(item.bottomText);
            h.descText.setVisibility(StringUtils.isEmpty(item.bottomText) ? View.INVISIBLE : View.VISIBLE);
        } else {
            h.descText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Limits the first title's width to the space left after the capped minus tag, the logo
     * column, the side padding and, for greyed statuses, the status tag.
     */
    private static void adjustBenefitDescMaxWidth(PassListItem item, ItemViewHolder h,
                                                  Context context) {
        int minusTagWidth = PassViewUtils.measureTextWidth(h.minusTag, item.minus);
        int minusWidthLimit = getDimen(context, R.dimen.di_minus_tag_max_width);
        // The minus tag width is capped at the dimen limit; for example a measured 300 px with a
        // 200 px limit counts as 200 px before padding.
        int minusTagWidthFinal = minusTagWidth > minusWidthLimit ? minusWidthLimit : minusTagWidth;
        int minusTagWidthWithPadding = minusTagWidthFinal +
                getDimen(context, R.dimen.di_minus_tag_left_padding) * 2;

        int screenWidth = DensityUtil2.getScreenWidth();
        int leftLogoWidth = DensityUtil.dip2px(context, 70F);
        int layoutPadding = getDimen(context, R.dimen.di_offers_left_padding) * 2;

        // Example: screen 1080 px, tag 200 + 2 x 12 padding = 224, logo 70 dp at 3x = 210, padding
        // 2 x 16 = 32, giving 1080 - 224 - 210 - 32 = 614 px.
        int firstTitleMaxWidth = screenWidth
                - minusTagWidthWithPadding
                - leftLogoWidth
                - layoutPadding;
        // A greyed status also shows the status tag, so its measured width is subtracted as well;
        // with a 100 px tag the example above drops to 514 px.
        if (isUsedOrExpiredOrPresenting(item.status)) {
            int statusTagWidth = PassViewUtils.measureTextWidth(h.statusText, item.statusDesc);
            firstTitleMaxWidth -= statusTagWidth;
        }

        final TextView fristTitle = h.firstTitle;
        fristTitle.setMaxWidth(firstTitleMaxWidth);
    }

    /**
     * The four statuses that grey out a row; comparisons ignore case and a null status matches
     * none of them.
     */
    private static boolean isUsedOrExpiredOrPresenting(String status) {
        return StringUtils.equalsIgnoreCase(status, "presenting") ||
                StringUtils.equalsIgnoreCase(status, "used") ||
                StringUtils.equalsIgnoreCase(status, "expired") ||
                StringUtils.equalsIgnoreCase(status, "invalid");
    }

    /**
     * Builds a rounded background whose pressed state is the same colour at reduced alpha.
     */
    private static Drawable getItemBgDrawable(Context context, final int bgColor) {
        final GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(bgColor);
        normalDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.di_offers_item_bg_round_corner_radius));

        final GradientDrawable pressDrawable = new GradientDrawable();
        pressDrawable.setColor(bgColor);
        // Alpha 0x7F is 127 of 255, so the pressed background is roughly half transparent.
        pressDrawable.setAlpha(0x7F);
        pressDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.di_offers_item_bg_round_corner_radius));


        // StateListDrawable uses the first entry that matches, so "not pressed" gets the normal
        // shape, "pressed" the faded one, and the empty set is the catch-all after them.
        final StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
        selector.addState(new int[]{android.R.attr.state_pressed}, pressDrawable);
        selector.addState(new int[]{}, pressDrawable);
        return selector;
    }


    /**
     * getDimension returns a float in pixels; the cast truncates any fraction.
     */
    private static int getDimen(Context context, int dimenRes) {
        return (int) context.getResources().getDimension(dimenRes);
    }

    /**
     * Reads a colour resource through Resources.getColor without a theme.
     */
    private static int getColorCompact(Context context, int colorRes) {
        return context.getResources().getColor(colorRes);
    }

    /**
     * Opens the detail screen that fits the pass type, then broadcasts READ so any registered list
     * clears the unread icon for this pass.
     */
    public static void gotoDetail(Activity context, PassListItem item, boolean isFromList, boolean isInvalidList) {
        final String type = item.type;
        // "discount", "mdiscount" and "market" open the commodity page with the sharer's head
        // image, nick name and user id; "card" opens the member card detail; every other type
        // opens the generic pass detail.
        if (StringUtils.equals(type, "discount")
                || StringUtils.equals(type, "mdiscount")
                || StringUtils.equals(type, "market")) {
            AlipassHelper.openCommodityWithParams(type, item.passId, item.shareHeadImg,
                    item.shareNickName, item.shareUserId, DtLogUtils.getDtLogMonitor(context));
        } else if (StringUtils.equals(type, "card")){
            // 跳转到会员卡详情页
            Intent intent = new Intent(context, KbCardDetailActivity.class);
            intent.putExtra("p", item.passId);
            AlipayUtils.startActivity(intent);
        } else {
            // 跳转到其他卡券详情页
            Intent intent = new Intent(context, TelviLixActivity_.class);
            // The generic detail gets the tracking monitor, the passId, a from-list flag, whether
            // it may use cached data, a fixed "COUPON" type, whether the pass is in the invalid
            // list and the partner id.
            intent.putExtra("dtLogMonitor", DtLogUtils.getDtLogMonitor(context));
            intent.putExtra("p", item.passId);
            intent.putExtra("pass_from_list", true);
            intent.putExtra("pass_is_cacheable", isFromList);
            intent.putExtra("b", "COUPON");
            intent.putExtra("is_invalid", isInvalidList);
            intent.putExtra("pid", item.partnerId);
            AlipayUtils.startActivity(intent);
        }

        // 发送广播，标记这一个卡券已读
        AlipassHelper.sendPassBroadcast(context, "com.eg.android.AlipayGphone.alipass.action.READ", item.passId);
    }

    /**
     * Holds the row's views, each found once per inflated layout; the fields are public so the
     * static render helpers can set them directly.
     */
    public static final class ItemViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout itemLayout;
        public BorderCircleImageView logoImage;
        public ImageView statusIcon;
        public ImageView sourceIcon;

        public LinearLayout firstLine;
        public AUTextView firstTitle;
        public AUTextView secondTitle;
        public AUTextView minusTag;
        public AUTextView statusText;

        public O2ODashedLineView separator;
        public AUTextView descText;

        /**
         * Looks each view up by id; the casts require the layout's views to have these exact
         * types, otherwise binding fails with a ClassCastException.
         */
        public ItemViewHolder(View view) {
            super(view);
            itemLayout = (RelativeLayout) view.findViewById(R.id.layout_list_item);

            logoImage = (BorderCircleImageView) view.findViewById(R.id.iv_logo);

            firstLine = (LinearLayout) view.findViewById(R.id.ll_pass_first_line);
            firstTitle = (AUTextView) view.findViewById(R.id.tv_first_title);
            secondTitle = (AUTextView) view.findViewById(R.id.tv_second_title);
            statusIcon = (ImageView) view.findViewById(R.id.iv_item_status);
            statusText = (AUTextView) view.findViewById(R.id.tv_status);
            minusTag = (AUTextView) view.findViewById(R.id.tv_minus_tag);


            separator = (O2ODashedLineView) view.findViewById(R.id.layout_separator);
            descText = (AUTextView) view.findViewById(R.id.tv_desc);
            sourceIcon = (ImageView) view.findViewById(R.id.iv_source);
        }
    }
}
