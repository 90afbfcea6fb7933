/*
 * Serves templates of the BirdNest type through the host's dynamic template service and the app's
 * own assets. Local lookups try a developer file in debug mode, then the service cache, then
 * bundle resources, converting the service's template type into the app's Template. Remote checks
 * hand name/info pairs to the service and translate its statuses, and saves convert back and store
 * one template. Before local or remote work, checkAppVersion clears legacy template directories
 * when the client version has changed. getLocalTemplate separately resolves templates from the
 * in-memory cache and from assets named tplId@version, caching what it builds.
 */
package com.lorrezo.android.mist.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.ConditionVariable;
import android.os.Environment;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.app.template.service.DynamicTemplateService;
import com.alipay.mobile.aspect.AliAspectCenter;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Config;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.storage.TemplateCacheUtil;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

public class TemplatePerformerBirdNestExecutor {

    /**
     * Private app directory in which a file named after a template id overrides that template
     * while debugging.
     */
    public static final String DEV_TPL_DIR = "lorrezo_dev_templates";

    /**
     * Preferences file and key that remember the client version seen at the last cleanup.
     */
    static final String APP_SP_GROUP = "lorrezo_alipay_sp_group";

    static final String APP_VERSION = "lorrezo_alipay_version";

    /**
     * Together these name the private-directory subfolder whose contents removeResolverApks
     * deletes.
     */
    static final String BASE_DIR = "lorrezo";

    static final String FILE_DIR = "files";

    /**
     * Describes a call to File.delete returning boolean; deleteFilesInDir builds a join point from
     * it for each file so the aspect center can wrap the deletion.
     */
    private static final JoinPoint.StaticPart DELETE_JOIN_POINT;

    static {
        Factory factory = new Factory("TemplatePerformerBirdNestExecutor.java", TemplatePerformerBirdNestExecutor.class);
        DELETE_JOIN_POINT = factory.makeSJP("method-call", factory.makeMethodSig("1", "delete", "java.io.File", "", "", "", "boolean"), 413);
    }

    /**
     * Preset versions keyed by template id, read lazily from the asset template_version.list and
     * shared across instances.
     */
    static JSONObject presets = null;

    private static JSONObject loadPresetVersions(Resources resources) {
        // A failed read or parse leaves presets null, so the next call retries and callers must
        // handle a null result.
        if (presets == null) {
            String versionsString = FileUtil.readAssetFile(resources, "template_version.list");
            try {
                presets = JSON.parseObject(versionsString);
            } catch (Throwable e) {
                KbdLog.e("error occur while read preset template version", e);
            }
        }
        return presets;
    }

    /**
     * Looked up from the micro-application context on each call.
     */
    private static DynamicTemplateService dynamicTemplateService() {
        LauncherApplicationAgent launcherApplicationAgent = LauncherApplicationAgent.getInstance();
        DynamicTemplateService dynamicTemplateService = (DynamicTemplateService) launcherApplicationAgent.getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());
        return dynamicTemplateService;
    }

    /**
     * Static flag, set after the first check that finds a config, so later calls skip the version
     * comparison.
     */
    static boolean sChecked = false;

    /**
     * check app version
     */
    private synchronized void checkAppVersion() {
        // Without a config the flag stays false, so the check is retried on the next call.
        if (!sChecked && MistCore.getInstance().getConfig() != null) {
            Context ctx = MistCore.getInstance().getConfig().getClientInfoProvider().getApplicationContext();

            SharedPreferences pref = ctx.getSharedPreferences(APP_SP_GROUP, 0);
            SharedPreferences.Editor editor = pref.edit();

            String oldVer = pref.getString(APP_VERSION, null);
            String version = MistCore.getInstance().getConfig().getClientInfoProvider().getClientVersion();
            KbdLog.d("O2OResProvider > spVer:" + oldVer + " curVer:" + version);
            // Also true on the first run, when no version has been stored yet, because null never
            // equals a non-null version.
            if (!TextUtils.equals(oldVer, version)) {
                // Delete use in dynamicrelease SDK
                String dynamicReleaseOld = Environment.getExternalStorageDirectory() + "/alipay/dynamicrelease/res/LORREZO";
                File file = new File(dynamicReleaseOld);
                if (file.exists() && file.isDirectory()) {
                    // Only the files directly inside are removed; see deleteFilesInDir.
                    deleteFilesInDir(file);
                }

                String dynamicReleaseOld_tmp = ctx.getFilesDir() + "/dynamicrelease/res/LORREZO";
                File file2 = new File(dynamicReleaseOld_tmp);
                if (file2.exists() && file2.isDirectory()) {
                    deleteFilesInDir(file2);
                }

                // Once stored, the cleanup does not run again until the client version changes.
                editor.putString(APP_VERSION, version).apply();
                removeResolverApks(ctx);
            }
            sChecked = true;
        }
    }

    /**
     * A ConditionVariable that also carries one value, with synchronized accessors so one thread
     * can set a result that another thread reads after waiting.
     */
    static class Condition<T> extends ConditionVariable {
        T obj = null;

        synchronized T getObj() {
            return obj;
        }

        synchronized void setObj(T obj) {
            this.obj = obj;
        }
    }

    /**
     * Builds a Template from raw text. With isWrappedData and a tplVersion key, the payload is
     * unwrapped only if time is also present: data, tplVersion and publishVersion are copied, and
     * time becomes the version when none was given; with tplVersion but no time those fields stay
     * unset. Otherwise the whole text is the data. For example
     * {"tplVersion":"e","time":"t","data":"d"} with an empty version gives version t, data d and
     * engineVersion e.
     */
    static Template createTemplate(String data, String id, String version, boolean isWrappedData) {
        Template template = new Template();
        template.id = id;
        // The text is parsed even when it is not wrapped, so it must be a JSON object or this
        // throws; readDevTemplate catches that, getLocalTemplate does not.
        JSONObject object = JSON.parseObject(data);
        if (isWrappedData && object.containsKey("tplVersion")) {   // wrapped data
            if (object.containsKey("time")) {
                if (TextUtils.isEmpty(version)) {
                    version = object.getString("time");
                }
                template.data = object.getString("data");
                template.engineVersion = object.getString("tplVersion");
                template.publishVersion = object.getString("publishVersion");
            }
        } else {
            template.data = data;
        }
        template.version = version;
        return template;
    }

    /**
     * Body that the aspect closure runs for each deletion; returns the result of File.delete.
     */
    static final boolean delete_aroundBody0(TemplatePerformerBirdNestExecutor executor, File file, JoinPoint joinPoint) {
        return file.delete();
    }

    /**
     * Order is dev file (debug only), then the in-memory cache, then assets. The resources
     * argument only gates the asset search; assets are read through the application context's
     * resources. A null tplVersion means any version.
     */
    public static Template getLocalTemplate(Context appContext, Resources resources, String bundleName, String tplId, String tplVersion) {
        if (MistCore.getInstance().isDebug()) {
            Template devTemplate = readDevTemplate(appContext, tplId);
            if (devTemplate != null) {
                return devTemplate;
            }
        }

        Template result = null;
        Template cacheTempl = TemplateCacheUtil.get(tplId, tplVersion);
        if (cacheTempl != null) {
            result = cacheTempl;
        } else if (resources != null) {
            String dec = tplId + "@" + tplVersion;
            String data = null;
            if (TextUtils.isEmpty(tplVersion)) {
                // Without a version, the first asset in the root whose name starts with tplId is
                // used.
                String[] packageNames = FileUtil.listAssetsFiles(appContext.getResources(), "");
                for (String fileName : packageNames) {
                    if (fileName != null && fileName.startsWith(tplId)) {
                        data = FileUtil.readAssetFile(appContext.getResources(), fileName);
                        // A name with three @-separated parts supplies its last part as the
                        // version, so x@y@5 gives 5; other names take the version from the preset
                        // list, or null if the list has none.
                        String videVersion[] = fileName.split("@");
                        if (videVersion.length == 3) {
                            tplVersion = videVersion[2];
                        } else {
                            JSONObject jsonObject = loadPresetVersions(appContext.getResources());
                            tplVersion = jsonObject != null ? jsonObject.getString(tplId) : null;
                        }
                        break;
                    }
                }
            } else {
                data = FileUtil.readAssetFile(appContext.getResources(), dec);
                // A missing versioned asset falls back to the unversioned asset named tplId, but
                // only when the preset list gives that same version.
                if (TextUtils.isEmpty(data)) {
                    JSONObject jsonObject = loadPresetVersions(appContext.getResources());
                    if (jsonObject != null && TextUtils.equals(tplVersion, jsonObject.getString(tplId))) {
                        data = FileUtil.readAssetFile(appContext.getResources(), tplId);
                    }
                }
                // When nothing was found the version is cleared, and with data still null no
                // template is built, so the result stays null.
                if (TextUtils.isEmpty(data)) {
                    tplVersion = null;
                }
            }
            Template template = null;
            if (data != null) {
                template = createTemplate(data, tplId, tplVersion, true);
            }

            if (template != null) {
                // Found templates are cached, so later calls are answered before any asset is
                // read.
                TemplateCacheUtil.put(tplId, template);
                result = template;
            }
        }
        return result;
    }

    /**
     * Reads the file named templateId in the private dev directory as unwrapped data with version
     * "dev" and records its path; a missing file or any read or parse error gives null.
     */
    static Template readDevTemplate(Context context, String templateId) {
        File file = new File(context.getDir(DEV_TPL_DIR, Context.MODE_PRIVATE), templateId);
        if (file.exists()) {
            // read file and return
            try {
                String data = FileUtil.readInputStream(new FileInputStream(file));
                Template template = createTemplate(data, templateId, "dev", false);
                template.file = file.getPath();
                return template;
            } catch (Throwable e) {
                KbdLog.e("Error occur while read file:" + file.getPath(), e);
            }
        }
        return null;
    }

    /**
     * Maps the service template onto the app's Template: time becomes version and tplVersion
     * becomes engineVersion. The argument must be that service type or the cast throws.
     */
    public Template convertFromBirdTemplate(Object object) {
        com.alipay.mobiletms.common.service.facade.rpc.Template source = (com.alipay.mobiletms.common.service.facade.rpc.Template) object;

        Template target = new Template();
        target.id = source.tplId;

        target.version = source.time;
        target.data = source.data;
        target.engineVersion = source.tplVersion;
        target.publishVersion = source.publishVersion;
        return target;
    }

    /**
     * Reverse of convertFromBirdTemplate, with format fixed to HTML; data must be a String or the
     * cast throws.
     */
    public com.alipay.mobiletms.common.service.facade.rpc.Template covertToBirdTemplate(Template template) {
        com.alipay.mobiletms.common.service.facade.rpc.Template tms = new com.alipay.mobiletms.common.service.facade.rpc.Template();
        tms.tplId = template.id;
        tms.publishVersion = template.publishVersion;
        tms.time = template.version;
        tms.data = (String)template.data;
        tms.format = "HTML";
        tms.tplVersion = template.engineVersion;
        return tms;
    }

    /**
     * Deletes each direct child of dir; the delete result is discarded, and a failing file is
     * logged without stopping the loop. File.delete removes a directory only when it is empty, so
     * nested content survives.
     */
    public void deleteFilesInDir(File dir) {
        for (File c : dir.listFiles()) {
            try {
                // File.delete() is routed through the aspect center
                JoinPoint joinPoint = Factory.makeJP(DELETE_JOIN_POINT, this, c);
                AliAspectCenter center = AliAspectCenter.aspectOf();
                Object[] closureState = {this, c, joinPoint};
                Conversions.booleanValue(center.doAspect(new TemplatePerformerBirdNestExecutor$AjcClosure1(closureState).linkClosureAndJoinPoint(4112)));
            } catch (Throwable e) {
                KbdLog.e("Error while delete file:" + c.getName());
            }
        }
    }

    /**
     * Only the first key of the map in resParam.value is looked up, and an empty map yields a
     * callback with a null value. Each return path invokes the callback once.
     */
    public void performLocal(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean taskInterruption) {
        checkAppVersion();
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        Env env = (Env) resParam.get("env");

        Iterator iterator = ((Map) (resParam.value)).keySet().iterator();
        if (!iterator.hasNext()) {
            callback.onCallback(resResult);
            return;
        }
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Resources resources = agent.getBundleContext().getResourcesByBundle(env.bundleName);
        String key = (String) iterator.next();
        if (MistCore.getInstance().isDebug()) {
            Template devTemplate = readDevTemplate(agent.getApplicationContext(), key);
            if (devTemplate != null) {
                resResult.value = devTemplate;
                callback.onCallback(resResult);
                return;
            }
        }
        // The service's cache is tried before the bundle resources, and a null resources skips
        // that second step.
        com.alipay.mobiletms.common.service.facade.rpc.Template template = dynamicTemplateService().getCachedTemplate(key, agent.getApplicationContext());
        if (template == null && resources != null) {
            template = dynamicTemplateService().getTemplateFromResources(key, resources);
        }
        if (template != null) {
            //本地资源转换
            Template local = convertFromBirdTemplate(template);
            resResult.value = local;
        }
        callback.onCallback(resResult);

    }

    /**
     * Each model contributes its name mapped to its info, and a repeated name keeps its last info.
     * The reported map is keyed by the names the service returns: ADD, UPDATE and EXIST carry
     * over, and any other service status becomes FAIL.
     */
    public void performRemote(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean taskInterruption) {
        checkAppVersion();
        Env env = (Env) resParam.get("env");
        List<TemplateModel> tplStatusList = (List<TemplateModel>) resParam.value;
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Resources resources = agent.getBundleContext().getResourcesByBundle(env.bundleName);
        Map map = new HashMap();
        Map<String, String> mapBirdCan = new HashMap<>();
        for (TemplateModel model : tplStatusList) {
            mapBirdCan.put(model.getName(), model.getInfo());
        }

        DynamicTemplateService dynamicTemplateService = dynamicTemplateService();
        Map<String, DynamicTemplateService.TemplateStatus> result_map = dynamicTemplateService.handleBirdResponse(mapBirdCan, agent.getApplicationContext(), resources, null);
        TemplateStatus tmp;
        for (Map.Entry<String, DynamicTemplateService.TemplateStatus> tplResult : result_map.entrySet()) {
            String key = tplResult.getKey();
            DynamicTemplateService.TemplateStatus status = tplResult.getValue();
            switch (status) {
                case ADD:
                    tmp = TemplateStatus.ADD;
                    break;
                case UPDATE:
                    tmp = TemplateStatus.UPDATE;
                    break;
                case EXIST:
                    tmp = TemplateStatus.EXIST;
                    break;
                default:
                    tmp = TemplateStatus.FAIL;
                    break;
            }
            map.put(key, tmp);
        }
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        resResult.value = map;
        callback.onCallback(resResult);
    }

    /**
     * Clears opt before files: the second pass can then remove the emptied opt directory, since
     * File.delete fails on a non-empty directory.
     */
    public void removeResolverApks(Context ctx) {
        File baseDir = ctx.getDir(BASE_DIR, Context.MODE_PRIVATE);
        if (baseDir.exists() && baseDir.isDirectory()) {
            File file = new File(baseDir, FILE_DIR);
            if (file.exists() && file.isDirectory()) {

                File opt = new File(file, "opt");
                if (opt.exists() && opt.isDirectory()) {
                    deleteFilesInDir(opt);
                }

                deleteFilesInDir(file);
            }
        }
    }

    /**
     * Converts the template in resParam.value and saves it as a one-element list; the result value
     * is true only when the service returns OK. A null callback is allowed and skips reporting.
     */
    public void saveResource(String sceneName, Config.ResProvider.ResParam resParam, Config.ResProvider.Callback callback, boolean taskInterruption) {
        Config.ResProvider.ResResult resResult = new Config.ResProvider.ResResult();
        Template template = (Template) resParam.value;
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        DynamicTemplateService dynamicTemplateService = (DynamicTemplateService) agent.getMicroApplicationContext().findServiceByInterface(DynamicTemplateService.class.getName());

        ArrayList<com.alipay.mobiletms.common.service.facade.rpc.Template> tplList = new ArrayList<>();
        com.alipay.mobiletms.common.service.facade.rpc.Template convert = covertToBirdTemplate(template);
        tplList.add(convert);
        DynamicTemplateService.TResult save = dynamicTemplateService.saveTemplates(tplList);
        resResult.value = save == DynamicTemplateService.TResult.OK;
        if(callback!=null){
            callback.onCallback(resResult);
        }

    }
}
