/*
 * Lists one category of passes (member cards, travel passes or coupons) with pull-to-refresh,
 * opens a detail screen on tap and deletes on long press. init inflates the views and picks a
 * source. A serialized PassInfoResult under the result extra is shown directly; otherwise
 * fromOtherWay builds a PassBaseInfoListReq from the extras and queryList fetches it in the
 * background. Loaded data reaches finishQueryList on the UI thread, which fills the adapter, shows
 * the empty view or toasts an error. Deleting here, or a removal reported by the detail screen,
 * drops the item by pass id and shows the empty view once the list is empty.
 */
package com.alipay.mobile.alipassapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.alipay.android.phone.o2o.o2ocommon.model.O2OBizErrorCodeEnum;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.ui.O2oBaseActivity;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.kabaoprod.biz.mwallet.pass.request.PassBaseInfoListReq;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassBaseInfoListResult;
import com.alipay.kabaoprod.biz.mwallet.pass.result.PassInfoResult;
import com.alipay.kabaoprod.core.model.model.PassBaseInfo;
import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.rpc.DeletePassRequest;
import com.alipay.mobile.alipassapp.biz.rpc.PassBaseInfoListModel;
import com.alipay.mobile.alipassapp.ui.carddetail.activity.KbCardDetailActivity;
import com.alipay.mobile.alipassapp.ui.common.AlipassNoNetWorkHelper;
import com.alipay.mobile.alipassapp.ui.common.NoticeDialogUtil;
import com.alipay.mobile.alipassapp.ui.common.RpcResultHandler;
import com.alipay.mobile.alipassapp.ui.passdetail.activity.TelviLixActivity_;
import com.alipay.mobile.antui.basic.AUListView;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.common.widget.SimpleToast;
import com.alipay.mobile.commonui.widget.APDefaultPullRefreshOverView;
import com.alipay.mobile.commonui.widget.APFlowTipView;
import com.alipay.mobile.commonui.widget.APNoticePopDialog;
import com.alipay.mobile.commonui.widget.APOverView;
import com.alipay.mobile.commonui.widget.APPullRefreshView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

@EActivity(resName = "main_alipass_list")
public class BusinessAlipassList extends O2oBaseActivity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener, APPullRefreshView.RefreshListener {
    /**
     * Matches the literal request code 0 that onItemClick starts details with and onActivityResult
     * checks.
     */
    private static final int            REQUEST_SHOW_DETAIL = 0;
    private              PassListAdapter adapter;
    @ViewById(resName = "layout_viewgroup")
    protected            ViewGroup       contentRootView;
    @ViewById(resName = "current_list_view")
    protected            AUListView      listView;
    protected            AlipassNoNetWorkHelper     mANNHelper;
    @ViewById(resName = "pull_refresh_container")
    protected            APPullRefreshView          mPullRefreshContainer;
    /**
     * Tip inside noPassView. Its text is set for the category before any data is shown.
     */
    private              APFlowTipView   noPassFlowTip;
    /**
     * Empty-state view, inflated once and tagged with tag. Every add site first looks for that tag
     * in the container, so the view is added at most once.
     */
    private              View            noPassView;
    /**
     * One of MCARD, TRAVEL or COUPON. It decides the last AlipassInfoItem argument (1 for MCARD, 0
     * otherwise) and which detail screen onItemClick opens.
     */
    private              String          passCategory;
    /**
     * Bound to the same pull_refresh_container as mPullRefreshContainer, so both names refer to
     * one view. This name is used to end refreshes.
     */
    @ViewById(resName = "pull_refresh_container")
    protected            APPullRefreshView          pullRefreshView;
    /**
     * Stays null when the activity was opened with a result extra; onRefresh then ends the pull
     * without querying.
     */
    private              PassBaseInfoListReq        req;
    @ViewById(resName = "title_bar")
    protected            APTitleBar                 titleBar;
    /**
     * Created lazily on the main looper by onRefresh.
     */
    private              Handler                    uiHandler;
    private              String                     tag = "noPassView";

    /**
     * Taken when the launcher passed a result extra. The category is fixed to MCARD and no request
     * is built. noData is true exactly when the result has no passes, so an empty result shows the
     * empty view and never the error toast.
     */
    private void fromCardPreview() {
        this.passCategory = "MCARD";
        this.titleBar.setTitleText(getText(R.string.member_card).toString());
        this.noPassFlowTip.setTips(getString(R.string.alipass_no_m));
        PassInfoResult localPassInfoResult = (PassInfoResult) getIntent().getSerializableExtra("result");
        finishQueryList(localPassInfoResult, !hasData(localPassInfoResult));
    }

    /**
     * Without extras the activity finishes. Otherwise the extras aid, cid, pid and scene fill the
     * request, and the first query shows title-bar loading.
     */
    private void fromOtherWay(Intent paramIntent) {
        Bundle localBundle = paramIntent.getExtras();
        if (localBundle == null) {
            finish();
        } else {
            this.req = new PassBaseInfoListReq();
            // "m" selects member cards, "t" travel passes, anything else coupons
            String categoryKey = localBundle.getString("b");
            if (StringUtils.equalsIgnoreCase(categoryKey, "m")) {
                this.passCategory = "MCARD";
                this.titleBar.setTitleText(getText(R.string.member_card).toString());
                this.noPassFlowTip.setTips(getString(R.string.alipass_no_m));
            } else if (StringUtils.equalsIgnoreCase(categoryKey, "t")) {
                this.passCategory = "TRAVEL";
                this.titleBar.setTitleText(getText(R.string.alipass_my_travel).toString());
                this.noPassFlowTip.setTips(getString(R.string.alipass_no_t));
            } else {
                this.passCategory = "COUPON";
                this.titleBar.setTitleText(getText(R.string.alipass_my_voucher).toString());
                this.noPassFlowTip.setTips(getString(R.string.alipass_no_c));
            }
            this.req.passCategory = this.passCategory;
            this.req.appId = localBundle.getString("aid");
            this.req.customerId = localBundle.getString("cid");
            this.req.partnerId = localBundle.getString("pid");
            this.req.productList = new ArrayList();
            this.req.scene = localBundle.getString("scene");
            String productIds = localBundle.getString("pl");
            // pl is comma-separated: "a,b" adds a and b. An empty pl adds one empty id, because
            // "".split(",") returns [""]. With no pl, productList stays empty rather than null.
            if (productIds != null) {
                for (String productId : productIds.split(",")) {
                    this.req.productList.add(productId);
                }
            }
            queryList(this.req, true);
        }
    }

    /**
     * True only for a non-null result whose passList is non-null and non-empty.
     */
    private boolean hasData(PassInfoResult paramPassInfoResult) {
        return (paramPassInfoResult != null) && (paramPassInfoResult.passList != null) && (!paramPassInfoResult.passList.isEmpty());
    }

    /**
     * noPassView is inflated without a parent and joins the container only when the list turns out
     * empty. One adapter instance serves the whole activity and is refilled in place.
     */
    private void initViews() {
        this.noPassView = LayoutInflater.from(this).inflate(R.layout.sub_membercard_no_card, null);
        this.noPassView.setTag(this.tag);
        this.noPassFlowTip = ((APFlowTipView) this.noPassView.findViewById(R.id.empty_view));
        this.noPassFlowTip.resetFlowTipType(17);
        this.noPassFlowTip.setNoAction();
        this.adapter = new PassListAdapter();
        this.listView.setAdapter(this.adapter);
        this.mPullRefreshContainer.setRefreshListener(this);
        this.listView.setOnItemClickListener(this);
        this.listView.setOnItemLongClickListener(this);
    }

    /**
     * Always allows a pull refresh.
     */
    public boolean canRefresh() {
        return true;
    }

    /**
     * The loading dialog is cancelable. Success goes through refreshAfterDelete, which dismisses
     * it; a failure only dismisses it and keeps the item.
     */
    protected void deletePassItem(final BaseAlipassInfoItem.AlipassInfoItem paramAlipassInfoItem) {
        // The item reference is kept so refreshAfterDelete can remove it by the same pass id after
        // the server confirms.
        DeletePassRequest localDeletePassRequest = new DeletePassRequest(paramAlipassInfoItem.getPassId(), LoadingMode.CANCELABLE_LOADING, getString(R.string.alipass_detail_deleting));
        RpcExecutor localRpcExecutor = new RpcExecutor(localDeletePassRequest, this);
        localRpcExecutor.setListener(new RpcResultHandler() {
            @Override
            public final void onFailedDetail(RpcExecutor executor, String resultCode, String resultMsg) {
                BusinessAlipassList.this.dismissProgressDialog();
            }

            @Override
            public final void onGwException(RpcExecutor executor, int code, String msg) {
                BusinessAlipassList.this.dismissProgressDialog();
            }

            @Override
            public final void onSuccessResult(Object result) {
                BusinessAlipassList.this.refreshAfterDelete(paramAlipassInfoItem);
            }
        });
        localRpcExecutor.run();
    }

    /**
     * Always ends the pull refresh first. With passes, the adapter's items are cleared and rebuilt
     * in server order, so a refresh replaces rather than appends. Without passes, noData chooses
     * between the empty view, which also disables pull, and a toast of resultView. The toast falls
     * back to the system-error text when resultView is null or blank. In both of these cases the
     * adapter is left unchanged.
     */
    @UiThread
    protected void finishQueryList(PassInfoResult paramPassInfoResult, boolean noData) {
        this.pullRefreshView.refreshFinished();
        if (hasData(paramPassInfoResult)) {
            PassListAdapter localPassListAdapter = this.adapter;
            List localList = paramPassInfoResult.passList;
            localPassListAdapter.items.clear();

            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext()) {
                PassBaseInfo localPassBaseInfo = (PassBaseInfo) localIterator.next();
                BaseAlipassInfoItem.AlipassInfoItem localAlipassInfoItem;
                if (StringUtils.equalsIgnoreCase(this.passCategory, "MCARD")) {
                    localAlipassInfoItem = new BaseAlipassInfoItem.AlipassInfoItem(localPassBaseInfo, false, 1);
                } else {
                    localAlipassInfoItem = new BaseAlipassInfoItem.AlipassInfoItem(localPassBaseInfo, false, 0);
                }
                localPassListAdapter.items.add(localAlipassInfoItem);
            }
            localPassListAdapter.notifyDataSetChanged();
        } else if (noData) {
            // The tag lookup keeps the empty view from being added twice.
            if (this.mPullRefreshContainer.findViewWithTag(this.tag) == null) {
                this.mPullRefreshContainer.addView(this.noPassView);
                this.mPullRefreshContainer.setEnablePull(false);
            }
        } else {
            String message = ((paramPassInfoResult != null) && (StringUtils.isNotBlank(paramPassInfoResult.resultView)))
                    ? paramPassInfoResult.resultView : getString(R.string.alipass_system_error);
            SimpleToast.makeToast(this, 0, message, 0).show();
        }
    }

    /**
     * Supplies the pull-refresh header with both its normal and loading shadow views invisible.
     */
    public APOverView getOverView() {
        APDefaultPullRefreshOverView localAPDefaultPullRefreshOverView = (APDefaultPullRefreshOverView) LayoutInflater.from(this).inflate(com.alipay.mobile.ui.R.layout.ap_framework_pullrefresh_overview, null);
        localAPDefaultPullRefreshOverView.getNormalShadowView().setVisibility(View.INVISIBLE);
        localAPDefaultPullRefreshOverView.getLoadingShadowView().setVisibility(View.INVISIBLE);
        return localAPDefaultPullRefreshOverView;
    }

    /**
     * Reports the simple class name, "BusinessAlipassList", as the page id.
     */
    public String getPageSpmId() {
        return BusinessAlipassList.class.getSimpleName();
    }

    /**
     * initViews must run first because both data paths write to noPassFlowTip and the adapter. A
     * present, non-null result extra selects fromCardPreview; otherwise fromOtherWay reads the
     * extras.
     */
    @AfterViews
    protected void init() {
        initViews();
        Intent localIntent = getIntent();
        if (localIntent == null) {
            finish();
        } else {
            this.mANNHelper = new AlipassNoNetWorkHelper(this);
            Object resultExtra = null;
            if (localIntent.hasExtra("result"))
                resultExtra = localIntent.getSerializableExtra("result");
            if (resultExtra != null)
                fromCardPreview();
            else
                fromOtherWay(localIntent);
        }
    }

    /**
     * Handles a return from the detail screen. Only request code 0 with RESULT_OK (-1) and
     * non-null data removes the pass whose id is in extra p. The empty view is then shown if
     * nothing is left.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent paramIntent) {
        super.onActivityResult(requestCode, resultCode, paramIntent);
        if ((requestCode == 0) && (resultCode == -1) && (paramIntent != null)) {
            String passId = paramIntent.getStringExtra("p");
            this.adapter.removeByPassId(passId);
            if ((this.adapter.getCount() == 0) && (this.mPullRefreshContainer.findViewWithTag(this.tag) == null)) {
                this.mPullRefreshContainer.addView(this.noPassView);
                this.mPullRefreshContainer.setEnablePull(false);
            }
        }
    }

    /**
     * Member cards open KbCardDetailActivity; other categories open TelviLixActivity_ with caching
     * allowed. The pass id (p), the category (b) and is_invalid=false are passed along. The screen
     * starts with request code 0 so onActivityResult can remove the pass it returns.
     */
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int position, long id) {
        Intent localIntent;
        if (StringUtils.equalsIgnoreCase(this.passCategory, "MCARD")) {
            localIntent = new Intent(this, KbCardDetailActivity.class);
        } else {
            localIntent = new Intent(this, TelviLixActivity_.class);
            localIntent.putExtra("pass_is_cacheable", true);
        }
        localIntent.putExtra("p", this.adapter.getPassItem(position).getBaseInfo().getPassId());
        localIntent.putExtra("b", this.passCategory);
        localIntent.putExtra("is_invalid", false);
        AlipayUtils.startActivityForResult(this.mApp, localIntent, 0);
    }

    /**
     * Consumes the long press only for AlipassInfoItem rows; any other row returns false. A
     * confirm dialog with the delete message is shown before anything happens.
     */
    public boolean onItemLongClick(AdapterView<?> paramAdapterView, View paramView, int position, long id) {
        boolean handled;
        Object clickedItem = paramAdapterView.getItemAtPosition(position);
        if (clickedItem instanceof BaseAlipassInfoItem.AlipassInfoItem) {
            final BaseAlipassInfoItem.AlipassInfoItem localAlipassInfoItem = (BaseAlipassInfoItem.AlipassInfoItem) clickedItem;
            NoticeDialogUtil.createSimpleNoticeDialog(this, new APNoticePopDialog.OnClickPositiveListener() {
                @Override
                public final void onClick() {
                    // a pass that is still being presented is not deleted; a notice is shown instead
                    if ("presenting".equals(localAlipassInfoItem.getBaseInfo().getPresentStatus())) {
                        Context context = BusinessAlipassList.this;
                        String message = BusinessAlipassList.this.getString(R.string.alipass_coupon_wait_for_recv);
                        APNoticePopDialog.OnClickPositiveListener okListener = new APNoticePopDialog.OnClickPositiveListener() {
                            @Override
                            public final void onClick() {
                            }
                        };
                        // The notice appears only when the activity is not finishing and the
                        // message is not empty. Its OK listener takes no action.
                        if (context != null && !((Activity) context).isFinishing() && !StringUtils.isEmpty(message)) {
                            APNoticePopDialog dialog = new APNoticePopDialog(context, "", message,
                                    context.getString(R.string.alipass_ok), null);
                            dialog.setPositiveListener(okListener);
                            dialog.setCancelable(false);
                            dialog.show();
                        }
                    } else {
                        BusinessAlipassList.this.deletePassItem(localAlipassInfoItem);
                    }
                }
            }, getString(R.string.alipass_delete_message));
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * With a request, the list is fetched again silently, without title-bar loading. With no
     * request there is nothing to query, so refreshFinished is posted to the main thread to end
     * the pull.
     */
    public void onRefresh() {
        if (this.req != null) {
            queryList(this.req, false);
        } else {
            if (this.uiHandler == null)
                this.uiHandler = new Handler(Looper.getMainLooper());
            this.uiHandler.post(new Runnable() {
                public final void run() {
                    if (BusinessAlipassList.this.pullRefreshView != null)
                        BusinessAlipassList.this.pullRefreshView.refreshFinished();
                }
            });
        }
    }

    /**
     * Repeats the current list request with title-bar loading.
     */
    public void onRetry() {
        queryList(this.req, true);
    }

    /**
     * showLoading picks TITLEBAR_LOADING for the first load and for retry, and SILENT for pull
     * refresh. Success copies passBaseInfoList and resultView into a PassInfoResult so both entry
     * paths share finishQueryList. noData is set when that list is null or empty.
     */
    @Background
    protected void queryList(PassBaseInfoListReq paramPassBaseInfoListReq, boolean showLoading) {
        LoadingMode localLoadingMode;
        if (showLoading) {
            localLoadingMode = LoadingMode.TITLEBAR_LOADING;
        } else {
            localLoadingMode = LoadingMode.SILENT;
        }
        RpcExecutor localRpcExecutor = new RpcExecutor(new PassBaseInfoListModel(paramPassBaseInfoListReq, localLoadingMode), this);
        localRpcExecutor.setListener(new RpcResultHandler() {
            @Override
            public final void onFailedDetail(RpcExecutor executor, String resultCode, String resultMsg) {
                // An empty PassInfoResult has no resultView, so a failure reaches
                // finishQueryList with noData unset and shows the generic error. The failure is
                // logged with reason, code and page first.
                PassInfoResult localPassInfoResult = new PassInfoResult();
                HashMap<String, String> localHashMap = new HashMap<>();
                localHashMap.put("REASON_MSG", resultMsg);
                localHashMap.put("REASON_CODE", resultCode);
                localHashMap.put("PAGE", "PARTNER");
                MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_LIST_FAILED.value, localHashMap);
                BusinessAlipassList.this.finishQueryList(localPassInfoResult, false);
            }

            // Logged like onFailedDetail, with the numeric code turned into text. It ends in the
            // same generic error toast.
            @Override
            public final void onGwException(RpcExecutor executor, int code, String msg) {
                PassInfoResult localPassInfoResult = new PassInfoResult();
                HashMap<String, String> localHashMap = new HashMap<>();
                localHashMap.put("REASON_MSG", msg);
                localHashMap.put("REASON_CODE", String.valueOf(code));
                localHashMap.put("PAGE", "PARTNER");
                MonitorBizLogHelper.bizLogMonitor("BIZ_ALIPASS_LIST_FAILED", O2OBizErrorCodeEnum.ErrorCode.BIZ_ALIPASS_LIST_FAILED.value, localHashMap);
                BusinessAlipassList.this.finishQueryList(localPassInfoResult, false);
            }

            @Override
            public final void onSuccessResult(Object result) {
                PassBaseInfoListResult localPassBaseInfoListResult = (PassBaseInfoListResult) result;
                PassInfoResult localPassInfoResult = new PassInfoResult();
                localPassInfoResult.passList = localPassBaseInfoListResult.passBaseInfoList;
                localPassInfoResult.resultView = localPassBaseInfoListResult.resultView;
                BusinessAlipassList.this.finishQueryList(localPassInfoResult, !BusinessAlipassList.this.hasData(localPassInfoResult));
            }
        });
        localRpcExecutor.run();
    }

    /**
     * Dismisses the dialog from deletePassItem and removes the item by pass id. When the list
     * becomes empty, it adds the empty view and disables pull.
     */
    protected void refreshAfterDelete(BaseAlipassInfoItem.AlipassInfoItem paramAlipassInfoItem) {
        dismissProgressDialog();
        this.adapter.removeByPassId(paramAlipassInfoItem.getPassId());
        if ((this.adapter.getCount() == 0) && (this.mPullRefreshContainer.findViewWithTag(this.tag) == null)) {
            this.mPullRefreshContainer.addView(this.noPassView);
            this.mPullRefreshContainer.setEnablePull(false);
        }
    }

    /**
     * Stores rows as BaseAlipassInfoItem and lets each item build its own view. getItem returns
     * the same object as getPassItem, which onItemLongClick reads through getItemAtPosition. Every
     * item id is 0.
     */
    final class PassListAdapter extends BaseAdapter {
        final ArrayList<BaseAlipassInfoItem> items = new ArrayList();

        private PassListAdapter() {
        }

        public final int getCount() {
            return this.items.size();
        }

        public final Object getItem(int position) {
            return getPassItem(position);
        }

        public final long getItemId(int position) {
            return 0L;
        }

        public final BaseAlipassInfoItem getPassItem(int position) {
            return (BaseAlipassInfoItem) this.items.get(position);
        }

        public final View getView(int position, View convertView, ViewGroup parent) {
            return ((BaseAlipassInfoItem) this.items.get(position)).getView(BusinessAlipassList.this, position, convertView);
        }

        /**
         * Removes only the first item whose pass id matches case-insensitively. The break right
         * after remove stops the for-each loop from going on over the changed list, which would
         * throw ConcurrentModificationException. The adapter notifies even when nothing matched.
         */
        public final void removeByPassId(String passId) {
            for (BaseAlipassInfoItem item : this.items) {
                if (StringUtils.equalsIgnoreCase(item.getBaseInfo().getPassId(), passId)) {
                    this.items.remove(item);
                    break;
                }
            }
            notifyDataSetChanged();
        }
    }
}
