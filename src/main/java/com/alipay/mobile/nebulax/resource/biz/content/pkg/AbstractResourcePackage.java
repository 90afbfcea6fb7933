/*
 * Holds an app's offline resources keyed by URL and serves lookups once loading has settled. setup
 * picks a version, either from the start context or from local app info, and hands it to
 * prepareContent. That method either skips, signals not-installed, or calls parseContent, which
 * parses on an executor; doParseContent opens parseLock and onPrepareDone then opens setupLock.
 * get waits on those latches with timeouts, then looks up the URL and records a fallback reason on
 * a miss. A header.json passed to add fills a per-URL header map, which is applied to the stored
 * resources after a successful parse.
 */
package com.alipay.mobile.nebulax.resource.biz.content.pkg;

import android.net.Uri;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.common.NXProxy;
import com.alipay.mobile.nebulax.common.utils.BundleUtils;
import com.alipay.mobile.nebulax.common.utils.ExecutorUtils;
import com.alipay.mobile.nebulax.common.utils.JSONUtils;
import com.alipay.mobile.nebulax.common.utils.NXLogger;
import com.alipay.mobile.nebulax.common.utils.UrlUtils;
import com.alipay.mobile.nebulax.kernel.track.EventAttr;
import com.alipay.mobile.nebulax.kernel.track.EventTracker;
import com.alipay.mobile.nebulax.kernel.track.TrackId;
import com.alipay.mobile.nebulax.resource.api.NXResourceAppManager;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfo;
import com.alipay.mobile.nebulax.resource.api.appinfo.AppInfoQuery;
import com.alipay.mobile.nebulax.resource.api.content.Resource;
import com.alipay.mobile.nebulax.resource.api.content.ResourcePackage;
import com.alipay.mobile.nebulax.resource.api.content.ResourceQuery;
import com.alipay.mobile.nebulax.resource.api.download.PackageInstallCallback;
import com.alipay.mobile.nebulax.resource.api.util.NXResourceUtils;
import com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceContext;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 离线资源包
 *
 */
public abstract class AbstractResourcePackage implements ResourcePackage {

  /**
   * 资源key
   */
  private final Map<String, Resource> storage = new ConcurrentHashMap<>();
  /**
   * 准备锁与解析锁
   */
  private final CountDownLatch        setupLock             = new CountDownLatch(1);
  /**
   * Both latches start at 1, so the first countDown opens one for good; the later countDowns from
   * timeouts, not-installed paths and the install callback have no further effect.
   */
  private final CountDownLatch        parseLock             = new CountDownLatch(1);
  /**
   * 是否已经分离
   */
  private boolean                     isDetached            = false;

  /**
   * 解析失败回退原因埋点
   */
  private String                      fallbackReason;

  /**
   * 资源响应头Map
   */
  private Map<String, Map<String, String>>   resourceHeaderMap    = null;
  private static final String HEADER_JSON = "header.json";

  /**
   * 日志tag
   */
  String                         LOG_TAG               = "NebulaXRes:Package";
  /**
   * 应用id
   */
  String                         appId;
  String                         appVersion;
  NXResourceAppManager           appManager;
  @Nullable
  final AppResourceContext       appResourceContext;

  AbstractResourcePackage(String appId, @Nullable AppResourceContext appResourceContext) {
    this.appId = appId;
    this.appManager = NXProxy.get(NXResourceAppManager.class);
    this.appResourceContext = appResourceContext;
  }

  /**
   * 获取资源时，是否需要等待
   */
  private boolean needWaitSetupWhenGet() {
    // Only these two fixed app ids make get wait on setupLock; every other id goes straight to the
    // parse wait.
    if ("68687209".equals(appId) || "66666692".equals(appId)) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * 处理响应头
   * @param buffer header.json的字节流
   */
  private void processHeaders(byte[] buffer) {
    // Header matching is on by default: only a matchHeaders value of "NO" (any case) in the
    // h5_resManifest config turns it off.
    if ("NO".equalsIgnoreCase(JSONUtils.getString(JSONUtils.
            parseObject(NXResourceUtils.getConfigWithProcessCache("h5_resManifest")), "matchHeaders", "YES"))) {
      return;
    }
    // The map is created lazily, so doParseContent can skip applying headers when no header.json
    // was added.
    if (resourceHeaderMap == null) {
      resourceHeaderMap = new ConcurrentHashMap<>();
    }
    // The bytes are decoded with the platform default charset.
    String bundleJson = new String(buffer);
    NXLogger.d(LOG_TAG, "addHeader from header.json: " + bundleJson);
    JSONObject headerObject = JSONUtils.parseObject(bundleJson);

    if (null != headerObject && headerObject.size() > 0) {

      Set<String> bundleKeys = new HashSet<>(headerObject.keySet());

      for (String key : bundleKeys) {

        // Each top-level key names a resource URL whose value must be an object of header names to
        // values. Non-object entries are skipped and empty values dropped, so
        // {"a.js":{"Cache-Control":"max-age=60","X":""}} yields a.js ->
        // {Cache-Control=max-age=60}.
        JSONObject curHeaderObj = JSONUtils.getJSONObject(headerObject, key, null);
        if (curHeaderObj != null) {
          Map<String, String> headerMap = new HashMap<>();
          for (String innerkey : curHeaderObj.keySet()) {
            String value = JSONUtils.getString(curHeaderObj, innerkey);
            if (!TextUtils.isEmpty(value)) {
              headerMap.put(innerkey, value);
            }
          }
          resourceHeaderMap.put(key, headerMap);
        }
      }
    }
  }

  /**
   * 刷新tag
   */
  private void refreshLogTag(String appId, String appVersion) {
    LOG_TAG = "NebulaXRes:Package_" + appId + "_" + appVersion;
  }


  @Override
  public void add(Resource resource) {
    // A resource is stored under its exact URL, and a second resource with the same URL replaces
    // the first.
    storage.put(resource.getUrl(), resource);

    //match response header
    Uri uri = UrlUtils.parseUrl(resource.getUrl());
    // header.json is matched either as the whole URL or as the last path segment, and it is also
    // kept in storage like any other resource.
    if (HEADER_JSON.equals(resource.getUrl()) || HEADER_JSON.equals(uri.getLastPathSegment())) {
      processHeaders(resource.getBytes());
    }
  }

  @Override
  public String appId() {
    return appId;
  }

  @Override
  public int count() {
    return storage.size();
  }

  /**
   * 解析资源包内容
   */
  ParseResult doParseContent(ParseContext context) {
    //解析资源包, 生成Resource加入到storage中
    try {
      // The parser feeds resources through add(), which may fill resourceHeaderMap, so headers can
      // only be applied after parsing. The finally block opens parseLock even if parsing throws,
      // so get callers are not held for the full timeout.
      ParseResult parseResult = PackageParser.parsePackage(context, this);
      NXLogger.d(LOG_TAG, "parse appId " + appId + " errorCode " + parseResult.code);

      // add response header
      if (parseResult.code == 0 && resourceHeaderMap != null) {
        for (String key : resourceHeaderMap.keySet()) {
          // The header key is normalised to the same pureUrl form that get uses; keys with no
          // stored resource are ignored.
          Resource resource = storage.get(ResourceQuery.asUrl(key).pureUrl);
          if (resource != null) {
            Map<String, String> headers = resourceHeaderMap.get(key);
            for (Map.Entry<String, String> entry : headers.entrySet()) {
              resource.addHeader(entry.getKey(), entry.getValue());
            }
          }
        }
      }
      return parseResult;
    } finally {
      //释放解析锁
      parseLock.countDown();
    }
  }

  /**
   * 根据url获取资源
   */
  @Override
  public Resource get(@NonNull ResourceQuery query) {
    // While setupLock is still closed the lookup is held back; once setup is done, the lookup runs
    // at once.
    String urlToLoad = query.pureUrl;

    //等待setupLock
    // 如果wait没有执行完,则等待所有解压流程结束. check if package is still in preparing
    if (setupLock.getCount() > 0) {
      // Only the two special app ids wait here, for up to 5 s; an interrupt is only printed and
      // the lookup continues.
      if (needWaitSetupWhenGet()) {
        NXLogger.d(LOG_TAG, "get resource wait for setupLock!");
        long beginWaitTs = System.currentTimeMillis();
        try {
          setupLock.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
        NXLogger.d(LOG_TAG, "wait for setupLock cost: "
            + (System.currentTimeMillis() - beginWaitTs));
      }

      // 如果parse没完成,等待parse完成 wait for parse done, if timeout, parseLock will countdown and getResource will fallback
      if (parseLock.getCount() > 0) {
        long beginTime = System.currentTimeMillis();
        NXLogger.d(LOG_TAG, "get resource wait for parseLock!");
        try {
          // Waits at most 3 s; an interrupt is logged and treated like an early return.
          parseLock.await(3, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          NXLogger.w(LOG_TAG, "wait parse exception ", e);
        }
        long costTime = System.currentTimeMillis() - beginTime;
        NXLogger.d(LOG_TAG, "wait for parseLock cost: "
            + (System.currentTimeMillis() - beginTime));
        // After a full 3000 ms wait, the reason wait_appParse_timeout is recorded and parseLock is
        // opened, so later gets stop waiting and read whatever storage holds.
        if (costTime >= 3000) {
          fallbackReason = "wait_appParse_timeout";

          //等待解析已达3秒,直接放弃等待,原因记为 wait_appParse_timeout
          parseLock.countDown();
        }
      }
    }

    // URL取资源
    // get resource by url
    Resource ret = storage.get(urlToLoad);
    // 兼容http/s兼容的处理
    if (ret == null && urlToLoad.startsWith("http://")
            && !"no".equalsIgnoreCase(NXResourceUtils.getConfigWithProcessCache("h5_match_httpRes"))) {
      String httpsPrefixUrl = urlToLoad.replace("http://", "https://");
      ret = storage.get(httpsPrefixUrl);
    }

    if (ret == null) {
      // A reason set earlier, such as a timeout or a parse failure, is kept; notMatch is recorded
      // only when no reason exists yet.
      if (TextUtils.isEmpty(fallbackReason)) {
        // get失败标志位
        fallbackReason = "notMatch";
      }
    } else {
      NXLogger.d(LOG_TAG, "load response " + urlToLoad);
    }
    return ret;
  }

  /**
   * 热更新
   * @param hotVersion
   * @param installPath
   */
  void hotUpdateApp(String hotVersion, @Nullable String installPath) {
    // Without an app manager the hot update is dropped and neither latch is touched.
    if (appManager == null) {
      NXLogger.e(LOG_TAG, "failed to get app provider!");
      return;
    }

    NXLogger.d(LOG_TAG, "hotUpdateApp hotVersion: " + hotVersion + " appVersion:" + appVersion);
    // The subclass decides eligibility; a false result leaves both latches as they are.
    if (!canHotUpdate(hotVersion)) {
      NXLogger.d(LOG_TAG, "canHotUpdate false");
      return;
    }

    // The check uses the current appVersion rather than hotVersion, and an explicit installPath
    // from the install callback is preferred over the manager's path.
    if (appManager.isInstalled(appId, appVersion)) {
      String pathToInstall = installPath == null ? appManager.getInstallPath(appId, appVersion) : installPath;
      parseContent(pathToInstall);
    } else {
      NXLogger.w(LOG_TAG, "hot update but not installed!");
      // When nothing is installed, parseLock is opened so that get does not sit out the 3 s parse
      // wait.
      parseLock.countDown(); //防止等待parse超时
    }
  }

  @Override
  public Set<String> keySet() {
    // This is the live key view of the concurrent map, so it changes with later add and teardown
    // calls.
    return storage.keySet();
  }

  /**
   * 当回调完成
   */
  @CallSuper
  void onPrepareDone() {
    NXLogger.d(LOG_TAG, "onPrepareDone");
    // Releases waiters in get, setup(true) and waitForSetup; subclasses that override this must
    // call super.
    setupLock.countDown();
  }

  /**
   * 解析文本内容
   * @param installPath
   */
  void parseContent(String installPath) {
    NXLogger.d(LOG_TAG, "parseContent appId:" + appId + " installPath:" + installPath);
    try {
      // The context is filled on the calling thread, and the verify settings are read from start
      // params only when a start context exists.
      final ParseContext parseContext = new ParseContext();
      parseContext.appId = appId;
      parseContext.version = appVersion;
      parseContext.installPath = installPath;
      parseContext.startTime = System.currentTimeMillis();
      if (appResourceContext != null) {
        parseContext.needForceVerify = BundleUtils.getBoolean(appResourceContext.startParam, "needForceVerify", false);
        parseContext.customPublicKey = BundleUtils.getString(appResourceContext.startParam, "customPublicKey", null);
      }
      // Parsing runs on the URGENT_DISPLAY executor, and setupLock opens only after doParseContent
      // has already opened parseLock.
      ExecutorUtils.execute("URGENT_DISPLAY", new Runnable() {
        @Override
        public void run() {
          ParseResult parseResult = doParseContent(parseContext);
          App app = appResourceContext != null ? appResourceContext.getApp() : null;
          // Failure is reported only when an App is known; parseFailed overwrites any earlier
          // fallback reason. onPrepareDone runs whether the parse succeeded or not.
          if (parseResult.code != 0 && app != null) {
            fallbackReason = "parseFailed";
            // report here and try again by original flow
            EventTracker tracker = NXProxy.get(EventTracker.class);
            tracker.error(app, TrackId.Error_Resource_VerifyFail, "parseFailed").
                    putAttr(EventAttr.Key_resourceDBFailMsg, parseResult.code).
                    putAttr(EventAttr.Key_resourceParseFailMsg, parseResult.msg);
          }
          onPrepareDone();
        }
      });
    } catch (Exception e) {
      NXLogger.e(LOG_TAG, e);
      // If scheduling throws, setupLock is still opened so setup waiters are not blocked for the
      // whole 5 s.
      onPrepareDone();
    }
  }

  /**
   * 准备文本内容
   * @param targetVersion
   */
  void prepareContent(String targetVersion) {
    // The log tag is refreshed even when the early return below is taken.
    refreshLogTag(appId, targetVersion);
    // versionChanged is true only when both versions are non-empty and differ ignoring case. For
    // example, the first call with a null appVersion gives false, while "1.0" to "1.1" gives true.
    boolean versionChanged = !(TextUtils.isEmpty(appVersion) || TextUtils.isEmpty(targetVersion)) && !targetVersion.equalsIgnoreCase(appVersion);
    boolean installed = appManager.isInstalled(appId, targetVersion);
    NXLogger.d(LOG_TAG, "prepareContent appId:" + appId + " appVersion " + targetVersion + " installed:" + installed);

    // 同一个版本重复prepare就不需要parse
    // if version not changed, never parse again
    if (!versionChanged && !storage.isEmpty()) {
      NXLogger.d(LOG_TAG, "!versionChanged return");
      return;
    }

    appVersion = targetVersion;

    // parseLock is opened before the subclass hook runs; setupLock is not opened here.
    if (!installed) {
      parseLock.countDown();
      onNotInstalled();
    } else {
      String installPath = appManager.getInstallPath(appId, targetVersion);
      parseContent(installPath);
    }
  }

  /**
   * 初始化资源包
   * @param waitSetup
   */
  @Override
  public void setup(boolean waitSetup) {
    // appResourceContext will be null of globalPackage
    // use start version if matched
    String targetVersion = null;
    // The start context's version is used only when its appId matches this package's id, ignoring
    // case.
    if (appResourceContext != null && appId.equalsIgnoreCase(appResourceContext.appId)) {
      targetVersion = appResourceContext.appVersion;
    }

    if (TextUtils.isEmpty(targetVersion)) {
      // get localVersion if version not specified
      AppInfo localInfo = appManager.getAppInfo(new AppInfoQuery(appId).queryForLegacy());
      if (localInfo != null) {
        targetVersion = localInfo.version;
      }
    }

    // With no usable version, only parseLock is opened before returning; setupLock stays closed.
    if (appManager == null || TextUtils.isEmpty(targetVersion)) {
      NXLogger.w(LOG_TAG, "return for package. cannot find local version for: " + appId);
      parseLock.countDown(); //防止等待parse超时
      return;
    }

    long beginTs = System.currentTimeMillis();
    if (waitSetup) {
      NXLogger.w(LOG_TAG, "prepareContent with lock!");
    }

    prepareContent(targetVersion);

    // A blocking setup waits at most 5 s for onPrepareDone, and parsing continues in the
    // background after a timeout.
    if (waitSetup) {
      {
        try {
          setupLock.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
          NXLogger.w(LOG_TAG, "prepareContent block error", e);
        }
        NXLogger.d(LOG_TAG, "prepareContent block " + (System.currentTimeMillis() - beginTs) + " ms");
      }
    }
  }

  @Override
  public void teardown() {
    NXLogger.d(LOG_TAG, "release storage");
    // The detached flag makes a pending install callback skip the hot update, and clearing storage
    // makes later gets return null.
    isDetached = true;
    storage.clear();
  }

  @Override
  public String toString() {
    return "package {" + appId + "_" + appVersion + "}" + " size: " + storage.size();
  }

  @Override
  public String version() {
    return appVersion;
  }

  @Override
  public void waitForSetup() {
    // The stack trace is logged to show which caller is blocking on setup.
    NXLogger.w(LOG_TAG, "waitForSetup (" + setupLock.getCount() +
            ") with stack: " + Log.getStackTraceString(new Throwable("Just Print")));
    try {
      // Returns silently after 5 s even if setup never finished.
      setupLock.await(5, TimeUnit.SECONDS);
    } catch (InterruptedException e) {
      NXLogger.e(LOG_TAG, "waitForSetup error", e);
    }
  }

  /**
   * 是否可热更新
   */
  abstract boolean canHotUpdate(String targetVersion);

  /**
   * 没有安装APP
   */
  abstract void onNotInstalled();

  /**
   * 安装回调
   */
  final class HotUpdatePackageInstallCallback implements PackageInstallCallback {
    @Override
    public void onResult(boolean result, String installPath) {
      NXLogger.d(LOG_TAG, "install result: " + result + " installPath: " + installPath);

      // A failed install or a detached package opens both latches so that no waiter blocks, and no
      // parse follows.
      if (isDetached || !result) {
        // already released
        NXLogger.d(LOG_TAG, "already released!");
        setupLock.countDown();
        parseLock.countDown();
        return;
      }

      // A null hotVersion is passed to canHotUpdate, and the install path reported by the
      // installer is used.
      hotUpdateApp(null, installPath);
    }
  }
}
