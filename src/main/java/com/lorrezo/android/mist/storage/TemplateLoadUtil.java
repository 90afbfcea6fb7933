/*
 * Finds, downloads and stores template content for an environment's business code. It can read
 * from a debug directory, an in-memory cache, a database table, bundled assets, or files fetched
 * through the multimedia file service. getLocalTemple and preloadTemplateToCache walk the local
 * sources. downloadTemplate fetches remote files, blocks on a latch until every callback reports
 * or a timeout passes, and writes each success back to the cache and the database. createTemplate
 * is the single point where raw text becomes a Template, so every source shares its unwrapping
 * rules. The preset version list and the client version are read lazily into static fields.
 */
package com.lorrezo.android.mist.storage;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaFileService;
import com.alipay.android.phone.mobilecommon.multimedia.api.data.APMultimediaTaskModel;
import com.alipay.android.phone.mobilecommon.multimedia.file.APFileDownCallback;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileDownloadRsp;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileQueryResult;
import com.alipay.android.phone.mobilecommon.multimedia.file.data.APFileReq;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.Template;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.api.TemplateStatus;
import com.lorrezo.android.mist.util.FileUtil;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.ThreadPoolUtil;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 用于模板的加载和保存，加载顺序为微件开发调试模板目录（DEV_TPL_DIR） -> 内存缓存（readCacheTemplate） -> 数据库缓存（readDbTemplate） ->
 * 预置版本快照（assets目录） -> 模板网络拉取，拉取后会自动更新内存缓存及数据库
 */
public class TemplateLoadUtil {

    /**
     * Name of the app-private directory that readDevTemplate reads; each file in it is named by a
     * template id.
     */
    public static final String DEV_TPL_DIR = "lorrezo_dev_templates";
    /**
     * Parsed contents of the template_version.list asset, mapping template id to its bundled
     * version; null until loadPresetVersions succeeds.
     */
    private static JSONObject presetVersions = null;
    /**
     * App versionName cached after the first successful lookup; stays empty while the lookup
     * fails, so it is retried.
     */
    private static String clientVersion = "";

    /**
     * Only this exact config value switches HTTPS off; any other value, or no value, keeps it on.
     */
    public static final String VALUE_FALSE = "0";
    public static final String CONFIG_KEY_HTTPS = "O2O_MIST_FILE_DOWNLOAD_HTTPS";
    public static final String CONFIG_KEY_RETRY = "O2O_MIST_FILE_RETRY_TIME";
    /**
     * Pause in milliseconds before the second cache read after a download, used when the config
     * value is missing or not a number.
     */
    public static final long DEFAULT_RETRY_TIME = 200l;

    /**
     * Reads the asset only while the cached value is null, so a failed parse is tried again on the
     * next call rather than cached as a failure.
     */
    private static JSONObject loadPresetVersions(Resources resources) {
        if (presetVersions == null) {
            String json = FileUtil.readAssetFile(resources, "template_version.list");
            try {
                presetVersions = JSON.parseObject(json);
            } catch (Throwable e) {
                KbdLog.e("error occur while read preset template version", e);
            }
        }

        return presetVersions;
    }

    /**
     * Looks the service up on every call rather than holding it; callers use the result directly.
     */
    private static MultimediaFileService getMultimediaFileService() {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        MultimediaFileService multimediaFileService = (MultimediaFileService) agent.getMicroApplicationContext()
            .findServiceByInterface(MultimediaFileService.class.getName());
        return multimediaFileService;
    }

    /**
     * Runs the batch write on the shared thread pool and returns at once, so callers must not
     * expect the rows to be present on return.
     */
    public static void asyncSaveTemplatesToDb(final Env env, final List<Template> templates) {
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {

                // A null or empty list schedules a task that does nothing.
                if (templates != null && templates.size() > 0) {
                    long time = System.currentTimeMillis();
                    List<TemplateInfo> templateList = new ArrayList<TemplateInfo>();
                    for (Template template : templates) {
                        TemplateInfo templateInfo = new TemplateInfo();
                        templateInfo.templateId = template.id;
                        templateInfo.version = template.version;
                        // The cast holds for templates built by createTemplate, which only ever
                        // stores strings in data.
                        templateInfo.content = (String) template.data;
                        // Each row is stamped with the running app version, which readDbTemplate
                        // later matches on for versioned lookups.
                        templateInfo.clientVersion = getClientVersion();
                        templateList.add(templateInfo);
                    }
                    TemplateInfoStorage.syncSaveTemplateList(env.bizCode, templateList);
                    KbdLog.i("batch saving " + templateList.size() + " templates to db, cost "
                        + (System.currentTimeMillis() - time));
                }
            }
        });
    }

    /**
     * Reads the retry pause from remote config on each call, so a config change takes effect on
     * the next download callback.
     */
    private static long getRetryTime() {
        long retryTime = DEFAULT_RETRY_TIME;
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        ConfigService configService = (ConfigService) agent.getMicroApplicationContext()
            .findServiceByInterface(ConfigService.class.getName());
        if (configService != null) {
            String retryConfig = configService.getConfig(CONFIG_KEY_RETRY);
            try {
                // Long.parseLong throws on a null or non-numeric value; the catch then keeps the
                // 200 ms default, and a value of 0 or less turns the retry off.
                retryTime = Long.parseLong(retryConfig);
            } catch (Exception e) {
                KbdLog.e("GET config: " + CONFIG_KEY_RETRY + ", error: " + e.getMessage());
            }
        }
        return retryTime;
    }

    private static String getClientVersion() {
        // Uses isEmpty rather than a null check, so an empty versionName also triggers another
        // lookup next time.
        if (TextUtils.isEmpty(clientVersion)) {
            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
            Application wrapper = agent.getApplicationContext();
            try {
                PackageInfo packageInfo = wrapper.getPackageManager().getPackageInfo(wrapper.getPackageName(), 0);
                clientVersion = packageInfo.versionName;
                KbdLog.i("get full client version." + clientVersion);
            } catch (Exception e) {
                KbdLog.e("error occur while get client version.", e);
            }
        }

        return clientVersion;
    }

    /**
     * Wraps raw content in a Template; text that does not start with a brace or bracket is stored
     * unchanged as data.
     */
    public static Template createTemplate(String id, String version, String content) {
        Template template = new Template();
        template.id = id;
        // Plain text, empty or null content skips JSON parsing entirely, which also keeps
        // JSON.parse from throwing on non-JSON input.
        if (TextUtils.isEmpty(content) || !(content.startsWith("{") || content.startsWith("["))) {
            template.data = content;
        } else {
            Object parsed = JSON.parse(content);
            // A top-level array parses to a non-object, leaves result null, and falls into the
            // branch that stores the raw content.
            JSONObject result = parsed instanceof JSONObject ? (JSONObject) parsed : null;
            // A published wrapper is recognised by its tplVersion key. For
            // {"tplVersion":"2","time":"t1","data":"X"} with an empty version argument, the
            // template gets data "X", engineVersion "2" and version "t1".
            if (result != null && result.containsKey("tplVersion")) {
                if (result.containsKey("time")) {
                    // A version supplied by the caller wins over the wrapper's time field.
                    if (TextUtils.isEmpty(version)) {
                        version = result.getString("time");
                    }
                    template.data = result.getString("data");
                    template.engineVersion = result.getString("tplVersion");
                    template.publishVersion = result.getString("publishVersion");
                }
            } else {
                template.data = content;
            }
        }
        template.version = version;
        return template;
    }

    /**
     * Blocks the calling thread until every model has reported or 20 seconds have passed, then
     * fills statusMap with UPDATE or FAIL for each model name.
     */
    public static void downloadTemplate(final Env env, final List<TemplateModel> models,
                                        final Map<String, TemplateStatus> statusMap) {
        int count = models.size();
        // One count per model. Each model counts down exactly once: on a bad info string, in
        // onDownloadFinished, or in onDownloadError.
        final CountDownLatch countDownLatch = new CountDownLatch(count);
        // Shared by all callbacks, so every downTime is measured from the start of the batch, not
        // from each file's own request.
        final long start = System.currentTimeMillis();

        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        ConfigService configService = (ConfigService) agent.getMicroApplicationContext()
            .findServiceByInterface(ConfigService.class.getName());

        String download_https_config = null;
        if (configService != null) {
            download_https_config = configService.getConfig(CONFIG_KEY_HTTPS);
            KbdLog.i("GET config: " + CONFIG_KEY_HTTPS + " :@: " + download_https_config);
        }
        // With no ConfigService the value stays null and HTTPS is used.
        boolean download_with_https = !VALUE_FALSE.equals(download_https_config);

        for (TemplateModel model : models) {
            JSONObject json;
            try {
                json = JSON.parseObject(model.getInfo());
            } catch (Throwable e) {
                KbdLog.e("download template perform v error:" + e.toString());
                json = null;
            }

            // A model whose info cannot be parsed is marked FAIL and counted down at once, with no
            // request sent, so the latch can still reach zero.
            if (json == null) {
                statusMap.put(model.getName(), TemplateStatus.FAIL);
                MistCore.getInstance().getConfig().getMonitor().monitor(
                    "behavior",
                    "O2O_Dynamic_MM_D_F", env.bizCode, null);
                countDownLatch.countDown();
                continue;
            }
            final String tplId = model.getName();
            final String version = json.getString("v");
            // Prefers file_id and falls back to file_url; it may be null when neither key exists.
            final String fileId = getFileIdInJson(json);

            APFileReq req = new APFileReq();
            req.setCloudId(fileId);
            // Requests are grouped by business code, for example "TPL_home" for bizCode "home", or
            // "TPL_DEFAULT" when the code is empty.
            String bizType = (StringUtils.isNotEmpty(env.bizCode) ? "TPL_" + env.bizCode : "TPL_" + "DEFAULT");
            req.setBizType(bizType);
            req.setBusinessId(bizType);
            req.setHttps(download_with_https);
            // 60 days ahead: 60*24*60*60*1000 = 5,184,000,000 ms. The long literal keeps this
            // product from overflowing int.
            req.setExpiredTime(System.currentTimeMillis() + 60l * 24 * 60 * 60 * 1000);

            MultimediaFileService multimediaFileService = getMultimediaFileService();

            // Copies the loop's finals into fields so each callback reports its own template id,
            // version and file id.
            APFileDownCallback callback = new APFileDownCallback() {
                String tpl = tplId;
                String v = version;
                String file = fileId;

                @Override
                public void onDownloadStart(APMultimediaTaskModel aPMultimediaTaskModel) {
                }

                @Override
                public void onDownloadProgress(APMultimediaTaskModel aPMultimediaTaskModel, int i, long l, long l1) {
                }

                @Override
                public void onDownloadFinished(APMultimediaTaskModel aPMultimediaTaskModel,
                                               APFileDownloadRsp response) {
                    // endReadTime starts equal to endDownTime, so readTime is 0 when nothing could
                    // be read.
                    long endDownTime = System.currentTimeMillis();
                    long endReadTime = endDownTime;
                    String content = null;
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("resId", tpl);
                    paramsMap.put("v", v);
                    paramsMap.put("fileId", file);
                    paramsMap.put("pageName", env.bizCode);
                    paramsMap.put("source", "network");
                    KbdLog.i("onDownloadFinished fileId=" + file + ", retCode="
                        + (response != null ? response.getRetCode() : "response null"));
                    // Only a zero return code leads to the first cache read; otherwise content
                    // stays null and the retry below decides the outcome.
                    if (response != null && response.getRetCode() == 0) {
                        APFileQueryResult result = getMultimediaFileService().queryCacheFile(file);
                        if (result != null && result.success) {
                            content = FileUtil.readFile(result.path);
                            endReadTime = System.currentTimeMillis();
                        }

                        KbdLog.i("onDownloadFinished queryCacheFile result="
                            + (result != null ? (result.success + ", path=" + result.path) : "null"));
                    }

                    // Runs when the first read failed or was skipped, including after a non-zero
                    // return code. It sleeps on the callback thread and then queries the cache
                    // once more.
                    if (content == null) {
                        long retryTime = getRetryTime();
                        KbdLog.i("onDownloadFinished getRetryConfig=" + retryTime);
                        // A configured pause of 0 or less skips the retry, and the download is
                        // reported as failed.
                        if (retryTime > 0) {
                            paramsMap.put("retryRead", "time" + retryTime + "ms");
                            try {
                                Thread.sleep(retryTime);
                            } catch (Exception e) {
                                KbdLog.e("onDownloadFinished retry read wait exception:" + e.getMessage());
                            }

                            APFileQueryResult result = getMultimediaFileService().queryCacheFile(file);
                            if (result != null && result.success) {
                                content = FileUtil.readFile(result.path);
                                endReadTime = System.currentTimeMillis();
                            }

                            KbdLog.i("onDownloadFinished retry read result="
                                + (result != null ? (result.success + ", path=" + result.path) : "null"));
                        }
                    }

                    // downTime covers the time from batch start to this callback; readTime covers
                    // the time from this callback to the successful read.
                    paramsMap.put("downTime", String.valueOf(endDownTime - start));
                    paramsMap.put("readTime", String.valueOf(endReadTime - endDownTime));
                    // Success updates status before caching, so the status entry exists even if
                    // saving throws.
                    if (content != null) {
                        statusMap.put(tpl, TemplateStatus.UPDATE);
                        MistCore.getInstance().getConfig().getMonitor().monitor(
                            "behavior",
                            "O2O_Dynamic_MM_D_S", env.bizCode, paramsMap);

                        Template template = createTemplate(tpl, v, content);
                        // Writes to memory and then synchronously to the database, on the callback
                        // thread, before the latch is released.
                        TemplateLoadUtil.saveTemplateToCache(template);
                        TemplateLoadUtil.saveTemplateToDb(env.bizCode, template);
                    } else {
                        paramsMap.put("error", "downloadFinishedReadError");
                        MistCore.getInstance().getConfig().getMonitor().monitor(
                            "behavior",
                            "O2O_Dynamic_MM_D_F", env.bizCode, paramsMap);
                    }
                    // Counted down only after the saves, so when downTime is reached, statuses and
                    // caches reflect every download that completed.
                    countDownLatch.countDown();
                }

                @Override
                public void onDownloadError(APMultimediaTaskModel aPMultimediaTaskModel, APFileDownloadRsp response) {
                    // Any transport error marks the template FAIL; the service's message, when
                    // present, is sent in the monitor params.
                    statusMap.put(tpl, TemplateStatus.FAIL);
                    long endTime = System.currentTimeMillis();
                    Map<String, String> paramsMap = new HashMap<String, String>();
                    paramsMap.put("resId", tpl);
                    paramsMap.put("v", v);
                    paramsMap.put("fileId", file);
                    paramsMap.put("pageName", env.bizCode);
                    paramsMap.put("error", response != null ? response.getMsg() : "response null");
                    paramsMap.put("source", "network");
                    paramsMap.put("downTime", String.valueOf(endTime - start));
                    paramsMap.put("readTime", "0");
                    MistCore.getInstance().getConfig().getMonitor().monitor(
                        "behavior",
                        "O2O_Dynamic_MM_D_F", env.bizCode, paramsMap);

                    countDownLatch.countDown();
                }

                @Override
                public void onDownloadBatchProgress(APMultimediaTaskModel aPMultimediaTaskModel, int i, int i1, long l,
                                                    long l1) {

                }
            };

            multimediaFileService.downLoad(req, callback, "O2O_TPL");
        }

        KbdLog.i("download multimedia files block, https=" + download_with_https);
        try {
            // The boolean result is ignored, so a timeout and a full countdown continue the same
            // way.
            countDownLatch.await(20, TimeUnit.SECONDS);
        } catch (Exception e) {
            KbdLog.e("CountDownLatch await exception:" + e.toString());
        }
        KbdLog.i("download multimedia files block open, block time=" + (System.currentTimeMillis() - start));

        // Models with no callback before the timeout get FAIL here, so every model name has an
        // entry when the method returns.
        for (TemplateModel model : models) {
            if (!statusMap.containsKey(model.getName())) {
                statusMap.put(model.getName(), TemplateStatus.FAIL);
                MistCore.getInstance().getConfig().getMonitor().monitor(
                    "behavior",
                    "O2O_Dynamic_MM_D_F", env.bizCode, null);
            }
        }
    }

    /**
     * Returns null for a null object or when neither key is present.
     */
    public static String getFileIdInJson(JSONObject json) {
        String fileId = null;
        if (json != null && json.containsKey("file_id")) {
            fileId = json.getString("file_id");
        } else if (json != null && json.containsKey("file_url")) {
            fileId = json.getString("file_url");
        }

        return fileId;
    }

    /**
     * Reads only local sources and never writes back; a template found in the database or assets
     * is not copied into the memory cache here.
     */
    public static Template getLocalTemple(Env env, String id, String version) {
        LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
        Template template = readDevTemplate(agent.getApplicationContext(), id);
        if (template != null) {
            return template;
        }

        template = readCacheTemplate(id, version);
        if (template != null) {
            return template;
        }

        template = readDbTemplate(env.bizCode,id, version);
        if (template != null) {
            return template;
        }

        template = readPresetTemplate(agent.getApplicationContext(), id, version);
        return template;
    }

    /**
     * Checks only the multimedia service's local cache and never starts a download; it returns
     * null when the file is not cached or cannot be read.
     */
    public static Template getTemplateFromMMCache(Env env, String tplId, String version, String fileId) {
        long beforeDown = System.currentTimeMillis();
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("resId", tplId);
        paramsMap.put("v", version);
        paramsMap.put("fileId", fileId);
        paramsMap.put("pageName", env.bizCode);
        // The time for this query is reported as downTime, and the data is tagged with source
        // "cache" to set it apart from network fetches.
        APFileQueryResult result = getMultimediaFileService().queryCacheFile(fileId);
        if (result != null && result.success) {
            long afterDown = System.currentTimeMillis();
            String content = FileUtil.readFile(result.path);
            long afterRead = System.currentTimeMillis();
            paramsMap.put("downTime", String.valueOf(afterDown - beforeDown));
            paramsMap.put("readTime", String.valueOf(afterRead - afterDown));
            paramsMap.put("source", "cache");
            if (content != null) {
                KbdLog.i("get mm file cache success, pageName=" + env.bizCode + ", tplId=" + tplId + ", version=" + version + ", file_id=" + fileId + ", download cost=" + (afterDown - beforeDown) + "ms, read cost=" + (afterRead - afterDown));
                MistCore.getInstance().getConfig().getMonitor().monitor(
                    "behavior",
                    "O2O_Dynamic_MM_D_E", env.bizCode, paramsMap);

                return createTemplate(tplId, version, content);
            } else {
                KbdLog.i("read mm file cache failed.");
            }
        }
        return null;
    }

    /**
     * Warms the memory cache on the thread pool for each id missing from it. A null env or no ids
     * returns without scheduling anything.
     */
    public static void preloadTemplateToCache(final Env env, final String... ids) {
        if (env == null || ids == null || ids.length <= 0) {
            return;
        }
        ThreadPoolUtil.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                List<Template> batchSaveTemplates = new ArrayList<Template>();
                for (int i = 0; i < ids.length; i++) {
                    String id = ids[i];
                    // Looks up by id only, so any cached version counts and the id is skipped.
                    Template cacheTemplate = TemplateCacheUtil.get(id);
                    if (cacheTemplate == null) {
                        // Passing a null version loads the latest stored row for this business
                        // code.
                        cacheTemplate = readDbTemplate(env.bizCode, id, null);
                        if (cacheTemplate != null) {
                            TemplateCacheUtil.put(cacheTemplate.id, cacheTemplate);
                        } else {
                            LauncherApplicationAgent agent = LauncherApplicationAgent.getInstance();
                            // Falls back to bundled assets with no version, which picks the first
                            // asset whose name starts with the id.
                            cacheTemplate = readPresetTemplate(agent.getApplicationContext(), id, null);
                            if (cacheTemplate != null) {
                                TemplateCacheUtil.put(cacheTemplate.id, cacheTemplate);
                                // Only preset hits are queued for the database, because templates
                                // read from it are already stored.
                                batchSaveTemplates.add(cacheTemplate);
                            }
                        }
                    }
                }
                // Schedules a second pool task for the write instead of saving inline.
                if (batchSaveTemplates.size() > 0) {
                    asyncSaveTemplatesToDb(env, batchSaveTemplates);
                }
                KbdLog.d("preloadTemplateToCache finished. Cache digest:" + TemplateCacheUtil.getDigest());
            }
        });
    }

    /**
     * Both id and version are handed to the cache, unlike preloadTemplateToCache, which looks up
     * by id alone.
     */
    public static Template readCacheTemplate(String id, String version) {
        return TemplateCacheUtil.get(id, version);
    }

    /**
     * version有值时按version及clientVersion获取微件，否则获取最新的一个微件
     * 
     * @param bizName
     * @param templateId
     * @param version
     * @return
     */
    public static Template readDbTemplate(String bizName, String templateId, String version) {
        // The versioned lookup also passes the current client version, so a row saved under
        // another app version may not match it.
        TemplateInfo templateInfo;
        if (StringUtils.isNotEmpty(version)) {
            templateInfo = TemplateInfoStorage.getTemplate(bizName, templateId, version, getClientVersion());
        } else {
            // 获取指定bizName templateId下最新的一个微件
            templateInfo = TemplateInfoStorage.getLatestTemplate(bizName, templateId);
        }
        // The stored content is run through createTemplate again, so wrapped JSON is unwrapped on
        // every read.
        return templateInfo != null ? createTemplate(templateId, templateInfo.version, templateInfo.content) : null;
    }

    /**
     * Returns null outside debug mode, when the file is absent, or when reading fails; failures
     * are only logged.
     */
    public static Template readDevTemplate(Context context, String id) {
        Template tpl = null;
        if (MistCore.getInstance().isDebug()) {
            // context.getDir creates the private directory if needed, and the file name is the
            // template id itself.
            File devTpl = new File(context.getDir(DEV_TPL_DIR, Context.MODE_PRIVATE), id);
            if (devTpl.exists()) {
                try {
                    // The version is fixed to "dev", and the file path is kept on the template.
                    tpl = createTemplate(id, "dev", FileUtil.readInputStream(new FileInputStream(devTpl)));
                    tpl.file = devTpl.getPath();
                } catch (Throwable e) {
                    KbdLog.e("Error occur while read file:" + devTpl.getPath(), e);
                }
            }
        }
        return tpl;
    }

    /**
     * Without a version, it scans asset names for the id. With one, it reads the file named
     * id@version, or the plain id file when that version is the bundled one.
     */
    public static Template readPresetTemplate(Context context, String id, String version) {
        Template tpl = null;
        String content = null;
        JSONObject presetVersions = loadPresetVersions(context.getResources());
        if (TextUtils.isEmpty(version)) {
            // Lists the asset root and takes the first name that starts with the id, then stops.
            String[] presetFiles = FileUtil.listAssetsFiles(context.getResources(), "");
            for (String preset : presetFiles) {
                if (preset != null && preset.startsWith(id)) {
                    content = FileUtil.readAssetFile(context.getResources(), preset);
                    // A name such as "card@home@3" splits into three parts and gives version "3";
                    // other shapes take the version from the preset list, or keep null.
                    String[] segArray = preset.split("@");
                    if (segArray.length == 3) {
                        version = segArray[2];
                    } else if (presetVersions != null) {
                        version = presetVersions.getString(id);
                    }
                    break;
                }
            }
        } else {
            // An exact asset such as "card@5" is tried first.
            content = FileUtil.readAssetFile(context.getResources(), id + "@" + version);
            // The unversioned asset is used only when the requested version equals the one listed
            // for this id, so an unlisted version yields null.
            if (TextUtils.isEmpty(content) && presetVersions != null
                && TextUtils.equals(version, presetVersions.getString(id))) {
                content = FileUtil.readAssetFile(context.getResources(), id);
            }
        }

        if (content != null) {
            tpl = createTemplate(id, version, content);
            KbdLog.i("FileExecutor getPresetTemplate id=" + id + ", version=" + version);
        }
        return tpl;
    }

    /**
     * Keyed by id alone, so a newer template replaces any cached one with the same id.
     */
    public static void saveTemplateToCache(Template template) {
        TemplateCacheUtil.put(template.id, template);
    }

    /**
     * Writes synchronously on the caller's thread and returns the storage layer's result; the row
     * is stamped with the current client version.
     */
    public static boolean saveTemplateToDb(String bizName, Template template) {
        TemplateInfo templateInfo = new TemplateInfo();
        templateInfo.templateId = template.id;
        templateInfo.version = template.version;
        templateInfo.content = (String) template.data;
        templateInfo.clientVersion = getClientVersion();
        return TemplateInfoStorage.syncSaveTemplate(bizName, templateInfo);
    }
}
