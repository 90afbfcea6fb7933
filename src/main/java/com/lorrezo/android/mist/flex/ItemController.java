/*
 * Dispatches template node events for one MistItem to named handlers. The constructor registers
 * eight built-in actions in a per-controller NodeActionManager. invokeAction first tries a
 * registered action by name. If none matches, it reflectively calls a public method with that name
 * taking (NodeEvent, Object) on the runtime class, so a subclass can handle events just by
 * declaring such methods. The built-ins send state maps to mistItem.postUpdateState, URLs to the
 * env, pages to the ClientInfoProvider, and text to a Toast; they also dismiss the item's dialog
 * or send local broadcasts. The lifecycle hooks are empty and are meant to be overridden.
 */
package com.lorrezo.android.mist.flex;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.delegate.ViewDelegate;
import com.lorrezo.android.mist.flex.action.NodeAction;
import com.lorrezo.android.mist.flex.action.NodeActionManager;
import com.lorrezo.android.mist.flex.action.ShowPopupAction;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class ItemController {

    /**
     * Filled by the constructor and by any later registerAction calls; invokeAction only checks
     * this manager before it falls back to reflection.
     */
    private NodeActionManager actionManager = new NodeActionManager();
    protected MistItem mistItem;


    /**
     * A subclass constructor runs after this one, so actions it registers are added after the
     * eight built-ins.
     */
    public ItemController(MistItem mistItem) {
        this.mistItem = mistItem;

        // 给业务tag使用的通用action
        registerAction(new UpdateStateAction());
        registerAction(new OpenUrlAction());
        registerAction(new OpenPageAction());
        registerAction(new AlertAction());
        registerAction(new ShowPopupAction());
        registerAction(new DismissAction());
        registerAction(new ExpressionAction());
        registerAction(new PostNotificationAction());
    }

    public void onAttachedToWindow(View view) {

    }

    public void onDetachedFromWindow(View view) {

    }

    public void onRenderComplete(View root, boolean isFirst) {

    }

    public void destroy() {
    }

    public MistItem getMistItem() {
        return mistItem;
    }

    public void initialState(TemplateObject state) {
    }

    /**
     * A String param is the URL itself, and a Map param supplies its "url" entry, which is null
     * when the key is absent; any other param becomes "about:blank". Nothing happens unless the
     * item, its MistContext and that context's env are all non-null.
     */
    public void openUrl(NodeEvent event, Object param) {
        String url;
        if (param instanceof String) {
            url = (String) param;
        } else if (param instanceof Map) {
            url = (String) ((Map) param).get("url");
        } else {
            url = "about:blank";
        }
        if (mistItem != null && mistItem.getMistContext() != null && mistItem.getMistContext().env != null) {
            mistItem.getMistContext().env.onExecuteUrl(ViewDelegate.from(event.view),url,null);
        }

    }

    /**
     * The param is expected to be a Map of state keys to new values; it is passed on to the item
     * unchanged.
     */
    public void updateState(NodeEvent event, Object param) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map) param;
        mistItem.postUpdateState(map);
    }

    public void updateState(Object param) {
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map) param;
        mistItem.postUpdateState(map);
    }

    /**
     * Used only to build log messages; if serialization throws, a fixed placeholder is returned,
     * so the logging path never fails here.
     */
    private static String toJson(Object object) {
        String str;
        try {
            str = JSON.toJSONString(object);
        } catch (Throwable t) {
            KbdLog.e("create object json fail!.", t);
            str = "{ obj }";
        }
        return str;
    }

    /**
     * Returns true only when a registered action matched, even if running it threw. The reflective
     * fallback always returns false, whether or not a method was found and whether it succeeded.
     * Errors on both paths are logged, not rethrown.
     */
    public boolean invokeAction(NodeEvent event, String actionName, Object param) {
        boolean invokeAction = false;
        if (!TextUtils.isEmpty(actionName) && actionManager.isActionRegistered(actionName)) {
            try {
                actionManager.invoke(event, actionName, param);
            } catch (Throwable e) {
                // Unwraps an InvocationTargetException so the log shows the exception the handler
                // itself threw.
                KbdLog.e("error occur while invoke event." +
                        "\ntype:" + actionName +
                        "\nparam:" + toJson(param), e instanceof InvocationTargetException ? e.getCause() : e);
            }
            invokeAction = true;
        } else {
            KbdLog.i("cannot find action '" + actionName + "' in NodeActionManager, try invoke method.");
            // 尝试调用同名函数
            Class<? extends ItemController> clazz = getClass();
            try {
                Method method = clazz.getMethod(actionName, new Class[]{NodeEvent.class, Object.class});
                method.invoke(this, event, param);
            } catch (InvocationTargetException e) {
                KbdLog.e("error occur while invoke event." +
                        "\ntype:" + actionName +
                        "\nparam:" + toJson(param), e.getCause());
            } catch (Throwable e) {
                KbdLog.e("error occur while invoke event." +
                        "\ntype:" + actionName +
                        "\nparam:" + toJson(param), e);
            }
        }
        return invokeAction;
    }

    protected void registerAction(NodeAction action) {
        actionManager.registerAction(action);
    }

    protected void onReceiveBroadcast(Context context, Intent intent) {

    }

    /**
     * Registered as "updateState". For "on-notify" events with a Map param, it adds a nanoTime
     * entry to that same map in place before forwarding it, so back-to-back notify payloads never
     * have identical contents.
     */
    class UpdateStateAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            // on-notify 事件中为参数加入更新标记
            if ("on-notify".equals(event.eventName) && param instanceof Map) {
                //noinspection unchecked
                ((Map) param).put("_update_token_", System.nanoTime());
            }
            ItemController.this.updateState(event, param);
        }

        @Override
        public String name() {
            return "updateState";
        }
    }

    class OpenUrlAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            openUrl(event, param);
        }

        @Override
        public String name() {
            return "openUrl";
        }
    }

    /**
     * Only Map params are handled; anything else is ignored. "title" must be a String and "data"
     * must be Serializable, or the casts throw inside invokeAction and the error is logged.
     */
    class OpenPageAction implements NodeAction {
        @SuppressWarnings("unchecked")
        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            Config.ClientInfoProvider clientinfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
            if (param instanceof Map) {
                Map<String, Object> data = (Map<String, Object>) param;
                String title = (String) data.get("title");
                Serializable bundle = (Serializable) data.get("data");
                // The provider receives a separate HashMap holding all entries, including "title"
                // and "data", rather than the template's own map.
                Map<String, Object> source = new HashMap<>();
                source.putAll(data);
                clientinfoProvider.openPage(event.context.context, title, source, bundle);
            }
        }

        @Override
        public String name() {
            return "openPage";
        }
    }

    /**
     * 以Toast展示提示信息
     */
    class AlertAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            // String.valueOf turns a null param into the text "null" instead of failing.
            Toast.makeText(event.context.context, String.valueOf(param), Toast.LENGTH_SHORT).show();
        }

        @Override
        public String name() {
            return "alert";
        }
    }

    class DismissAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            // Uses the item carried by the event's MistContext, which is not necessarily this
            // controller's mistItem.
            if (event.context.item.getDialogInterface() != null) {
                event.context.item.getDialogInterface().dismiss();
            }
        }

        @Override
        public String name() {
            return "dismiss";
        }
    }

    /**
     * Has an empty body. Registering it still makes invokeAction return true for "expression" and
     * skip the reflective method lookup.
     */
    class ExpressionAction implements NodeAction {

        @Override
        public void invoke(NodeEvent event, String type, Object param) {
        }

        @Override
        public String name() {
            return "expression";
        }
    }
    /**
     * Only TemplateObject params are handled. The "name" entry is mapped to an intent action by
     * mistItem, and "params" travels as an extra of the same name. LocalBroadcastManager delivers
     * only to receivers in this app process.
     */
    class PostNotificationAction implements NodeAction {
        @Override
        public void invoke(NodeEvent event, String type, Object param) {
            if(param instanceof TemplateObject){
                TemplateObject data =(TemplateObject)param;
                // String.valueOf turns a missing name into the text "null" before the action
                // lookup.
                String name = String.valueOf(data.getValueAt("name"));
                TemplateObject params = (TemplateObject) data.getValueAt("params");
                MistContext context = event.context;
                Intent intent = new Intent(mistItem.getIntentActionByNotificationName(name));
                intent.putExtra("params", params);
                LocalBroadcastManager.getInstance(context.context).sendBroadcast(intent);
            }
        }

        @Override
        public String name() {
            return "postNotification";
        }
    }
}
