/*
 * Reads red-envelope settings from ConfigService and falls back to a built-in table of defaults
 * when a key comes back empty, then turns some values into booleans, ints or parsed JSON models. A
 * single lazily created instance loads the remote localization JSON once, in its constructor. The
 * instance's list builders then swap titles for that table's entry for the current Alipay locale.
 * The static helpers hold no instance state and can be called without getInstance. Most methods
 * first hand the call to PatchProxy.proxy, and when the result reports isSupported they return
 * that result instead of running their own body.
 */
package com.alipay.mobile.redenvelope.proguard.gift;

import android.text.TextUtils;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.base.config.ConfigService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.framework.locale.LocaleHelper;
import com.alipay.mobile.redenvelope.proguard.items.RedEnvelopeLogger;
import com.alipay.mobile.redenvelope.proguard.model.MenuItem2;
import com.alipay.mobile.redenvelope.proguard.model.PromoButton;
import com.alipay.mobile.redenvelope.proguard.model.PromoCard;
import com.alipay.mobile.redenvelope.proguard.model.TitleInfo;
import com.alipay.mobile.redenvelope.proguard.services.AlipayServices;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CouponConfig {
    /**
     * Handed to each PatchProxy.proxy call in this class, together with the method's signature
     * string and argument types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first getInstance call and cleared by resetInstance; the next getInstance
     * after a reset builds a new object and so reloads the localization config.
     */
    private static CouponConfig instance;
    /**
     * Fallbacks that getStringValue uses when the config value is null or empty. Keys absent here,
     * such as RE_FIX_LIST_ANR or RE_PASSCODE_SHARE_MSG, resolve to null in that case.
     */
    private static final HashMap<String, String> defaultValues = new HashMap<String, String>();
    
    static {
        defaultValues.put("RE_NEWYEAR_CHAT_ON", "false");
        defaultValues.put("RE_PERSONAL_MAX_NUM", "10");
        defaultValues.put("RE_NEWYEAR_MAX_NUM", "50");
        defaultValues.put("RE_GROUP_SHARE_CHANNEL_DINGDING_ON", "true");
        defaultValues.put("RE_GROUP_RANGE_ON", "true");
        defaultValues.put("G_ACCESSIBILITY_FORBIDDEN_ON", "true");
        defaultValues.put("RE_NEWYEAR_RANDOM_MONEY_LIST", "");
        defaultValues.put("RE_HOME_ENTRY", "");
        defaultValues.put("RE_NEWYEAR_ENTRY_TITLE", "");
        defaultValues.put("RE_REMOTE_LOCALIZATION", "");
        defaultValues.put("RE_GROUP_SHARE_CHANNELS", "");
        defaultValues.put("RE_SHARE_SHOW_KNOWN_CONTACT", "true");
        defaultValues.put("RE_AR_DEFAULT_RANGGE_INDEX", "1");
        defaultValues.put("RE_CLICK_LIMIT_TIME", "200");
        defaultValues.put("RE_ASYNC_INIT_DB", "false");
        defaultValues.put("RE_HOME_RDS", "false");
        defaultValues.put("RE_COUPON_USE_2IN1_FORM", "true");
        defaultValues.put("RE_CREATE_PASSCODE_OPT", "false");
        defaultValues.put("RE_OPEN_PIC_TIME_OUT", "8");
    }

    /**
     * Parsed RE_REMOTE_LOCALIZATION object, keyed by field name and then by language description;
     * it stays null when the value does not parse as a JSON object, and getRemoteLocalization then
     * returns null.
     */
    private JSONObject remoteLocalization;

    private CouponConfig() {
        // When PatchProxy takes the call, the constructor returns here and load() is skipped, so
        // remoteLocalization stays null for this instance.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "init()", new Class[0], void.class).isSupported) {
            return;
        }
        RedEnvelopeLogger.info("CouponConfig", "init...");
        load();
    }

    public static CouponConfig getInstance() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getInstance()", new Class[0], CouponConfig.class);
        if (proxyResult.isSupported) {
            return (CouponConfig) proxyResult.result;
        }
        // Lazy creation with no locking; the constructor runs load(), so the first caller pays for
        // reading and parsing the localization config.
        if (instance == null) {
            instance = new CouponConfig();
        }
        return instance;
    }
    
    /**
     * References already held to the old instance keep their loaded localization; only later
     * getInstance calls see a freshly loaded object.
     */
    public static void resetInstance(){
        instance = null ;
    }
    
    private void load() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "load()", new Class[0], void.class).isSupported) {
            return;
        }
        // If the lookup yields null, getStringValue skips the service and answers from
        // defaultValues alone.
        ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
        initRemoteLocalization(configService, "RE_REMOTE_LOCALIZATION");
    }
    
    /**
     * 解析服务端下发的远程本地化文案配置，按字段名和语言类型取对应文案
     */
    private void initRemoteLocalization(ConfigService configService, String key) {
        if (PatchProxy.proxy(new Object[]{configService, key}, this, changeQuickRedirect, false,
                "initRemoteLocalization(com.alipay.mobile.base.config.ConfigService,java.lang.String)",
                new Class[]{ConfigService.class, String.class}, void.class).isSupported) {
            return;
        }
        String value = getStringValue(configService, key);
        JSONObject result = null;
        // A parse failure is logged and swallowed, and the field is assigned only on success, so a
        // bad value keeps whatever was there before (null on a fresh instance).
        try{
            result = new JSONObject(value);
        }catch(Exception e){
            LogCatLog.d("CouponConfig", "initRemoteLocalization" + e.getMessage());
        }
        
        if(result != null){
            remoteLocalization = result;
        }
    }

    /**
     * 获取配置中的首页入口，标题替换为本地化文案
     */
    public final List<MenuItem2> initHomeEntrys(ConfigService configService, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configService, key}, this, changeQuickRedirect, false,
                "initHomeEntrys(com.alipay.mobile.base.config.ConfigService,java.lang.String)",
                new Class[]{ConfigService.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<MenuItem2>) proxyResult.result;
        }
        String value = getStringValue(configService, key);
        JSONArray array = null;
        List<MenuItem2> result = null;
        try {
            // A null or non-array value throws here, and the catch returns result, which is still
            // null at that point; an empty array also returns null rather than an empty list.
            array = new JSONArray(value);
            int size = array.length();
            if (size <= 0) {
                return result;
            }
            result = new ArrayList<MenuItem2>();
            for (int i = 0; i < size; i++) {
                // If entry i is not an object, the exception ends the loop and the items already
                // added are returned, e.g. entries 0 and 1 of a three-item array whose third
                // fails.
                MenuItem2 mi = new MenuItem2(array.getJSONObject(i));
                // The configured title doubles as the lookup key into the localization table.
                String localization = getRemoteLocalization(mi.title);
                // 有远程本地化文案时替换标题
                if(!TextUtils.isEmpty(localization)){
                    mi.title = localization;
                }
                result.add(mi);
            }
        } catch (Exception e) {
            LogCatLog.d("CouponConfig", "initHomeEntrys" + e.getMessage());
        }
        return result;
    }
    
    /**
     * 按字段名获取当前语言的远程本地化文案
     */
    public final String getRemoteLocalization(String fieldName){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{fieldName}, this, changeQuickRedirect, false,
                "getRemoteLocalization(java.lang.String)", new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String target = null;
        // Null comes back both when nothing was loaded and when the field has no entry; callers
        // treat it the same as an empty string.
        if(remoteLocalization == null ){
            return target;
        }
        String language = LocaleHelper.getInstance().getAlipayLocaleDes();
        // Example: if getAlipayLocaleDes() returns "x" and remoteLocalization is
        // {"homeTitle":{"x":"Gifts"}}, getRemoteLocalization("homeTitle") returns "Gifts".
        JSONObject jobj = remoteLocalization.optJSONObject(fieldName);
        if(jobj == null){
            return target;
        }
        // optString yields an empty string, not null, when the language key is missing, so callers
        // test with TextUtils.isEmpty and keep the original text.
        target = jobj.optString(language);
        return target;
    }

    /**
     * 获取配置中的首页菜单入口
     */
    public final List<PromoButton> initHomeMenuEntries(ConfigService configService, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configService, key}, this, changeQuickRedirect, false,
                "initHomeMenuEntries(com.alipay.mobile.base.config.ConfigService,java.lang.String)",
                new Class[]{ConfigService.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<PromoButton>) proxyResult.result;
        }
        String value = getStringValue(configService, key);
        JSONArray array = null;
        List<PromoButton> result = null;
        try {
            array = new JSONArray(value);
            int size = array.length();
            if (size <= 0) {
                return result;
            }
            result = new ArrayList<PromoButton>();
            for (int i = 0; i < size; i++) {
                // Button titles are not localized here, unlike initHomeEntrys; a bad element
                // likewise ends the loop with a partial list.
                result.add(new PromoButton(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            LogCatLog.d("CouponConfig", "initHomeMenuEntries" + e.getMessage());
        }
        return result;
    }

    /**
     * 解析分享渠道配置，标题替换为本地化文案
     */
    public final List<TitleInfo> initShareChannels(ConfigService configService, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configService, key}, this, changeQuickRedirect, false,
                "initShareChannels(com.alipay.mobile.base.config.ConfigService,java.lang.String)",
                new Class[]{ConfigService.class, String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List<TitleInfo>) proxyResult.result;
        }
        String value = getStringValue(configService, key);
        JSONObject jobj = null;
        List<TitleInfo> result = null;
        try {
            // A parse failure returns null outright, while a valid object holding none of the four
            // channel keys yields an empty list.
            jobj = new JSONObject(value);
        } catch (Exception e) {
            LogCatLog.d("CouponConfig", "initShareChannels" + e.getMessage());
            return null;
        }
        if(jobj == null){
            return result;
        }
        result = new ArrayList<TitleInfo>();
        
        // Channels come out in the fixed order FRIENDS, PASSCODE, TIMELINE, DINGDING, whatever
        // their order in the JSON, and a key that is absent or not an object is skipped;
        // {"TIMELINE":{..},"FRIENDS":{..}} gives [FRIENDS, TIMELINE].
        JSONObject friendsInfo = jobj.optJSONObject("FRIENDS");
        if(friendsInfo != null){
            TitleInfo info = new TitleInfo("FRIENDS", friendsInfo);
            // Adding before the title swap is fine because the list holds the same object that is
            // then changed.
            result.add(info);
            String localization = getRemoteLocalization(info.title);
            if(!TextUtils.isEmpty(localization)){
                info.title = localization;
            }
        }
        
        JSONObject passCodeInfo = jobj.optJSONObject("PASSCODE");
        if(passCodeInfo != null){
            TitleInfo info = new TitleInfo("PASSCODE", passCodeInfo);
            result.add(info);
            String localization = getRemoteLocalization(info.title);
            if(!TextUtils.isEmpty(localization)){
                info.title = localization;
            }
            // Only the PASSCODE channel also localizes its subtitle, and only when one is set.
            if(!TextUtils.isEmpty(info.subTitle)){
                String localizationSubTitle = getRemoteLocalization(info.subTitle);
                if(!TextUtils.isEmpty(localizationSubTitle)){
                    info.subTitle = localizationSubTitle;
                }
            }
        }
        
        JSONObject timelineInfo = jobj.optJSONObject("TIMELINE");
        if(timelineInfo != null){
            TitleInfo info = new TitleInfo("TIMELINE", timelineInfo);
            result.add(info);
            String localization = getRemoteLocalization(info.title);
            if(!TextUtils.isEmpty(localization)){
                info.title = localization;
            }
        }
        
        JSONObject dingDingInfo = jobj.optJSONObject("DINGDING");
        if(dingDingInfo != null){
            TitleInfo info = new TitleInfo("DINGDING", dingDingInfo);
            result.add(info);
            String localization = getRemoteLocalization(info.title);
            if(!TextUtils.isEmpty(localization)){
                info.title = localization;
            }
        }
        
        return result;
    }

    /**
     * 配置值为 "true"（忽略大小写）时返回 true
     */
    public static boolean getBooleanValue(ConfigService configService, String key){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configService, key}, null, changeQuickRedirect, true,
                "getBooleanValue(com.alipay.mobile.base.config.ConfigService,java.lang.String)",
                new Class[]{ConfigService.class, String.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        boolean v = false;
        // Case-insensitive match: "TRUE" gives true, while "1", "yes" or null give false. Example:
        // RE_GROUP_RANGE_ON unset in config falls back to "true" and returns true.
        if("true".equalsIgnoreCase(getStringValue(configService, key))){
            v = true;
        }
        return v;
    }
    
    /**
     * 读取配置值，为空时使用默认值
     */
    public static String getStringValue(ConfigService configService, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configService, key}, null, changeQuickRedirect, true,
                "getStringValue(com.alipay.mobile.base.config.ConfigService,java.lang.String)",
                new Class[]{ConfigService.class, String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // A null or empty key returns null before any config lookup or default.
        if (TextUtils.isEmpty(key))
            return null;

        String value = null;
        if (configService != null) {
            value = configService.getConfig(key);
            LogCatLog.d("CouponConfig", key + " : " + value);
        }
        // An empty config value counts as unset: if the service returns "" for
        // RE_OPEN_PIC_TIME_OUT, value becomes "8".
        if (TextUtils.isEmpty(value)) {
            value = defaultValues.get(key);
        }

        return value;
    }

    public static int getIntValue(ConfigService configService, String key) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configService, key}, null, changeQuickRedirect, true,
                "getIntValue(com.alipay.mobile.base.config.ConfigService,java.lang.String)",
                new Class[]{ConfigService.class, String.class}, int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        String value = getStringValue(configService, key);
        int intValue = 0;
        try {
            // Integer.valueOf(null) throws NumberFormatException, so an unset key with no default
            // returns 0, as does "8s". Example: RE_CLICK_LIMIT_TIME unset falls back to "200" and
            // returns 200.
            intValue = Integer.valueOf(value);
        } catch (NumberFormatException e) {
        }

        return intValue;
    }
    
    public static String getCouponShareZhiTokenPreContent(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getCouponShareZhiTokenPreContent()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // This key has no entry in defaultValues, so an unset config gives null, which is turned
        // into "" below so callers can concatenate the result.
        String value = getStringValue(AlipayServices.findServiceByInterface(ConfigService.class), "RE_COUPON_SHARE_ZHI_PRE_CONTENT");
        if(null==value){
            value="";
        }
        return value;
    }
    
    public static String getCouponShareZhiTokenEndContent(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getCouponShareZhiTokenEndContent()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String value = getStringValue(AlipayServices.findServiceByInterface(ConfigService.class), "RE_COUPON_SHARE_ZHI_END_CONTENT");
        // TextUtils.isEmpty also covers null, so this gives the same result as the null check in
        // the pre-content getter.
        if(TextUtils.isEmpty(value)){
            value="";
        }
        return value;
    }
    
    public static String getPasscodeTip(){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                "getPasscodeTip()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
        // There is no default for this key, so the result is null when the config is unset.
        String value = getStringValue(configService, "RE_FORM_PASSWORD_TIP");
        return value;
    }
    
    /**
         * 配置格式：{"visible":true, "url":"..."}
         */
        public static String getTemplateMarketHelpUrl() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true,
                    "getTemplateMarketHelpUrl()", new Class[0], String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
            String value = getStringValue(configService, "RE_TEMPLATE_MARKET_HELP");
            // There is no default for this key, so an unset config returns null without parsing.
            if(TextUtils.isEmpty(value)){
                return null;
            }
            String helpUrl = null;
            try{
                JSONObject obj = new JSONObject(value);
                // getBoolean and getString throw when the key is missing or of the wrong type; the
                // catch then leaves helpUrl null. {"visible":false,"url":"u"} also gives null.
                boolean visible = obj.getBoolean("visible");
                if(visible){
                    String url = obj.getString("url");
                    if(!TextUtils.isEmpty(url)){
                        helpUrl=url;
                    }
                }
            }catch(Exception e){
                LogCatLog.e("CouponConfig", "getTemplateMarketHelpUrl" + e.getMessage());
            }
            return helpUrl;
        }
        
        public static ArrayList<PromoCard> getSheetModelsByConfigKey(String configKey){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{configKey}, null, changeQuickRedirect, true,
                    "getSheetModelsByConfigKey(java.lang.String)", new Class[]{String.class}, ArrayList.class);
            if (proxyResult.isSupported) {
                return (ArrayList<PromoCard>) proxyResult.result;
            }
            // An empty key returns null without looking up the service.
            if(TextUtils.isEmpty(configKey)){
                return null;
            }
            ArrayList<PromoCard> models = null;
            ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
            String value = getStringValue(configService, configKey);
            if(TextUtils.isEmpty(value)){
                return models;
            }
            try {
                // The list is created before parsing, so a parse error still leaves models
                // non-null for the size check below; a failure partway returns the cards parsed so
                // far.
                models = new ArrayList<PromoCard>();
                JSONArray array = new JSONArray(value);
                for(int i = 0; i < array.length(); i++){
                    JSONObject obj = array.getJSONObject(i);
                    models.add(new PromoCard(obj));
                }
            } catch (Exception e) {
                LogCatLog.d("CouponConfig", "getPersonSendSheetModels" + e.getMessage());
            }
            
            // An empty result becomes null, so callers only need a null check; "[]", or a value
            // whose first element fails, both return null.
            if(models.size() == 0){
                return null;
            }
            
            return models;
        }
        
        /**
         * 是否打开创建口令的优化
         */
        public final boolean shouldOptCreatePasscode(){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "shouldOptCreatePasscode()", new Class[0], boolean.class);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
            // The default is "false", so this stays off unless the config sets "true".
            return getBooleanValue(configService, "RE_CREATE_PASSCODE_OPT");
        }
        
        /*
         * 是否修复列表ANR
         */
        public final boolean shouldFixListAnr(){
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
                    "shouldFixListAnr()", new Class[0], boolean.class);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
            ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
            // RE_FIX_LIST_ANR has no default, so this is false unless the config says "true".
            return getBooleanValue(configService, "RE_FIX_LIST_ANR");
        }

        /**
         * 是否在首页运行风控采集（RE_HOME_RDS，默认 "false"）
         */
        public final boolean shouldRunHomeRds(){
            // Unlike the methods above, there is no PatchProxy check; the value is read from
            // config on each call and not cached.
            ConfigService configService = AlipayServices.findServiceByInterface(ConfigService.class);
            return getBooleanValue(configService, "RE_HOME_RDS");
        }

        /** The home page's entries (RE_HOME_ENTRY), titles localized; null when none is set. */
        public final List<MenuItem2> getHomeEntrys() {
            // The entries are re-read and re-parsed on each call, but the titles come from
            // remoteLocalization as loaded at construction, so localization changes show only
            // after resetInstance and a new getInstance.
            return initHomeEntrys(AlipayServices.findServiceByInterface(ConfigService.class), "RE_HOME_ENTRY");
        }

        /** The home title bar's menu (RE_HOME_MENU); null when none is set. */
        public final List<PromoButton> getHomeMenuEntries() {
            return initHomeMenuEntries(AlipayServices.findServiceByInterface(ConfigService.class), "RE_HOME_MENU");
        }

        /** The group share channels (RE_GROUP_SHARE_CHANNELS); null when the value is not JSON. */
        public final List<TitleInfo> getShareChannels2() {
            // The channels are parsed anew on each call; if the parse fails, the value passes
            // straight through as null.
            return initShareChannels(AlipayServices.findServiceByInterface(ConfigService.class), "RE_GROUP_SHARE_CHANNELS");
        }

        /** Whether accessibility services are refused on the input pages (default "true"). */
        public final boolean isAccessibilityForbidden() {
            // The default is "true", so this stays on unless the config sets another value.
            return getBooleanValue(AlipayServices.findServiceByInterface(ConfigService.class), "G_ACCESSIBILITY_FORBIDDEN_ON");
        }

        /** Whether the group share offers its DINGDING channel (default "true"). */
        public final boolean isShareTypeDingdingOn2() {
            return getBooleanValue(AlipayServices.findServiceByInterface(ConfigService.class), "RE_GROUP_SHARE_CHANNEL_DINGDING_ON");
        }

        /** Seconds allowed for the open page's pictures (default 8). */
        public final int getOpenPicTimeOut() {
            // A config value of "15" gives 15; a non-numeric value gives 0 rather than the default
            // 8.
            return getIntValue(AlipayServices.findServiceByInterface(ConfigService.class), "RE_OPEN_PIC_TIME_OUT");
        }

        /** The passcode share text (RE_PASSCODE_SHARE_MSG); null when not set, the caller's own text then. */
        public final String getPasscodeShareMsg() {
            // RE_PASSCODE_SHARE_MSG has no entry in defaultValues, so an empty config value also
            // returns null.
            return getStringValue(AlipayServices.findServiceByInterface(ConfigService.class), "RE_PASSCODE_SHARE_MSG");
        }
}
