package com.lorrezo.android.mist.flex.event;

import android.text.TextUtils;
import android.view.View;

import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.ItemController;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * event triggered by node, or used to describe the context environment when triggering event handlers
 */
public class NodeEvent {
    /**
     * The node's detail is built last, once every other field is set, because
     * node.createEventDetail receives this half-built event; eventDetail itself is still null
     * during that call.
     */
    public final MistContext context;

    /***
     * the name of event, such as 'tap'
     */
    public final String eventName;

    /***
     * event params, may be a TemplateObject, a TemplateObjectArray or a raw expression
     * computed when the event is invoked.
     */
    public final Object eventParams;

    public final ExpressionContext expressionContext;

    public final DisplayNode node;

    public final View view;

    /***
     * used to describe specific environment information, such as value changes
     */
    public final TemplateObject eventDetail;

    /***
     * the callback of this event, to handle event
     */
    public final NodeEventInvocationCallback callback;

    /***
     * variables when invoking this event.
     */
    public final Map<String, Object> stackVariables = new HashMap<>();

    /**
     * use builder instead of constructor
     */
    private NodeEvent(MistContext context, String eventName, Object eventObject, ExpressionContext expressionContext,
                DisplayNode node, View view, NodeEventInvocationCallback callback, TemplateObject eventDetail) {
        this.context = context;
        this.eventName = eventName;
        this.eventParams = eventObject;
        this.expressionContext = expressionContext;
        this.node = node;
        this.view = view;
        this.callback = callback;
        // A detail given by the builder is used as is. With a null node there is no node detail, but
        // invoke would still fail in createEvent, which reads node.id and node.getDataset() without a null check.
        this.eventDetail = eventDetail != null ? eventDetail : (node != null ? node.createEventDetail(this) : null);
    }

    public static Builder builder(MistContext context) {
        return new Builder(context);
    }

    /**
     * append a variable into stack when invoke this event.
     *
     * @param key   key of variable
     * @param value value of variable
     * @return current NodeEvent
     */
    public NodeEvent appendStackVariable(String key, Object value) {
        stackVariables.put(key, value);
        return this;
    }

    /**
     * append variables into stack when invoke this event.
     *
     * @param variables  the variable to append into stack
     * @return  current NodeEvent
     */
    public NodeEvent appendStackVariables(Map variables) {
        // putAll replaces values of keys already present and throws on a null map.
        stackVariables.putAll(variables);

        return this;
    }


    /**
     * invoke the event.
     */
    public void invoke(Object sender) {
        // Both variables stay visible to every action's params expression for the whole invocation
        // and are popped in reverse order. createEvent runs after _sender_ is pushed, so dataset
        // expressions can read _sender_ but not _event_.
        expressionContext.pushVariableWithKey("_sender_", sender);
        try {
            expressionContext.pushVariableWithKey("_event_", createEvent());
            try {
                if (eventParams instanceof TemplateObject) {
                    invokeEventObject((TemplateObject) eventParams);
                } else if (eventParams instanceof TemplateObjectArray) {
                    invokeEventObjectArray((TemplateObjectArray) eventParams);
                } else {
                    invokeRawEventObject(eventParams);
                }
            } finally {
                expressionContext.popVariableWithKey("_event_");
            }
        } finally {
            expressionContext.popVariableWithKey("_sender_");
        }

    }

    /**
     * Built fresh on every invoke, so timeStamp is the invocation time in milliseconds. The "id"
     * keys are set only for a non-empty node id.
     */
    private TemplateObject createEvent() {
        TemplateObject event = new TemplateObject();
        event.put("timeStamp", System.currentTimeMillis());
        if (!TextUtils.isEmpty(node.id)) {
            event.put("id", node.id);
        }
        TemplateObject target = new TemplateObject();
        if (!TextUtils.isEmpty(node.id)) {
            target.put("id", node.id);
        }
        TemplateObject dataset = node.getDataset();
        // Dataset expressions are evaluated on each invoke; a dataset without expressions is
        // passed as the same object.
        target.put("dataset", dataset.containsExpressions() ? (TemplateObject) TemplateExpressionUtil.computeExpressionObject(dataset, expressionContext) : dataset);
        event.put("target", target);

        if (eventDetail != null) {
            event.put("detail", eventDetail);
        }
        return event;
    }

    /**
     * Two accepted shapes. A "type" key means one action whose name is the "type" value, which
     * must be a String. Otherwise every entry is an action, run in entrySet order.
     */
    void invokeEventObject(TemplateObject eventObject) {
        ItemController controller = context.item.getController();
        if (eventObject.containsKey("type")) {
            // support for {"type":"action","params":{}}
            String eventType = (String) eventObject.getValueAt("type");
            Object params = eventObject.getValueAt("params");

            // Params are evaluated just before each action runs, not when the event is built.
            Object obj = TemplateExpressionUtil.computeExpression(params, expressionContext);

            controller.invokeAction(this, eventType, obj);

            if (callback != null) {
                // A Map result goes to the callback unchanged. Any other value, null included, is
                // wrapped as {eventType: value}; for example "open" with params 3 gives {"open":
                // 3}. The wrapper is the immutable Collections.singletonMap.
                Map<String, Object> paramsMap = obj instanceof Map ?
                        (Map<String, Object>) obj : Collections.singletonMap(eventType, obj);
                callback.onInvoke(view, eventType, paramsMap);
            }
        } else {
            // support map notation, multiple actions format like this {"action1":{..}, "action2":{...}}
            for (Map.Entry<String, Object> entry : eventObject.entrySet()) {
                String eventType = entry.getKey();
                Object params = entry.getValue();
                Object obj = TemplateExpressionUtil.computeExpression(params, expressionContext);

                controller.invokeAction(this, eventType, obj);
                if (callback != null) {
                    Map<String, Object> paramsMap = obj instanceof Map ?
                            (Map<String, Object>) obj : Collections.singletonMap(eventType, obj);
                    callback.onInvoke(view, eventType, paramsMap);
                }
            }
        }
    }

    /**
     * Every element must be a TemplateObject, or the cast throws.
     */
    void invokeEventObjectArray(TemplateObjectArray eventObjects) {
        for (int i = 0; i < eventObjects.size(); i++) {
            TemplateObject item = (TemplateObject) eventObjects.getValueAt(i);
            this.invokeEventObject(item);
        }
    }

    // support for {params}
    void invokeRawEventObject(Object eventObject) {
        // compute TemplateObject/TemplateObjectArray expression
        Object computedValue = TemplateExpressionUtil.computeExpression(eventObject, this.expressionContext);
        // A computed value that is neither an object nor an array runs no action and is ignored.
        // This also covers null eventParams.
        if (computedValue instanceof TemplateObject) {
            invokeEventObject((TemplateObject) computedValue);
        } else if (computedValue instanceof TemplateObjectArray) {
            invokeEventObjectArray((TemplateObjectArray) computedValue);
        }
    }

    /**
     * Builder for NodeEvent
     */
    public static class Builder {

        final MistContext context;

        DisplayNode node;

        View view;

        ExpressionContext expressionContext;

        Object eventObject;    // event object

        TemplateObject eventDetail;     // event detail fields

        NodeEventInvocationCallback callback;

        Builder(MistContext context) {
            this.context = context;
        }

        public Builder setNode(DisplayNode node) {
            this.node = node;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setExpressionContext(ExpressionContext expressionContext) {
            this.expressionContext = expressionContext;
            return this;
        }

        public Builder setEventObject(Object eventObject) {
            this.eventObject = eventObject;
            return this;
        }

        public Builder setEventDetail(TemplateObject eventDetail) {
            this.eventDetail = eventDetail;
            return this;
        }

        public Builder setCallback(NodeEventInvocationCallback callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Each call creates a new NodeEvent from the current builder fields, so one builder can
         * produce several events.
         */
        public NodeEvent create(String eventName) {
            return new NodeEvent(context, eventName, eventObject, expressionContext, node, view, callback, eventDetail);
        }
    }

    public interface NodeEventInvocationCallback {
        /**
         * the method invoked for each action performed while the event is invoked.
         *
         * @param view   the view of the event.
         * @param method action name
         * @param params parameters of the action
         */
        void onInvoke(Object view, String method, Map params);
    }
}
