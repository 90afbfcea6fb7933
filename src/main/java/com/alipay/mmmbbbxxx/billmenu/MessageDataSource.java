/*
 * Turns pushed MessageInfo lists into ItemTypeModel rows for the reminder list, and keeps the
 * inherited list store and the UI in step with push, delete and recall events. convertMessages
 * walks a batch once. It may insert a single Section divider, rewrites each message's extraInfo
 * JSON with sourceId and its cell index, and turns "BN" template messages into Entrance rows built
 * from a field copy. The observable returned by getObservable drives the rest. Each callback stops
 * once the inherited destroyed flag is set; otherwise it calls prepareList, changes
 * messageListStore and asks the UI processor to refresh with that store.
 */
package com.alipay.mmmbbbxxx.billmenu;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.messageboxapp.model.ItemType;
import com.alipay.android.phone.messageboxapp.model.ItemTypeModel;
import com.alipay.android.phone.messageboxstatic.api.IMsgInfoObservable;
import com.alipay.android.phone.messageboxstatic.api.model.MessageInfo;
import com.alipay.android.phone.messageboxstatic.api.model.MsgRecallModel;
import com.alipay.messagebox.action.AppUtil;
import com.alipay.messagebox.birdview.BirdViewContext;
import com.alipay.mobile.common.utils.LogCatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 通知数据源：实现数据的加载和UI刷新逻辑.
 *
 */
public final class MessageDataSource  extends BaseDataSource2 {


    public MessageDataSource(BirdViewContext context, String sourceId) {
        super(context, sourceId);
    }


    @Override
    protected void onInit() {

    }

    /**
     * Returns no tip text. RemindUiProcessor reads this value through getDataSource() and passes
     * it as the "message-type" extra when it opens the settings screen.
     */
    @Override
    protected String getEmptyTips() {
        return null;
    }

    /**
     * 将服务器下推消息转换为展示的数据对象.
     *
     * @param items 服务器下推消息
     * @return 展示通知对象
     */
    @Override
    public List<ItemTypeModel> convertMessages(final List<MessageInfo> items) {
        // A null batch yields null rather than an empty list; an empty batch yields an empty list.
        if (items==null) return null;
        List<ItemTypeModel> list = new ArrayList<ItemTypeModel>();
        MessageInfo item;
        ItemTypeModel info;
        for (int i = 0; i < items.size(); i++) {
            item = items.get(i);
            // 插入 分割线
            if (item.gmtCreate == sectionGmtCreate) {
                if (!sectionAdded) {
                    sectionAdded = true;
                    // fake一个对象
                    info = new ItemTypeModel(ItemType.Section, null);
                    // The divider carries no message. Its timestamp is one above the boundary, so
                    // a boundary of 1000 gives 1001 and differs from the message it precedes.
                    info.gmtCreate = sectionGmtCreate + 1;// fake一个时间大一点儿
                    list.add(info);
                }
            }
            try {
                // Segments wrapped in ∝ markers are masked or unwrapped depending on hiddenSum.
                // For example, "pay ∝12.00∝" becomes "pay ****" when hiddenSum is "1"; otherwise
                // it becomes "pay 12.00", since "∝*∝" matches any run of one or more markers.
                if(!TextUtils.isEmpty(item.extraInfo)){
                    // 隐藏敏感信息
                    if(TextUtils.equals(item.hiddenSum, "1")){
                        item.extraInfo = item.extraInfo.replaceAll("∝[^∝]*∝", "****");;
                    }else{
                     // 去掉标记
                        item.extraInfo = item.extraInfo.replaceAll("∝*∝", "");
                    }
                    // 在bizMonitor中加入sourceId字段
                    JSONObject extraObj = AppUtil.parseJson(item.extraInfo);
                    if(extraObj != null) {
                        extraObj.put("sourceId", sourceIdValue);
                        extraObj.put("cellIndex", i+1);
                        // bizMonitor is itself a JSON string nested inside extraInfo. It is
                        // parsed, tagged with sourceId and written back as a string rather than as
                        // a nested object.
                        JSONObject bizMonitorObj = AppUtil.parseJson(extraObj.getString("bizMonitor"));
                        if(bizMonitorObj != null){
                            bizMonitorObj.put("sourceId", sourceIdValue);
                            extraObj.put("bizMonitor", bizMonitorObj.toJSONString());
                        }
                        item.extraInfo = com.alibaba.fastjson.JSONObject.toJSONString(extraObj);
                    }
                }
            } catch (Exception e) {
                // Failures are only logged. The item is still added below with whatever extraInfo
                // it had reached, possibly with the marker edits but without the sourceId fields.
                LogCatUtil.error("BaseDataSource", e);
            }

            // For "BN" messages the original item is not added to the list. A field-by-field copy
            // is added instead, so its templateId, extraInfo and content can be rewritten for the
            // entrance row.
            if ("BN".equals(item.templateType)) {  // BN类型为入口消息
                MessageInfo fakeMsg = new MessageInfo();
                fakeMsg.id = item.id;
                fakeMsg.msgId = item.msgId;
                fakeMsg.operate = item.operate;
                fakeMsg.templateType = item.templateType;
                fakeMsg.templateId = item.templateId;
                fakeMsg.msgType = item.msgType;
                fakeMsg.title = item.title;
                fakeMsg.content = item.content;
                fakeMsg.icon = item.icon;
                fakeMsg.link = item.link;
                fakeMsg.linkName = item.linkName;
                fakeMsg.templateCode = item.templateCode;
                fakeMsg.gmtCreate = item.gmtCreate;
                fakeMsg.gmtValid = item.gmtValid;
                fakeMsg.homePageTitle = item.homePageTitle;
                fakeMsg.statusFlag = item.statusFlag;
                fakeMsg.status = item.status;
                fakeMsg.businessId = item.businessId;
                fakeMsg.expireLink = item.expireLink;
                fakeMsg.templateName = item.templateName;
                fakeMsg.menus = item.menus;
                fakeMsg.extraInfo = item.extraInfo;
                fakeMsg.hiddenSum = item.hiddenSum;
                fakeMsg.msgState = item.msgState;
                fakeMsg.userId = item.userId;
                String monitor = null;
                // templateId comes from extraInfo when that parses to an object; otherwise a fixed
                // default template id is used.
                JSONObject extraObject = AppUtil.parseJson(fakeMsg.extraInfo);
                if (extraObject != null) {
                    fakeMsg.templateId = extraObject.getString("templateId");
                    monitor = extraObject.getString("bizMonitor");
                } else {
                    fakeMsg.templateId = "WALLET-FWC@remindDefaultText";
                }
                // When content parses as JSON it becomes the new extraInfo. linkName and
                // buttonLink are added only if linkName is set and the key is absent, and
                // bizMonitor only if found in extraInfo and absent. Emoji tags are stripped,
                // content is emptied, and templateId is read from the content JSON, overriding the
                // value chosen above.
                JSONObject content = AppUtil.parseJson(fakeMsg.content);
                if (content != null) {
                    if(!TextUtils.isEmpty(fakeMsg.linkName) && !content.containsKey("linkName")){
                        content.put("linkName", fakeMsg.linkName);
                        content.put("buttonLink", fakeMsg.link);
                    }
                    if(!TextUtils.isEmpty(monitor) && !content.containsKey("bizMonitor")){
                        content.put("bizMonitor", monitor);
                    }
                    fakeMsg.extraInfo = content.toJSONString().replace("[emoji]", "").replace("[/emoji]", "");
                    fakeMsg.content = "";

                    fakeMsg.templateId = content.getString("templateId");
                }

                info = new ItemTypeModel(ItemType.Entrance, fakeMsg);
                // The entrance copy is queued with the tracker here, in addition to the whole
                // batch queued in onReceiveMsg before conversion.
                getTracker().addPendingMessage(fakeMsg,sourceIdValue);
                info.actionUrl = "alipays://platformapi/startapp?appId=20000891&source=serviceReminders";
                list.add(info);
            } else {
                info = new ItemTypeModel(ItemType.Data, item);
                list.add(info);
            }
        }
        return list;
    }


    @Override
    public IMsgInfoObservable getObservable() {
        return msgInfoObservable;
    }

    private IMsgInfoObservable msgInfoObservable = new IMsgInfoObservable() {
        @Override
        public void onReceiveMsg(final List<MessageInfo> itemList) {
            // Events that arrive after the source is destroyed are dropped without touching the
            // store or the UI.
            if(destroyed) return;
            getTracker().addPendingMessages(itemList,sourceIdValue);

            // Conversion runs before prepareList. The new rows are then appended to the store
            // (addItems with false), and the whole store is handed to the UI processor.
            List<ItemTypeModel> newItemList = convertMessages(itemList);
            prepareList();
            messageListStore.addItems(newItemList, false);
            getUiProcessor().refreshUi(messageListStore);
        }

        @Override
        public void onDeleteMsg(List<MessageInfo> msgs) {
            if(destroyed) return;
            // Deletions and recalls follow the same order as incoming messages: prepare the list,
            // change the store, then refresh the UI.
            prepareList();
            messageListStore.removeMessages(msgs);
            getUiProcessor().refreshUi(messageListStore);
        }

        @Override
        public void onRecallMsg(List<MsgRecallModel> recallModels) {
            if(destroyed) return;
            prepareList();
            messageListStore.removeRecalled(recallModels);
            getUiProcessor().refreshUi(messageListStore);
        }
    };

}
