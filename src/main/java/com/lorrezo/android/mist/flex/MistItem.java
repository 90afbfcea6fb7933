package com.lorrezo.android.mist.flex;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.api.ComponentModelLoader;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.DisplayNodeBuilder;
import com.lorrezo.android.mist.flex.node.list.DisplayListViewNode;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * One rendering of a flex template with one piece of data: it builds the display-node tree from
 * the template's layout (with the data, the state and the item's controller in the expression
 * context), lays it out and renders it into a view, which may be a recycled one. The item keeps
 * its state; updateState rebuilds the tree, postUpdateState also renders it again on the UI
 * thread into the last view.
 */
public class MistItem {

    /** Set on views that are no accessibility element: it answers nothing to accessibility. */
    public static final View.AccessibilityDelegate sEmptyAccessibilityDelegate = new View.AccessibilityDelegate() {
        @Override
        public void sendAccessibilityEvent(View host, int eventType) {
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, android.view.accessibility.AccessibilityNodeInfo info) {
        }
    };

    /** Values that nodes keep for the item across renders (e.g. a text area's heights). */
    public final Map<String, Object> commonCache = new HashMap<>();

    private final java.util.Set<String> triggeredOnceEvents = new java.util.HashSet<>();
    private View focusedView;

    private final MistContext mistContext;
    private final TemplateModel templateModel;
    private final Object bizData;
    private final TemplateObject state = new TemplateObject();
    private ItemController controller;
    private ExpressionContext expressionContext;
    private DisplayNode displayNode;
    private DialogInterface dialogInterface;
    private Performance performance;
    private final Map<String, WeakReference<View>> viewsById = new HashMap<>();
    private final Map<String, DisplayNode> nodesById = new HashMap<>();
    private final java.util.List<DisplayListViewNode> listViewNodes = new java.util.ArrayList<>();
    private WeakReference<View> lastView;

    /**
     * @param templateModel the loaded template (a MistTemplateModelImpl)
     */
    public MistItem(Context context, Env env, TemplateModel templateModel, Object data) {
        this.templateModel = templateModel;
        this.bizData = data;
        this.mistContext = new MistContext(context, env, this);
        this.controller = createController(env);
        initState();
        if (controller != null) {
            controller.initialState(state);
        }
    }

    /** The state starts from the template's "state", worked out with the data. */
    private void initState() {
        if (!(templateModel instanceof MistTemplateModelImpl)) {
            return;
        }
        Object initial = ((MistTemplateModelImpl) templateModel).getTemplateState();
        if (initial instanceof TemplateObject) {
            ExpressionContext context = createExpressionContext();
            Object value = TemplateExpressionUtil.computeExpression(initial, context);
            if (value instanceof Map) {
                state.putAll((Map<String, Object>) value);
            }
        }
    }

    private ExpressionContext createExpressionContext() {
        ExpressionContext context = new ExpressionContext();
        context.setDebug(MistCore.getInstance().isDebug());
        context.setAppX(mistContext.isAppX());
        if (bizData instanceof Map) {
            for (Object entry : ((Map) bizData).entrySet()) {
                Map.Entry e = (Map.Entry) entry;
                context.pushVariableWithKey(String.valueOf(e.getKey()), e.getValue());
            }
        }
        context.pushVariableWithKey(MistTemplateModelImpl.KEY_STATE, state);
        return context;
    }

    /**
     * True when the node's "once" event has run already; the first call marks it and answers
     * false.
     */
    public boolean checkOnceEventTriggered(String eventType, String nodeKey) {
        return !triggeredOnceEvents.add(eventType + "@" + nodeKey);
    }

    /** Keeps the view that has the input focus (clearFocus takes it away). */
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            focusedView = view;
        } else if (focusedView == view) {
            focusedView = null;
        }
    }

    private ItemController createController(Env env) {
        Class<? extends ItemController> clazz = null;
        if (templateModel instanceof MistTemplateModelImpl) {
            clazz = ((MistTemplateModelImpl) templateModel).getControllerClass();
        }
        if (clazz == null && env != null) {
            clazz = env.getItemControllerClass();
        }
        if (clazz == null) {
            clazz = ItemController.class;
        }
        try {
            return clazz.getConstructor(MistItem.class).newInstance(this);
        } catch (Throwable t) {
            KbdLog.e("error occur while create controller " + clazz.getName(), t);
            return new ItemController(this);
        }
    }

    public MistContext getMistContext() {
        return mistContext;
    }

    public TemplateModel getTemplateModel() {
        return templateModel;
    }

    public Object getBizData() {
        return bizData;
    }

    public TemplateObject getState() {
        return state;
    }

    public ItemController getController() {
        return controller;
    }

    public ExpressionContext getExpressionContext() {
        return expressionContext;
    }

    public DisplayNode getDisplayNode() {
        return displayNode;
    }

    /** The template's style classes, or null. */
    public TemplateObject getStyles() {
        return templateModel instanceof MistTemplateModelImpl ? ((MistTemplateModelImpl) templateModel).getTemplateStyle() : null;
    }

    public DialogInterface getDialogInterface() {
        return dialogInterface;
    }

    public void setDialogInterface(DialogInterface dialogInterface) {
        this.dialogInterface = dialogInterface;
    }

    public void setPerformance(Performance performance) {
        this.performance = performance;
    }

    /** The broadcast action that a template notification of this name is sent under. */
    public String getIntentActionByNotificationName(String name) {
        return "mist.notification." + (templateModel != null ? templateModel.getName() + "." : "") + name;
    }

    public void buildDisplayNode() {
        buildDisplayNode(0L);
    }

    public void buildDisplayNode(long token) {
        android.util.DisplayMetrics dm = mistContext.displayMetrics;
        buildDisplayNode(dm.widthPixels / dm.density, Float.NaN, token);
    }

    /**
     * Builds the node tree from the layout with the data, the state and the controller as
     * variables, and lays it out in the given width and height (in dp; NaN leaves it free).
     */
    public void buildDisplayNode(float width, float height, long token) {
        if (!(templateModel instanceof MistTemplateModelImpl)) {
            KbdLog.e("MistItem >> template is not loaded:" + (templateModel == null ? null : templateModel.getName()));
            return;
        }
        ExpressionContext context = createExpressionContext();
        expressionContext = context;
        TemplateObject layout = ((MistTemplateModelImpl) templateModel).getTemplateLayout();
        viewsById.clear();
        nodesById.clear();
        listViewNodes.clear();
        displayNode = DisplayNodeBuilder.fromTemplateNode(mistContext, layout, context);
        if (displayNode != null) {
            displayNode.calculateLayout(new DisplayNode.ViewPortParam(width, height, mistContext.displayMetrics.density));
        }
    }

    public View renderConvertView(Context context, long token) {
        return renderConvertView(context, null, null, token);
    }

    public View renderConvertView(Context context, ViewGroup parent, View convertView) {
        return renderConvertView(context, parent, convertView, 0L);
    }

    /** Renders the built tree into convertView (or a new view), building it first if needed. */
    public View renderConvertView(Context context, ViewGroup parent, View convertView, long token) {
        if (displayNode == null) {
            buildDisplayNode(token);
        }
        if (displayNode == null) {
            return convertView;
        }
        View view = displayNode.getView(context, parent, convertView);
        lastView = new WeakReference<>(view);
        if (controller != null) {
            controller.onRenderComplete(view, convertView == null);
        }
        return view;
    }

    /** Merges the values into the state and builds the tree again. */
    public void updateState(Map<String, Object> values) {
        if (values != null) {
            state.putAll(values);
        }
        buildDisplayNode();
    }

    /** updateState on the UI thread, then renders into the last view again. */
    public void postUpdateState(final Map<String, Object> values) {
        mistContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateState(values);
                View view = lastView != null ? lastView.get() : null;
                if (view != null) {
                    renderConvertView(view.getContext(), (ViewGroup) (view.getParent() instanceof ViewGroup ? view.getParent() : null), view, 0L);
                }
            }
        });
    }

    /** Keeps a built node under its "#id" or ".class" name. */
    public void pushNodeWithId(String key, DisplayNode node) {
        nodesById.put(key, node);
    }

    public DisplayNode getNodeById(String key) {
        return nodesById.get(key);
    }

    /** The kind of view the item renders into (items of one kind share recycled views). */
    public Object getReuseIdentifier() {
        Object id = templateModel instanceof MistTemplateModelImpl ? ((MistTemplateModelImpl) templateModel).getReuseIdentifier() : null;
        return id != null ? id : templateModel != null ? templateModel.getName() : null;
    }

    /** Keeps a list node of the item (so its list can be reached after a render). */
    public void pushListViewNode(DisplayListViewNode node) {
        listViewNodes.add(node);
    }

    public java.util.List<DisplayListViewNode> getListViewNodes() {
        return listViewNodes;
    }

    public boolean isRasterize() {
        return templateModel instanceof MistTemplateModelImpl && ((MistTemplateModelImpl) templateModel).isRasterize();
    }

    public ComponentModelLoader getComponentModelLoader() {
        return templateModel instanceof MistTemplateModelImpl ? ((MistTemplateModelImpl) templateModel).getComponentModelLoader() : null;
    }

    /** The components the template uses, by tag name: their paths (the template's "usingComponents"). */
    public Map getComponentPathByName() {
        Object using = templateModel != null && templateModel.getTemplateConfig() != null
                ? templateModel.getTemplateConfig().get("usingComponents") : null;
        return using instanceof Map ? (Map) using : new HashMap();
    }

    public void pushViewWithId(String id, View view) {
        viewsById.put(id, new WeakReference<>(view));
    }

    public View getViewById(String id) {
        WeakReference<View> ref = viewsById.get(id);
        return ref != null ? ref.get() : null;
    }

    public void clearFocus() {
        if (focusedView != null) {
            focusedView.clearFocus();
            focusedView = null;
            return;
        }
        View view = lastView != null ? lastView.get() : null;
        if (view != null) {
            View focused = view.findFocus();
            if (focused != null) {
                focused.clearFocus();
            }
        }
    }

    /** Drops the built tree and the views; the next render builds the tree again. */
    public void clear() {
        displayNode = null;
        viewsById.clear();
        nodesById.clear();
        lastView = null;
    }
}
