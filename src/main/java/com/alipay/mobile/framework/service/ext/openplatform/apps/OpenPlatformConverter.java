/*
 * Converts app and stage records from the server's protobuf models into local AppEntity,
 * StageViewEntity and AppStageInfo objects. Every converter puts "zh-Hans" in place of an empty or
 * null language argument. The two entity converters also stamp the current time as the last
 * refresh time. Both app-entity paths copy the fields first and then pass the entity to
 * applyAppTypeSwitch, so a config switch can overwrite the installer type that was just copied.
 * All three list converters return null, not an empty list, for null or empty input. Stage
 * settings arrive as key/value pairs, which toConfigMap flattens into a map and which are then
 * parsed one key at a time.
 */
package com.alipay.mobile.framework.service.ext.openplatform.apps;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alipay.android.phone.mobilesdk.storage.encryption.TaobaoSecurityEncryptor;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.openplatform.app.AppStageInfo;
import com.alipay.mobile.framework.service.ext.openplatform.domain.AppEntity;
import com.alipay.mobile.framework.service.ext.openplatform.domain.StageViewEntity;
import com.alipay.mobile.framework.service.ext.openplatform.util.OpplatformConfigServiceUtil;
import com.alipay.mobileappconfig.biz.rpc.model.app.PBMap;
import com.alipay.mobileappconfig.core.model.hybirdPB.AppBaseInfo;
import com.alipay.mobileappconfig.core.model.v96.PBAppBaseInfo;
import com.alipay.mobileappconfig.core.model.v96.PBAppShowInfo;
import com.alipay.mobileappconfig.core.model.v96.PBChildStageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.squareup.wire.Wire;

/**
 * Has no fields; every method is static and works only from its arguments, the config switch and
 * the clock.
 */
public class OpenPlatformConverter
{
  /**
   * Builds an AppEntity from the hybrid AppBaseInfo model, whose fields are copied directly with
   * no enum unwrapping. Returns null for a null input, so toAppEntities can drop that element.
   */
  private static final AppEntity toAppEntity(AppBaseInfo paramAppBaseInfo, String paramString)
  {
    if (paramAppBaseInfo == null)
    {
      LogCatLog.w("OpenPlatformConverter", "pbAppBaseInfo is null");
      return null;
    }
    // An empty or null language falls back to "zh-Hans", so every converted entity carries a
    // language.
    String str = paramString;
    if (TextUtils.isEmpty(paramString)) {
      str = "zh-Hans";
    }
    AppEntity localAppEntity = new AppEntity();
    localAppEntity.setAppId(paramAppBaseInfo.appId);
    localAppEntity.setAlipayApp(paramAppBaseInfo.alipayApp);
    localAppEntity.setAutoAuthorize(paramAppBaseInfo.autoAuthorize);
    localAppEntity.setAutoStatus(paramAppBaseInfo.autoStatus);
    // The entity's description is taken from appTag.
    localAppEntity.setDesc(paramAppBaseInfo.appTag);
    localAppEntity.setDisplay(paramAppBaseInfo.display);
    localAppEntity.setDownloadUrl(paramAppBaseInfo.pkgUrlNew);
    localAppEntity.setExtra(paramAppBaseInfo.extra);
    localAppEntity.setIconUrl(paramAppBaseInfo.iconUrl);
    localAppEntity.setInstallerType(paramAppBaseInfo.pkgType);
    localAppEntity.setMd5(paramAppBaseInfo.md5);
    localAppEntity.setName(paramAppBaseInfo.name);
    localAppEntity.setNeedAuthorize(paramAppBaseInfo.needAuthorize);
    localAppEntity.setPackageName(paramAppBaseInfo.thirdPkgName);
    localAppEntity.setPageUrl(paramAppBaseInfo.pageUrl);
    localAppEntity.setRecommend(paramAppBaseInfo.recommand);
    localAppEntity.setSchemeUri(paramAppBaseInfo.schemaUri);
    localAppEntity.setSize(paramAppBaseInfo.pkgSize);
    localAppEntity.setSlogan(paramAppBaseInfo.slogan);
    localAppEntity.setStatus(paramAppBaseInfo.status);
    localAppEntity.setVersion(paramAppBaseInfo.version);
    localAppEntity.setIncrementPkgUrl(paramAppBaseInfo.incrementPkgUrl);
    localAppEntity.setH5AppCdnBaseUrl(paramAppBaseInfo.h5AppCdnBaseUrl);
    localAppEntity.setAppSource(paramAppBaseInfo.appSource);
    localAppEntity.setLanguage(str);
    localAppEntity.setDownloadScene(paramAppBaseInfo.downloadScene);
    // If one of these three setters throws, the failure is only logged with the app id. The entity
    // is still returned, with any field not yet set left at its default.
    try
    {
      localAppEntity.setTinyApp(paramAppBaseInfo.tinyApp);
      localAppEntity.setUpdateFrequency(paramAppBaseInfo.updateFrequency);
      // XOR with true is plain negation: historyShow true gives historyHide false, and historyShow
      // false gives true.
      localAppEntity.setHistoryHide(paramAppBaseInfo.historyShow ^ true);
    }
    catch (Exception localException)
    {
      LogCatLog.e("OpenPlatformConverter", "appBaseInfo.appId =" + paramAppBaseInfo.appId);
    }
    // Must run after pkgType has been copied, because the switch overwrites the installer type set
    // a few lines above.
    applyAppTypeSwitch(localAppEntity);
    localAppEntity.setLastRefreshTime(System.currentTimeMillis());
    return localAppEntity;
  }
  
  /**
   * Same mapping as toAppEntity, but for the v96 protobuf model. Enum fields are stored as their
   * constant names and pkgSize is unboxed to an int. The icon comes from icoUrl rather than
   * iconUrl.
   */
  public static final AppEntity toPbAppEntity(PBAppBaseInfo paramPBAppBaseInfo, String paramString)
  {
    if (paramPBAppBaseInfo == null)
    {
      LogCatLog.w("OpenPlatformConverter", "pbAppBaseInfo is null");
      return null;
    }
    String str = paramString;
    if (TextUtils.isEmpty(paramString)) {
      str = "zh-Hans";
    }
    AppEntity localAppEntity = new AppEntity();
    localAppEntity.setAppId(paramPBAppBaseInfo.appId);
    localAppEntity.setAlipayApp(paramPBAppBaseInfo.alipayApp);
    localAppEntity.setAutoAuthorize(paramPBAppBaseInfo.autoAuthorize);
    localAppEntity.setAutoStatus(paramPBAppBaseInfo.autoStatus);
    localAppEntity.setDesc(paramPBAppBaseInfo.appTag);
    localAppEntity.setDisplay(paramPBAppBaseInfo.display);
    localAppEntity.setDownloadUrl(paramPBAppBaseInfo.pkgUrlNew);
    localAppEntity.setExtra(paramPBAppBaseInfo.extra);
    localAppEntity.setIconUrl(paramPBAppBaseInfo.icoUrl);
    // These name() and intValue() calls sit outside the try block. A null pkgType, pkgSize,
    // status, appSource or downloadScene reads as the model's default, as an unset field does.
    localAppEntity.setInstallerType(Wire.get(paramPBAppBaseInfo.pkgType, PBAppBaseInfo.DEFAULT_PKGTYPE).name());
    localAppEntity.setMd5(paramPBAppBaseInfo.md5);
    localAppEntity.setName(paramPBAppBaseInfo.name);
    localAppEntity.setNeedAuthorize(paramPBAppBaseInfo.needAuthorize);
    localAppEntity.setPackageName(paramPBAppBaseInfo.thirdPkgName);
    localAppEntity.setPageUrl(paramPBAppBaseInfo.pageUrl);
    localAppEntity.setRecommend(paramPBAppBaseInfo.recommand);
    localAppEntity.setSchemeUri(paramPBAppBaseInfo.schemaUri);
    localAppEntity.setSize(Wire.get(paramPBAppBaseInfo.pkgSize, PBAppBaseInfo.DEFAULT_PKGSIZE).intValue());
    localAppEntity.setSlogan(paramPBAppBaseInfo.slogan);
    // Status is stored as the enum constant's name, so a constant X is saved as the string "X".
    localAppEntity.setStatus(Wire.get(paramPBAppBaseInfo.status, PBAppBaseInfo.DEFAULT_STATUS).name());
    localAppEntity.setVersion(paramPBAppBaseInfo.version);
    localAppEntity.setIncrementPkgUrl(paramPBAppBaseInfo.incrementPkgUrl);
    localAppEntity.setH5AppCdnBaseUrl(paramPBAppBaseInfo.h5AppCdnBaseUrl);
    localAppEntity.setAppSource(Wire.get(paramPBAppBaseInfo.appSource, PBAppBaseInfo.DEFAULT_APPSOURCE).name());
    localAppEntity.setLanguage(str);
    localAppEntity.setDownloadScene(Wire.get(paramPBAppBaseInfo.downloadScene, PBAppBaseInfo.DEFAULT_DOWNLOADSCENE).name());
    // As in toAppEntity, a failure in these setters is logged with the app id and the partly
    // filled entity is still returned.
    try
    {
      localAppEntity.setTinyApp(paramPBAppBaseInfo.tinyApp);
      localAppEntity.setUpdateFrequency(paramPBAppBaseInfo.updateFrequency);
      localAppEntity.setHistoryHide(paramPBAppBaseInfo.historyShow ^ true);
    }
    catch (Exception localException)
    {
      LogCatLog.e("OpenPlatformConverter", "pbAppBaseInfo.appId =" + paramPBAppBaseInfo.appId);
    }
    applyAppTypeSwitch(localAppEntity);
    localAppEntity.setLastRefreshTime(System.currentTimeMillis());
    return localAppEntity;
  }
  
  /**
   * Builds the view of one second-level stage for the given user, parent stage code and language,
   * and returns null when the child stage is null. Each config key is parsed in its own try block.
   * A value that fails to parse is logged and left at the entity's default while the remaining
   * keys are still read.
   */
  public static final StageViewEntity toStageViewEntity(String paramString1, String paramString2, String paramString3, PBChildStageInfo paramPBChildStageInfo)
  {
    if (paramPBChildStageInfo == null) {
      return null;
    }
    String str = paramString3;
    if (TextUtils.isEmpty(paramString3)) {
      str = "zh-Hans";
    }
    StageViewEntity localStageViewEntity = new StageViewEntity();
    localStageViewEntity.setUserId(paramString1);
    localStageViewEntity.setSecondStageCode(paramPBChildStageInfo.stageCode);
    localStageViewEntity.setSecondStageName(paramPBChildStageInfo.stageName);
    localStageViewEntity.setParentStageCode(paramString2);
    // A null appIds list is stored as "[]", so the app list always holds JSON array text.
    if (paramPBChildStageInfo.appIds == null) {
      localStageViewEntity.setAppList(JSONArray.toJSONString(new ArrayList()));
    } else {
      localStageViewEntity.setAppList(JSONArray.toJSONString(paramPBChildStageInfo.appIds));
    }
    // This only ever sets ignoreOrder to true; when isRuleDegrade is false the entity keeps its
    // default.
    if (paramPBChildStageInfo.isRuleDegrade) {
      localStageViewEntity.setIgnoreOrder(true);
    }
    localStageViewEntity.setDataVersion(paramPBChildStageInfo.dataversion);
    localStageViewEntity.setLanguage(str);
    localStageViewEntity.setLastRefreshTime(System.currentTimeMillis());
    // toConfigMap always returns a map, possibly empty, so the containsKey checks below need no
    // null test.
    Map<String, String> localMap = toConfigMap(paramPBChildStageInfo.configMap);
    // The value is parsed with Long.parseLong, so "300" gives 300. A value such as "5m" throws
    // NumberFormatException, which is logged, and the interval stays unset.
    if (localMap.containsKey("reportSec")) {
      try
      {
        localStageViewEntity.setReportInterval(Long.parseLong(localMap.get("reportSec")));
      }
      catch (Exception localException)
      {
        LogCatLog.e("OpenPlatformConverter", "reportSec-parseLong Exception: " + localException.toString());
      }
    }
    if (localMap.containsKey("refreshSec")) {
      try
      {
        localStageViewEntity.setRefreshInterval(Long.parseLong(localMap.get("refreshSec")));
      }
      catch (Exception localException)
      {
        LogCatLog.e("OpenPlatformConverter", "refreshSec-parseLong Exception: " + localException.toString());
      }
    }
    // appNumLimit and appShowLimit must fit an int. A value such as "3000000000" overflows the int
    // range, makes parseInt throw, and is logged.
    if (localMap.containsKey("appNumLimit")) {
      try
      {
        localStageViewEntity.setMaxAppNum(Integer.parseInt(localMap.get("appNumLimit")));
      }
      catch (Exception localException)
      {
        LogCatLog.e("OpenPlatformConverter", "appNumLimit-parseInt Exception: " + localException.toString());
      }
    }
    if (localMap.containsKey("appShowLimit")) {
      try
      {
        localStageViewEntity.setMaxShowAppNum(Integer.parseInt(localMap.get("appShowLimit")));
      }
      catch (Exception localException)
      {
        LogCatLog.e("OpenPlatformConverter", "appShowLimit-parseInt Exception: " + localException.toString());
      }
    }
    // The rank falls back to 99 only when the key is absent. A key that is present but cannot be
    // parsed, such as "abc", is logged and leaves the entity's own default rather than 99.
    if (localMap.containsKey("stageRank")) {
      try
      {
        localStageViewEntity.setStageRank(Integer.parseInt(localMap.get("stageRank")));
      }
      catch (Exception localException)
      {
        LogCatLog.e("OpenPlatformConverter", "stageRank Exception: " + localException.toString());
      }
    } else {
      localStageViewEntity.setStageRank(99);
    }
    if (localMap.containsKey("needHide")) {
      try
      {
        // The comparison is exact and case-sensitive, so only "true" sets needHide. Values such as
        // "TRUE" or "1" leave it at its default.
        if (TextUtils.equals((String)localMap.get("needHide"), "true")) {
          localStageViewEntity.setNeedHide(true);
        }
      }
      catch (Exception localException)
      {
        LogCatLog.e("OpenPlatformConverter", "needHide Exception: " + localException.toString());
      }
    }
    try
    {
      // shades is serialized only when it is non-empty. Otherwise the field is left untouched,
      // unlike appList, which gets "[]".
      if ((paramPBChildStageInfo.shades != null) && (!paramPBChildStageInfo.shades.isEmpty())) {
        localStageViewEntity.setShades(JSONArray.toJSONString(paramPBChildStageInfo.shades));
      }
    }
    catch (Exception localException)
    {
      LogCatLog.e("OpenPlatformConverter", "shades Exception: " + localException.toString());
    }
    // Without a timeLimitApp key the entity is returned at this point and the steps below are
    // skipped.
    if (!localMap.containsKey("timeLimitApp")) {
      return localStageViewEntity;
    }
    try
    {
      // paramString1 is reused to hold the raw timeLimitApp value. The user id was already copied
      // into the entity, so overwriting the parameter does not change what is stored.
      paramString1 = localMap.get("timeLimitApp");
      LogCatLog.i("OpenPlatformConverter", "timeLimitApp: " + paramString1);
      if (!TextUtils.isEmpty(paramString1)) {
        localStageViewEntity.setTimeLimitApp(paramString1);
      }
    }
    catch (Exception localException)
    {
      LogCatLog.e("OpenPlatformConverter", "stageViewEntity Exception: " + localException.toString());
    }
    return localStageViewEntity;
  }
  
  private static final String encryptValue(String paramString)
  {
    if (TextUtils.isEmpty(paramString))
    {
      paramString = "";
      return paramString;
    }
    try
    {
      paramString = TaobaoSecurityEncryptor.encrypt(AlipayApplication.getInstance().getApplicationContext(), paramString);
      return paramString;
    }
    catch (Exception localException)
    {
      LogCatLog.e("OpenPlatformConverter", "for sercurity Encrypt error, " + localException.toString());
    }
    return "";
  }
  
  /**
   * Converts each element with toPbAppEntity in list order and drops null elements. The result can
   * therefore be shorter than the input; for example, [a, null, b] gives two entities.
   */
  public static List<AppEntity> toPbAppEntities(List<PBAppBaseInfo> paramList, String paramString)
  {
    if ((paramList == null) || (paramList.isEmpty())) {
      return null;
    }
    ArrayList<AppEntity> localArrayList = new ArrayList<AppEntity>();
    Iterator<PBAppBaseInfo> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      AppEntity localAppEntity = toPbAppEntity(localIterator.next(), paramString);
      if (localAppEntity != null) {
        localArrayList.add(localAppEntity);
      }
    }
    return localArrayList;
  }
  
  /**
   * Flattens PBMap pairs into a HashMap and drops any pair whose key or value is null or empty.
   * When a key repeats, the later pair wins: stageRank=3 followed by stageRank=5 leaves "5".
   * Returns an empty map for null or empty input.
   */
  private static Map<String, String> toConfigMap(List<PBMap> paramList)
  {
    HashMap<String, String> localHashMap = new HashMap<String, String>();
    if ((paramList != null) && (!paramList.isEmpty()))
    {
      Iterator<PBMap> localIterator = paramList.iterator();
      while (localIterator.hasNext())
      {
        PBMap localPBMap = localIterator.next();
        if ((!TextUtils.isEmpty(localPBMap.key)) && (!TextUtils.isEmpty(localPBMap.value))) {
          localHashMap.put(localPBMap.key, localPBMap.value);
        }
      }
    }
    return localHashMap;
  }
  
  // When the switch is on, the "appTypeSwitch" entry of the extra map replaces the installer type.
  public static void applyAppTypeSwitch(AppEntity paramAppEntity)
  {
    // The switch is checked first, so while it is off the extra map is never read and the
    // installer type is kept.
    if (OpplatformConfigServiceUtil.isConfigSwitchOn("NEED_APP_TYPE_SWITCH_TO_TINY_APP")) {
      try
      {
        Object localObject = paramAppEntity.getExtra();
        // The extra value is cast to a Map and the entry to a String. A non-string appTypeSwitch
        // value throws ClassCastException before the setter runs; the catch logs it and the
        // installer type stays unchanged.
        if ((localObject != null) && (!((Map)localObject).isEmpty()) && (((Map)localObject).containsKey("appTypeSwitch")))
        {
          LogCatLog.i("modifyAppType", "appId:" + paramAppEntity.getAppId() + "appType:" + paramAppEntity.getInstallerType() + ":extraMap" + localObject.toString());
          localObject = (String)((Map)localObject).get("appTypeSwitch");
          // An entry that is present but null still replaces the installer type, setting it to
          // null.
          paramAppEntity.setInstallerType((String)localObject);
        }
      }
      catch (Exception localException)
      {
        LogCatLog.e("modifyAppType", "error:" + localException.toString());
      }
    }
  }
  
  /**
   * Counterpart of toPbAppEntities for the hybrid AppBaseInfo model. It also returns null for
   * empty input and drops elements that convert to null.
   */
  public static List<AppEntity> toAppEntities(List<AppBaseInfo> paramList, String paramString)
  {
    if ((paramList == null) || (paramList.isEmpty())) {
      return null;
    }
    ArrayList<AppEntity> localArrayList = new ArrayList<AppEntity>();
    Iterator<AppBaseInfo> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      AppEntity localAppEntity = toAppEntity(localIterator.next(), paramString);
      if (localAppEntity != null) {
        localArrayList.add(localAppEntity);
      }
    }
    return localArrayList;
  }
  
  /**
   * Copies the display fields of each PBAppShowInfo into a new AppStageInfo, keeping the input
   * order and count. Unlike the entity converters, it stamps no refresh time and does not run the
   * type switch.
   */
  public static final List<AppStageInfo> toAppStageInfos(List<PBAppShowInfo> paramList, String paramString)
  {
    if ((paramList == null) || (paramList.size() == 0))
    {
      LogCatLog.w("OpenPlatformConverter", "pbShowInfos is null");
      return null;
    }
    Object localObject = paramString;
    if (TextUtils.isEmpty(paramString)) {
      localObject = "zh-Hans";
    }
    ArrayList<AppStageInfo> localArrayList = new ArrayList<AppStageInfo>();
    Iterator<PBAppShowInfo> localIterator = paramList.iterator();
    while (localIterator.hasNext())
    {
      PBAppShowInfo localPBAppShowInfo = localIterator.next();
      AppStageInfo localAppStageInfo = new AppStageInfo();
      localAppStageInfo.appId = localPBAppShowInfo.appId;
      localAppStageInfo.bundleExtra = localPBAppShowInfo.bundleExtra;
      localAppStageInfo.desc = localPBAppShowInfo.desc;
      localAppStageInfo.display = localPBAppShowInfo.display;
      // The source fields movable and icoUrl are copied into moveable and iconUrl.
      localAppStageInfo.moveable = localPBAppShowInfo.movable;
      localAppStageInfo.iconUrl = localPBAppShowInfo.icoUrl;
      localAppStageInfo.name = localPBAppShowInfo.name;
      localAppStageInfo.slogan = localPBAppShowInfo.slogan;
      localAppStageInfo.stageExtProp = localPBAppShowInfo.stageExtProp;
      localAppStageInfo.stageSchemaUri = localPBAppShowInfo.stageSchemaUri;
      // Every AppStageInfo in the list gets the same resolved language string.
      localAppStageInfo.language = ((String)localObject);
      localArrayList.add(localAppStageInfo);
    }
    return localArrayList;
  }
}
