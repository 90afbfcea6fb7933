/*
 * Data source for one message type: it keeps the shared message list store in step with pushed
 * messages, turns raw messages into list items and loads the bill menu bar. The observer drops any
 * pushed, recalled or deleted message whose templateType differs from getTemplateType, then
 * updates the store and asks the UI processor to refresh. Conversion rewrites each message's
 * extraInfo and fills in a default templateId. The menu bar is shown from a cached JSON copy when
 * one exists. It is fetched over RPC when there is no cache or the cache is flagged for update,
 * and a successful fetch shows the result and overwrites the cache.
 */
package com.alipay.mmmbbbxxx.billmenu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxapp.model.ItemType;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxstatic.api.IMsgInfoObservable;
import com.alipay.android.phone.messageboxstatic.api.MsgboxInfoService;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.messagebox.action.AppUtil;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.mobile.beehive.rpc.BaseRpcResultProcessor;
import com.alipay.mobile.beehive.rpc.CacheMode;
import com.alipay.mobile.beehive.rpc.LoadingMode;
import com.alipay.mobile.beehive.rpc.RpcRunConfig;
import com.alipay.mobile.beehive.rpc.RpcRunnable;
import com.alipay.mobile.beehive.rpc.RpcRunner;
import com.alipay.mobile.beehive.rpc.RpcSubscriber;
import com.alipay.mobile.common.androidannotations.MicroServiceUtil;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobilebill.biz.rpc.notify.pb.PayHelperConfigPBRPCService;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigReqPB;
import com.alipay.mobilebill.core.model.payhelper.PayHelperConfigResPB;

import java.util.ArrayList;
import java.util.List;

/**
 * 账单类消息（BN）的数据源，并加载账单菜单栏配置
 */
public final class BillMenuDataSource extends BaseDataSource2 {

    /**
     * The base class keeps the id value, and conversion stamps it into each message's extraInfo.
     */
    public BillMenuDataSource(BirdViewContext host, String sourceIdValue) {
        super(host, sourceIdValue);
    }

    /**
     * Single observer instance, returned by getObservable; every callback does nothing once the
     * source is destroyed, or when it gets a null or empty list.
     */
    private IMsgInfoObservable msgInfoObservable = new IMsgInfoObservable() {
        @Override
        public final void onReceiveMsg(List<MessageInfo> messages) {
            if (!destroyed && messages != null && !messages.isEmpty()) {
                final int size = messages.size();
                // Walks backward so that removing an element never shifts an index still to be
                // visited; the caller's list is changed in place.
                for (int i = size - 1; i >= 0; i--) {
                    MessageInfo info = messages.get(i);
                    // Calling equals on the expected type keeps a null templateType from throwing;
                    // such messages are dropped.
                    if (!getTemplateType().equals(info.templateType)) {
                        messages.remove(i);
                    }
                }
                if (!messages.isEmpty()) {
                    // Only messages that passed the filter are tracked, converted and added to the
                    // store.
                    getTracker().addPendingMessages(messages, sourceIdValue);
                    final List<ItemTypeModel> _listData = convertMessages(messages);
                    prepareList();
                    messageListStore.addItems(_listData, false);
                    getUiProcessor().refreshUi(messageListStore);
                }
            }
        }

        @Override
        public final void onRecallMsg(List<MsgRecallModel> messages) {
            if (!destroyed && messages != null && !messages.isEmpty()) {
                final int size = messages.size();
                for (int i = size - 1; i >= 0; i--) {
                    MsgRecallModel info = messages.get(i);
                    if (!getTemplateType().equals(info.templateType)) {
                        messages.remove(i);
                    }
                }
                if (!messages.isEmpty()) {
                    prepareList();
                    // Recalls and deletions use separate store operations, but both end with a
                    // full UI refresh, like the receive path.
                    messageListStore.removeRecalled(messages);
                    getUiProcessor().refreshUi(messageListStore);
                }
            }
        }

        @Override
        public final void onDeleteMsg(List<MessageInfo> messages) {
            if (!destroyed && messages != null && !messages.isEmpty()) {
                final int size = messages.size();
                for (int i = size - 1; i >= 0; i--) {
                    MessageInfo info = messages.get(i);
                    if (!getTemplateType().equals(info.templateType)) {
                        messages.remove(i);
                    }
                }
                if (!messages.isEmpty()) {
                    prepareList();
                    messageListStore.removeMessages(messages);
                    getUiProcessor().refreshUi(messageListStore);
                }
            }
        }
    };

    @Override
    public final List<ItemTypeModel> convertMessages(List<MessageInfo> msgList) {
        // Returns null for a null input; otherwise it returns one Data item per message, in input
        // order.
        List<ItemTypeModel> dataList = null;
        if (msgList != null) {
            dataList = new ArrayList<ItemTypeModel>();

            for (int i = 0; i < msgList.size(); i++) {
                MessageInfo info = msgList.get(i);
                try {
                    // If processing a message throws, the error is logged and the message is still
                    // added, with whatever fields were already changed.
                    if (!TextUtils.isEmpty(info.extraInfo)) {
                        // When hiddenSum is "1", each text wrapped in a pair of ∝ markers, markers
                        // included, becomes ****; otherwise each run of ∝ characters is removed
                        // and the wrapped text stays. Example: a∝12∝b becomes a****b in the first
                        // case and a12b in the second.
                        if (TextUtils.equals(info.hiddenSum, "1")) {
                            info.extraInfo = info.extraInfo.replaceAll("∝[^∝]*∝", "****");
                        } else {
                            info.extraInfo = info.extraInfo.replaceAll("∝*∝", "");
                        }
                        // Only a string that parses to an object is re-serialized, with sourceId
                        // and a cellIndex that counts from 1, so the first message gets 1.
                        JSONObject object = AppUtil.parseJson(info.extraInfo);
                        if (object != null) {
                            object.put("sourceId", sourceIdValue);
                            object.put("cellIndex", i + 1);
                            info.extraInfo = JSONObject.toJSONString(object);
                        }
                    }

                    // Messages without a templateId get the fixed bill template id and are queued
                    // with the tracker.
                    if (TextUtils.isEmpty(info.templateId)) {
                        info.templateId = BILL_TEMPLATE_ID;
                        getTracker().addPendingMessage(info, sourceIdValue);
                    }

                } catch (Exception e) {
                    LogCatUtil.error("BaseDataSource", e);
                }
                ItemTypeModel dataModel = new ItemTypeModel(ItemType.Data, info);
                dataList.add(dataModel);
            }
        }
        return dataList;
    }

    //region: 账单菜单栏项目
    private static final String BILL_TEMPLATE_ID = "WALLET-BILL@BLPaymentHelper";

    /**
     * Sends the request passed as the first argument through the RPC proxy and returns the raw
     * response for the result processor and the subscriber.
     */
    protected static final class MenuRequestRunnable implements RpcRunnable {
        @Override
        public final Object execute(Object[] args) {
            PayHelperConfigReqPB req = (PayHelperConfigReqPB) args[0];
            PayHelperConfigPBRPCService service = MicroServiceUtil
                    .getRpcProxy(PayHelperConfigPBRPCService.class);
            return service.getPayHelperConfig(req);
        }
    }

    protected static final class MenuResultProcessor extends BaseRpcResultProcessor {
        @Override
        public final boolean isSuccess(Object result) {
            PayHelperConfigResPB res = (PayHelperConfigResPB) result;
            // A null response or a null succ flag counts as failure, which also avoids unboxing a
            // null Boolean.
            return res != null && res.succ != null && res.succ;
        }
    }

    private void fetchBillMenu() {
        // With no RPC cache and silent loading, the fetch runs without a loading indicator and
        // without cached results.
        RpcRunConfig config = new RpcRunConfig();
        config.cacheMode = CacheMode.NONE;
        config.loadingMode = LoadingMode.SILENT;

        // The request is sent with no fields set.
        PayHelperConfigReqPB req = new PayHelperConfigReqPB();
        RpcRunner.runWithProcessor(config,
                new MenuRequestRunnable(),
                new RpcSubscriber(this) {
                    @Override
                    protected final void onSuccess(Object result) {
                        PayHelperConfigResPB res = (PayHelperConfigResPB) result;
                        getUiProcessor().showBillMenu(res);
                        MsgboxInfoService service = MicroServiceUtil
                                .getExtServiceByInterface(MsgboxInfoService.class);
                        service.saveBillMenuData(JSONObject.toJSONString(res));
                        service.saveBillMenuNeedUpdate(false);
                    }
                },
                new MenuResultProcessor(), req);

    }

    @Override
    protected final void loadBillMenu() {
        MsgboxInfoService service = MicroServiceUtil
                .getExtServiceByInterface(MsgboxInfoService.class);
        String data = service.getBillMenuData();
        if (data != null) {
            PayHelperConfigResPB res = null;
            if (StringUtils.isNotEmpty(data)) {
                try {
                    res = JSONObject.parseObject(data, PayHelperConfigResPB.class);
                } catch (Exception e) {
                    LogCatUtil.error("BaseDataSource", e);
                }
            }
            getUiProcessor().showBillMenu(res);
            // Even after the cached menu is shown, a set update flag starts a fetch whose result
            // replaces the bar.
            if (service.getBillMenuNeedUpdate()) {
                LogCatUtil.debug("BaseDataSource", "update menu bar");
                fetchBillMenu();
            }
        } else {
            LogCatUtil.debug("BaseDataSource", "request menu bar");
            fetchBillMenu();
        }
    }
    //endregion.

    @Override
    protected final String getTemplateType() {
        // Compared with each pushed message's templateType, and sent to the settings screen as the
        // message type.
        return "BN";
    }

    @Override
    public final IMsgInfoObservable getObservable() {
        return this.msgInfoObservable;
    }

}
