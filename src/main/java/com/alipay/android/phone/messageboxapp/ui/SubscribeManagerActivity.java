/*
 * Shows the current user's unsubscribed message services and lets the user resubscribe to one by
 * tapping it and confirming a dialog. onCreate reads the local cache on a background thread and
 * shows it at once if it is non-empty. It then runs an RPC for the full list; a successful
 * response replaces the adapter's records and overwrites the cache. A successful resubscribe
 * removes the matching record from the adapter's list in place and deletes it from the cache. All
 * callbacks share listView, emptyView, adapter and msgboxInfoService, and the lifecycle methods
 * report to SpmTracker under one page id.
 */
package com.alipay.android.phone.messageboxapp.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.alipay.android.phone.ThreadHandler;
import com.alipay.android.phone.messageboxapp.R;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.android.phone.messageboxstatic.api.model.UnSubscribeRecord;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.gotone.biz.service.rpc.facade.MsgBoxRpcService;
import com.alipay.gotone.biz.service.rpc.response.MsgBoxSubscribeRecord;
import com.alipay.gotone.biz.service.rpc.response.MsgBoxSubscribeResult;
import com.alipay.gotone.biz.service.rpc.result.CommonResult;
import com.alipay.messagebox.action.MsgboxServiceHelper;
import com.alipay.messagebox.birdview.RecordClickListener;
import com.alipay.messagebox.birdview.UnSubscribeListAdapter;
import com.alipay.mmmbbbxxx.operation.SubscribeMessageOperator;
import com.alipay.mmmbbbxxx.tracking.MessageTracker;
import com.alipay.mobile.antui.basic.AUAssistLabelView;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.framework.app.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 编辑订阅页
 */

public class SubscribeManagerActivity extends BaseActivity implements RecordClickListener {
    /**
     * Shows the records below a header row; hidden whenever the current record list is empty.
     */
    ListView listView;
    /**
     * Shown in place of listView when there are no records to display.
     */
    View emptyView;
    /**
     * 适配器
     */
    UnSubscribeListAdapter adapter;
    /**
     * 查询服务
     */
    MsgboxInfoService msgboxInfoService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



        // If the service is missing, the activity finishes before any view or field is set up, so
        // no background task or callback below is ever started.
        msgboxInfoService = MsgboxServiceHelper.getMsgboxInfoService();
        if (msgboxInfoService == null) {
            LogCatUtil.error("MsgBoxApp_MsgboxSettingActivity", "onCreate: msgboxInfoService is null");
            finish();
            return;
        }

        setContentView(R.layout.activity_msg_manager);
        listView = (ListView) findViewById(R.id.list_view);
        emptyView = findViewById(R.id.empty_view);
        // The header is inflated against listView for its layout params but not attached, so
        // addHeaderView attaches it; it is added before setAdapter, which older Android versions
        // require.
        AUAssistLabelView header = (AUAssistLabelView)LayoutInflater.from(this)
                .inflate(R.layout.unsubscribe_list_header, listView, false);
        listView.addHeaderView(header);
        // This activity is passed twice, once as the RecordClickListener it implements, so row
        // taps reach onRecordClick.
        adapter = new UnSubscribeListAdapter(this, this);
        listView.setAdapter(adapter);

        //后台查询服务号列表
        ThreadHandler.getInstance().addBgTask(new Runnable() {
            @Override
            public void run() {
                // Reads the cache for the current user on the background thread, away from the UI
                // thread.
                final List<UnSubscribeRecord> unSubscribeList = msgboxInfoService.getUnSubscribeList(MsgboxServiceHelper.getCurrentUserId());
                // hasCache decides two things: whether the cached list is shown immediately, and
                // which RPC config is used for the network query.
                boolean hasCache = unSubscribeList != null && !unSubscribeList.isEmpty();
                if (hasCache) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This runnable is only posted when hasCache is true, so this check
                            // takes the branch that shows the list.
                            if (unSubscribeList == null || unSubscribeList.isEmpty()) {
                                listView.setVisibility(View.GONE);
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                listView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            }
                            // The cached list object itself becomes adapter.records, so a later
                            // resubscribe edits this same list.
                            adapter.records = unSubscribeList;
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
                //网络请求全部服务号列表,完成后更新界面
                RpcRunConfig rpcConfig = hasCache ? RpcRunConfig.createPartGetConfig() : RpcRunConfig.createFullGetConfig();
                // Uses the part-get config when a cache exists and the full-get config otherwise.
                // The trailing Object is passed to UnSubscribeQueryTask.execute, which ignores its
                // params.
                RpcRunner.run(rpcConfig, new UnSubscribeQueryTask(), new RpcSubscriber<MsgBoxSubscribeResult>(SubscribeManagerActivity.this) {
                            @Override
                            protected void onSuccess(MsgBoxSubscribeResult result) {
                                LogCatUtil.debug("MsgBoxApp_MsgboxSettingActivity", "requestUnSubscribeRecords: success, result=" + result);
                                // A null record list leaves the current display and the cache
                                // untouched.
                                if (result.msgBoxRecords != null) {
                                    // The user id is read once and stamped on every converted
                                    // record; only serviceCode, bizName and userId are copied from
                                    // the server records.
                                    String userId = MsgboxServiceHelper.getCurrentUserId();
                                    final List<UnSubscribeRecord> unSubscribeRecordList = new ArrayList<UnSubscribeRecord>();
                                    for (MsgBoxSubscribeRecord record : result.msgBoxRecords) {
                                        UnSubscribeRecord unSubscribeRecord = new UnSubscribeRecord();
                                        unSubscribeRecord.serviceCode = record.serviceCode;
                                        unSubscribeRecord.bizName = record.bizName;
                                        unSubscribeRecord.userId = userId;
                                        unSubscribeRecordList.add(unSubscribeRecord);
                                    }

                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The list built above is never null, so only an empty
                                            // server response switches to the empty view.
                                            if (unSubscribeRecordList == null || unSubscribeRecordList.isEmpty()) {
                                                listView.setVisibility(View.GONE);
                                                emptyView.setVisibility(View.VISIBLE);
                                            } else {
                                                listView.setVisibility(View.VISIBLE);
                                                emptyView.setVisibility(View.GONE);
                                            }
                                            // Replaces the reference outright, dropping any cached
                                            // list shown earlier.
                                            adapter.records = unSubscribeRecordList;
                                            adapter.notifyDataSetChanged();
                                        }
                                    });

                                    //本地缓存
                                    ThreadHandler.getInstance().addBgTask(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Clearing must come before saving. In the reverse
                                            // order the clear would wipe the list just saved.
                                            msgboxInfoService.clearAllSubscribe(MsgboxServiceHelper.getCurrentUserId());
                                            msgboxInfoService.saveUnSubscribeList(unSubscribeRecordList);
                                        }
                                    });
                                }
                            }

                            @Override
                            protected void onFail(MsgBoxSubscribeResult result) {
                                // A blank resultDesc is filled with the generic error text before
                                // the base handling receives the result; a null result is passed
                                // on unchanged.
                                if (result != null && TextUtils.isEmpty(result.resultDesc)) {
                                    result.resultDesc = getString(R.string.error_tips);
                                }
                                super.onFail(result);
                            }
                        }, new Object());
                    }
        });
        SpmTracker.onPageCreate(this, "a335.b3875");
    }

    //点击订阅事件
    @Override
    public void onRecordClick(final UnSubscribeRecord record, final int position) {
        // The message formats bizName into the add_subscribe_tips string. The dialog gets OK and
        // Cancel buttons.
        final AUNoticeDialog noticeDialog = new AUNoticeDialog(this, null, getString(R.string.add_subscribe_tips, record.bizName),
            getString(R.string.alert_ok), getString(R.string.alert_cancel), true);
        noticeDialog.setPositiveListener(new AUNoticeDialog.OnClickPositiveListener() {
            @Override
            public void onClick() {
                // The request runs only after the user confirms; record is the tapped row captured
                // from onRecordClick.
                SubscribeMessageOperator.getInstance().subscribeMessage(record.serviceCode, 0, new RpcSubscriber<CommonResult>(SubscribeManagerActivity.this) {
                    @Override
                    protected void onSuccess(final CommonResult commonResult) {
                        // list is the very object held by adapter.records, so the removal below
                        // changes the adapter's data in place.
                        final List<UnSubscribeRecord> list = adapter.records;
                        if (list != null) {
                            // Removes only the first record with the same serviceCode, then breaks
                            // at once, because continuing to iterate after list.remove would throw
                            // ConcurrentModificationException. Example: records [A, B, C], tapping
                            // B leaves [A, C].
                            for (UnSubscribeRecord recordItem : list) {
                                if (TextUtils.equals(recordItem.serviceCode, record.serviceCode)) {
                                    list.remove(recordItem);
                                    LogCatUtil.warn("MsgBoxApp_MsgboxSettingActivity", "onClick: remove serviceCode=" + record.serviceCode);
                                    break;
                                }
                            }
                            // Visibility is recomputed on the UI thread, so removing the last
                            // record, for example going from [A] to [], switches to the empty
                            // view.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (list == null || list.isEmpty()) {
                                        listView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                    } else {
                                        listView.setVisibility(View.VISIBLE);
                                        emptyView.setVisibility(View.GONE);
                                    }
                                    adapter.records = list;
                                    adapter.notifyDataSetChanged();
                                }
                            });

                            //本地缓存
                            ThreadHandler.getInstance().addBgTask(new Runnable() {
                                @Override
                                public void run() {
                                    // Uses record.userId, which came from the cache or was stamped
                                    // when the server records were converted in onCreate.
                                    msgboxInfoService.deleteUnSubscribeByServiceCode(record.serviceCode, record.userId);
                                }
                            });
                        } else {
                            // With no records loaded, only a warning is logged; the UI and the
                            // cache stay as they are.
                            LogCatUtil.warn("MsgBoxApp_MsgboxSettingActivity", "onClick: list is empty");
                        }
                    }

                    @Override
                    protected void onFail(CommonResult result) {
                        if (result != null && TextUtils.isEmpty(result.resultDesc)) {
                            result.resultDesc = getString(R.string.error_tips);
                        }
                        super.onFail(result);
                    }
                });
                // The confirm click is tracked as soon as the request starts, regardless of
                // whether it later succeeds.
                MessageTracker.clickBizItemAlt(SubscribeManagerActivity.this, record.bizName, record.serviceCode, position);
            }
        });
        noticeDialog.setNegativeListener(new AUNoticeDialog.OnClickNegativeListener() {
            @Override
            public void onClick() {
                // Cancelling only records a tracking event; no request is made and the list is
                // unchanged.
                MessageTracker.clickBizItem(SubscribeManagerActivity.this, record.bizName, record.serviceCode, position);
            }
        });
        //弹窗
        noticeDialog.show();
        // Tracks the dialog being shown, which happens before either button is pressed.
        MessageTracker.clickBizItemB(this, record.bizName, record.serviceCode, position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page id that onCreate passes to onPageCreate.
        SpmTracker.onPageResume(this, "a335.b3875");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the pause under the same page id, with the "MessageBox" label and no extra
        // parameters.
        SpmTracker.onPagePause(this, "a335.b3875", "MessageBox", null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending exposure events are flushed before the page is reported as destroyed.
        MessageTracker.exposePendingExposes(this);
        SpmTracker.onPageDestroy(this);
    }

    /**
     * 查询不订阅运行任务
     */
    protected final static class UnSubscribeQueryTask implements RpcRunnable {

        /**
         * Ignores params and returns the result of queryUnSubscribeRecords. RpcRunner hands that
         * result to the subscriber in onCreate as a MsgBoxSubscribeResult. Because the class is
         * static and nested, it keeps no reference to the activity.
         */
        @Override
        public Object execute(Object[] params) {
            // Gets an RPC proxy for MsgBoxRpcService through MicroServiceUtil on each execution.
            MsgBoxRpcService msgBoxRpcService = MicroServiceUtil.getRpcProxy(MsgBoxRpcService.class);
            return msgBoxRpcService.queryUnSubscribeRecords();
        }

    }
}
