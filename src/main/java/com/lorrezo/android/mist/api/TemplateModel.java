package com.lorrezo.android.mist.api;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.core.TemplateModelImpl;

import java.io.Serializable;
import java.util.Map;

/**
 * Names one template: its name, its info (the version json the server gave) and the caller's
 * extras. Once the engine has loaded it, the loaded form (a TemplateModelImpl) is set as its
 * implement, and the questions about the loaded template are passed on to it.
 */
public class TemplateModel implements Serializable {

    /** The loaded form of this template, or null while it isn't loaded. */
    public TemplateModel implement;

    /** The loaded template's configuration (its json object). */
    public Map templateConfig;

    protected String name;
    private String info;
    private Map<String, Object> extras;
    public String blockUniqueKey;

    protected TemplateModel() {
    }

    public TemplateModel(String name, String info, Map<String, Object> extras) {
        this.name = name;
        this.info = info;
        this.extras = extras;
    }

    public String getName() {
        return name;
    }

    public String getInfo() {
        return info;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public Object getExtraValue(String key) {
        return extras == null ? null : extras.get(key);
    }

    public TemplateModel getImplement() {
        return implement;
    }

    public void setImplement(TemplateModelImpl implement) {
        this.implement = implement;
    }

    /** Whether the template is loaded and has a layout or a resolver. */
    public boolean checkImplement() {
        return implement != null && implement != this && implement.checkImplement();
    }

    public boolean isLoaded() {
        return checkImplement();
    }

    public String getActuallyVersion() {
        return implement != null && implement != this ? implement.getActuallyVersion() : null;
    }

    /**
     * The key of this model's blocks (their items carry the field, their delegates ask here): the
     * one set on this model, else the loaded template's own.
     */
    public String getBlockUniqueKey() {
        return blockUniqueKey != null || implement == null || implement == this ? blockUniqueKey : implement.getBlockUniqueKey();
    }

    public void setBlockUniqueKey(String blockUniqueKey) {
        this.blockUniqueKey = blockUniqueKey;
    }

    /** The template's resolver (or other class instance) if it is of the given type. */
    public <T> T getClassInstance(Class<T> output) {
        return implement != null && implement != this ? implement.getClassInstance(output) : null;
    }

    public Env getEnv() {
        return implement != null && implement != this ? implement.getEnv() : null;
    }

    public TemplateModel getSubTemplate(String name) {
        return implement != null && implement != this ? implement.getSubTemplate(name) : null;
    }

    public JSONObject getTemplateConfig() {
        if (implement != null && implement != this) {
            return implement.getTemplateConfig();
        }
        return templateConfig instanceof JSONObject ? (JSONObject) templateConfig : null;
    }

    public boolean isCrossplatform() {
        return implement != null && implement != this && implement.isCrossplatform();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TemplateModel) || obj.getClass() != getClass()) {
            return false;
        }
        TemplateModel other = (TemplateModel) obj;
        return eq(name, other.name) && eq(info, other.info);
    }

    @Override
    public int hashCode() {
        int result = 31 + (name == null ? 0 : name.hashCode());
        return 31 * result + (info == null ? 0 : info.hashCode());
    }

    private static boolean eq(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}
