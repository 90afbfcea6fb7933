/*
 * Renders a list of passes and coupons, wires each row's tap and long-press actions, and keeps the
 * bound list data in step with pass events that arrive as local broadcasts. On each bind, a
 * PassListInfoDTO is wrapped in a PassListItem and passed through the static renderItem pipeline,
 * whose steps must run in order because later steps read the visibility and text set by earlier
 * ones. A tap opens a detail page or starts a present. A long-press opens a menu whose labels
 * route to share, present, cancel-share or delete. Delete, present and read outcomes are sent as
 * local broadcasts; the receiver registered in onCreate and removed in onDestroy dispatches them
 * to the on...Success methods, which edit mData and refresh the list.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.list;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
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
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.biz.helper.AlipassServiceProvider;
import com.alipay.mobile.alipassapp.biz.model.list.PassListItem;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.biz.rpc.PassShareRpcModel;
import com.alipay.mobile.alipassapp.logging.AppLogger;
import com.alipay.mobile.alipassapp.util.DensityUtil2;
import com.alipay.mobile.alipassapp.ui.util.PassViewUtils;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.list.PresentPassManager;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.ListSpmTracker;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.CardSection;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.views.PassItemRightIconView;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.TelviLixActivity_;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.v2.PassDetailRouter;
import com.alipay.mobile.alipassapp.ui.widget.BorderCircleImageView;
import com.alipay.mobile.antui.basic.AUCheckBox;
import com.alipay.mobile.antui.basic.AURelativeLayout;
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
 * Subclasses provide the list type and the click tracking id through the two abstract methods. The
 * isCurrentList, isHistoryList and isPresentableList checks decide menu contents, tap routing and
 * logging pages throughout. mData, mInflater and mContentRoot are inherited.
 */
public abstract class BasePassListActivity extends BaseOffersListActivity {
    /**
     * These static colors are shared by every instance. initParams fills them once on the first
     * renderItem call, and resetTextColors applies them to every row.
     */
    private static int mPassItemBottomRightTextColor;
    private static int mPassItemLocationDescTextColor;
    private AppLogger mLogger = AppLogger.getLogger(BasePassListActivity.class);
    /**
     * Filled in prepare during onCreate from getListType, so it stays null until then.
     */
    protected String mListType;

    private static int mBottomLeftTextColor;
    /**
     * Grayscale filter for expired rows. addExpiredFilter builds it lazily once and reuses it for
     * every later row.
     */
    private static ColorFilter mExpiredFilter;
    /**
     * initParams sets this after reading the three colors, and nothing here clears it, so the
     * colors read through the first context stay in use.
     */
    private static boolean isInit = false;

    /**
     * Mirrors the share checkbox of the popup currently shown. shareFeed resets it to false, the
     * checkbox listener updates it, and the share button reads it to choose between posting and
     * just closing.
     */
    private boolean feedChecked;

    // ********************************************************************************************* //
    // *************************************** item operation ************************************** //
    /**
     * bind click and longClick listeners
     */
    private void bindOnClickListener(final PassListItem item, View v, final int position) {
        // Every bound row gets both listeners. The position is used only for click tracking.
        bindClickListener(item, v, position);
        bindLongClickListener(item, v);
    }

    private void bindClickListener(final PassListItem item, View v, final int position) {
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v2) {
                // Debounces rapid taps, so one touch cannot open two detail pages or start two
                // presents.
                if (CommonUtils.isFastClick()) {
                    return;
                }

                // spmReport
                ListSpmTracker.setSpmWithIds(v2, getItemOnClickSpmId(), BasePassListActivity.this,
                    item.passId, item.belongSet, position);

                // On a presentable list a tap starts the present flow tagged "PRESENTABLE" instead
                // of opening the detail page.
                if (isPresentableList()) {
                    doPresent(item, "PRESENTABLE");
                } else {
                    // The current and history flags are passed on so the fallback detail route can
                    // set its cacheable and invalid extras.
                    BasePassListActivity.gotoDetail(BasePassListActivity.this, item,
                        isCurrentList(), isHistoryList());
                }
            }
        });
    }

    private void bindLongClickListener(final PassListItem item, View v) {
        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only current and history lists have a long-press menu. On other lists the press
                // is still consumed and nothing happens.
                if (isCurrentList() || isHistoryList()) {
                    // 分享的红包不允许转增分享
                    if (StringUtils.isNotEmpty(item.shareUserId)) {
                        // A pass shared in by another user (non-empty shareUserId) shows a toast
                        // instead of the menu.
                        SimpleToast
                            .makeToast(BasePassListActivity.this,
                                0,
                                getString(R.string.unshare_toast_text),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        ArrayList<String> msgList = generatePopListMsg(item);
                        // An item with no available actions gets no dialog at all.
                        if (msgList != null && !msgList.isEmpty()) {
                            showDialog(msgList, item);
                        }
                    }
                }
                // Returning true consumes the long-press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });
    }

    /**
     * Runs from the share popup's dismiss listener, so every way the popup closes marks the pass
     * as sharing in the local list data before the window goes away.
     */
    private void closePopupWindow(PopupWindow popupWindow, String passId) {
        onShareIngPassSuccess(passId);
        popupWindow.dismiss();
    }

    /**
     * Deletes the pass through an RPC with a cancelable loading indicator. The row is not removed
     * here: that happens when the DELETE broadcast sent on success reaches this activity's
     * receiver and calls onDeletePassSuccess.
     */
    private void deletePass(final PassListItem item) {
        final String passId = item.passId;

        // spmReport
        ListSpmTracker.trackGroupPass(item.passId, item.belongSet, this, getGroupType());

        DeletePassRequest request = new DeletePassRequest(passId, LoadingMode.CANCELABLE_LOADING,
            getString(R.string.alipass_detail_deleting));
        RpcExecutor<Void> executor = new RpcExecutor<Void>(request, this);
        executor.setListener(new RpcResultHandler<Void>() {
            @Override
            public void onSuccessResult(Void response) {
                SimpleToast.makeToast(
                    BasePassListActivity.this,
                    0,
                    getString(R.string.kb_detail_del_success),
                    Toast.LENGTH_LONG).show();
                // Every registered listener for this action gets the pass id, including this
                // activity's receiver, which drops the row through doDeleteItem.
                AlipassHelper.sendPassBroadcast(BasePassListActivity.this,
                    "com.eg.android.AlipayGphone.alipass.action.DELETE", passId);
            }

            // show toast
            @Override
            public void onFailedDetail(RpcExecutor<Void> executor, String errorCode, String errorMessage) {
                // On a business failure the server's error message is shown as-is.
                SimpleToast.makeToast(BasePassListActivity.this, 0, errorMessage, Toast.LENGTH_LONG).show();
            }

            // ignored
            @Override
            public void onGwException(RpcExecutor executor, int resultCode, String memo) { }
        });
        // Starts the request; results come back on the listener set above.
        executor.run();
    }

    /**
     * Builds the share card for the present flow from the item's logo and texts. The source tag
     * records where the present started: "PRESENTABLE" from a tap on a presentable list, "CURRENT"
     * from the long-press menu.
     */
    private void doPresent(PassListItem item, String source) {
        PresentPassManager.PresentShareInfo shareInfo = new PresentPassManager.PresentShareInfo();
        // The receiver id comes from the launch intent through getUserId_2. It is null when no
        // intent is available.
        shareInfo.sourceId = getUserId_2();
        shareInfo.sourceUrl = item.passId;
        shareInfo.thumb = item.logo;
        shareInfo.title = getString(R.string.kb_list_present_coupon);
        shareInfo.subTitle = item.secondLogoText;
        shareInfo.description = item.logoText;
        shareInfo.showExtraWord = false;

        // spmReport
        ListSpmTracker.trackGroupClose(item.passId, item.belongSet, this, getGroupType());

        PresentPassManager.PresentResultListener listener = new PresentPassManager.PresentResultListener() {
            @Override
            public void onPresentError(String errorCode, String message) {
                Map<String, String> params = new HashMap<>();
                params.put("REASON_CODE", errorCode);
                params.put("REASON_MSG", message);
                // PAGE is set only for presentable or current lists, so failures from any other
                // list are logged without it.
                if (isPresentableList()) {
                    params.put("PAGE", "PRESENT_LIST");
                } else if (isCurrentList()) {
                    params.put("PAGE", "LIST");
                }
                params.put("passId", item.passId);
                MonitorBizLogHelper.bizLogMonitor(
                    "BIZ_ALIPASS_PRESENT_FALIED",
                    O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED.value, params);
            }

            @Override
            public void onPresentResult(boolean isSuccess, String errorCode, String errorMessage, String successMsg, boolean isNewPresent) {
                // Both successful and failed results from the present manager go to
                // onPresentResponse.
                onPresentResponse(item, isSuccess, errorCode, errorMessage, successMsg, isNewPresent);
            }
        };
        PresentPassManager.getInstance().presentWithSource(this, shareInfo, listener, source);
    }

    /**
     * 分享
     * @param item 分享项
     */
    private void doShare(final PassListItem item) {
        PassShareReq req = new PassShareReq();
        req.passId = item.passId;

        // spmReport
        ListSpmTracker.trackGroupOpen(item.passId, item.belongSet, this, getGroupType());

        PassShareRpcModel rpcModel = new PassShareRpcModel(req, LoadingMode.CANCELABLE_LOADING,
            getString(R.string.is_loading));
        RpcExecutor<PassShareResult> executor = new RpcExecutor<PassShareResult>(rpcModel, this);
        executor.setListener(new RpcResultHandler<PassShareResult>() {
            @Override
            public void onSuccessResult(PassShareResult result) {
                if (StringUtils.isNotEmpty(result.shareUrl)) {
                    showPopupWin(result, item);
                }

                // spmReport
                SpmMonitorWrap.behaviorExpose(BasePassListActivity.this, "a5.b12.c325", null);
            }

            @Override
            public void onFailedDetail(RpcExecutor<PassShareResult> executor, String errorCode, String errorMessage) {
                // A business failure can still carry a PassShareResult, whose resultView text is
                // shown. Without one, a generic failure text is used instead.
                PassShareResult response = (PassShareResult) executor.getResponse();
                if (response != null) {
                    SimpleToast.makeToast(BasePassListActivity.this, 0,
                        response.resultView, Toast.LENGTH_SHORT).show();
                } else {
                    SimpleToast
                        .makeToast(
                            BasePassListActivity.this,
                            0,
                            getString(R.string.alipass_share_pass_failed),
                            Toast.LENGTH_SHORT).show();
                }
                // Business failures and gateway exceptions are both logged through shareUnuseLog,
                // keyed by the item's pass id.
                shareUnuseLog(errorCode, errorMessage, item.passId);
            }

            @Override
            public void onGwException(RpcExecutor executor, int resultCode, String memo) {
                // The numeric gateway result code is logged as its decimal string.
                shareUnuseLog(String.valueOf(resultCode), memo, item.passId);
            }
        });
        executor.run();
    }

    /**
     * 主要操作项
     * @param item 列表项
     * @return 操作项数据
     */
    private ArrayList<String> generatePopListMsg(PassListItem item) {
        // Builds the long-press menu labels. performItemClick maps each tapped label back to an
        // action by comparing strings against the same resources, so these labels must stay
        // distinct. Example: a shareable, presentable, deletable pass on the current list yields
        // share, present and delete, in that order.
        ArrayList<String> list = new ArrayList<>();
        // A pass whose share can be cancelled offers only the cancel-share action, with nothing
        // else alongside it.
        if (item.isShareCancelled()) {
            list.add(getString(R.string.alipass_cancel_share));
        } else {
            // An isPassShare of "1" marks the pass as shareable. onShareIngPassSuccess sets it to
            // "2" and onCancelSharePassSuccess sets it back to "1".
            if (item.isPassShare.equals("1")) {
                list.add(getString(R.string.alipass_share));
            }
            if (item.canPresent) {
                list.add(getString(R.string.alipass_present));
            }
            if (item.isSupportDelete) {
                // The current list uses the plain delete label, which leads to a confirmation
                // dialog. Other lists use the delete-invalid label, which deletes at once.
                list.add(isCurrentList() ? getString(R.string.str_delete) : getString(R.string.alipass_delete_invalid_confirm));
            }
        }
        return list;
    }

    // 点击票券进入详情页
    public static void gotoDetail(Activity activity, PassListItem item, boolean isCurrentList, boolean isHistoryList) {
        String passId = item.passId;
        String type = item.type;
        // Format version "4" takes priority over type. Such passes always open the shared detail
        // route and return early, skipping the READ broadcast at the end.
        boolean formatVersionV4 = TextUtils.equals(item.formatVersion, "4");
        if (formatVersionV4) {
            PassDetailRouter.startPassDetailWithShare(activity, type, passId, item.serialNumber,
                item.partnerId, item.shareNickName, item.shareUserId, item.shareHeadImg);
            return;
        }
        // Example: a "voucher" pass with format version "3" opens the plain detail route with
        // serial number and partner id, then the READ broadcast below marks it read.
        if (TextUtils.equals(type, "voucher")) {
            PassDetailRouter.startPassDetail(activity, "voucher", passId, item.serialNumber, item.partnerId);
        } else if (TextUtils.equals(type, "marketVoucher")) {
            PassDetailRouter.startPassDetailWithShare(activity, "marketVoucher", passId, item.serialNumber, item.partnerId, item.shareNickName, item.shareUserId, item.shareHeadImg);
        } else if (StringUtils.equals(type, "discount") ||
                StringUtils.equals(type, "mdiscount") ||
                StringUtils.equals(type, "market")) {
            // The discount, mdiscount and market types open a commodity page instead of a pass
            // detail page, passing the sharer fields and the log monitor.
            AlipassHelper.openCommodityWithParams(type, passId, item.shareHeadImg, item.shareNickName, item.shareUserId, DtLogUtils.getDtLogMonitor(activity));
        } else {
            // Any other type falls back to the generic detail activity. The extras are: p is the
            // pass id, pass_is_cacheable follows the current-list flag, is_invalid follows the
            // history flag, and pid is the partner id.
            Intent intent = new Intent(activity, TelviLixActivity_.class);
            intent.putExtra("dtLogMonitor", DtLogUtils.getDtLogMonitor(activity));
            intent.putExtra("p", passId);
            intent.putExtra("pass_from_list", true);
            intent.putExtra("pass_is_cacheable", isCurrentList);
            intent.putExtra("b", "COUPON");
            intent.putExtra("is_invalid", isHistoryList);
            intent.putExtra("pid", item.partnerId);
            AlipayUtils.startActivity(intent);
        }
        // Every route except version 4 broadcasts READ. onReadPassSuccess turns this into clearing
        // the row's unread marker.
        AlipassHelper.sendPassBroadcast(activity, "com.eg.android.AlipayGphone.alipass.action.READ", passId);
    }

    /**
     * @param isSuccess 操作是否成功
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     * @param sucMsg 成功文案
     * @param isEndPrivately 对方是否保密了结果
     */
    private void onPresentResponse(PassListItem item, boolean isSuccess,
                                   String errorCode, String errorMsg, String sucMsg, boolean isEndPrivately) {
        // Reacts to a present result. isEndPrivately is the isNewPresent flag from the present
        // manager, and it chooses both the broadcast action and whether a toast appears.
        if (isSuccess) {
            // Here any non-current list counts as presentable, not only the lists where
            // isPresentableList() is true.
            boolean isPresentableList = !isCurrentList();
            if (isPresentableList) {
                if (isEndPrivately) {
                    SimpleToast.makeToast(this, R.string.kb_list_prompt_presented, Toast.LENGTH_SHORT).show();
                }
                // On a non-current list a successful present closes the activity. The toast
                // appears only when isEndPrivately is true.
                finish();
            } else {
                // NEWPRESENT makes onNewPresentPassSuccess remove the row. PRESENT keeps the row
                // but marks it presenting and no longer presentable.
                String action = isEndPrivately ? "com.eg.android.AlipayGphone.alipass.action.NEWPRESENT"
                        : "com.eg.android.AlipayGphone.alipass.action.PRESENT";
                AlipassHelper.sendPassBroadcast(this, action, item.passId);
                SimpleToast.makeToast(this, R.string.kb_list_prompt_presented, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Failure monitoring uses the same keys and PAGE rules as onPresentError above.
            Map<String, String> params = new HashMap<>();
            params.put("REASON_CODE", errorCode);
            params.put("REASON_MSG", errorMsg);
            if (isPresentableList()) {
                params.put("PAGE", "PRESENT_LIST");
            } else if (isCurrentList()) {
                params.put("PAGE", "LIST");
            }
            params.put("passId", item.passId);
            MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_PRESENT_FALIED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_PRESENT_FALIED.value, params);
            SimpleToast.makeToast(this, 0, sucMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the tapped index to its label and the label to an action. The index must be valid for
     * dataList; it is, because dataList is the same list the dialog was built from.
     */
    private void performItemClick(int which, ArrayList<String> dataList, PassListItem item) {
        String action = dataList.get(which);
        if (StringUtils.equals(action, getString(R.string.alipass_cancel_share))) {
            doCancelShare(item.passId);
        } else if (StringUtils.equals(action, getString(R.string.alipass_share))) {
            doShare(item);
        } else if (StringUtils.equals(action, getString(R.string.alipass_present))) {
            doPresent(item, "CURRENT");
        } else if (StringUtils.equals(action, getString(R.string.str_delete))
                || StringUtils.equals(action, getString(R.string.alipass_delete_invalid_confirm))) {
            // On the current list, delete goes through a confirmation dialog first. On other lists
            // it runs immediately.
            if (isCurrentList()) {
                onActionDeleteClicked(item);
            } else {
                deletePass(item);
            }
        }
    }

    /**
     * Confirmation dialog for current-list deletes. Only the positive button calls deletePass;
     * cancel just closes it.
     */
    private void onActionDeleteClicked(final PassListItem item) {
        AUNoticeDialog dialog = new AUNoticeDialog(this, getString(R.string.delete_alert_title),
            getString(R.string.alipass_delete_message), getString(R.string.alipass_ok),
            getString(R.string.alipass_cancel));
        dialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {

            @Override
            public void onClick() {
                deletePass(item);
            }
        });
        dialog.show();
    }

    // ********************************************************************************************* //
    // ***************************************** share view **************************************** //
    /**
     * 设置消息气泡头像
     */
    private void setPopUpPic(View rootView, List<ContactAccount> dataList) {
        rootView.findViewById(R.id.five_pic).setVisibility(View.VISIBLE);
        BorderCircleImageView head2 = (BorderCircleImageView) rootView.findViewById(R.id.header_1);
        BorderCircleImageView head3 = (BorderCircleImageView) rootView.findViewById(R.id.header_2);
        BorderCircleImageView head4 = (BorderCircleImageView) rootView.findViewById(R.id.header_3);
        BorderCircleImageView head1 = (BorderCircleImageView) rootView.findViewById(R.id.header_4);
        BorderCircleImageView head6 = (BorderCircleImageView) rootView.findViewById(R.id.header_5);
        // With four friends, header_3 is hidden and the avatars go to header_1, header_2, header_4
        // and header_5 in list order.
        if (dataList.size() == 4) {
            head4.setVisibility(View.GONE);
            AlipassHelper.loadImage3(this, head2, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head3, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head1, dataList.get(2).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head6, dataList.get(3).headImageUrl,
                R.drawable.default_avatar, 140);
            // Each shown avatar gets a white border of width 6, which separates overlapping heads.
            head2.setBorderWidth(6);
            head2.setBorderColor(Color.parseColor("#ffffff"));
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
            head6.setBorderWidth(6);
            head6.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 3) {
            head2.setVisibility(View.GONE);
            head6.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head3
                .getLayoutParams();
            params.leftMargin = 0;
            head3.setLayoutParams(params);
            AlipassHelper.loadImage3(this, head3, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head4, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head1, dataList.get(2).headImageUrl,
                R.drawable.default_avatar, 140);
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 2) {
            // The extra header_3_2 view is looked up and shown only in the two-friend case.
            BorderCircleImageView head5 = (BorderCircleImageView) rootView.findViewById(R.id.header_3_2);
            // With two friends, the four other slots are hidden. header_3, now flush left, and
            // header_3_2 hold the avatars.
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
            head1.setVisibility(View.GONE);
            head6.setVisibility(View.GONE);
            head5.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head4
                .getLayoutParams();
            params.leftMargin = 0;
            head4.setLayoutParams(params);
            AlipassHelper.loadImage3(this, head4, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head5, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head5.setBorderWidth(6);
            head5.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 1) {
            // With one friend, only header_3 is left, flush left, and no border is set on it.
            head2.setVisibility(View.GONE);
            head3.setVisibility(View.GONE);
            head1.setVisibility(View.GONE);
            head6.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) head4
                .getLayoutParams();
            params.leftMargin = 0;
            head4.setLayoutParams(params);
            AlipassHelper.loadImage3(this, head4, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
        } else if (dataList.size() == 5) {
            // With five friends, header_1 through header_5 are filled in list order.
            AlipassHelper.loadImage3(this, head2, dataList.get(0).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head3, dataList.get(1).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head4, dataList.get(2).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head1, dataList.get(3).headImageUrl,
                R.drawable.default_avatar, 140);
            AlipassHelper.loadImage3(this, head6, dataList.get(4).headImageUrl,
                R.drawable.default_avatar, 140);
            head2.setBorderWidth(6);
            head2.setBorderColor(Color.parseColor("#ffffff"));
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
            head6.setBorderWidth(6);
            head6.setBorderColor(Color.parseColor("#ffffff"));
        } else if (dataList.size() == 0) {
            // With no recent friends, each slot gets one of five bundled default head drawables as
            // its placeholder.
            AlipassHelper.loadImage3(this, head2, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_one, 140);
            AlipassHelper.loadImage3(this, head3, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_two, 140);
            AlipassHelper.loadImage3(this, head4, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_three, 140);
            AlipassHelper.loadImage3(this, head1, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_four, 140);
            AlipassHelper.loadImage3(this, head6, "",
                com.alipay.android.phone.o2o.o2ocommon.R.drawable.head_five, 140);
            head2.setBorderWidth(6);
            head2.setBorderColor(Color.parseColor("#ffffff"));
            head3.setBorderWidth(6);
            head3.setBorderColor(Color.parseColor("#ffffff"));
            head4.setBorderWidth(6);
            head4.setBorderColor(Color.parseColor("#ffffff"));
            head1.setBorderWidth(6);
            head1.setBorderColor(Color.parseColor("#ffffff"));
            head6.setBorderWidth(6);
            head6.setBorderColor(Color.parseColor("#ffffff"));
        }
    }


    /**
     * Wires the share-to-feed checkbox and button inside the popup. The popup reference is kept so
     * both outcomes can close it.
     */
    private void shareFeed(View rootView, final PassShareResult result, final PassListItem item, final PopupWindow popupWindow) {
        final AUCheckBox checkBox = (AUCheckBox) rootView.findViewById(R.id.share_checkbox);
        // The checkbox starts unchecked for every new popup, so the user must opt in before
        // anything is posted.
        boolean isChecked = false;
        feedChecked = isChecked;
        checkBox.setChecked(isChecked);
        checkBox.setButtonDrawable(feedChecked ? com.alipay.mobile.ui.R.drawable.checkbox_press
                : com.alipay.mobile.ui.R.drawable.checkbox_normal_new);
        // Keeps feedChecked and the checkbox drawable in step with what the user toggles.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                feedChecked = isChecked;
                checkBox.setButtonDrawable(feedChecked ? com.alipay.mobile.ui.R.drawable.checkbox_press
                        : com.alipay.mobile.ui.R.drawable.checkbox_normal_new);
            }
        });

        View shareBt = rootView.findViewById(R.id.share_feed);
        shareBt.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounces the button so a double tap cannot post twice.
                if (CommonUtils.isFastClick())
                    return;
                
                // When unchecked, the button only closes the popup, and the dismiss listener still
                // marks the pass as sharing.
                if (!feedChecked) {
                    popupWindow.dismiss();
                } else {
                    SocialMediaMessage socialMedia = new SocialMediaMessage();
                    LinkObject link = new LinkObject();
                    link.linkThumbUrl = item.logo;
                    // The link title joins the two logo texts with no separator, e.g. "Cafe" and
                    // "10 off" become "Cafe10 off".
                    link.linkTitle = item.logoText + item.secondLogoText;
                    link.linkUrl = result.shareUrl;
                    socialMedia.mediaObject = link;
                    socialMedia.title = result.shareContext;
                    // Looks up the social share service from the framework context by interface
                    // name, then posts the link with the share text as title.
                    SocialSdkShareService service = (SocialSdkShareService) AlipayApplication
                            .getInstance()
                            .getMicroApplicationContext()
                            .getExtServiceByInterface(
                                    SocialSdkShareService.class.getName());
                    service.shareFeedMessage(socialMedia, true, null);
                    // Dismissing after the post also triggers closePopupWindow through the dismiss
                    // listener.
                    popupWindow.dismiss();
                    SpmMonitorWrap.behaviorClick(BasePassListActivity.this, "a5.b12.c325.d424");
                }
            }
        });
    }

    /**
     * Monitoring for share failures. PAGE is fixed to the current list, whichever list started the
     * share.
     */
    private void shareUnuseLog(String errorCode, String errorMessage, String passId) {
        Map<String, String> params = new HashMap<>();
        params.put("REASON_CODE", errorCode);
        params.put("REASON_MSG", errorMessage);
        params.put("PAGE", "ALIPASS_CURRENT_LIST");
        params.put("passId", passId);
        MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_SHARE_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_SHARE_FAILED.value, params);
    }

    /**
     * Shows the long-press menu. The label list is captured so a tapped index can be turned back
     * into its label.
     */
    private void showDialog(final ArrayList<String> dataList, final PassListItem item) {
        AUListDialog dialog = new AUListDialog(this, dataList);
        dialog.setOnItemClickListener(new AUListDialog.OnItemClickListener() {
            @Override
            public void onItemClick(int which) {
                // Debounces menu taps so one action cannot run twice.
                if (CommonUtils.isFastClick())
                    return;

                performItemClick(which, dataList, item);
            }
        });
        // Back or a touch outside closes the menu without running any action.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Builds and shows the share popup once the share RPC has returned a link. The popup's dismiss
     * listener is what moves the pass into the sharing state.
     */
    private void showPopupWin(final PassShareResult result, final PassListItem item) {
        // Requests up to five recent friends for the avatar row. setPopUpPic handles counts from 0
        // to 5.
        final List<ContactAccount> dataList = AlipassServiceProvider.getContactService().queryRecentFriends(5);

        // Inflated with no parent, so the popup's own size arguments below decide the layout.
        final View contentView = mInflater.inflate(R.layout.kb_popupwin_wrap, null, false);

        // init pop up window
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置消息气泡头像
        setPopUpPic(contentView, dataList);
        shareFeed(contentView, result, item, popupWindow);
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Being focusable and having a background drawable lets back presses and outside touches
        // dismiss the popup, which then runs the dismiss listener.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // set right function and destroy
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Uses the pass id returned by the share RPC, not item.passId, to find the row to
                // update.
                closePopupWindow(popupWindow, result.passId);
            }
        });

        // show popupWindow
        popupWindow.showAtLocation(mContentRoot, Gravity.CENTER, 0, 0);
    }

    // ********************************************************************************************* //
    // ****************************************** life cycle *************************************** //
    protected abstract String getItemOnClickSpmId();

    /**
     * The list type string. It is also returned as the time status for the base class and cached
     * in mListType by prepare.
     */
    protected abstract String getListType();

    @Override
    protected String getTimeStatus() {
        return getListType();
    }

    @Override
    void onBindContent(RecyclerView.ViewHolder holder, PassListInfoDTO mData, final int position) {
        // The cast holds because onCreateContent always creates a PassListItemHolder.
        PassListItemHolder itemHolder = (PassListItemHolder) holder;
        // A fresh PassListItem is built from the DTO on every bind. State changed by the
        // on...Success methods must therefore be written to the DTOs in mData to survive
        // rebinding.
        final PassListItem item = new PassListItem(mData);
        CardSection.fillPrimaryFromSecondary(item);
        // Used and expired passes both render grayed out; presenting passes keep their color.
        boolean isExpired = isPassDisplayAsExpired(mData.status);
        renderItem(this, itemHolder, item, isCurrentList(), isExpired);
        // The listeners capture this bind's item and position, and a later bind of the same view
        // replaces them.
        bindOnClickListener(item, itemHolder.layoutListItem, position);
    }

    private boolean isPassDisplayAsExpired(String passStatus) {
        // Case-insensitive match, so "EXPIRED" and "Used" count too. A null status is not expired.
        return StringUtils.equalsIgnoreCase(passStatus, "expired")
                || StringUtils.equalsIgnoreCase(passStatus, "used");
    }

    @Override
    RecyclerView.ViewHolder onCreateContent(ViewGroup parent) {
        // The row is inflated with its parent for layout params but not attached, as a
        // RecyclerView requires.
        View v = mInflater.inflate(R.layout.kb_list_new_pass_item, parent, false);
        return new PassListItemHolder(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the broadcast receiver after the base setup. onDestroy unregisters it, pairing
        // the registration with the activity lifecycle.
        prepare();
    }

    public void onDeletePassSuccess(String passId) {
        mLogger.info("onDeletePassSuccess:###");
        // The row is removed through the inherited doDeleteItem.
        doDeleteItem(passId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the single registration in prepare, so broadcasts stop
        // reaching a destroyed activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
    }

    public void onNewPresentPassSuccess(String passId) {
        // 设置isNewPresent为true和deletePass是一样的
        onDeletePassSuccess(passId);
    }

    /**
     * Only the first DTO whose passId matches is updated. With no match the list is left unchanged
     * and not refreshed.
     */
    public void onPresentPassSuccess(String passId) {
        mLogger.info("Update pass status, passId:" + passId);
        for (PassListInfoDTO item : mData) {
            if (StringUtils.equals(passId, item.passId)) {
                mLogger.info("Update pass status success!!!");
                // A presenting status shows the status text in refreshStatusColor and removes
                // present from the next long-press menu.
                item.status = "presenting";
                item.canPresent = false;
                notifyDataChanged();
                break;
            }
        }
    }

    /**
     * Clears the unread flag for the first matching pass. renderItem hides statusIcon for read
     * items.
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
     * Puts the matching pass into the sharing state: isPassShare becomes "2", the bottom-right
     * tips are replaced by a single sharing label, present is turned off and shareCancel is set to
     * "1". The next long-press menu and render read these fields.
     */
    public void onShareIngPassSuccess(String passId) {
        mLogger.info("onShareIngPassSuccess:###passId=" + passId);
        boolean isFind = false;
        for (PassListInfoDTO item : mData) {
            if (StringUtils.equals(passId, item.passId)) {
                isFind = true;
                item.isPassShare = "2";
                item.bottomRightTips = new ArrayList<>();
                item.bottomRightTips.add(getResources().getString(R.string.str_shareing));
                item.canPresent = false;
                item.shareCancel = "1";
                break;
            }
        }
        
        // Refreshes only on a match, so unrelated pass ids cost nothing.
        if (isFind) {
            notifyDataChanged();
        }
        mLogger.info("Is action fired = " + isFind);
    }

    // *************************************** on cancel share ************************************* //
    public void onCancelSharePassSuccess(String passId, boolean isPassPresent) {
        mLogger.info("onCancelSharePassSuccess:### passId = " + passId);
        boolean isFind = false;
        for (PassListInfoDTO item : mData) {
            if (StringUtils.equals(passId, item.passId)) {
                isFind = true;
                item.isPassShare = "1";
                item.bottomRightTips = new ArrayList<>();
                item.canPresent = isPassPresent;
                item.shareCancel = "";
                item.isSupportDelete = true;
                break;
            }
        }
        if (isFind) {
            notifyDataChanged();
        }
        mLogger.info("Action fired = " + isFind);
    }

    /**
     * Empty here. The cancel-share menu action calls it, so without an override that action does
     * nothing.
     */
    protected void doCancelShare(String passId) {

    }

    /**
     * Tags the log data with the launch source, caches the list type and registers the local
     * receiver. It runs once, from onCreate.
     */
    private void prepare() {
        Intent intent = getIntent();
        if (intent != null) {
            String from = intent.getStringExtra("from");
            // Launches from AlipayIndex and from push each write their own src value, compared
            // case-insensitively. Other sources leave the data unchanged.
            if ("AlipayIndex".equalsIgnoreCase(from)) {
                DtLogUtils.updateBlackData(this, "src", "60");
            } else if ("push".equalsIgnoreCase(from)) {
                DtLogUtils.updateBlackData(this, "src", "61");
            }
        }
        mListType = getListType();
        // 动态注册接收通知的Receiver
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.DELETE");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.PRESENT");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.READ");
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.NEWPRESENT");
        // dispatchAction below has no branch for EXCLUSIVE_READ or the refresh action, so those
        // broadcasts reach no handler unless dispatchAction is overridden.
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.EXCLUSIVE_READ");
        // 分享中的通知
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.ACTION_SHARE_ING");
        // 取消分享的通知
        filter.addAction("com.eg.android.AlipayGphone.alipass.action.ACTION_CANCEL_SHARE");
        // 独家优惠刷新
        filter.addAction("NEBULANOTIFY_LORREZO_EXCLUSIVE_REFRESH");
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // arrive here.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    /**
     * Receives pass events. Intents without extras or without a passId extra are logged and
     * otherwise ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                mLogger.info("onReceive action:" + intent.getAction());
                if (intent.getExtras() != null && intent.getExtras().getString("passId") != null) {
                    String passId = intent.getExtras().getString("passId");
                    // presentSupport is optional. A missing value arrives as null, and
                    // dispatchAction treats it as not "1".
                    String presentSupport = intent.getExtras().getString("presentSupport");
                    mLogger.info("onReceive passId:" + passId);
                    dispatchAction(intent, passId, presentSupport);

                }
            }
        }
    };

    /**
     * 根据广播Action分发处理，子类只需override对应的方法即可
     */
    public void dispatchAction(Intent intent, String passId, String presentSupport) {
        // Routes each broadcast action to its handler. It is public so subclasses can override it.
        // Example: ACTION_CANCEL_SHARE with presentSupport "1" calls
        // onCancelSharePassSuccess(passId, true).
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
            onCancelSharePassSuccess(passId, "1".equals(presentSupport));
        } 
    }

    /**
     * Caches three item text colors in static fields on first use. Later calls, even with another
     * context, return without touching resources.
     */
    private static void initParams(Context context) {
        if (!isInit) {
            mPassItemBottomRightTextColor = context.getResources().getColor(R.color.col_pass_item_bottom_text);
            mPassItemLocationDescTextColor = context.getResources().getColor(R.color.col_pass_item_location_desc);
            mBottomLeftTextColor = context.getResources().getColor(R.color.col_pass_bottom_left_text_color);
            isInit = true;
        }
    }

    private float getDimension(int id) {
        return getResources().getDimension(id);
    }

    /**
     * Chooses the present receiver id from the launch intent. A chatUserType of "1" uses
     * chatUserId; any other value, including a missing one, uses groupId.
     */
    private String getUserId_2() {
        String userId = null;
        Intent intent = getIntent();
        if (intent != null) {
            String chatUserType = intent.getStringExtra("chatUserType");
            if (StringUtils.equals(chatUserType, "1")) {
                userId = intent.getStringExtra("chatUserId");
            } else {
                userId = intent.getStringExtra("groupId");
            }
            mLogger.info("userId:" + userId);
        }
        return userId;
    }

    /**
     * Looks up every row view once per inflated row. kb_list_new_pass_item must contain all these
     * ids, because the casts here and the calls in renderItem assume they are present.
     */
    public static final class PassListItemHolder extends RecyclerView.ViewHolder {
        public AURelativeLayout layoutListItem;
        public AURelativeLayout layoutBottom;
        public BorderCircleImageView logoImage;
        public ImageView statusIcon;
        public AUTextView merchantNameText;
        public AUTextView benefitDescText;
        public AUTextView statusText;
        View firstLineLayout;
        public AUTextView minusTagText;
        public AUTextView locationDescText;
        public AUTextView bottomLeftTipsText;
        public AUTextView bottomRightTipsText;
        public O2ODashedLineView separatorView;
        ImageView itemBgImage;
        PassItemRightIconView rightIconView;

        public PassListItemHolder(View itemView) {
            super(itemView);
            layoutListItem = (AURelativeLayout) itemView.findViewById(R.id.layout_list_item);
            layoutBottom = (AURelativeLayout) itemView.findViewById(R.id.layout_bottom);
            logoImage = (BorderCircleImageView) itemView.findViewById(R.id.iv_logo);
            statusIcon = (ImageView) itemView.findViewById(R.id.iv_item_status);
            merchantNameText = (AUTextView) itemView.findViewById(R.id.tv_pass_merchant_name);
            benefitDescText = (AUTextView) itemView.findViewById(R.id.tv_pass_benefit_desc);
            statusText = (AUTextView) itemView.findViewById(R.id.tv_status);
            firstLineLayout = itemView.findViewById(R.id.ll_pass_first_line);
            minusTagText = (AUTextView) itemView.findViewById(R.id.tv_minus_tag);
            locationDescText = (AUTextView) itemView.findViewById(R.id.tv_location_desc);
            bottomLeftTipsText = (AUTextView) itemView.findViewById(R.id.tv_tips_left_bottom);
            bottomRightTipsText = (AUTextView) itemView.findViewById(R.id.tv_tips_right_bottom);
            separatorView = (O2ODashedLineView) itemView.findViewById(R.id.layout_separator);
            itemBgImage = (ImageView) itemView.findViewById(R.id.iv_pass_item_bg);
            rightIconView = (PassItemRightIconView) itemView.findViewById(R.id.iv_pass_item_right_icon);
        }
    }
	
	/**
	 * Builds a rounded item background whose pressed state is the same color at alpha 127 of 255,
	 * about half opacity. A StateListDrawable uses the first added state set that matches.
	 */
	public static Drawable getItemBgDrawable(Context context, int normalColor){

		GradientDrawable drawableNormal = new GradientDrawable();

		drawableNormal.setColor(normalColor);

		// Both states share the same corner radius so the shape does not change on press.
		drawableNormal.setCornerRadius(context.getResources().getDimension(R.dimen.di_offers_item_bg_round_corner_radius));

		int pressColor = normalColor;
		GradientDrawable drawablePressed = new GradientDrawable();

		drawablePressed.setColor(pressColor);
		drawablePressed.setAlpha(127);

		drawablePressed.setCornerRadius(context.getResources().getDimension(R.dimen.di_offers_item_bg_round_corner_radius));

		StateListDrawable stateDrawable = new StateListDrawable();

		stateDrawable.addState(new int[]{-android.R.attr.state_pressed}, drawableNormal);
		stateDrawable.addState(new int[]{android.R.attr.state_pressed}, drawablePressed);
		stateDrawable.addState(new int[]{}, drawablePressed);

		return stateDrawable;
	}

    private static int getColorCompact(Context context, int colorResId) {
        return context.getResources().getColor(colorResId);
    }

    private static int getDimen(Context context, int dimenResId) {
        // The dimension is truncated toward zero, e.g. 10.7 px becomes 10.
        return (int) context.getResources().getDimension(dimenResId);
    }

    /**
     * 处理item的显示
     * @param context 上下文
     * @param itemHolder item holder
     * @param item 列表项
     * @param isCurrentList 是否当前列表
     * @param expired 列表详情是否过期
     */
    public static void renderItem(Context context, PassListItemHolder itemHolder,
                                  PassListItem item, boolean isCurrentList, boolean expired) {
        // initParams must run first because resetTextColors, reached through
        // refreshTextColorsAndBackground, applies the cached static colors.
        initParams(context);
        // Unread items show the status icon and read items hide it. onReadPassSuccess flips this
        // flag.
        itemHolder.statusIcon.setVisibility(item.isRead ? View.GONE : View.VISIBLE);
        // A red packet gets red styling only when it has no background image. With an image it is
        // rendered in the image style instead.
        boolean isRedPack = item.isRedPacket() && TextUtils.isEmpty(item.backgroundImg);
        addExpiredFilter(expired, itemHolder, isRedPack);
        refreshLogo(context, item, itemHolder.logoImage, isRedPack);
        refreshTextColorsAndBackground(context, item, itemHolder, isRedPack);
        refreshContent(item, itemHolder);
        renderTag(item, itemHolder, expired);
        renderLocationDesc(item, itemHolder, isCurrentList);
        renderBottomText(item.bottomRightTips, itemHolder.bottomRightTipsText);
        renderBottomText(item.bottomLeftTips, itemHolder.bottomLeftTipsText);
        // adjustTopMargin must come after refreshContent and both renderBottomText calls, because
        // it reads the text and visibility they set.
        adjustTopMargin(itemHolder);
        // Runs last so its white text and hidden separator override colors and separator
        // visibility set by the earlier steps.
        renderAsNewStyle(itemHolder, item, expired);
    }

    private static void addExpiredFilter(boolean expired, PassListItemHolder itemHolder, boolean isRedPack) {
        // The grayscale filter is skipped for red packets, even expired ones.
        if (expired && !isRedPack) {
            if (mExpiredFilter == null) {
                ColorMatrix cm = new ColorMatrix();
                // Saturation 0 turns every color into gray of the same brightness.
                cm.setSaturation(0);
                mExpiredFilter = new ColorMatrixColorFilter(cm);
            }
            itemHolder.logoImage.setColorFilter(mExpiredFilter);
            itemHolder.rightIconView.setColorFilter(mExpiredFilter);
            // The right icon is also faded to 10 percent opacity on expired rows.
            itemHolder.rightIconView.setAlpha(0.1f);
            itemHolder.itemBgImage.setColorFilter(mExpiredFilter);
        } else {
            // Rows are recycled, so this branch clears any filter and alpha left behind by an
            // earlier expired row.
            itemHolder.logoImage.setColorFilter(null);
            itemHolder.rightIconView.setColorFilter(null);
            itemHolder.rightIconView.setAlpha(1f);
            itemHolder.itemBgImage.setColorFilter(null);
        }
    }

    private static void refreshContent(PassListItem item, PassListItemHolder itemHolder) {
        Context context = itemHolder.logoImage.getContext();
        PassViewUtils.setTextOrHide(itemHolder.merchantNameText, item.logoText);
        // 根据是否有【使用限制】 【状态】【分割】来设置【权益】文本区域最大宽度
        adjustBenefitDescMaxWidth(item, itemHolder, context);
        PassViewUtils.setTextOrHide(itemHolder.benefitDescText, item.secondLogoText);
    }

    private static int getBackgroundColor(String hexColor) {
        int color;
        try {
            // A color string Color.parseColor cannot read falls back to white instead of throwing.
            color = Color.parseColor(hexColor);
        } catch (IllegalArgumentException e) {
            color = Color.WHITE;
        }

        return color;
    }

    private static void refreshLogo(Context context, PassListItem item, BorderCircleImageView logoImage, boolean isRedPack) {
        String logo = item.logo;
        // Red packets use the red-bag placeholder; other passes use the generic logo placeholder.
        int placeHolder = isRedPack ? R.drawable.default_redbag : R.drawable.ic_pass_logo_place_holder;
        if (StringUtils.isNotEmpty(logo)) {
            AlipassHelper.loadImage3(context, logoImage, logo, placeHolder, 140);
        } else {
            // Without a logo URL, the placeholder is set as the view's background instead of being
            // loaded as an image.
            logoImage.setBackgroundResource(placeHolder);
        }
        renderLogoBorder(logoImage, isRedPack);
    }

    private static void renderLogoBorder(BorderCircleImageView logoImage, boolean isRedPack) {
        if (!isRedPack) {
            // Both kinds get a 1-wide border: translucent dark for ordinary passes, solid red for
            // red packets.
            logoImage.setBorderWidth(1);
            logoImage.setBorderColor(Color.parseColor("#33000000"));
        } else {
            logoImage.setBorderWidth(1);
            logoImage.setBorderColor(Color.parseColor("#AB121A"));
        }
    }

    private static void refreshTextColorsAndBackground(Context context, PassListItem item, PassListItemHolder itemHolder, boolean isRedPack) {
        int textColor = getColorCompact(context, R.color.kb_list_item_title_text_presenting2);
        // Red-packet styling also needs a backgroundColor. Otherwise the row falls back to a white
        // background with a hidden separator.
        if (isRedPack && StringUtils.isNotEmpty(item.backgroundColor)) {
            textColor = getColorCompact(context, R.color.kb_first_title_red_packet_normal);
            int color = getBackgroundColor(item.backgroundColor);
            itemHolder.layoutListItem.setBackgroundDrawable(getItemBgDrawable(context, color));
            itemHolder.separatorView.setDashColor(getColorCompact(context, R.color.red_pocket_dashed_line));
            itemHolder.separatorView.setVisibility(View.VISIBLE);
        } else {
            // Without a background color, the item is also colored as an ordinary pass in
            // refreshStatusColor.
            isRedPack = false;
            itemHolder.layoutListItem.setBackgroundDrawable(getItemBgDrawable(context, getColorCompact(context, R.color.white)));
            itemHolder.separatorView.setVisibility(View.GONE);
            itemHolder.separatorView.setDashColor(getColorCompact(context, R.color.col_normal_dash_line));
        }
        refreshStatusColor(context, item.status, item.statusDesc, textColor, itemHolder, isRedPack);
    }

    private static void refreshStatusColor(Context context, String status, String statusDesc, int textColor, PassListItemHolder itemHolder, boolean isRedPack) {
        // Resets colors and hides the status text first, because a recycled row may still carry
        // settings from another pass.
        resetTextColors(textColor, itemHolder);
        // Status text appears only for presenting, used or expired passes that have a non-empty
        // description.
        if (isUsedOrExpiredOrPresenting(status)) {
            itemHolder.statusText.setText(statusDesc);
            if (StringUtils.isNotEmpty(statusDesc)) {
                itemHolder.statusText.setVisibility(View.VISIBLE);
            }
            if (isRedPack) {
                // Red packets in these states get the expired date color on the bottom-right tips.
                itemHolder.bottomRightTipsText.setTextColor(getColorCompact(context, R.color.kb_date_title_red_packet_expired));
            }
        } else if (isRedPack) {
            // Active red packets get red merchant name and bottom-left tips.
            int colorRed = context.getResources().getColor(R.color.kb_first_title_red_packet_normal);
            itemHolder.merchantNameText.setTextColor(colorRed);
            itemHolder.bottomLeftTipsText.setTextColor(colorRed);
        }
    }

    private static boolean isUsedOrExpiredOrPresenting(String status) {
        return StringUtils.equalsIgnoreCase(status, "presenting")
                || StringUtils.equalsIgnoreCase(status, "used")
                || StringUtils.equalsIgnoreCase(status, "expired");
    }

    private static void resetTextColors(int textColor, PassListItemHolder itemHolder) {
        itemHolder.statusText.setVisibility(View.GONE);
        itemHolder.statusText.setTextColor(textColor);
        itemHolder.merchantNameText.setTextColor(textColor);
        itemHolder.benefitDescText.setTextColor(textColor);
        itemHolder.bottomLeftTipsText.setTextColor(mBottomLeftTextColor);
        itemHolder.bottomRightTipsText.setTextColor(mPassItemBottomRightTextColor);
        itemHolder.locationDescText.setTextColor(mPassItemLocationDescTextColor);
    }

    /**
     * Limits the benefit text width to what is left beside the other items on the first line.
     * Example: screen width 1080, tag 120 within its cap plus 2×10 padding, 2×30 side padding,
     * logo about 190, location text 100 plus margin 20 gives 1080−140−60−190−120 = 570, before any
     * status width is subtracted.
     */
    private static void adjustBenefitDescMaxWidth(PassListItem item, PassListItemHolder itemHolder, Context context) {
        int minusTagWidth = PassViewUtils.measureTextWidth(itemHolder.minusTagText, item.minus);
        int maxWidth = getDimen(context, R.dimen.di_minus_tag_max_width);
        // The tag width is capped at di_minus_tag_max_width, then its left padding is added twice.
        int minusTagWidthTaken = (minusTagWidth <= maxWidth ? minusTagWidth : maxWidth)
                + getDimen(context, R.dimen.di_minus_tag_left_padding) * 2;

        int rightSpacePadding = getDimen(context, R.dimen.di_offers_left_padding) * 2;
        // The logo width is the fixed 63.3 dp converted to pixels for this screen.
        int logoWidth = DensityUtil.dip2px(context, 63.3f);
        int locationDescMargin = getDimen(context, R.dimen.di_location_desc_right_margin);
        int locationDescWidthTaken = PassViewUtils.measureTextWidth(itemHolder.locationDescText, item.remarkTip) + locationDescMargin;
        int benefitDescMaxWidth = DensityUtil2.getWidth() - minusTagWidthTaken - rightSpacePadding - logoWidth - locationDescWidthTaken;
        boolean needSubtractStatusWidth = isUsedOrExpiredOrPresenting(item.status);
        // Status text only appears for presenting, used or expired passes, so only then is its
        // measured width subtracted.
        if (needSubtractStatusWidth) {
            int statusWidth = PassViewUtils.measureTextWidth(itemHolder.statusText, item.statusDesc);
            benefitDescMaxWidth -= statusWidth;
        }
        itemHolder.benefitDescText.setMaxWidth(benefitDescMaxWidth);
    }

    private static void renderLocationDesc(PassListItem item, PassListItemHolder itemHolder, boolean isCurrentList) {
        // Location text is shown only on the current list and only for passes not shared in by
        // another user; every other case hides it.
        if (isCurrentList && StringUtils.isEmpty(item.shareUserId) && StringUtils.isEmpty(item.shareNickName)) {
            PassViewUtils.setTextOrHide(itemHolder.locationDescText, item.remarkTip);
        } else {
            itemHolder.locationDescText.setVisibility(View.GONE);
        }
    }

    private static void renderAsNewStyle(PassListItemHolder itemHolder, PassListItem item, boolean expired) {
        // The background image is hidden when the URL is empty or the pass is expired. Otherwise
        // all texts turn white to sit on the image.
        if (TextUtils.isEmpty(item.backgroundImg) || expired) {
            itemHolder.itemBgImage.setVisibility(View.GONE);
        } else {
            itemHolder.statusText.setTextColor(Color.WHITE);
            itemHolder.merchantNameText.setTextColor(Color.WHITE);
            itemHolder.benefitDescText.setTextColor(Color.WHITE);
            itemHolder.bottomLeftTipsText.setTextColor(Color.WHITE);
            itemHolder.bottomRightTipsText.setTextColor(Color.WHITE);
            itemHolder.locationDescText.setTextColor(Color.WHITE);
            itemHolder.itemBgImage.setVisibility(View.VISIBLE);
            // The image style hides the dashed separator, overriding adjustTopMargin and
            // refreshTextColorsAndBackground.
            itemHolder.separatorView.setVisibility(View.GONE);
            // The image is loaded at the item's fixed width and height dimensions.
            AlipassHelper.loadImageWithDimens(itemHolder.itemBgImage,
                    item.backgroundImg, AlipassHelper.counter, R.dimen.di_pass_item_width,
                    R.dimen.di_pass_item_height);
        }
        // The right icon is handled in both branches, so it is updated on expired rows too.
        renderRightIcon(itemHolder, item);
    }

    private static void renderRightIcon(PassListItemHolder itemHolder, PassListItem item) {
        // Without an icon URL or with a non-positive ratio the icon is hidden. The ratio check
        // also keeps the reciprocal below from dividing by zero.
        if (TextUtils.isEmpty(item.campImg) || item.campImgRatio <= 0) {
            itemHolder.rightIconView.setVisibility(View.GONE);
        } else {
            itemHolder.rightIconView.setVisibility(View.VISIBLE);
            // The view takes the reciprocal of campImgRatio as its height-to-width ratio.
            itemHolder.rightIconView.setHWRatio(1 / item.campImgRatio);
            AlipassHelper.loadImageWithDimens(itemHolder.rightIconView,
                    item.campImg, AlipassHelper.counter, R.dimen.di_pass_item_right_icon_height,
                    R.dimen.di_pass_item_right_icon_height);
        }
    }

    private static void renderBottomText(List<String> texts, TextView bottomText) {
        // A null or empty tip list hides the view, so stale text from a recycled row never shows.
        if (texts == null || texts.isEmpty()) {
            bottomText.setVisibility(View.GONE);
        } else {
            String combinedText = combineTips(texts);
            bottomText.setText(combinedText);
            bottomText.setVisibility(View.VISIBLE);
        }
    }

    private static String combineTips(List<String> texts) {
        String combinedText;
        if (texts == null || texts.isEmpty()) {
            combinedText = "";
        } else {
            StringBuffer sb = new StringBuffer();
            // Joins the tips with " | " between them and none at the end, e.g. ["A", "B", "C"]
            // becomes "A | B | C".
            for (int i = 0; i < texts.size(); ++i) {
                sb.append(texts.get(i));
                if (i != texts.size() - 1) {
                    sb.append(" | ");
                }
            }
            combinedText = sb.toString();
        }
        return combinedText;
    }

    private static void adjustTopMargin(PassListItemHolder itemHolder) {
        // This reads the visibility set by renderBottomText earlier in renderItem.
        boolean noBottomText = itemHolder.bottomRightTipsText.getVisibility() != View.VISIBLE
                && itemHolder.bottomLeftTipsText.getVisibility() != View.VISIBLE;
        // noMinus is true when the merchant name text, set in refreshContent, is empty.
        boolean noMinus = TextUtils.isEmpty(itemHolder.merchantNameText.getText());
        int titleTopMarginRes;
        // There are four combinations: no bottom text with or without a merchant name uses the _2_
        // margins, and having bottom text uses the _1_ margins; the last digit follows noMinus.
        if (noBottomText) {
            titleTopMarginRes = noMinus ? R.dimen.di_title_margin_2_2 : R.dimen.di_title_margin_2_1;
        } else {
            titleTopMarginRes = noMinus ? R.dimen.di_title_margin_1_2 : R.dimen.di_title_margin_1_1;
        }
        // The logo's top margin depends only on whether any bottom text is shown.
        int logoTopMarginRes = noBottomText ? R.dimen.di_no_bottom_text_logo_top_margin : R.dimen.di_has_bottom_text_logo_top_margin;
        int locationTopShift = R.dimen.di_location_desc_shift;
        PassViewUtils.setTopMarginRes(itemHolder.firstLineLayout, titleTopMarginRes);
        PassViewUtils.setTopMarginRes(itemHolder.logoImage, logoTopMarginRes);
        // The location text uses the title margin plus an extra shift from di_location_desc_shift.
        PassViewUtils.setTopMarginRes(itemHolder.locationDescText, titleTopMarginRes, locationTopShift);
        PassViewUtils.setTopMarginRes(itemHolder.statusText, titleTopMarginRes);
        // The separator shows only when some bottom text is visible. renderAsNewStyle may still
        // hide it afterwards.
        itemHolder.separatorView.setVisibility(noBottomText ? View.GONE : View.VISIBLE);
    }

    private static void renderTag(PassListItem item, PassListItemHolder itemHolder, boolean expired) {
        // The minus tag is hidden on expired rows; otherwise it shows item.minus, or hides when
        // that is empty.
        if (!expired) {
            PassViewUtils.setTextOrHide(itemHolder.minusTagText, item.minus);
        } else {
            itemHolder.minusTagText.setVisibility(View.GONE);
        }
    }

}
