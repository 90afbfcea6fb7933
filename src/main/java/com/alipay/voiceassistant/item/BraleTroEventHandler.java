/*
 * Handles events from dynamic template views and applies them to the result and suggest model
 * lists of a FlyBirdDataHolder. onEvent turns each non-null entry of the event's "param" array
 * into a FlyBirdCommand and passes the list to processCommands. processCommands picks a target
 * list for each command from its groupId and dataSrc, then applies insert, update, delete, query,
 * link or linkbackrefresh. The holder is held weakly, so commands are dropped once it is gone.
 * onGetCustomAttr reports screen size to the template.
 */
package com.alipay.voiceassistant.item;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.ITemplateClickCallback;
import com.alipay.android.app.template.event.TElementEventHandler;
import com.alipay.android.phone.globalsearch.api.GlobalSearchModel;
import com.alipay.android.phone.voiceassistant.core.flybird.FlyBirdCommand;
import com.alipay.android.phone.voiceassistant.core.flybird.FlyBirdDataHolder;
import com.alipay.mobile.common.logging.LogCatLog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BraleTroEventHandler implements TElementEventHandler {

    /**
     * Held weakly so that a handler attached to a template view does not keep the holder alive. It
     * stays null when the constructor receives null.
     */
    private WeakReference<FlyBirdDataHolder> modelHolder;
    /**
     * Screen size in pixels, reported as strings through onGetCustomAttr.
     */
    private int screenWidth;
    private int screenHeight;

    public BraleTroEventHandler(FlyBirdDataHolder modelRef, int width, int height) {
        if (modelRef != null) {
            this.modelHolder = new WeakReference<FlyBirdDataHolder>(modelRef);
        }
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * 执行交互命令
     */
    protected boolean processCommands(List<FlyBirdCommand> commands) {
        // Returns false without changing anything when there is no holder, the holder was
        // collected, or there are no commands. Otherwise it returns true, even if no command
        // matched a known action.
        if (modelHolder == null) {
            return false;
        }
        FlyBirdDataHolder associateModels = modelHolder.get();
        if (associateModels == null) {
            return false;
        }
        if (commands == null || commands.isEmpty()) {
            return false;
        }
        for (FlyBirdCommand command : commands) {

            String groupId = command.groupId;
            String dataSrc = command.dataSrc;

            JSONObject data = command.data;

            List<GlobalSearchModel> container;

            // Target list choice: "hScroll" with "result" uses the modelList of the result whose
            // bizId equals data's "hScrollBizId". "suggest" in either groupId or dataSrc uses the
            // suggest adapter. Anything else uses the result adapter. Example: groupId "hScroll"
            // with dataSrc "suggest" fails the first test and lands in the suggest list.
            if ("hScroll".equalsIgnoreCase(groupId) && "result".equalsIgnoreCase(dataSrc)) {
                // hScroll
                String hScrollId = data.getString("hScrollBizId");
                GlobalSearchModel parent = null;
                // Only top-level result models are searched, and the first match wins. If nothing
                // matches, the container is null.
                for (GlobalSearchModel model : associateModels.resultAdapter.getModels()) {
                    if (TextUtils.equals(model.bizId, hScrollId)) {
                        parent = model;
                        break;
                    }
                }
                // A null container skips insert, but the update, delete and link calls still
                // receive it.
                container = parent != null ? parent.modelList : null;
            } else if ("suggest".equalsIgnoreCase(groupId) || "suggest".equalsIgnoreCase(dataSrc)) {
                // suggest
                container = associateModels.suggestAdapter.getModels();
            } else {
                container = associateModels.resultAdapter.getModels();
            }

            LogCatLog
                .i("ItemCallbackProcessor", "command:" + command.raw.toJSONString());
            // insert 操作
            if (command.isAction("insert") && container != null) {
                JSONObject param = command.raw;

                String groupIdLocal = command.groupId;
                String actionParam = command.bizId;
                JSONObject dataLocal = command.data;

                // 如果用户没有写position属性, 那么默认的位移是-1
                int position = -1;
                // position is read from the raw command object, not from its data.
                if (param.containsKey("position")) {
                    position = param.getInteger("position");
                }

                GlobalSearchModel gsm = new GlobalSearchModel();
                // The command's bizId becomes the new model's bizId, and its groupId fills
                // groupId, group and groupIdForLog.
                gsm.bizId = actionParam;
                gsm.groupId = groupIdLocal;
                gsm.group = groupIdLocal;
                // 搜索日志统计
                gsm.groupIdForLog = groupIdLocal;
                gsm.templateId = dataLocal.getString("templateId");
                gsm.actionParam = dataLocal.getString("actionParam");
                FlyBirdDataHolder.fillModel(gsm, dataLocal);
                // An out-of-range position appends the model. An in-range position inserts it at
                // findGroupPosition for the group, so the requested index is used only for the
                // range test. Example: with 3 models, position 3 appends, while position 1 inserts
                // at the group's position.
                if (position < 0 || position >= container.size()) {
                    container.add(gsm);
                } else {
                    // 在特定的位置加上一个子项
                    int groupPosition = FlyBirdDataHolder.findGroupPosition(groupIdLocal, container);
                    container.add(groupPosition, gsm);
                }
            } else if (command.isAction("update")) {
                String localActionParam = command.bizId;
                JSONObject dataLocal = command.data;

                FlyBirdDataHolder.updateModel(localActionParam, dataLocal, container);
            } else if (command.isAction("delete")) {
                String groupIdLocal = command.groupId;
                String actionParamLocal = command.bizId;

                FlyBirdDataHolder.deleteModel(groupIdLocal, actionParamLocal, container);
            } else if (command.isAction("query") || command.isAction("query_and_close")) {
                JSONObject dataLocal = command.data;
                // Both "query" and "query_and_close" just forward data to the holder's query.
                associateModels.query(dataLocal);

            } else if (command.isAction("link")) {
                JSONObject dataLocal = command.data;
                String actionParamLocal = command.bizId;
                JSONObject paramLocal = command.raw;

                associateModels.link(dataLocal.getString("actionParam"), actionParamLocal, container, paramLocal);

            } else if (command.isAction("linkbackrefresh")) {
                JSONObject dataLocal = command.data;
                String localActionParam = command.bizId;
                JSONObject paramLocal = command.raw;
                String srcCardId = command.cardId;
                String dataRefreshAction = command.dataRefreshAction;
                String cardExtParam = command.cardExtParam;

                // Refresh parameters are recorded only when link returns true. Values are null
                // when the command lacked them.
                if (associateModels.link(dataLocal.getString("actionParam"), localActionParam, container, paramLocal)) {
                    associateModels.refreshContext.params.put("cardId", srcCardId);
                    associateModels.refreshContext.params.put("dataRefreshAction", dataRefreshAction);
                    associateModels.refreshContext.params.put("cardExtParam", cardExtParam);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onAsyncEvent(EventType type, String event, ITemplateClickCallback callback) {
        // Async events are not handled and always report false.
        return false;
    }

    @Override
    public boolean onEvent(EventType type, String event, JSONObject param, Object callback) {
        LogCatLog.d("speech", "BraleTroItemEventHandler.onEvent");
        // A missing "param" entry, or one whose value is null, ends handling with false.
        if (param == null || param.get("param") == null) {
            return false;
        }
        JSONArray commandsParam = param.getJSONArray("param");
        int size = commandsParam.size();
        List<FlyBirdCommand> commands = new ArrayList<FlyBirdCommand>();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = commandsParam.getJSONObject(i);
            FlyBirdCommand command;
            // Null entries in the array are skipped.
            if (jsonObject == null) {
                command = null;
            } else {
                command = new FlyBirdCommand();
                command.raw = jsonObject;
                command.dataAction = jsonObject.getString("dataAction");
                command.dataSrc = jsonObject.getString("dataSrc");

                command.groupId = jsonObject.getString("groupId");
                command.bizId = jsonObject.getString("bizId");
                command.cardId = jsonObject.getString("cardId");
                command.data = jsonObject.getJSONObject("data");
                // cardId, dataRefreshAction and cardExtParam are removed from data so that they
                // live only in the command's fields and not in the data used by insert, update and
                // link. The cardId comes from the top-level entry, and the copy inside data is
                // discarded.
                command.data.remove("cardId");
                command.dataRefreshAction = (String) command.data.remove("dataRefreshAction");
                command.cardExtParam = (String) command.data.remove("cardExtParam");

            }
            if (command != null) {
                commands.add(command);
            }
        }
        if (!commands.isEmpty()) {
            processCommands(commands);
        }
        // Returns false whether or not any commands were applied.
        return false;
    }

    @Override
    public String onGetCustomAttr(Object object, String key) {

        String value;

        if (TextUtils.equals(key, "screen.width")) {
            value = String.valueOf(screenWidth);
            LogCatLog.d("braletro", "getScrenn w :" + value);
        } else if (TextUtils.equals(key, "screen.height")) {
            value = String.valueOf(screenHeight);
        } else {
            // Unknown attribute keys yield "0".
            value = "0";
        }
        return value;
    }

}
