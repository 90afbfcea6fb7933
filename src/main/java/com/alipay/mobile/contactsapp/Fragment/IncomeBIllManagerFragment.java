/*
 * Shows a group's income batches in an expandable list with a pinned header, where each batch is a
 * group whose fee details are loaded on demand. onViewCreated asks for the group members; that
 * reply shows any cached batch list, then asks for a fresh batch list. The batch-list reply
 * rebuilds batchInfos, detailLists and the adapter, then asks for one batch's details, which fill
 * that batch's child list and expand it. Taps on a child either change a fee's pay status or start
 * a payment, and the replies update that row in place. batchInfos and detailLists must stay
 * index-aligned, and the host activity's isMaster, needsRefresh, groupId and batchId steer every
 * step.
 */
package com.alipay.mobile.contactsapp.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.contactsapp.R;
import com.alipay.mobile.contactsapp.billlist.adapter.IncomeExpandBillListAdapter;
import com.alipay.mobile.contactsapp.billlist.control.PinnedHeaderExpandableListView;
import com.alipay.mobile.contactsapp.billlist.ui.callback.IncomeBillRefreshListener;
import com.alipay.mobile.contactsapp.billlist.ui.callback.PullRefreshCallback;
import com.alipay.mobile.contactsapp.common.FeeDetailStatusEnum;
import com.alipay.mobile.contactsapp.common.IncomeManagerRpcParams;
import com.alipay.mobile.contactsapp.common.RpcTypeEnum;
import com.alipay.mobile.contactsapp.common.UpdataTotalAmountEnum;
import com.alipay.mobile.contactsapp.common.rpc.IncomeBillManagerRpcDispatch;
import com.alipay.mobile.contactsapp.common.rpc.common.IUiCallback;
import com.alipay.mobile.contactsapp.membership.model.GroupFeeBatchInfo;
import com.alipay.mobile.contactsapp.membership.model.GroupFeeDetail;
import com.alipay.mobile.contactsapp.membership.res.ConfirmPaymentRpcRes;
import com.alipay.mobile.contactsapp.membership.res.ExtCreatePayOrderRes;
import com.alipay.mobile.contactsapp.membership.res.ExtGroupBatchIncomeQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupIncomeQueryRes;
import com.alipay.mobile.contactsapp.membership.res.GroupMemberQueryRes;
import com.alipay.mobile.contactsapp.ui.GroupFundManagerActivity;
import com.alipay.mobile.contactsapp.utils.DataCenterHelper;
import com.alipay.mobile.contactsapp.utils.PhoneCashierHelper;
import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseFragmentActivity;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierCallback;
import com.alipay.mobile.framework.service.ext.phonecashier.PhoneCashierPaymentResult;
import com.alipay.mobile.personalbase.view.SingleChoiceContextMenu;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own listener for child clicks, group clicks, pinned-header updates and
 * pull-to-refresh. Every path casts getActivity() to GroupFundManagerActivity, so it must be
 * hosted by that activity.
 */
public class IncomeBIllManagerFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, PinnedHeaderExpandableListView.OnHeaderUpdateListener , PullRefreshCallback {
    private PinnedHeaderExpandableListView listView;
    /**
     * Batch rows, one per expandable group; index i here matches index i in detailLists.
     */
    ArrayList<GroupFeeBatchInfo> batchInfos;
    /**
     * Child rows per batch. resetDetailLists creates one empty list per batch, and a list is
     * filled only when that batch's detail query returns.
     */
    ArrayList<ArrayList<GroupFeeDetail>> detailLists;
    /**
     * Rebuilt whenever the lists are replaced, because initExpandListData swaps in new list
     * objects rather than refilling the old ones.
     */
    IncomeExpandBillListAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Reassigned by every sendRpc call that has params; each call builds a new callback carrying
     * its own skipDetails and scrollToItem flags.
     */
    private RpcCallback2 rpcCallback;
    /**
     * Set from the member-list reply and passed to every adapter built after it; null until that
     * reply arrives.
     */
    private GroupMemberQueryRes memberQueryRes;
    private IncomeBillRefreshListener refreshListener;
    private IncomeBillManagerRpcDispatch rpcDispatch;
    /**
     * Set when a collapsed group is tapped, and cleared when a detail reply arrives or sendRpc
     * gets null params. While it is set, group taps send nothing.
     */
    private boolean loadingDetails = false;
    
    /**
     * Destroyed from the button of the alerts shown for a missing member list or a status 613
     * reply.
     */
    ActivityApplication application;
    protected SingleChoiceContextMenu contextMenu;
    protected APPullRefreshView pullRefreshView;
    protected ViewGroup noResultBox;
    
    //---------List foot view------------
    private View emptyView = null;
    /**
     * Hint text inside emptyView; it is looked up together with emptyView on the first
     * showEmptyView call.
     */
    private APTextView emptyHintView = null;
    
    /**
     * The empty view is inflated only once and added as a footer at most once. The lists are
     * cleared and the adapter rebuilt over them, so the list shows only that footer. The hint text
     * depends on isMaster and is set on every call.
     */
    private void showEmptyView() {
        if(emptyView == null) {
            emptyView = inflater.inflate(R.layout.list_null_layout, null);
            APImageView imageHintV = (APImageView)emptyView.findViewById(R.id.image_hint);
            imageHintV.setImageDrawable(getResources().getDrawable((R.drawable.bill_for_pay_null_hint)));
            emptyHintView = (APTextView)emptyView.findViewById(R.id.no_data_hint);
        }
        String emptyHint = ((GroupFundManagerActivity) getActivity()).isMaster ? getString(R.string.fund_group_income_list_null_m_hint) : getString(R.string.fund_group_income_list_null_hint);
        emptyHintView.setText(emptyHint);
        // getFooterViewsCount counts any footer, so the empty view is not added if another footer
        // is already present.
        if(listView.getFooterViewsCount() == 0) {
            listView.addFooterView(emptyView);
        }
        // Passing null leaves batchInfos empty and detailLists with no entries, so the new adapter
        // has no groups.
        initExpandListData(null);
        adapter = new IncomeExpandBillListAdapter(getActivity(), batchInfos, detailLists, memberQueryRes
                , ((GroupFundManagerActivity) getActivity()).isMaster, ((GroupFundManagerActivity) getActivity()).needsRefresh);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        pullRefreshView.setEnablePull(true);
    }
    
    /**
     * Shows the activity's progress dialog when asked, then dispatches the request with a callback
     * that keeps skipDetails and scrollToItem for onPostExecute. Null params send nothing and only
     * clear loadingDetails.
     */
    private void sendRpc(RpcTypeEnum rpcType, IncomeManagerRpcParams params, Boolean showLoading, boolean skipDetails, boolean scrollToItem) {
        if (showLoading) ((GroupFundManagerActivity)getActivity()).showProgressDialog(null);
        if(params == null) {
            loadingDetails = false;
        }else {
            rpcCallback = new RpcCallback2(rpcType,skipDetails,scrollToItem);
            IncomeBillManagerRpcDispatch.dispatch(rpcType, params, rpcCallback);
            // When the request comes from a tapped group row, that row shows its load_progress
            // spinner and hides its image until the detail reply restores both.
            if(params.clickView != null) {
                params.clickView.findViewById(R.id.load_progress).setVisibility(View.VISIBLE);
                params.clickView.findViewById(R.id.image).setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 
     * @param needReloadDetail 为true时不使用指定批次，改为查询第一个批次的详情
     */
    private void queryBatches(Boolean showLoading, boolean needReloadDetail, boolean scrollToItem){
        GroupFundManagerActivity activity = (GroupFundManagerActivity)getActivity();
        // Skipped when the fragment is detached, since getActivity() is then null.
        if (activity != null) {
            IncomeManagerRpcParams params = new IncomeManagerRpcParams();
            params.groupId = activity.groupId;
            // Only the group id is sent; which batch's details follow is decided in onPostExecute.
            sendRpc(RpcTypeEnum.RPC_TYPE_QUERY_INCOME_BATCHS, params, showLoading,needReloadDetail,scrollToItem);
        }
    }
    private  void showToast(String msg){
        ((BaseFragmentActivity)getActivity()).toast(msg, 1);
    }

    /**
     * Receives every RPC reply and branches on the runtime type of the result. The constructor
     * flags are read only by the batch-list and detail branches.
     */
    private final class RpcCallback2 implements IUiCallback{
        private RpcTypeEnum rpcType;
        /**
         * When true, a batch-list reply loads the details of the first batch instead of the
         * activity's batchId.
         */
        private boolean skipDetails = false;
        /**
         * Passed on to the follow-up detail request. Group taps set it so the list keeps its
         * position when details arrive.
         */
        private boolean scrollToItem = false;

        public RpcCallback2(RpcTypeEnum rpcType, boolean skipDetails, boolean scrollToItem){
            this.rpcType = rpcType;
            this.skipDetails = skipDetails;
            this.scrollToItem = scrollToItem;
        }

        public void onCancelled() {
        }

        public void onPostExecute(Object result) {
            // Replies that arrive after the activity is gone or finishing are dropped, since every
            // branch below uses the activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            ((GroupFundManagerActivity)getActivity()).dismissProgressDialog();

            // Ends the pull-to-refresh animation for every reply type, whether or not a pull
            // started the request.
            pullRefreshView.refreshFinished();


            //查询群成员结果为空时弹框提示
            if(result == null && rpcType == RpcTypeEnum.RPC_TYPE_QUERY_GROUP_MEMBER_LIST){
                ((GroupFundManagerActivity)getActivity()).alert(
                        "",
                        getString(R.string.the_user_has_quit),getString(R.string.pay),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                // Pressing the only button destroys the hosting
                                // ActivityApplication.
                                application.destroy(null);
                            }
                        }, null, null,
                        false, false);
            }


            // Batch-list reply: statuses 101 and 500 both render the batches, 613 shows an alert
            // whose button destroys the application, and anything else shows a toast.
            if(result instanceof GroupIncomeQueryRes){
                GroupIncomeQueryRes groupIncomeQueryRes = (GroupIncomeQueryRes)result;
                if (groupIncomeQueryRes.resultStatus == 101 || groupIncomeQueryRes.resultStatus == 500) {
                    // A missing or empty batch list falls back to the footer empty view; nothing
                    // is cached and no detail query follows.
                    if (groupIncomeQueryRes.batchList == null || groupIncomeQueryRes.batchList.size() <= 0) {
                        showEmptyView();
                    }else {
                        hideEmptyView();

                        //改变标题金额
                        ((GroupFundManagerActivity)getActivity()).refreshTotalAmount(UpdataTotalAmountEnum.REFRESH,groupIncomeQueryRes.fund);
                        // feeAmount is cached under its own key in addition to the whole reply
                        // cached below.
                        new DataCenterHelper().putCacheValue("cache_current_fund_entry_amount",groupIncomeQueryRes.feeAmount);

                        //集合存入缓存
                        new DataCenterHelper().cacheIncomeQueryRes(groupIncomeQueryRes);
                        //初始化批次列表数据
                        initExpandListData(groupIncomeQueryRes);

                        // Status 500 still shows the batches but sets needsRefresh and shows the
                        // reply memo as an announcement. needsRefresh is passed to the adapter and
                        // blocks the actions in onChildClick.
                        if (groupIncomeQueryRes.resultStatus == 500) {
                            ((GroupFundManagerActivity)getActivity()).needsRefresh = true;
                            ((GroupFundManagerActivity)getActivity()).setAnnouncement(groupIncomeQueryRes.memo);
                        }else{
                            ((GroupFundManagerActivity)getActivity()).needsRefresh = false;
                            ((GroupFundManagerActivity)getActivity()).clearAnnouncementAndRefresh();
                        }

                        //初始化ExpendlistView
                        adapter = new IncomeExpandBillListAdapter(getActivity(), batchInfos, detailLists, memberQueryRes, ((GroupFundManagerActivity) getActivity()).isMaster, ((GroupFundManagerActivity) getActivity()).needsRefresh);
                        listView.setAdapter(adapter);
                        // Listeners are bound again after each setAdapter because the adapter is
                        // rebuilt here.
                        bindListeners();

                        //查询批次列表成功后去查批次详情
                        if(skipDetails || StringUtils.isEmpty(((GroupFundManagerActivity)getActivity()).batchId)) {
                            // Reached when skipDetails is set or the activity has no batchId.
                            // batchInfos has at least one entry here because the empty case was
                            // handled above.
                            IncomeManagerRpcParams params = new IncomeManagerRpcParams();
                            params.groupId = ((GroupFundManagerActivity)getActivity()).groupId;
                            String batchNo = batchInfos.get(0).batchNo;
                            // A first batch without a number gets no detail query.
                            if(!TextUtils.isEmpty(batchNo)){
                                params.batchNo = batchNo;
                                sendRpc(RpcTypeEnum.RPC_TYPE_QUERY_INCOME_BATCHS_DETAILS, params, false, false, false);
                            }
                        }else{
                            // Loads the batch named by the activity's batchId. If that number is
                            // not in batchInfos, the detail reply finds no position and changes no
                            // rows.
                            IncomeManagerRpcParams params = new IncomeManagerRpcParams();
                            params.groupId = ((GroupFundManagerActivity)getActivity()).groupId;
                            params.batchNo = ((GroupFundManagerActivity)getActivity()).batchId;
                            sendRpc(RpcTypeEnum.RPC_TYPE_QUERY_INCOME_BATCHS_DETAILS, params,false,false,scrollToItem);
                        }
                    }
                }else if(groupIncomeQueryRes.resultStatus == 613){
                    ((GroupFundManagerActivity)getActivity()).alert("",groupIncomeQueryRes.memo,
                            getString(R.string.pay), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    application.destroy(null);
                                }
                            }, null, null);
                }else{
                    showToast(getString(R.string.group_income_query_fail));
                }
            }else if(result instanceof ExtGroupBatchIncomeQueryRes){
                // Cleared before the status check, so another group tap is accepted even after a
                // failed reply.
                loadingDetails = false;
                ExtGroupBatchIncomeQueryRes extGroupBatchIncomeQueryRes = (ExtGroupBatchIncomeQueryRes)result;

                // clickView is set only for detail requests started by a group tap, and this
                // undoes what sendRpc changed on that row.
                if(extGroupBatchIncomeQueryRes.clickView!= null) {
                    extGroupBatchIncomeQueryRes.clickView.findViewById(R.id.load_progress).setVisibility(View.GONE);
                    extGroupBatchIncomeQueryRes.clickView.findViewById(R.id.image).setVisibility(View.VISIBLE);
                }


                // The detail result is wrapped in this reply and uses the same status split as the
                // batch-list reply: 101 and 500 render, 613 alerts, and anything else shows a
                // toast.
                if(extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.resultStatus == 101||
                        extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.resultStatus == 500){

                    if (extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.resultStatus == 500) {
                        ((GroupFundManagerActivity) getActivity()).needsRefresh = true;
                        ((GroupFundManagerActivity) getActivity()).setAnnouncement(extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.memo);
                    }else{
                        ((GroupFundManagerActivity)getActivity()).needsRefresh = false;
                        ((GroupFundManagerActivity)getActivity()).clearAnnouncementAndRefresh();
                    }

                    // Finds the batch by its number in batchInfos; position stays -1 if the list
                    // was rebuilt without it.
                    String batchNo = extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.batchNo;
                    int position = -1;
                    for (int i = 0; i < batchInfos.size(); i++) {
                        String str = batchInfos.get(i).batchNo;
                        if(StringUtils.equals(str, batchNo)) {
                            position = i;
                            break;
                        }
                    }
                    if(position != -1) {
                        //填充详细列表
                        if(detailLists != null  && detailLists.get(position) != null
                                && detailLists.get(position).size() > 0){
                            // Old details are cleared before the new ones are added, so reloading
                            // a batch does not duplicate rows.
                            detailLists.get(position).clear();
                        }
                        detailLists.get(position).addAll(extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.details);

                        //更新批次总金额
                        GroupFeeBatchInfo batchInfo = batchInfos.get(position);
                        // The batch amount is replaced with the detail reply's totalAmount, so the
                        // group row and pinned header show the new figure after
                        // notifyDataSetChanged.
                        batchInfo.payAmount = extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.totalAmount;

                        adapter.notifyDataSetChanged();
                        bindListeners();
                        // Called even if the group is already expanded, as after a pull-to-refresh
                        // reload.
                        listView.expandGroup(position);
                        //注：scrollToItem true不滚动
                        if(!scrollToItem){
                            LoggerFactory.getTraceLogger().info("IncomeBIllManagerFragment","smoothScrollToPosition");
                            //最多向下滚动4条
                            try {
                                int size = extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.details.size();
                                // Targets at most four rows past the group index. For example,
                                // position 2 with 7 details targets 6, and position 2 with 3
                                // details targets 5.
                                listView.smoothScrollToPosition(size > 4 ? position + 4 : position + size);
                            }catch (Exception e){
                                LoggerFactory.getTraceLogger().error("IncomeBIllManagerFragment", e.getMessage());
                                // On any exception, only the group index is used as the scroll
                                // target.
                                listView.smoothScrollToPosition(position);
                            }
                        }
                    }
                }else if(extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.resultStatus == 613){
                    ((GroupFundManagerActivity)getActivity()).alert("",extGroupBatchIncomeQueryRes.groupBatchIncomeQueryRes.memo,
                    getString(R.string.pay), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                                    application.destroy(null);
                                }
                            }, null, null,
                            false, false);
                }else{
                    showToast(getString(R.string.this_batch_income_fail));
                }
            }else if(result instanceof ExtCreatePayOrderRes){

                // Pay-order reply: status 101 starts the phone cashier with the returned transfer
                // number, 620 shows an alert with the memo, and anything else shows the memo or a
                // default failure message as a toast.
                ExtCreatePayOrderRes extCreatePayOrderRes = (ExtCreatePayOrderRes)result;
                if(extCreatePayOrderRes.createPayOrderRes.resultStatus == 101){
                    PhoneCashierHelper.startPay(extCreatePayOrderRes.createPayOrderRes.transferNo, new PhoneCashierCallback() {

                        public void onInstallFailed() {
                            // Install and payment failures are only logged, and the fee row keeps
                            // its old status.
                            LoggerFactory.getTraceLogger().warn("IncomeBIllManagerFragment","onInstallFailed");
                        }

                        public void onPayFailed(final PhoneCashierPaymentResult result) {
                            LoggerFactory.getTraceLogger().warn("IncomeBIllManagerFragment","onPayFailed");
                        }

                        public void onPaySuccess(final PhoneCashierPaymentResult result) {
                            int resultCode = result.getResultCode();
                            //9000=支付成功
                            if(resultCode == 9000){
                                LoggerFactory.getTraceLogger().warn("IncomeBIllManagerFragment", "onPaySuccess");
                                // The fee is looked up and marked PAY_SUCCESS inside the posted
                                // Runnable, on the UI thread. The group and child positions are
                                // the ones recorded when the pay order was requested.
                                GroupFundManagerActivity activity = (GroupFundManagerActivity)getActivity();
                                // The cashier callback can arrive after the fragment is detached;
                                // then no row is updated.
                                if (activity == null) {
                                    return;
                                }

                                activity.runOnUiThread(new Runnable() {

                                    public void run() {
                                        try {
                                            // The positions come from the pay request built in
                                            // onChildClick. If the lists were rebuilt since then,
                                            // the lookup can throw, and the catch below logs the
                                            // exception.
                                            GroupFeeDetail fee = detailLists.get(extCreatePayOrderRes.groupPosition).get(extCreatePayOrderRes.childPosition);
                                            fee.status = FeeDetailStatusEnum.PAY_SUCCESS.toString();
                                            ((GroupFundManagerActivity)getActivity()).refreshTotalAmount(UpdataTotalAmountEnum.ADD,fee.payAmount);
                                            GroupFeeBatchInfo batchInfo = batchInfos.get(extCreatePayOrderRes.groupPosition);
                                            // An empty batch amount counts as 0.00 so parseDouble
                                            // below gets a number.
                                            if(TextUtils.isEmpty(batchInfo.payAmount)) {
                                                batchInfo.payAmount = "0.00";
                                            }
                                            BigDecimal payAmount = new BigDecimal("" + (Double.parseDouble(batchInfo.payAmount) + Double.parseDouble(fee.payAmount)));
                                            // The double sum is rounded half up to two places. For
                                            // example, 10.5 plus 2.25 gives 12.75, and 0.1 plus
                                            // 0.2 gives 0.30000000000000004, which is stored as
                                            // 0.30.
                                            batchInfo.payAmount = payAmount.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
                                            batchInfos.set(extCreatePayOrderRes.groupPosition, batchInfo);
                                            adapter.notifyDataSetChanged();
                                        }catch (Exception e){
                                            LoggerFactory.getTraceLogger().error("IncomeBIllManagerFragment",e);
                                        }
                                    }
                                });
                            }
                        }
                    });

                }else if(extCreatePayOrderRes.createPayOrderRes.resultStatus == 620){
                    ((GroupFundManagerActivity)getActivity()).alert(getString(R.string.pay_group_fund_fail), extCreatePayOrderRes.createPayOrderRes.memo, getString(R.string.pay), null, null, null);
                }else {
                    String error = "";
                    if(extCreatePayOrderRes.createPayOrderRes != null) {
                        error = extCreatePayOrderRes.createPayOrderRes.memo;
                    }
                    showToast(TextUtils.isEmpty(error) ? getString(R.string.pay_group_fund_fail) : error);
                }
            }else if(result instanceof ConfirmPaymentRpcRes){

                ConfirmPaymentRpcRes confirmPaymentRpcRes = (ConfirmPaymentRpcRes)result;
                // Reply to the status change the master picked in onChildClick; any status other
                // than 101 shows a toast.
                if(confirmPaymentRpcRes.resultStatus == 101){
                    try {
                        // Skipped when groupPosition is -1, and also when that batch has no loaded
                        // details.
                        if (confirmPaymentRpcRes.groupPosition != -1) {
                            if(detailLists != null  && detailLists.get(confirmPaymentRpcRes.groupPosition) != null
                                    && detailLists.get(confirmPaymentRpcRes.groupPosition).size() > 0){
                                GroupFeeDetail fee = detailLists.get(confirmPaymentRpcRes.groupPosition).get(confirmPaymentRpcRes.childPosition);
                                // The status strings are the menu item ids from onChildClick: 1 is
                                // the no-need-to-pay item and 2 the already-paid item. Any other
                                // value leaves the fee status as it was.
                                if(StringUtils.equals(confirmPaymentRpcRes.status, "1")){
                                    fee.status = FeeDetailStatusEnum.NONEED_PAY.toString();
                                }else if(StringUtils.equals(confirmPaymentRpcRes.status, "2")){
                                    fee.status = FeeDetailStatusEnum.ALREADY_PAY.toString();
                                }

                                //更新当前款
                                ((GroupFundManagerActivity)getActivity()).refreshTotalAmount(UpdataTotalAmountEnum.REFRESH, confirmPaymentRpcRes.fund);

                                // The batch amount is taken from the reply's totalAmount, unlike
                                // the pay-success path, which sums it locally.
                                GroupFeeBatchInfo batchInfo = batchInfos.get(confirmPaymentRpcRes.groupPosition);
                                batchInfo.payAmount = confirmPaymentRpcRes.totalAmount;
                                batchInfos.set(confirmPaymentRpcRes.groupPosition, batchInfo);
                                detailLists.get(confirmPaymentRpcRes.groupPosition).set(confirmPaymentRpcRes.childPosition,fee);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }catch (Exception e){
                        LoggerFactory.getTraceLogger().error("IncomeBIllManagerFragment",e);
                    }
                }else{
                    showToast(getString(R.string.modify_pay_status_fail));
                }
            }else if(result instanceof GroupMemberQueryRes){
                // Member-list reply: it stores the members for the adapter and shows the cached
                // batch list at once. The batch list is then queried again with the loading
                // dialog.
                memberQueryRes =  (GroupMemberQueryRes)result;

                //先显示缓存中的批次数据
                GroupIncomeQueryRes groupIncomeQueryRes = new DataCenterHelper().getCachedIncomeQueryRes();
                if (groupIncomeQueryRes == null || groupIncomeQueryRes.batchList == null || groupIncomeQueryRes.batchList.size() <= 0) {
                    showEmptyView();
                }else{
                    hideEmptyView();
                    //初始化批次列表数据
                    initExpandListData(groupIncomeQueryRes);
                    //初始化ExpendlistView
                    adapter = new IncomeExpandBillListAdapter(getActivity(), batchInfos, detailLists, memberQueryRes
                            ,  ((GroupFundManagerActivity)getActivity()).isMaster, ((GroupFundManagerActivity)getActivity()).needsRefresh);
                    listView.setAdapter(adapter);
                    bindListeners();
                }

                //再重新查询批次列表
                queryBatches(true, false, false);
            }

        }

        public void onPreExecute() {
        }

        public void onProgressUpdate(int arg0) {
        }
    }
    
    /**
     * Removes the empty footer only if it was inflated and a footer is present, and always hides
     * noResultBox.
     */
    private void hideEmptyView(){
        if(listView.getFooterViewsCount() != 0 && emptyView != null) {
            listView.removeFooterView(emptyView);
        }
        noResultBox.setVisibility(View.GONE);
    }
    
    /**
     * Points both click listeners back at this fragment; called after each adapter rebuild.
     */
    private void bindListeners(){
        // 设置内部 OnChildClickListener 事件
        listView.setOnChildClickListener(this);
        listView.setOnGroupClickListener(this);
     }
	
    /** 初始话ExpendListView 数据 **/
    void initExpandListData(GroupIncomeQueryRes groupIncomeQueryRes) {
        // The old list is cleared before it is replaced, so any adapter still built over it sees
        // no groups until it is rebuilt.
        if(batchInfos != null  && batchInfos.size() > 0){
            batchInfos.clear();
        }
        // A new list object is created on every call, so callers build a new adapter afterwards.
        batchInfos = new ArrayList<GroupFeeBatchInfo>();
        if(groupIncomeQueryRes != null && groupIncomeQueryRes.batchList != null) {
            batchInfos.addAll(groupIncomeQueryRes.batchList);
        }
        resetDetailLists();
    }
    
    /**
     * Builds one empty detail list per batch so that detailLists.get(i) exists for every batch
     * index; 3 batches give 3 empty lists.
     */
    private void resetDetailLists(){
        if(detailLists != null  && detailLists.size() > 0){
            detailLists.clear();
        }
        int size = batchInfos != null ? batchInfos.size() : 0;
        detailLists = new ArrayList<ArrayList<GroupFeeDetail>>();
        for (int i = 0; i < size; i++) {
            ArrayList<GroupFeeDetail> feeDetailLists = new ArrayList<GroupFeeDetail>();
            detailLists.add(feeDetailLists);
        }
    }

    /**
     * Finds the pull-to-refresh view, list and no-result box, and registers a refresh listener
     * that gets this fragment as its PullRefreshCallback. onPostExecute relies on the views set
     * here.
     */
    void init(View rootView) {
        pullRefreshView = (APPullRefreshView)rootView.findViewById(R.id.pullrefreshview);
        refreshListener = new IncomeBillRefreshListener(inflater, pullRefreshView,this);

        // listView
        listView = (PinnedHeaderExpandableListView) rootView.findViewById(R.id.bill_income_list);
        
        noResultBox = (ViewGroup)rootView.findViewById(R.id.no_result_box);
        pullRefreshView.setRefreshListener(refreshListener);
        pullRefreshView.setEnablePull(true);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The inflater is kept for the empty view and the pinned header, which are inflated later.
		this.inflater = inflater;
		View rootView = this.inflater.inflate(R.layout.income_mananer_layout,null);
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();

        // When fundChanged is set, resuming reloads the batch list once and resets the flag.
        if(((GroupFundManagerActivity)getActivity()).fundChanged) {
            ((GroupFundManagerActivity)getActivity()).fundChanged = false;
            queryBatches(true, false, false);
        }
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

        application = ((GroupFundManagerActivity)getActivity()).getActivityApplication();
        rpcDispatch = new IncomeBillManagerRpcDispatch();

        //收款缓存
        String cached_paycode = new DataCenterHelper().getCacheValue("cache_current_fund_recharge_fund");
        // A non-empty cached value is reset to empty and triggers a batch-list query with the
        // loading dialog, sent before init and the member query.
        if(!StringUtils.isEmpty(cached_paycode)) {
            new DataCenterHelper().putCacheValue("cache_current_fund_recharge_fund", "");
            IncomeManagerRpcParams params = new IncomeManagerRpcParams();
            params.groupId = ((GroupFundManagerActivity)getActivity()).groupId;
            sendRpc(RpcTypeEnum.RPC_TYPE_QUERY_INCOME_BATCHS, params,true, false,false);
        }

		init(view);

        //查询当前群成员
        IncomeManagerRpcParams params = new IncomeManagerRpcParams();
        params.groupId = ((GroupFundManagerActivity)getActivity()).groupId;
        // The member list is queried on every view creation. Its reply drives the first render and
        // the batch reload.
        sendRpc(RpcTypeEnum.RPC_TYPE_QUERY_GROUP_MEMBER_LIST, params,true,false,false);
	}

    @Override
    public void refresh() {
        // Pull-to-refresh reloads the batches without the dialog and with needReloadDetail set, so
        // the details of the first batch are fetched again.
        queryBatches(false, true, false);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, final int childPosition, long id) {

        final GroupFeeBatchInfo batchInfo = batchInfos.get(groupPosition);
        final GroupFeeDetail detail = detailLists.get(groupPosition).get(childPosition);
		// 点击ChildItem 弹出“已付款”或“暂不付款”
		if(((GroupFundManagerActivity)getActivity()).isMaster && !((GroupFundManagerActivity)getActivity()).needsRefresh) {

            // The menu is created on the first tap and reused after that.
            if(contextMenu == null)
            contextMenu = new SingleChoiceContextMenu(getActivity());

            List<SingleChoiceContextMenu.MenuItem> menuItemList = new ArrayList<SingleChoiceContextMenu.MenuItem>();
            SingleChoiceContextMenu.MenuItem paidMenuItem = new SingleChoiceContextMenu.MenuItem();
            SingleChoiceContextMenu.MenuItem npaidMenuItem = new SingleChoiceContextMenu.MenuItem();
            paidMenuItem.mItemText = getActivity().getString(R.string.fund_group_aleady_pay);
            paidMenuItem.mItemId = 2;
            npaidMenuItem.mItemText = getActivity().getString(R.string.fund_group_no_need_to_pay);

            menuItemList.add(paidMenuItem);
            npaidMenuItem.mItemId = 1;
            menuItemList.add(npaidMenuItem);
            contextMenu.showDialog(getActivity().getString(R.string.fund_group_select_pay_status), menuItemList, new SingleChoiceContextMenu.ItemChoiceSelectListener(){
                @Override
                public void onItemClick(int itemId) {

                    IncomeManagerRpcParams params = new IncomeManagerRpcParams();
                    // Item id 2 (already paid) sends status 2 and id 1 (no need to pay) sends
                    // status 1. Any other id leaves status unset.
                    switch (itemId) {
                        case 1:
                            params.status = "1";
                            break;
                        case 2:
                            params.status = "2";
                            break;
                    }
                    params.groupId = ((GroupFundManagerActivity) getActivity()).groupId;
                    params.userId = detail.userId;
                    params.batchNo = batchInfo.batchNo;

                    params.groupPosition = groupPosition;
                    params.childPosition = childPosition;

                    sendRpc(RpcTypeEnum.RPC_TYPE_CONFIRM_PAYMENT_FUND, params,true,false,false);
                }
            });

		}else if(!((GroupFundManagerActivity)getActivity()).needsRefresh){
            IncomeManagerRpcParams params = new IncomeManagerRpcParams();
            params.groupId = ((GroupFundManagerActivity)getActivity()).groupId;
            params.batchNo = batchInfo.batchNo;
            params.userName = detail.userName;

            params.groupPosition = groupPosition;
            params.childPosition = childPosition;

            // The pay-order reply opens the phone cashier, and a successful payment marks this
            // child row as paid.
            sendRpc(RpcTypeEnum.RPC_TYPE_PAY_GROUP_FUND, params,true,false,false);
        }
		return false;
    }

    @Override
    public View getPinnedHeader() {
        View mHeaderView = (ViewGroup)inflater.inflate(R.layout.bill_for_income_group_item, null);
        mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        return mHeaderView;
    }

    @Override
    public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
        // Shows the batch number and current payAmount of the first visible group, so amounts
        // changed by the callbacks appear at the next update.
        GroupFeeBatchInfo firstVisibleGroup = (GroupFeeBatchInfo)adapter.getGroup(firstVisibleGroupPos);
        APTextView batchtitle = (APTextView) headerView.findViewById(R.id.batchtitle);
            batchtitle.setText(firstVisibleGroup.batchNo);
        APTextView amount = (APTextView) headerView.findViewById(R.id.amount);
        amount.setText(firstVisibleGroup.payAmount);
    }
    
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
        LoggerFactory.getTraceLogger().info("IncomeBIllManagerFragment", "BatchId: " + ((GroupFundManagerActivity)getActivity()).batchId);

		boolean ret = true;

            // Positions past the batch list, such as the empty footer, send nothing.
            if(groupPosition < batchInfos.size()) {
                if (!listView.isGroupExpanded(groupPosition)){
                    // 正在加载详情时不响应点击
                    if(loadingDetails){
                        return ret;
                    } else {
                        loadingDetails = true;
                    }
                    IncomeManagerRpcParams params = new IncomeManagerRpcParams();
                    params.groupId = ((GroupFundManagerActivity) getActivity()).groupId;
                    params.batchNo = batchInfos.get(groupPosition).batchNo;
                    LoggerFactory.getTraceLogger().info("IncomeBIllManagerFragment", "batchNo: " + batchInfos.get(groupPosition).batchNo);
                    params.clickView = v;
                    // scrollToItem true keeps the list from scrolling when these details arrive.
                    // The tapped row, passed as clickView, shows its spinner until then.
                    sendRpc(RpcTypeEnum.RPC_TYPE_QUERY_INCOME_BATCHS_DETAILS, params,false,false,true);
                }
            }
		return false;
	}

}
