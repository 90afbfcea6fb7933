/*
 * Static helpers for a life-circle feature: SPM exposure tagging, nested JSON reads, tip view
 * inflation, keyword highlighting, city and location lookup for requests, ad space fetches,
 * template download, unread-badge sizing, RPC error mapping and a few flags kept in preferences.
 * Ad space requests read and clear two per-space city-change flags, which a route callback sets
 * only after registerHomePageCitySelectMsg has subscribed it. The location helpers share one
 * fallback of -360 for both coordinates when no last location is available. Stored values live in
 * the "life_circle" preference store reached through getSharedPreferences.
 */
package com.alipay.android.phone.o2o.lifecircle.util;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.businesscommon.advertisement.AdvertisementService;
import com.alipay.android.phone.discovery.o2ohome.model.RouteMsgHomePageRendered;
import com.alipay.android.phone.mobilesdk.storage.sp.APSharedPreferences;
import com.alipay.android.phone.mobilesdk.storage.sp.SharedPreferencesManager;
import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.lifecircle.widget.MsgView;
import com.alipay.android.phone.o2o.o2ocommon.rpc.RpcExecutor;
import com.alipay.android.phone.o2o.o2ocommon.services.O2oLorrezoService;
import com.alipay.android.phone.o2o.o2ocommon.ui.CityHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.AlipayUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.GlobalConfigHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.LBSLocationWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorBizLogHelper;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.android.phone.o2o.o2ocommon.util.route.IRouteCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.route.RouteManager;
import com.alipay.kbcontent.prod.biz.rpc.service.request.common.BaseRpcRequest;
import com.alipay.kbcontent.prod.common.service.facade.request.common.BaseRpcReq;
import com.alipay.mobile.beehive.cityselect.model.CityVO;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.o2oadapter.api.utils.O2OUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class LifeCircleUtil {

    public static final String SPACE_CODE = "LORREZO_QUESTION_NOTICE";
    public static final String SPACE_CODE2 = "LORREZO_QUESTION_BANNER";
    /**
     * Set to true by homePageCitySelectCallback and read-and-cleared by requestSpaceInfo, the
     * first for SPACE_CODE and the second for SPACE_CODE2.
     */
    public static boolean cityChangeSpaceCode1 = false;
    static boolean cityChangeSpaceCode2 = false;

    public static String BUNDLE_VERSION = "";
    public static String BUNDLE_NAME = "";

    /**
     * Looks up the store on each call through the application context, so callers need no Context
     * of their own.
     */
    private static APSharedPreferences getSharedPreferences() {
        return SharedPreferencesManager.getInstance(LauncherApplicationAgent.getInstance().getApplicationContext(), "life_circle");
    }

    /**
     * Only three SPM ids produce anything: "a13.b2173.c4812.d7550" gets "_pos" appended, while
     * "a13.b2173.c4813" and "a13.b2278.c5022" get ".pos"; for example c4813 at pos 3 becomes
     * "a13.b2173.c4813.3". Any other id, or an empty one, returns without touching the view.
     */
    public static void behaviorExposure(JSONObject bhBean, View itemView, String spmId, int pos) {
        if (!TextUtils.isEmpty(spmId)) {
            String spm2 = null;
            if (TextUtils.equals("a13.b2173.c4812.d7550", spmId)) {
                spm2 = spmId + "_" + pos;
            } else if (TextUtils.equals("a13.b2173.c4813", spmId) || TextUtils.equals("a13.b2278.c5022", spmId)) {
                spm2 = spmId + "." + pos;
            }

            if (!TextUtils.isEmpty(spm2)) {
                // The view is tagged before the id check below, so it keeps the SPM tag even when
                // no exposure is logged.
                SpmMonitorWrap.setViewSpmTag(spm2, itemView);
                Map<String, String> extParams = new HashMap<>();
                // The c5022 id is keyed by shopId and the other two by contentId; bhBean must be
                // non-null here, and an empty id skips the exposure.
                if (!TextUtils.equals("a13.b2278.c5022", spmId)) {
                    String contentId = bhBean.getString("contentId");
                    if (!TextUtils.isEmpty(contentId)) {
                        extParams.put("objectid", contentId);
                        extParams.put("pos", String.valueOf(pos));
                        SpmMonitorWrap.mergeExpose(itemView.getContext(), spm2, extParams);
                    }
                } else {
                    String shopId = bhBean.getString("shopId");
                    if (!TextUtils.isEmpty(shopId)) {
                        extParams.put("shopid", shopId);
                        extParams.put("pos", String.valueOf(pos));
                        SpmMonitorWrap.mergeExpose(itemView.getContext(), spm2, extParams);
                    }
                }
            }
        }
    }

    /**
     * Walks all keys but the last as nested objects, then reads the last as a string; for keys
     * ("a", "b", "c") it returns a.b.c. At least one key is required, since keys[0] is read even
     * when the loop does not run.
     */
    public static String getStringFromJSON(JSONObject jsonObject, String ... keys) {
        JSONObject temp = jsonObject;
        int length = keys.length;
        int i = 0;
        while (i < length - 1) {
            temp = temp.getJSONObject(keys[i]);
            i++;
        }
        return temp.getString(keys[i]);
    }

    /**
     * A "question" model picks its layout from myQuestion and hides the expand view whose id
     * matches that layout; every other type gets the empty-detail layout.
     */
    public static View getView(Context context, JSONObject model) {
        View view = null;
        if ("question".equals(model.getString("type"))) {
            int layoutId = model.getBooleanValue("myQuestion") ? R.layout.question_detail_tips : R.layout.question_detail_tips2;
            view = View.inflate(context, layoutId, null);
            view.findViewById(model.getBooleanValue("myQuestion") ? R.id.expand_view : R.id.expand_view_2).setVisibility(View.GONE);
        } else{
            view = View.inflate(context, R.layout.lc_question_theme_detail_empty, null);
        }
        return view;
    }

    /**
     * The keyword is compiled as a regular expression, so pattern characters in it act as regex
     * syntax. For text "coffee shop" and keyword "shop" the span covers indexes 7 to 11; an empty
     * or null keyword returns the text unstyled.
     */
    public static CharSequence matcherSearchTitle(int color, String text, String keyword) {
        CharSequence originText = text;
        if (!TextUtils.isEmpty(keyword)) {
            SpannableString spannableString = new SpannableString(text);
            Pattern pattern = Pattern.compile(keyword);
            java.util.regex.Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // A new span per match is needed because setting an already attached span object
                // moves it instead of adding a second range.
                spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            originText = spannableString;
        }
        return originText;
    }

    /**
     * Prefers the home district code and only falls back to the last location's city code when
     * that is empty; the result may still be null or empty.
     */
    public static String getCurrentCityCode() {
        String adCode = CityHelper.getHomeDistrictCode();
        if (TextUtils.isEmpty(adCode)) {
            LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation(null, true);
            if (lbsLocation != null) {
                adCode = lbsLocation.getCityCode();
            }
        }
        return adCode;
    }

    /**
     * adCode is put even when null; longitude and latitude are added only when a last location
     * exists.
     */
    public static Map<String, String> getExtraMap() {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("adCode", getCurrentCityCode());
        LBSLocation lbsLocation = LBSLocationWrap.getInstance().getLastLocation(null, false);
        if (lbsLocation != null) {
            extra.put("longitude", String.valueOf(lbsLocation.getLongitude()));
            extra.put("latitude", String.valueOf(lbsLocation.getLatitude()));
        }
        return extra;
    }

    /**
     * Runs on RouteMsgHomePageRendered messages and marks both spaces, so the next request for
     * each one reports a city change exactly once.
     */
    private static final IRouteCallback homePageCitySelectCallback = new IRouteCallback() {
        @Override
        public final void onRouteMessage(Object obj) {
            cityChangeSpaceCode1 = true;
            cityChangeSpaceCode2 = true;
        }
    };

    /**
     * Reading then clearing the flag means only the first request per space after a change passes
     * true; ids other than the two space codes always pass false.
     */
    public static void requestSpaceInfo(String id, AdvertisementService.IAdGetSingleSpaceInfoCallBack callBack) {
        boolean isCityChange = false;
        if (TextUtils.equals(id, SPACE_CODE)) {
            isCityChange = cityChangeSpaceCode1;
            cityChangeSpaceCode1 = false;
        } else if (TextUtils.equals(id, SPACE_CODE2)) {
            isCityChange = cityChangeSpaceCode2;
            cityChangeSpaceCode2 = false;
        }
        ((AdvertisementService) AlipayUtils.getExtServiceByInterface(AdvertisementService.class))
                .getSpaceInfoByCode(id, getExtraMap(), isCityChange, callBack);
    }

    /**
     * templateId becomes the bizCode and templateFrom the template type; the result is whatever
     * MistCore's download returns.
     */
    public static boolean checkAndDownloadTemplate(JSONObject json, List<TemplateModel> list, String templateId, String templateFrom) {
        O2OEnv o2OEnv = new O2OEnv();
        o2OEnv.packageName = "com.alipay.android.phone.o2o.lifecircle";
        o2OEnv.bundleName = "android-phone-wallet-o2olifecircle";
        o2OEnv.bizCode = templateId;
        o2OEnv.setTemplateType(templateFrom);
        return MistCore.getInstance().downloadTemplate(o2OEnv, list);
    }

    /**
     * Sizes the badge by count: zero or less shows a 5dp dot with no text or stroke, 1 to 9 a
     * fixed 18dp square, 10 to 99 an 18dp-high wrap-content pill with 6dp side padding, and 100 or
     * more the text "99+". At density 2, a count of 5 gives 36 by 36 pixels. The view's layout
     * params must be RelativeLayout params for the cast to succeed.
     */
    public static void show(MsgView mMsgView, int i) {
        if (mMsgView == null) {
            return;
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mMsgView
                .getLayoutParams();

        DisplayMetrics dm = mMsgView.getResources().getDisplayMetrics();
        mMsgView.setVisibility(View.VISIBLE);
        if (i <= 0) {
            mMsgView.setStrokeWidth(0);
            mMsgView.setText("");
            lp.width = (int) (5 * dm.density);
            lp.height = (int) (5 * dm.density);
        } else {
            lp.height = (int) (18 * dm.density);
            if (i > 0 && i < 10) {
                lp.width = (int) (18 * dm.density);
                mMsgView.setText(i + "");
            } else if (i > 9 && i < 100) {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mMsgView.setPadding((int) (6 * dm.density), 0,
                        (int) (6 * dm.density), 0);
                mMsgView.setText(i + "");
            } else {
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                mMsgView.setPadding((int) (6 * dm.density), 0,
                        (int) (6 * dm.density), 0);
                mMsgView.setText("99+");
            }
        }
        mMsgView.setLayoutParams(lp);

    }

    /**
     * Keeps the selected city only when it is non-null and marked mainland; otherwise it asks the
     * service for the current city.
     */
    public static CityVO getHomePageCity() {
        O2oLorrezoService lorrezoService = (O2oLorrezoService) AlipayUtils.getExtServiceByInterface(O2oLorrezoService.class);
        CityVO selectedCity = lorrezoService.getSelectedCity();
        if (selectedCity == null || !selectedCity.isMainLand) {
            selectedCity = lorrezoService.getCurrentCity(true);
        }
        return selectedCity;
    }

    /**
     * Fills the request in place and returns it for chaining: cityCode is overwritten only by a
     * non-blank adCode, coordinates come from the last location or fall back to -360, and
     * systemType is always "android".
     */
    public static <T extends BaseRpcReq> T initLocationInfo(T sofaRequest){
        CityVO city = getHomePageCity();
        if (city != null && StringUtils.isNotBlank(city.adCode)) {
            sofaRequest.cityCode = city.adCode;
        }
        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation(null, false);
        if (location != null) {
            sofaRequest.longitude = location.getLongitude();
            sofaRequest.latitude = location.getLatitude();
        }else{
            sofaRequest.longitude = -360f;
            sofaRequest.latitude = -360f;
        }
        sofaRequest.systemType = "android";
        return sofaRequest;
    }

    /**
     * Same filling as the BaseRpcReq overload; which one runs is chosen at compile time from the
     * request's declared type.
     */
    public static <T extends BaseRpcRequest> T initLocationInfo(T restRequest){
        CityVO city = getHomePageCity();
        if (city != null && StringUtils.isNotBlank(city.adCode)) {
            restRequest.cityCode = city.adCode;
        }
        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation(null, false);
        if (location != null) {
            restRequest.longitude = location.getLongitude();
            restRequest.latitude = location.getLatitude();
        }else{
            restRequest.latitude = -360f;
            restRequest.longitude = -360f;
        }
        restRequest.systemType = "android";
        return restRequest;
    }

    /**
     * The network check runs first, so a code matching both checks maps to 16; overflow maps to 19
     * and everything else to 18.
     */
    public static int getAUNetErrorType(int iRet) {
        return RpcExecutor.isNetworkException(iRet) ? 16 : RpcExecutor.isOverflowException(iRet) ? 19 : 18;
    }

    /**
     * A non-numeric or null string makes parseInt throw NumberFormatException, so the default 18
     * is returned.
     */
    public static int getAUNetErrorType(String iRet) {
        int errorCode = 18;
        try {
            errorCode = getAUNetErrorType(Integer.parseInt(iRet));
        } catch (NumberFormatException e) {}
        return errorCode;
    }

    /**
     * Index 0 holds longitude and index 1 latitude.
     */
    public static double[] getLocationXy() {
        double[] xy = new double[2];
        LBSLocation location = LBSLocationWrap.getInstance().getLastLocation(null, false);
        if (location != null) {
            xy[0] = Double.valueOf(location.getLongitude());
            xy[1] = Double.valueOf(location.getLatitude());
        } else {
            xy[0] = -360f;
            xy[1] = -360f;
        }
        return xy;
    }

    /**
     * Each key yields a TemplateModel built from the key, its string value and null; an empty
     * object gives an empty map.
     */
    public static Map<String, TemplateModel> getTemplateModelArray(JSONObject map) {
        Map<String, TemplateModel> out = new HashMap<String, TemplateModel>();
        Set<String> keys = map.keySet();
        for (String key : keys) {
            out.put(key, new TemplateModel(key, map.getString(key), null));
        }
        return out;
    }

    /**
     * The key joins product version and user id, so a flag saved for one version or user does not
     * carry over to another.
     */
    public static boolean isShownAnswerTips() {
        String key = O2OUtils.getInstance().getProductVersion() + GlobalConfigHelper.getCurUserId();
        return getSharedPreferences().getBoolean(key, false);
    }

    public static void setShownAnswerTips() {
        String key = O2OUtils.getInstance().getProductVersion() + GlobalConfigHelper.getCurUserId();
        // The put only persists once the commit below runs.
        getSharedPreferences().putBoolean(key, true);
        getSharedPreferences().commit();
    }

    public static String getLastAdCode() {
        // Returns an empty string when nothing has been stored yet.
        return getSharedPreferences().getString("lastAdCode", "");
    }

    public static void putLastAdCode(String adCode) {
        getSharedPreferences().putString("lastAdCode", adCode);
        getSharedPreferences().commit();
    }

    /**
     * Until this runs, the city-change flags are never set, and every ad space request passes
     * false.
     */
    public static void registerHomePageCitySelectMsg(){
        RouteManager.getInstance().subscribe(
                RouteMsgHomePageRendered.class, "O2oMarketingPresenter", homePageCitySelectCallback);
    }

    /**
     * Extra arguments are read as key-value pairs: ("a", "1", "b") adds a=1 and drops the trailing
     * "b". Pairs with an empty key or value are skipped, and a pair whose key repeats PAGE,
     * REASON_CODE or REASON_MSG overwrites that entry.
     */
    public static void logBizError(String page,String logName,int actionType,String afcCode,String msg,String... exta) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("PAGE", page);
        params.put("REASON_CODE", afcCode);
        params.put("REASON_MSG", msg);
        if (exta != null){
            int posCount = exta.length;
            for(int i=0;i<posCount;i=i+2){
                if((i+1) <posCount && !TextUtils.isEmpty(exta[i]) && !TextUtils.isEmpty(exta[i+1])){
                    params.put(exta[i], exta[i+1]);
                }
            }
        }
        MonitorBizLogHelper.bizLogMonitor(logName, actionType, params);
    }
}
