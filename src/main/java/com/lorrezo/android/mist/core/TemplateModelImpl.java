/*
 * Wraps a TemplateModel as the engine's implementation object, picks a concrete subclass from the
 * template's raw data, and holds the state all subclasses share. createTemplateModelImpl decodes
 * bytes or parses a JSON string, then builds MistTemplateModelImpl, LegacyTemplateImpl or
 * TextTemplateModelImpl. For the Mist and legacy classes it then runs parseTemplateConfig, which
 * stores a copy of the config in configMap and calls a subclass hook. When that hook returns true,
 * a background task writes the updated template, including apkPath, back to the cache.
 * initJavaClass reads configMap to load a resolver class, so parseTemplateConfig must run first.
 * Sub templates have no wrapped model, so their name, info and extras read as null.
 */
package com.lorrezo.android.mist.core;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.Performance;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.core.bind.cfgattr.AttributeSet;
import com.lorrezo.android.mist.core.dex.DexInstance;
import com.lorrezo.android.mist.core.internal.MonitorUtils;
import com.lorrezo.android.mist.core.internal.TemplateSystem;
import com.lorrezo.android.mist.flex.MistTemplateModelImpl;
import com.lorrezo.android.mist.flex.template.TemplateDecoder;
import com.lorrezo.android.mist.flex.template.TemplateEncoder;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.KbdUtils;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public abstract class TemplateModelImpl extends TemplateModel implements Serializable {
    /**
     * Config key for the dex file path; initJavaClass removes it from configMap, and the
     * background cache task writes apkPath back under it.
     */
    public static String KEY_DEX_PATH = "apk_path";
    /**
     * Config key for Base64-encoded dex content, which initJavaClass removes, decodes and saves to
     * a file.
     */
    public static String KEY_DEX_CONTENT = "resolver_content";
    /**
     * Config key for the resolver class name loaded by initJavaClass.
     */
    public static String KEY_CLASS_NAME = "resolver";
    /**
     * MD5 of name concatenated with info for top-level templates; compared by equalsUniqueKey and
     * replaceable through setBlockUniqueKey.
     */
    public String blockUniqueKey;
    protected String apkPath;
    /**
     * Resolver object loaded by initJavaClass; a non-null value makes checkImplement return true.
     */
    protected Object classInstance;
    protected String classname;
    protected Env mEnv;
    protected DexInstance dexInstance;
    protected boolean isSubTemplate = false;
    protected TemplateModelImpl parentModel;
    protected Map<String, TemplateModel> subTemplateModel;
    private String cacheId;
    private boolean existing;
    /**
     * Wrapped public model; stays null for sub templates, which is why the delegating getters
     * check isSubTemplate first.
     */
    private TemplateModel model;
    /**
     * Copy of the parsed template config, also assigned to the model's and the inherited
     * templateConfig fields.
     */
    private Map configMap;
    /**
     * Version copied from the Template by createTemplateModelImpl and returned by
     * getActuallyVersion, unlike getVersion.
     */
    private String version;
    /**
     * String tags attached to monitor failure reports; null when info is not a JSON object.
     */
    private Map<String, String> monitorParams;

    protected TemplateModelImpl(Env env, TemplateModel model) {
        this(env, model, false, null);
    }

    /**
     * Registers this object as its own implementation and, for top-level templates, as the
     * model's; sub templates skip all model setup, leaving model, cacheId, blockUniqueKey and
     * monitorParams unset.
     */
    protected TemplateModelImpl(Env env, TemplateModel model, boolean isSubTemplate,
                                Map<String, String> monitorParams) {
        this.mEnv = env;
        implement = this;
        this.isSubTemplate = isSubTemplate;
        if (!isSubTemplate) {
            this.model = model;
            model.setImplement(this);
            this.existing = false;
            String name = this.model.getName();
            String info = this.model.getInfo();
            this.cacheId = TemplateSystem.createCacheIdWithTemplate(name, info);
            this.blockUniqueKey = KbdUtils.md5Encrypt(name + info);
            // Without given params, each top-level key of the info JSON becomes a string entry,
            // then extras are added with String.valueOf and overwrite equal keys; info {"a":1}
            // with extras {"a":2} gives {"a":"2"}.
            if (monitorParams == null) {
                try {
                    JSONObject jsonObject = new JSONObject(info);
                    Iterator<String> iterator = jsonObject.keys();
                    this.monitorParams = new ArrayMap<String, String>();
                    while (iterator.hasNext()) {
                        String key = iterator.next();
                        this.monitorParams.put(key, jsonObject.optString(key));
                    }
                    if (this.model.getExtras() != null) {
                        for (Map.Entry<String, Object> e : this.model.getExtras().entrySet()) {
                            this.monitorParams.put(e.getKey(), String.valueOf(e.getValue()));
                        }
                    }
                } catch (Exception e) {
                    // Any failure, including info that is not a JSON object, leaves monitorParams
                    // null rather than partly filled.
                    KbdLog.e("error occur while parse templateJson : " + e.getMessage());
                    this.monitorParams = null;
                }
            } else {
                this.monitorParams = monitorParams;
            }
        }
    }

    public static TemplateModelImpl createTemplateModelImpl(Env env, TemplateModel model,
                                                            Template templateObj, Map<String, String> monitorParams) {
        return createTemplateModelImpl(env, model, templateObj, monitorParams, 0);
    }

    /**
     * Returns null for an empty string or for a JSON config that matches neither layout check.
     * startTime goes to env.getPerformance, and when that returns non-null, the JSON,
     * cross-platform and legacy parse phases add their elapsed time to it.
     */
    public static TemplateModelImpl createTemplateModelImpl(Env env, TemplateModel model,
                                                            Template templateObj, Map<String, String> monitorParams, long startTime) {
        TemplateModelImpl modelImpl = null;
        Performance performance = env.getPerformance(startTime);
        double parseStart = Performance.currentTime();
        if (templateObj.data.getClass().isArray()) {
            // 模板数据为字节数组时，按二进制模板解码
            byte[] flexBytes = (byte[]) templateObj.data;
            double start = Performance.currentTime();
            TemplateObject templateObject = TemplateDecoder.decodeByte(flexBytes);
            modelImpl = new MistTemplateModelImpl(env, model);
            modelImpl.parseTemplateConfig(templateObj, templateObject, model.getInfo());
            modelImpl.version = templateObj.version;
            KbdLog.d("flex time >> decode template[" + templateObj.id + "] = " + Performance.timeCost(start));
        } else {
            if (TextUtils.isEmpty((String) templateObj.data)) return null;
            com.alibaba.fastjson.JSONObject templateConfig;
            try {
                templateConfig = JSON.parseObject((String) templateObj.data);
                if (performance != null) {
                    performance.templateLoadParseJson += Performance.timeCost(parseStart);
                }
            } catch (JSONException e) {
                // A string that is not JSON but starts with this marker becomes a script template
                // and skips config parsing; any other invalid JSON is rethrown as
                // IllegalArgumentException.
                if (templateObj.data != null && ((String) templateObj.data).startsWith("/******/")) {
                    TextTemplateModelImpl textTemplateModelImpl = new TextTemplateModelImpl(env, model);
                    textTemplateModelImpl.setScript((String) templateObj.data);
                    return textTemplateModelImpl;
                } else {
                    throw new IllegalArgumentException("Error occur while parse JSONObject.", e);
                }
            }

            // 跨平台模板优先于旧版xml模板处理
            if (templateConfig.containsKey("layout")
                    && templateConfig.get("layout") instanceof com.alibaba.fastjson.JSONObject) {
                double start2 = Performance.currentTime();
                modelImpl = new MistTemplateModelImpl(env, model);
                modelImpl.parseTemplateConfig(templateObj, templateConfig, model.getInfo());
                if (performance != null) {
                    performance.templateLoadParseCrossPlatform += Performance.timeCost(start2);
                }

                modelImpl.version = templateObj.version;
            }

            // Reached only when the cross-platform check did not match; monitorParams are passed
            // on only to this legacy implementation.
            if (modelImpl == null && templateConfig.containsKey(LegacyTemplateImpl.KEY_LAYOUT)) {
                double start2 = Performance.currentTime();
                modelImpl = new LegacyTemplateImpl(env, model, monitorParams);
                modelImpl.parseTemplateConfig(templateObj, templateConfig, model.getInfo());
                if (performance != null) {
                    performance.templateLoadParseXml += Performance.timeCost(start2);
                }
                modelImpl.version = templateObj.version;
            }
        }
        return modelImpl;
    }

    /**
     * Reports create_resolver_fail to monitoring when obj is null; true means the resolver exists.
     */
    private boolean checkResolverCreated(Object obj) {
        if (obj == null) {
            MonitorUtils.failedDynamicRender(getName(), monitorParams, "create_resolver_fail");
            return false;
        }
        return true;
    }

    /**
     * A missing templateType gives false; a value that is not a String fails the cast.
     */
    public static boolean isFromBirdNest(Env env) {
        String templateStr = (String) env.get("templateType");
        KbdLog.d("TemplateType >> " + templateStr);
        return "BirdNest".equals(templateStr);
    }

    /**
     * Hook run on the background cache task before the JSON is serialized; the base adds nothing.
     */
    protected void appendSubTemplate(com.alibaba.fastjson.JSONObject templateJsonObject) {
    }

    @Override
    public boolean checkImplement() {
        // The base getLayoutBytes returns null, so here only a loaded resolver counts unless a
        // subclass supplies layout bytes.
        if (getLayoutBytes() != null || classInstance != null) {
            return true;
        }
        return false;
    }

    public void destroy() {
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        // Equal means exactly the same class wrapping equal models; two sub templates of one
        // class, both with a null model, are equal.
        if (obj == null || getClass() != obj.getClass()) return false;
        TemplateModelImpl other = (TemplateModelImpl) obj;

        if (this.model == null) {
            if (other.model != null) return false;
        } else if (!this.model.equals(other.model)) return false;

        return true;
    }

    public boolean equalsUniqueKey(String blockKey) {
        // TextUtils.equals treats two nulls as equal, so a null key matches an unset
        // blockUniqueKey.
        return TextUtils.equals(this.blockUniqueKey, blockKey);
    }

    public Map<String, AttributeSet> getActions() {
        return null;
    }

    @Override
    public String getActuallyVersion() {
        return version;
    }

    @Override
    public String getBlockUniqueKey() {
        return blockUniqueKey;
    }

    @Override
    public void setBlockUniqueKey(String blockUniqueKey) {
        this.blockUniqueKey = blockUniqueKey;
    }

    public String getBundleName() {
        return mEnv.bundleName;
    }

    @Override
    public <T> T getClassInstance(Class<T> output) {
        // isInstance is false for null, so both a missing resolver and a wrong type give null.
        if (output.isInstance(classInstance)) {
            return output.cast(classInstance);
        }
        return null;
    }

    public DexInstance getDexInstance() {
        return dexInstance;
    }

    @Override
    public Env getEnv() {
        return mEnv;
    }

    @Override
    public Object getExtraValue(String key) {
        // Sub templates have no wrapped model, so this and the similar getters below return null
        // for them.
        return isSubTemplate ? null : model.getExtraValue(key);
    }

    @Override
    public Map<String, Object> getExtras() {
        return isSubTemplate ? null : model.getExtras();
    }

    @Override
    public String getInfo() {
        return isSubTemplate ? null : model.getInfo();
    }

    public byte[] getLayoutBytes() {
        return null;
    }

    @Override
    public String getName() {
        return isSubTemplate ? null : model.getName();
    }

    public String getPackageName() {
        return mEnv.packageName;
    }

    public TemplateModelImpl getParentModel() {
        return parentModel;
    }

    @Override
    public TemplateModel getSubTemplate(String name) {
        // subTemplateModel is never assigned in this class, so it must be set before this call; an
        // unknown name gives null.
        return this.subTemplateModel.get(name);
    }

    public String getTemplateCacheId() {
        return cacheId;
    }

    @Override
    public com.alibaba.fastjson.JSONObject getTemplateConfig() {
        // Null when configMap came from a binary TemplateObject or has not been set yet.
        return configMap instanceof com.alibaba.fastjson.JSONObject ? (com.alibaba.fastjson.JSONObject) this.configMap : null;
    }

    public AttributeSet getVariables() {
        return null;
    }

    public String getVersion() {
        // Returns the info string, not the version field; see getActuallyVersion.
        return getInfo();
    }

    @Override
    public int hashCode() {
        // Hashes name, then info, with the usual 31 scheme; with both null, result = 31*(31*1+0)+0
        // = 961.
        final int prime = 31;
        int result = 1;

        String name = model == null ? null : model.getName();
        String info = model == null ? null : model.getInfo();
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((info == null) ? 0 : info.hashCode());
        return result;
    }

    /**
     * Needs configMap from parseTemplateConfig. Removes the content and path entries, then tries
     * three sources in turn: an existing file at the path, the Base64 content saved to a new file,
     * and the class name with a null path. Returns true only when the resolver was built from the
     * embedded content.
     */
    public boolean initJavaClass(ClassLoader loader, Context context) {
        if (configMap.containsKey(KEY_CLASS_NAME)) {
            classname = (String) configMap.get(KEY_CLASS_NAME);
            Object classContent = configMap.remove(KEY_DEX_CONTENT);
            if (configMap.containsKey(KEY_DEX_PATH)) {
                String path = apkPath = String.valueOf(configMap.remove(KEY_DEX_PATH));
                // If the file is missing or loading fails, control falls through to the content
                // and class-name attempts, with apkPath still holding this path.
                if (new File(path).exists()) {
                    classInstance = DexClassHelper.newResolverFromPath(path, classname, loader);
                    if (checkResolverCreated(classInstance)) {
                        return false;
                    }
                }

            }
            if (classContent instanceof String) {
                // The decoded bytes are saved to a file first, and apkPath then points at it, so
                // the cache task can store that path.
                byte[] content = Base64.decode((String) classContent, Base64.DEFAULT);
                apkPath = DexClassHelper.saveResolverFromBytes(context, classname, content);
                classInstance = DexClassHelper.newResolverFromPath(apkPath, classname, loader);
                return checkResolverCreated(classInstance);
            } else if (!TextUtils.isEmpty(classname)) {
                // With no content, only the class name and loader are passed, with a null path.
                classInstance = DexClassHelper.newResolverFromPath(null, classname, loader);
                if (checkResolverCreated(classInstance)) {
                    return false;
                }
            }
        }
        return false;
    }

    public boolean isAttachLayout() {
        return false;
    }

    @Override
    public boolean isCrossplatform() {
        return false;
    }

    public boolean isExisting() {
        return existing;
    }

    public boolean isSubTemplate() {
        return isSubTemplate;
    }

    public Map<String, String> obtainMonitorParams() {
        return monitorParams;
    }

    /**
     * Stores a clone as configMap and runs the subclass hook on it. When the hook returns true, a
     * pool task adds apkPath to the original object, lets appendSubTemplate extend it, serializes
     * it into templateObj.data and saves it through TemplateSystem, so those writes go to the
     * original, not to configMap.
     */
    public void parseTemplateConfig(final Template templateObj, final com.alibaba.fastjson.JSONObject templateJsonObject, final String templateJson) {
        this.configMap = (Map) templateJsonObject.clone();
        if (!isSubTemplate) {
            model.templateConfig = this.configMap;
        }
        templateConfig = this.configMap;
        if (parseTemplateConfigInternal(this.configMap)) {
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // apkPath is read when the task runs, so it holds whatever value the hook
                    // left.
                    templateJsonObject.put(KEY_DEX_PATH, apkPath);
                    appendSubTemplate(templateJsonObject);
                    templateObj.data = JSON.toJSONString(templateJsonObject);
                    TemplateSystem.saveTemplate(mEnv, templateObj, templateJson);
                }
            });
        }
    }

    /**
     * Same flow for binary templates, except that the hook gets the decoded object itself; the
     * task writes apkPath into it, re-encodes it and overwrites templateObj.file.
     */
    public void parseTemplateConfig(final Template templateObj, final TemplateObject templateObject, final String templateJson) {
        this.configMap = (Map) templateObject.clone();
        if (!isSubTemplate) {
            model.templateConfig = this.configMap;
        }
        templateConfig = this.configMap;
        if (parseTemplateConfigInternal(templateObject)) {
            ThreadPoolUtil.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    templateObject.put(KEY_DEX_PATH, apkPath);
                    byte[] res = TemplateEncoder.encodeBytes(templateObject);
                    FileUtil.saveBytesToFile(templateObj.file, res);
                }
            });
        }
    }

    public void parseTemplateConfig(Template templateObj, String templateJson) {
        // templateObj.data must be a String holding a JSON object.
        parseTemplateConfig(templateObj, JSON.parseObject((String) templateObj.data), templateJson);
    }

    /**
     * Dispatches on runtime type; any other map returns false, so nothing is cached.
     */
    protected boolean parseTemplateConfigInternal(Map config) {
        if (config instanceof com.alibaba.fastjson.JSONObject) {
            return parseTemplateJsonConfigInternal((com.alibaba.fastjson.JSONObject) config);
        } else if (config instanceof TemplateObject) {
            return parseTemplateObjectConfigInternal((TemplateObject) config);
        }
        return false;
    }

    /**
     * 处理模板内容
     *
     * @param config
     * @return 是否需要生成中间json格式用于缓存
     */
    public boolean parseTemplateJsonConfigInternal(com.alibaba.fastjson.JSONObject config) {
        // The base returns false, so no cache write is scheduled unless a subclass overrides this.
        return false;
    }


    /**
     * 处理模板内容
     *
     * @param config
     * @return 是否需要生成中间json格式用于缓存
     */
    public boolean parseTemplateObjectConfigInternal(TemplateObject config) {
        return false;
    }

    public void setExisting(boolean existing) {
        this.existing = existing;
    }

    public void setLayoutBytes(byte[] layoutBytes) {
    }

}
