/*
 * Template model for the legacy format, whose config carries variables, actions, an optional
 * base64-encoded layout and optional Java code. parseTemplateJsonConfigInternal fills the fields
 * from the template config and the raw JSON, and switches to a cloned environment when a bundle
 * name is given. It then runs initJavaClass and wraps any resulting class instance in a
 * DexInstance. The getters expose what parsing stored, and appendSubTemplate writes each
 * sub-template's archive path back into the raw JSON.
 */
package com.lorrezo.android.mist.core;

import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.bind.cfgattr.AttributeSet;
import com.lorrezo.android.mist.core.dex.DexInstance;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 遗留模板模板实现
 */
public class LegacyTemplateImpl extends TemplateModelImpl {

    /**
     * Raw JSON key holding the base64 layout; the entry is removed from the JSON once decoded.
     */
    public static String KEY_LAYOUT = "templateContent";
    public static String KEY_ATTACH_LAYOUT = "attachLayout";
    public static String KEY_SUB_TEMPLATE = "sub_template";

    private byte[] layoutBytes;
    private AttributeSet variables;
    private Map<String, AttributeSet> actions;
    /**
     * Stays false unless a layout is present and attachLayout holds the boolean true.
     */
    private boolean attachLayout = false;

    public LegacyTemplateImpl(final Env env, TemplateModel resolver, Map<String, String> params) {
        super(env, resolver, false, params);
    }

    @Override
    protected void appendSubTemplate(JSONObject templateRaw) {
        // subTemplateModel comes from the superclass; when it has no entries, the raw JSON is left
        // untouched.
        if (subTemplateModel == null || subTemplateModel.isEmpty()) {
            //当子模板列表为空
            return;
        }

        // Every key in subTemplateModel needs a matching object under sub_template, since the path
        // is put straight into it.
        JSONObject subTemplateRaw = templateRaw.getJSONObject(KEY_SUB_TEMPLATE);
        for (Map.Entry<String, TemplateModel> entry : subTemplateModel.entrySet()) {
            TemplateModelImpl model = (TemplateModelImpl) entry.getValue();
            // Only sub-templates loaded from an archive get their path recorded; the others keep
            // their raw entry as is.
            if (!TextUtils.isEmpty(model.apkPath)) {
                subTemplateRaw.getJSONObject(entry.getKey()).put(KEY_DEX_PATH, model.apkPath);
            }
        }
    }

    @Override
    public Map<String, AttributeSet> getActions() {
        // Null when the config had no actions entry.
        return actions;
    }

    @Override
    public byte[] getLayoutBytes() {
        return layoutBytes;
    }

    @Override
    public AttributeSet getVariables() {
        // An empty variable set is reported as null, so callers need only a null check.
        if (variables == null || variables.isEmpty()) {
            return null;
        }
        return variables;
    }

    @Override
    public boolean isAttachLayout() {
        return attachLayout;
    }

    /**
     * Each entry of the actions object becomes an AttributeSet keyed by action name; every value
     * must be a Map for the cast to succeed.
     */
    void parseActions() {
        if (getTemplateConfig().containsKey("actions")) {
            actions = new HashMap<>();
            JSONObject actionsConfig = (JSONObject) getTemplateConfig().get("actions");
            Iterator<Map.Entry<String, Object>> iterator = actionsConfig.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                String name = entry.getKey();
                Map object = (Map) entry.getValue();
                actions.put(name, new AttributeSet(object));
            }
        }
    }

    @Override
    public boolean parseTemplateJsonConfigInternal(JSONObject json) {
        // Variables and actions come from getTemplateConfig; the bundle and layout come from json.
        parseVariables();
        parseActions();

        if (json.containsKey("bundle")) {
            String bundle = json.getString("bundle");
            if (!TextUtils.isEmpty(bundle)) {
                // The environment is cloned before the bundle name is set, so the shared Env is
                // not changed; the clone then selects the class loader below.
                mEnv = getEnv().clone();
                this.mEnv.bundleName = bundle;
            }
        }

        //保存版式模板
        if (json.containsKey(KEY_LAYOUT)) {
            String layout = (String) json.remove(KEY_LAYOUT);
            // Flag 0 is Base64.DEFAULT. Removing the entry keeps the large layout string out of
            // json from here on.
            layoutBytes = Base64.decode(layout, 0);
            // equals(true) accepts only a Boolean true, not the string "true".
            attachLayout = json.containsKey(KEY_ATTACH_LAYOUT)
                    && json.get(KEY_ATTACH_LAYOUT).equals(true);
        }

        Config.ClientInfoProvider provider = MistCore.getInstance().getConfig().getClientInfoProvider();

        boolean parseResult = initJavaClass(provider.getClassLoader(this.mEnv), provider.getApplicationContext());

        //如果java class loader parse成功（即有java代码）,则更新dexInstance
        if (classInstance != null && (dexInstance == null || dexInstance.instance != classInstance)) {
            dexInstance = new DexInstance(classInstance);
        }
        return parseResult;
    }

    void parseVariables() {
        if (getTemplateConfig().containsKey("variables")) {
            Object variablesConfig = getTemplateConfig().get("variables");
            if (variablesConfig instanceof JSONObject) {
                variables = new AttributeSet((JSONObject) variablesConfig);
            } else if (variablesConfig instanceof JSONArray) {
                variables = new AttributeSet((JSONArray) variablesConfig);
            }
        }
    }

    @Override
    public void setLayoutBytes(byte[] bytes) {
        layoutBytes = bytes;
    }

}
