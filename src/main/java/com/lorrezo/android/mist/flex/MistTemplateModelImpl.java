/*
 * Builds a cross-platform template model from config, given either as raw JSON or as
 * already-parsed TemplateObjects. The two parse methods fill the same fields: styles, layout,
 * state, notifications, data injection, sub-templates, controller class, and the rasterize,
 * attach-layout and reuse settings. Sub-templates are child models that share the parent's env,
 * take the parent's name as a prefix, and can take the parent's controller class. The controller
 * is loaded through the env's class loader, or, when hot-dex is set, initJavaClass builds a dex
 * class loader for it instead.
 */
package com.lorrezo.android.mist.flex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.ComponentModelLoader;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.DexClassHelper;
import com.lorrezo.android.mist.core.TemplateModelImpl;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionParser;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.core.internal.TemplateDownloader;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateParser;
import com.lorrezo.android.mist.util.KbdLog;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class MistTemplateModelImpl extends TemplateModelImpl {

    /**
     * Set only by createFromContent; this class reads it nowhere else and only returns it.
     */
    private ComponentModelLoader componentModelLoader;

    public MistTemplateModelImpl(Env env, TemplateModel element) {
        super(env, element);
    }

    /**
     * Sub-template constructor: reuses the parent's Env and records the parent for naming and
     * controller lookup.
     */
    MistTemplateModelImpl(MistTemplateModelImpl parent,String name) {
        super(parent.getEnv(),null,true,null);
        this.name = name;
        this.parentModel = parent;
    }

    private TemplateObject templateStyle;

    private TemplateObject templateLayout;

    private TemplateElement templateState;

    private TemplateObject notifications;

    private TemplateObject dataInject;

    /**
     * Set by the non-hot-dex load or by inheriting from the parent; the hot-dex path sets
     * templateClassLoader instead and leaves this unchanged.
     */
    private Class<?> controllerClass;

    private ClassLoader templateClassLoader;

    /**
     * Defaults to true; config can turn it off.
     */
    private boolean rasterize = true;

    private boolean hotDex = false;

    /**
     * Defaults to true; config can turn it off.
     */
    private boolean attachLayout = true;

    /**
     * In the JSON path a String value is compiled into an ExpressionNode and any other value is
     * stored as is; the TemplateObject path always stores the value as is.
     */
    private Object reuseIdentifier;



    public static final String KEY_STATE = "state";
    public static final String KEY_ON_NOTIFY = "notifications";
    public static final String KEY_DATA_INJECT = "data";
    public static final String KEY_HOT_DEX = "hot-dex";
    public static final String KEY_CONTROLLER = "controller";
    public static final String KEY_CONTROLLER_CONTENT = "controller_content";
    public static final String KEY_ATTACH_LAYOUT = "attach-layout";
    public static final String KEY_LAYOUT = "layout";
    public static final String KEY_STYLES = "styles";
    public static final String KEY_TEMPLATES = "templates";


    public static MistTemplateModelImpl createFromContent(Env env,String templateId,String version,JSONObject json){
        return createFromContent(env,templateId,version,json,null);
    }
    /**
     * With non-empty JSON, a new model is parsed from it. Otherwise the local template store is
     * checked, and a model is returned only if the template loaded and reports itself
     * cross-platform. In both cases the result may be null, and the loader is attached only to a
     * non-null model.
     */
    public static MistTemplateModelImpl createFromContent(Env env,String templateId,String version,JSONObject json,ComponentModelLoader componentModelLoader){
        MistTemplateModelImpl model = null;
        if (json !=null && !json.isEmpty()) {
            model = new MistTemplateModelImpl(env,new TemplateModel(templateId,version,null));
            model.componentModelLoader = componentModelLoader;
            model.parseTemplateConfigInternal(json);
        } else {
            TemplateModel templateModel = new TemplateModel(templateId, version, null);
            TemplateDownloader.checkLocalTemplates(env, Collections.singletonList(templateModel), null);
            if (templateModel.isLoaded() && templateModel.isCrossplatform()) {
                model = (MistTemplateModelImpl) templateModel.getImplement();
            }
            if (model != null) {
                model.componentModelLoader = componentModelLoader;
            }
        }
        return model;
    }

    @Override
    public boolean checkImplement() {
        // A parsed layout is the only part required for a usable implementation.
        return templateLayout != null;
    }

    @Override
    public boolean initJavaClass(ClassLoader fallbackClassLoader,Context context) {

        if (getTemplateConfig().containsKey(KEY_CONTROLLER)) {
            Object o = getTemplateConfig().remove(KEY_CONTROLLER_CONTENT);
            if (getTemplateConfig().containsKey(KEY_DEX_PATH)) {
                apkPath = String.valueOf(getTemplateConfig().remove(KEY_DEX_PATH));
                if (new File(apkPath).exists()) {
                    templateClassLoader = DexClassHelper.getTemplateClassLoader(apkPath, classname, fallbackClassLoader);
                    if (templateClassLoader != null) {
                        return false;
                    }
                }
            }

            if (o instanceof String){
                byte[] data = Base64.decode((String)o,Base64.DEFAULT);
                apkPath = DexClassHelper.saveResolverFromBytes(context, classname, data);
                templateClassLoader = DexClassHelper.getTemplateClassLoader(apkPath, classname, fallbackClassLoader);
                if (templateClassLoader != null) {
                    return true;
                }
            } else if (!TextUtils.isEmpty(classname) && !TextUtils.isEmpty(apkPath)) {
                templateClassLoader = DexClassHelper.getTemplateClassLoader(apkPath, classname, fallbackClassLoader);
                if (templateClassLoader != null) {
                    return false;
                }
            }
        }
        return false;
    }

    @Override
    public boolean isCrossplatform() {
        return true;
    }

    public boolean isRasterize() {
        return rasterize;
    }

    public boolean isHotDex() {
        return hotDex;
    }

    @Override
    public String getName() {
        // 子模版名称以父模版名称为前缀
        return isSubTemplate ? parentModel.getName() + "-" + name : super.getName();
    }

    public TemplateElement getTemplateState() {
        return templateState;
    }

    public TemplateObject getTemplateLayout() {
        return templateLayout;
    }

    public TemplateObject getTemplateStyle() {
        return templateStyle;
    }

    public TemplateObject getDataInject() {
        return dataInject;
    }

    public Object getReuseIdentifier() {
        return reuseIdentifier;
    }

    public Class<? extends ItemController> getControllerClass() {
        // asSubclass throws ClassCastException if the loaded class does not extend ItemController.
        return controllerClass != null ? controllerClass.asSubclass(ItemController.class) : null;
    }

    public String getControllerClassName() {
        return classname;
    }

    public TemplateObject getNotifications() {
        return notifications;
    }

    @Override
    public boolean isAttachLayout() {
        return attachLayout;
    }

    public ComponentModelLoader getComponentModelLoader(){
        return componentModelLoader;
    }

    public ClassLoader getTemplateClassLoader() {
        return templateClassLoader;
    }

    @Override
    public TemplateModel getSubTemplate(String name){
        // Returns null when the config had no sub-templates.
        return subTemplateModel != null?subTemplateModel.get(name):null;
    }

    @Override
    public boolean parseTemplateJsonConfigInternal(JSONObject json) {
        boolean javaReload = false;
        // Controller names written as ${...} expressions are evaluated at parse time against a
        // context holding only _platform_.
        ExpressionContext exContext = new ExpressionContext();
        exContext.pushVariableWithKey("_platform_", "Android");

        if (json.containsKey("bundle")) {
            String value = json.getString("bundle");
            if (!TextUtils.isEmpty(value)){
                // Cloning keeps the new bundle name off the shared Env that getEnv() returns.
                mEnv = getEnv().clone();
                mEnv.bundleName = value;
            }
        }

        if (json.containsKey(KEY_HOT_DEX)) {
            // Only the exact string "true" turns hot-dex on; any other value turns it off.
            this.hotDex = "true".equals(json.getString(KEY_HOT_DEX));
        }

        if (json.containsKey(KEY_STYLES)) {
            JSONObject styles = json.getJSONObject(KEY_STYLES);
            templateStyle = (TemplateObject) new TemplateParser().parseTemplateElement(styles);
        }

        //解析子模版
        if (json.containsKey(KEY_TEMPLATES)){
            JSONObject templates = json.getJSONObject(KEY_TEMPLATES);
            // Each key becomes a child model parsed recursively with this model as parent. The
            // children are parsed before this model's controller, so a child that inherits the
            // controller gets whatever controllerClass holds at that moment.
            Set<String> keys = templates.keySet();
            if (!keys.isEmpty()){
                subTemplateModel = new HashMap<>();
                for (String key:keys){
                    JSONObject template = templates.getJSONObject(key);
                    MistTemplateModelImpl model = new MistTemplateModelImpl(this,key);
                    model.parseTemplateConfigInternal(template);
                    subTemplateModel.put(key,model);
                }
            }
        }

        if (json.containsKey(KEY_ATTACH_LAYOUT)) {
            // Only a Boolean true keeps attaching on; any other value, including the string
            // "true", turns it off.
            this.attachLayout = Boolean.TRUE.equals(json.get(KEY_ATTACH_LAYOUT));
        }

        if (json.containsKey(KEY_LAYOUT)) {
            long start = System.currentTimeMillis();
            Object layout = json.get(KEY_LAYOUT);
            // An already-parsed layout is used directly and a JSONObject is parsed. Other types
            // leave templateLayout unchanged, so checkImplement stays false if no layout was set.
            if (layout instanceof TemplateObject) {
                templateLayout = (TemplateObject) layout;
            } else if (layout instanceof JSONObject) {
                JSONObject layoutObj = (JSONObject) layout;
                templateLayout = new TemplateParser().parse(layoutObj, null, true);
                if (MistCore.getInstance().isDebug()) {
                    KbdLog.d("flex time >> parse template[" + getName() + "] = " + (System.currentTimeMillis() - start));
                }
            }
        }

        if (json.containsKey(KEY_STATE)) {
            Object state = json.get(KEY_STATE);

            templateState = (TemplateElement) new TemplateParser().parseTemplateElement(state);

        }

        if (json.containsKey(KEY_ON_NOTIFY)) {
            Object data = json.get(KEY_ON_NOTIFY);
            notifications = (TemplateObject)new TemplateParser().parseTemplateElement(data);
        }

        if (json.containsKey(KEY_DATA_INJECT)) {
            Object data = json.get(KEY_DATA_INJECT);
            this.dataInject = (TemplateObject) new TemplateParser().parseTemplateElement(data);
        }

        if (json.containsKey(KEY_CONTROLLER)) {
            // If the string contains "${", the expression's result replaces it; a non-String or
            // null result clears classname.
            Object object = json.getString(KEY_CONTROLLER);
            if (!TextUtils.isEmpty((String) object)) {
                // 转换表达式
                classname = String.valueOf(object);
                if (String.valueOf(object).contains("${")) {
                    ExpressionNode node = ExpressionParser.parse(String.valueOf(object));
                    Value value = node.compute(exContext);
                    if (value != null && value.value instanceof String) {
                        classname = (String) value.value;
                    } else {
                        classname = null;
                    }
                }
            }
            if (!TextUtils.isEmpty(classname)) {
                Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
                // Hot-dex resolves the loader from the possibly cloned mEnv; the plain path loads
                // the class from the loader for getEnv().
                if (hotDex) {
                    javaReload = initJavaClass(clientInfoProvider.getClassLoader(mEnv),clientInfoProvider.getApplicationContext());
                } else {
                    try {
                        // A load failure is only logged, and controllerClass keeps its previous
                        // value.
                        ClassLoader env = clientInfoProvider.getClassLoader(getEnv());
                        controllerClass = env.loadClass(classname);
                    } catch (Exception e) {
                        KbdLog.e("error occur while load class '" + classname + "' raw string='" + object + "'.", e);
                    }
                }
            } else if(parentModel != null){//如果没有设置controller，则尝试寻找继承
                controllerClass = ((MistTemplateModelImpl)parentModel).getControllerClass();
            }
        }

        if (json.containsKey("rasterize")) {
            // getBooleanValue coerces the stored value, so a missing or unreadable value reads as
            // false.
            this.rasterize = json.getBooleanValue("rasterize");
        }


        if (json.containsKey("reuse-identifier")) {
            Object obj = json.get("reuse-identifier");
            if (obj instanceof String) {
                reuseIdentifier = ExpressionParser.parse((String) obj);
            } else {
                reuseIdentifier = obj;
            }
        }

        return javaReload;
    }

    @Override
    public boolean parseTemplateObjectConfigInternal(TemplateObject json) {
        boolean javaReload = false;
        ExpressionContext ctx = new ExpressionContext();
        ctx.pushVariableWithKey("_platform_", "Android");

        Object bundle = json.getValueAt("bundle");
        if (bundle instanceof String && !TextUtils.isEmpty((String) bundle)){
            mEnv = getEnv().clone();
            mEnv.bundleName = (String) bundle;
        }

        Object hd = json.getValueAt(KEY_HOT_DEX);
        if (hd != null) {
            // Only the string "true" turns hot-dex on, so a Boolean true turns it off here.
            this.hotDex = "true".equals(hd);
        }

        Object styles = json.getValueAt(KEY_STYLES);
        if (styles instanceof TemplateObject) {
            templateStyle = (TemplateObject) styles;
        }

        //解析子模版
        Object subTemplates  = json.getValueAt(KEY_TEMPLATES);
        if (subTemplates instanceof TemplateObject && !((TemplateObject)subTemplates).isEmpty()){
            subTemplateModel = new HashMap<>();
            for (Map.Entry<String, Object> entry : ((TemplateObject) subTemplates).entrySet()){
                String key = entry.getKey();
                Object value = entry.getValue();

                MistTemplateModelImpl model = new MistTemplateModelImpl(this,key);
                model.parseTemplateObjectConfigInternal((TemplateObject)value);
                subTemplateModel.put(key,model);
            }
        }

        Object isAttachLayout = json.getValueAt(KEY_ATTACH_LAYOUT);
        if (isAttachLayout != null) {
            this.attachLayout = Boolean.TRUE.equals(isAttachLayout);
        }


        Object layout = json.getValueAt(KEY_LAYOUT);
        if (layout instanceof TemplateObject) {
            templateLayout = (TemplateObject) layout;
        }

        Object state = json.get(KEY_STATE);
        if(state instanceof TemplateObject){
            templateState = (TemplateElement)state;
        }

        Object notifications = json.get(KEY_ON_NOTIFY);
        if(notifications instanceof TemplateObject){
            this.notifications = (TemplateObject)notifications;
        }

        Object dataInject = json.get(KEY_DATA_INJECT);
        if(dataInject instanceof TemplateObject){
            this.dataInject = (TemplateObject)dataInject;
        }


        // A String is taken as is, and an ExpressionNode is evaluated at parse time. Unlike the
        // JSON path, the class is looked up even when no controller key is present, using whatever
        // classname already holds.
        Object controller = json.getValueAt(KEY_CONTROLLER);
        if (controller instanceof String) {
            classname = (String) controller;
        } else if(controller instanceof ExpressionNode){
            Value value = ((ExpressionNode) controller).compute(ctx);
            if (value != null && value.value instanceof String) {
                classname = (String) value.value;
            } else {
                classname = null;
            }
        }
        if (!TextUtils.isEmpty(classname)) {
            Config.ClientInfoProvider clientInfoProvider = MistCore.getInstance().getConfig().getClientInfoProvider();
            if (hotDex) {
                javaReload = initJavaClass(clientInfoProvider.getClassLoader(mEnv),clientInfoProvider.getApplicationContext());
            } else {
                try {
                    ClassLoader env = clientInfoProvider.getClassLoader(getEnv());
                    controllerClass = env.loadClass(classname);
                } catch (Exception e) {
                    KbdLog.e("error occur while load class '" + classname + "' raw string='" + controller + "'.", e);
                }
            }
        } else if(parentModel != null){//如果没有设置controller，则尝试寻找继承
            controllerClass = ((MistTemplateModelImpl)parentModel).getControllerClass();
        }

        Object rasterize = json.getValueAt("rasterize");
        if (rasterize != null) {
           // Any non-null value other than Boolean.TRUE turns rasterization off.
           this.rasterize = Boolean.TRUE.equals(rasterize);
        }

        Object identifier = json.getValueAt("reuse-identifier");
        if (identifier != null) {
            reuseIdentifier = identifier;
        }
        return javaReload;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MistTemplateModelImpl){
            MistTemplateModelImpl model = (MistTemplateModelImpl)o;
            if (!Objects.equals(templateLayout, model.templateLayout)){
                return false;
            }
        }
        return super.equals(o);
    }
}
