package com.alipay.mobile.tinyappcommon.tinymenu;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.nebula.callback.H5SimpleRpcListener;
import com.alipay.mobile.nebula.provider.H5SimpleRpcProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebula.view.IH5TinyPopMenu;
import com.alipay.mobile.tinyappcommon.TinyAppLoggerUtils;
import com.alipay.mobile.tinyappcommon.TinyappUtils;
import com.alipay.mobile.tinyappcommon.api.TinyAppMixActionService;
import com.alipay.mobile.tinyappcommon.api.TinyAppService;
import com.alipay.mobile.tinyappcommon.utils.TinyAppParamUtils;
import java.util.HashMap;
import java.util.Map;

public class TinyBlurMenu implements IH5TinyPopMenu {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "TinyBlurMenu";
    private static final String MENU_RPC_OPERATION = "alipay.openservice.mini.config.queryConfig";
    private static final String BLUR_MENU_REQUEST_EVENT = "tiny_blur_menu_request_rpc";
    /**
     * Preference file name per user and app. Example: userId "u1" and appId "a1" give "u1_a1". The
     * two key formats below give "u1_a1_menu" and "u1_a1_menuUpdateTime".
     */
    private static final String BLUR_MENU_REQUEST_SP = "%s_%s";
    private static final String BLUR_MENU_REQUEST_RPC_KEY = "%s_%s_menu";
    private static final String BLUR_MENU_REQUEST_RPC_UPDATE_TIME = "%s_%s_menuUpdateTime";
    /**
     * Delay in milliseconds before the menu is handed to the listener on the main thread.
     */
    private static final int DELAY = 50;
    /**
     * 24 hours in milliseconds, 86,400,000. It is used only when no mix action service is
     * available.
     */
    private static final long DEFAULT_UPDATE_TIME = 1000 * 60 * 60 *24;

    private volatile String appName;
    private volatile String appDesc;
    private volatile String appIcon;

    /**
     * May be null. The freshness check then falls back to DEFAULT_UPDATE_TIME.
     */
    private TinyAppMixActionService mMixActionService = TinyAppService.get().getMixActionService();

    // Handles the menu request: loads the cached menu content and its update time, decides
    // whether to refresh it over RPC, and delivers the menu to the listener.
    @Override
    public void requestRpc(final H5SimpleRpcListener h5SimpleRpcListener, final H5Page h5Page, Context context) {

        // When the redirect reports the call as handled, the body below is skipped entirely.
        if (PatchProxy.proxy(new Object[]{h5SimpleRpcListener, h5Page, context}, this, changeQuickRedirect, false, "requestRpc(com.alipay.mobile.nebula.callback.H5SimpleRpcListener,com.alipay.mobile.h5container.api.H5Page,android.content.Context)", new Class[]{H5SimpleRpcListener.class, H5Page.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }

        registerPlugins(h5Page);

        // Reading preferences and the synchronous commit are disk I/O, so all of this runs off the
        // main thread. Only listener callbacks are posted back to the main thread.
        H5Utils.runNotOnMain("IO", new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {

                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                final String appId = TinyAppParamUtils.getHostAppId(h5Page);
                final String userId = TinyappUtils.getUserId();
                try {
                    // A missing host app id is only logged. The method carries on, and with an
                    // empty id no cache is read or written.
                    if(TextUtils.isEmpty(appId)) {
                        // Record an event when the host app id is missing
                        Map<String, String> tag = new HashMap<>();
                        tag.put("userId", userId);
                        tag.put("tiny_app_url", getAppUrl());
                        TinyAppLoggerUtils.markEvent(BLUR_MENU_REQUEST_EVENT, "TINY-APP-201812041130", tag);
                    }
                } catch (Throwable thr) {
                    H5Log.e(TAG, thr);
                }

                // These fields are written on the worker thread. Being volatile lets other threads
                // reading them see the latest values.
                appName = TinyappUtils.getAppName(appId, h5Page);
                appDesc = TinyappUtils.getAppDesc(appId, h5Page);
                appIcon = TinyappUtils.getAppIcon(appId, h5Page);

                H5SimpleRpcProvider h5SimpleRpcProvider = (H5SimpleRpcProvider) H5Utils.getProvider(H5SimpleRpcProvider.class.getName());
                if (h5SimpleRpcProvider != null) {

                    SharedPreferences prefs = null;
                    String key = null;

                    String rpcRestData = "";
                    // Cached content is read only when both ids are present. Otherwise it stays
                    // empty, which forces the request branch.
                    if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(userId) && (prefs = H5Utils.getContext().getSharedPreferences(String.format(BLUR_MENU_REQUEST_SP, userId, appId), Context.MODE_PRIVATE)) != null) {
                        key = String.format(BLUR_MENU_REQUEST_RPC_KEY, userId, appId);
                        rpcRestData = prefs.getString(key, "");
                    }

                    // Starts as stale, so a missing, empty or unparsable update time leads to a
                    // refresh. A NumberFormatException from parseLong is caught below, and this
                    // value stays true.
                    boolean dateOut = true;
                    try {
                        // Stays "0" when either id is empty. It parses to 0, fails the check
                        // below, and the cache counts as stale.
                        String updateTime = "0";
                        long currentTime = 0l;
                        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId) && (prefs = H5Utils.getContext().getSharedPreferences(String.format(BLUR_MENU_REQUEST_SP, userId, appId), Context.MODE_PRIVATE)) != null) {
                            key = String.format(BLUR_MENU_REQUEST_RPC_UPDATE_TIME, userId, appId);
                            updateTime = prefs.getString(key, "");
                        }
                        if (!TextUtils.isEmpty(updateTime)) {
                            currentTime = Long.parseLong(updateTime);
                        }
                        // A time of 0 or less means no update time was ever recorded.
                        if (currentTime > 0l) {
                            long newTime = System.currentTimeMillis();
                            long timeInverse = newTime - currentTime;
                            // The cached menu is stale once the update interval has elapsed
                            dateOut = timeInverse >= ((mMixActionService != null) ? mMixActionService.getTinyMenuUpdateInterval(appId) : DEFAULT_UPDATE_TIME);
                        }
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }

                    // Cached content is delivered only when it exists and is still fresh.
                    // Otherwise a new request is sent.
                    if (!TextUtils.isEmpty(rpcRestData) && !dateOut) {
                        final String finalRespData = rpcRestData;
                        // Delivered on the main thread after DELAY, even though the data is
                        // already at hand.
                        H5Utils.runOnMain(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }

                                // Listener failures are logged, not rethrown, so they cannot
                                // escape the posted runnable.
                                try {
                                    h5SimpleRpcListener.onSuccess(finalRespData);
                                } catch (Throwable e) {
                                    H5Log.d(TAG, "requestRpc ..." + "e=" + e);
                                }
                            }
                        }, DELAY);
                    } else {
                        String rpcData = "[{\"appId\":\"" + appId + "\",\"method\":\"h5data\",\"params\":{\"rgn\":\"popMenu_config_popmenu-h5data\"}}]";
                        h5SimpleRpcProvider.sendSimpleRpc(MENU_RPC_OPERATION, rpcData, null, true, null, null, false, h5Page, h5SimpleRpcListener);
                        try {
                            // The time is stored as soon as the request is sent, whatever the
                            // response turns out to be. The listener gets the response directly
                            // from the provider.
                            String updateTime = String.valueOf(System.currentTimeMillis());
                            if (!TextUtils.isEmpty(updateTime) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(appId)) {

                                prefs = H5Utils.getContext().getSharedPreferences(String.format(BLUR_MENU_REQUEST_SP, userId, appId), Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = null;
                                if ((prefs != null) && (editor = prefs.edit()) != null) {
                                    // commit() writes synchronously, which is acceptable on this
                                    // worker thread.
                                    editor.putString(String.format(BLUR_MENU_REQUEST_RPC_UPDATE_TIME, userId, appId), updateTime).commit();
                                }
                            }
                        } catch (Throwable thr) {
                            H5Log.e(TAG, thr);
                        }
                    }
                } else {
                    try {
                        byte[] menuData = Base64.decode("eyJyZXN1bHQiOnsibWVudXMiOlt7ImFjdGlvbiI6InN0YXJ0QXBwIiwiY2FsbGJhY2siOiJmdW5jdGlvbigpe30iLCJpY29uIjoiaHR0cHM6Ly96b3MuYWxpcGF5b2JqZWN0cy5jb20vY21zbW5nL2Ntcy9pbWFnZXMvaXpmZmVhYTYvYTIwMzkwNDktMzAwNy00YTA0LTllYjItNTY2ZjZjMDg4NTI5LnBuZyIsIm1pZCI6IjEwMDEiLCJuYW1lIjoi5YWz5LqOIiwib3B0aW9ucyI6IntcbiAgYXBwSWQ6ICc2NjY2NjcxOCcsXG4gIHBhcmFtOiB7XG4gICAgdXJsOiAnL3d3dy9kZXRhaWwuaHRtbCcsXG4gICAgdGlueUFwcElkOiAneyVBUFBfSUQlfScsXG4gICAgdGlueUFwcFZlcnNpb246ICd7JUFQUF9QQUNLQUdFX05JQ0slfScsIFxuICAgIHRpbnlBcHBTY2VuZTogJ3slQVBQX1NDRU5FJX0nLFxuICAgIGFwcENsZWFyVG9wOiBmYWxzZVxuICB9LFxuICBjbG9zZUN1cnJlbnRBcHA6IGZhbHNlXG59In0seyJhY3Rpb24iOiJzdGFydFNoYXJlIiwiY2FsbGJhY2siOiJmdW5jdGlvbihyZXMpe1xuICB2YXIgbXNnPXJlc1tcIm1lc3NhZ2VcIl18fFwiXCI7XG4gIGlmKG1zZy5pbmRleE9mKCdjYW5jZWxlZCcpPj0wKXtyZXR1cm47fVxuICB2YXIgZW5hYmxlVGFiQmFyID0gQWxpcGF5SlNCcmlkZ2Uuc3RhcnR1cFBhcmFtcy5lbmFibGVUYWJCYXIgPT09IHRydWUgfHwgIEFsaXBheUpTQnJpZGdlLnN0YXJ0dXBQYXJhbXMuZW5hYmxlVGFiQmFyID09PSAnWUVTJyA/ICcmZW5hYmxlVGFiQmFyPVlFUycgOiAnJztcbiAgdmFyIHNjaGVtYSA9ICdhbGlwYXlzOi8vcGxhdGZvcm1hcGkvc3RhcnRhcHA/YXBwSWQ9eyVBUFBfSUQlfScgKyBlbmFibGVUYWJCYXI7XG4gIHZhciBocmVmID0gJ3slQVBQX1VSTCV9JztcbiAgdmFyIHN1cHBvcnRBbmRyb2lkU25hcHNob3QgPSAoY29tcGFyZUFsaXBheVZlcnNpb24oJzEwLjEuMCcpID4gLTEpOyBcbiAgdmFyIGlzQW5kcm9pZCA9IC9hbmRyb2lkL2kudGVzdCh3aW5kb3cubmF2aWdhdG9yLnVzZXJBZ2VudCk7XG4gIHZhciBvcHRzID0ge1xuICAgIG5hbWU6IHJlcy5jaGFubmVsTmFtZSxcbiAgICBwYXJhbToge1xuICAgICAgY29udGVudFR5cGU6ICd1cmwnLFxuICAgICAgdGl0bGU6ICd7JUFQUF9OQU1FJX0nLFxuICAgICAgY29udGVudDogJ3slQVBQX0RFU0MlfScgfHwgJ+aUr+S7mOWuneWwj+eoi+W6jy17JUFQUF9OQU1FJX0nLFxuICAgICAgaW1hZ2VVcmw6ICd7JUFQUF9JQ09OJX0nLFxuICAgICAgaWNvblVybDogJ3slQVBQX0lDT04lfScsXG4gICAgICB1cmw6IGhyZWZcbiAgICB9XG4gIH07XG5cbiAgaWYgKHJlcy5jaGFubmVsTmFtZSA9PT0gJ1dlaXhpbicgfHwgXG4gICAgICByZXMuY2hhbm5lbE5hbWUgPT09ICdRUScgfHwgXG4gICAgICByZXMuY2hhbm5lbE5hbWUgPT09ICdXZWl4aW5UaW1lTGluZScgfHwgXG4gICAgICByZXMuY2hhbm5lbE5hbWUgPT09ICdRUVpvbmUnKSB7XG4gICAgb3B0cyA9IHtcbiAgICAgIG5hbWU6IHJlcy5jaGFubmVsTmFtZSxcbiAgICAgIHBhcmFtOiAge1xuICAgICAgICB0aXRsZTogJ3slQVBQX05BTUUlfScsXG4gICAgICAgIGNvbnRlbnQ6ICd7JUFQUF9ERVNDJX0nIHx8ICfmlK/ku5jlrp3lsI/nqIvluo8teyVBUFBfTkFNRSV9JyxcbiAgICAgICAgdXJsOiAnJyxcbiAgICAgICAgaW1hZ2VVcmw6ICd7JUFQUF9JQ09OJX0nLFxuICAgICAgICBvdGhlclBhcmFtczoge1xuICAgICAgICAgIGJpelR5cGU6ICdDT01NT05fQ09ORklHJyxcbiAgICAgICAgICBzaGFyZVRpdGxlOiAnJyxcbiAgICAgICAgICBpY29uVVJMOiAneyVBUFBfSUNPTiV9JyxcbiAgICAgICAgICBidG4xOiAn5Y+W5raIJyxcbiAgICAgICAgICBidG4xQTogJycsXG4gICAgICAgICAgYnRuMjogJ+WOu+eci+eciycsXG4gICAgICAgICAgYnRuMkE6ICdhbGlwYXlzOi8vcGxhdGZvcm1hcGkvc3RhcnRhcHA/YXBwSWQ9eyVBUFBfSUQlfSZ1cmw9JytlbmNvZGVVUklDb21wb25lbnQoaHJlZiksXG4gICAgICAgICAgcHJlQ29udGVudDogJyPlkLHlj6Pku6Qj6ZW/5oyJ5aSN5Yi25q2k5p2h5raI5oGv77yM5omT5byA5pSv5LuY5a6d5Y2z5Y+v5L2/55SoW3slQVBQX05BTUUlfV3lsI/nqIvluo8nLFxuICAgICAgICAgIGVuZENvbnRlbnQ6ICcnXG4gICAgICAgIH1cbiAgICAgIH1cbiAgICB9O1xuICB9XG4gIGlmIChyZXMuY2hhbm5lbE5hbWUgPT09ICdBTFBUaW1lTGluZScgJiYgJ3slQVBQX0RFU0MlfScpIHtcbiAgICBvcHRzLnBhcmFtLnRpdGxlICs9ICcgLSB7JUFQUF9ERVNDJX0nXG4gIH1cbiAgaWYgKHJlcy5jaGFubmVsTmFtZSA9PT0gJ0FMUENvbnRhY3QnICYmICghaXNBbmRyb2lkIHx8IChpc0FuZHJvaWQgJiYgc3VwcG9ydEFuZHJvaWRTbmFwc2hvdCkpKSB7XG4gICAgb3B0cyA9IHtcbiAgICAgIG5hbWU6IHJlcy5jaGFubmVsTmFtZSxcbiAgICAgIHBhcmFtOiB7XG4gICAgICAgIGNvbnRlbnRUeXBlOiAndGlueUFwcCcsIFxuICAgICAgICB0aXRsZTogJ3slQVBQX05BTUUlfScsXG4gICAgICAgIGNvbnRlbnQ6ICd7JUFQUF9ERVNDJX0nIHx8ICfmlK/ku5jlrp3lsI/nqIvluo8teyVBUFBfTkFNRSV9JyxcbiAgICAgICAgdXJsOiBocmVmLFxuICAgICAgICBvdGhlclBhcmFtczoge1xuICAgICAgICAgIGFwcE5hbWU6J3slQVBQX05BTUUlfScsXG4gICAgICAgICAgYXBwSWNvbjoneyVBUFBfSUNPTiV9JyxcbiAgICAgICAgICBhcHBUeXBlOiflsI/nqIvluo8nXG4gICAgICAgIH0gXG4gICAgICB9XG4gICAgfTtcbiAgICBBbGlwYXlKU0JyaWRnZS5jYWxsKCdzbmFwc2hvdCcsIHtcbiAgICAgIHJhbmdlOiBpc0FuZHJvaWQgPyAnZW1iZWR2aWV3JyA6ICdzY3JlZW4nLFxuICAgICAgZGF0YVR5cGU6ICdmaWxlVVJMJyxcbiAgICAgIHNhdmVUb0dhbGxlcnk6IGZhbHNlXG4gICAgfSwgZnVuY3Rpb24gKHJlc3VsdCkge1xuICAgICAgY29uc29sZS5sb2coJ3NuYXBzaG90Pj4+Pj4gJywgcmVzdWx0KTtcbiAgICAgIGlmKHJlc3VsdC5maWxlVVJMKSB7XG4gICAgICAgIEFsaXBheUpTQnJpZGdlLmNhbGwoJ3VwbG9hZEltYWdlJywge1xuICAgICAgICAgIGRhdGE6IHJlc3VsdC5maWxlVVJMLCAvLyBiYXNlNjTnvJbnoIHov4fnmoTlm77niYflrZfoioLmtYEg5oiWIOWbvueJh+eahOaWh+S7tlVSTOKAnGZpbGU6Ly94eHh44oCdXG4gICAgICAgICAgZGF0YVR5cGU6ICdmaWxlVVJMJywgXG4gICAgICAgICAgY29tcHJlc3M6IDMsXG4gICAgICAgICAgYnVzaW5lc3M6IFwibXVsdGlNZWRpYVwiIC8vIOWPr+mAie+8jCDpu5jorqTkuLrigJxOZWJ1bGFCaXrigJ1cbiAgICAgICAgfSwgZnVuY3Rpb24gKHJlc3VsdCkge1xuICAgICAgICAgIGNvbnNvbGUubG9nKCd1cGxvYWRJbWFnZT4+Pj4+ICcsIHJlc3VsdCk7XG4gICAgICAgICAgaWYocmVzdWx0Lm11bHRpbWVkaWFJRCkge1xuICAgICAgICAgICAgb3B0cy5wYXJhbS5pY29uVXJsID0gcmVzdWx0Lm11bHRpbWVkaWFJRDtcbiAgICAgICAgICB9IFxuICAgICAgICAgIHNoYXJlVG9DaGFubmVsKCk7XG4gICAgICAgIH0pO1xuICAgICAgfSBlbHNlIHtcbiAgICAgICAgc2hhcmVUb0NoYW5uZWwoKTtcbiAgICAgIH1cbiAgICB9KTtcbiAgfSBlbHNlIHtcbiAgICBzaGFyZVRvQ2hhbm5lbCgpO1xuICB9XG4gIGZ1bmN0aW9uIHNoYXJlVG9DaGFubmVsKCkge1xuICAgIGNvbnNvbGUubG9nKCdvcHRzPj4+PicsIG9wdHMpO1xuICAgIEFsaXBheUpTQnJpZGdlLmNhbGwoJ3NoYXJlVG9DaGFubmVsJywgb3B0cyAsIGZ1bmN0aW9uKHNoYXJlUmVzdWx0KXtcbiAgICAgIHZhciBldnQgPSBkb2N1bWVudC5jcmVhdGVFdmVudCgnRXZlbnRzJyk7XG4gICAgICBldnQuaW5pdEV2ZW50KCdhZnRlclNoYXJlJywgZmFsc2UsIHRydWUpO1xuICAgICAgZXZ0LmRhdGEgPSBzaGFyZVJlc3VsdCB8fCB7fTtcbiAgICAgIGRvY3VtZW50LmRpc3BhdGNoRXZlbnQoZXZ0KTtcbiAgICB9KTtcbiAgfVxuICBmdW5jdGlvbiBjb21wYXJlQWxpcGF5VmVyc2lvbih0YXJnZXRWZXJzaW9uKSB7XG4gICAgdmFyIHZlciA9IG5hdmlnYXRvci51c2VyQWdlbnQubWF0Y2goL0FsaXBheUNsaWVudFxcLyhbXFxkLl0rKSAvaSkgfHwgW107XG4gICAgdmFyIHRhciA9IHRhcmdldFZlcnNpb24uc3BsaXQoJy4nKTtcbiAgICB2YXIgcmVzdWx0ID0gMDtcbiAgICBpZiAodmVyWzFdKSB7XG4gICAgICB2ZXIgPSB2ZXJbMV0uc3BsaXQoJy4nKTtcbiAgICB9XG5cbiAgICBmb3IgKHZhciBfdiwgX3QsIGkgPSAwOyBpIDwgMzsgaSsrKSB7XG4gICAgICBfdiA9IHZlcltpXSB8fCAwO1xuICAgICAgX3QgPSB0YXJbaV0gfHwgMDtcblxuICAgICAgaWYgKCtfdCA8ICtfdikge1xuICAgICAgICByZXN1bHQgPSAxO1xuICAgICAgICBicmVhaztcbiAgICAgIH0gZWxzZSBpZiAoK190ID4gK192KSB7XG4gICAgICAgIHJlc3VsdCA9IC0xO1xuICAgICAgICBicmVhaztcbiAgICAgIH1cbiAgICB9XG4gICAgcmV0dXJuIHJlc3VsdDtcbiAgfVxufSIsImljb24iOiJodHRwczovL3pvcy5hbGlwYXlvYmplY3RzLmNvbS9jbXNtbmcvY21zL2ltYWdlcy9pemZmZXZjYy9kOGRjNDY5Yi1iOGU4LTQ4MmUtOTg0NC03NjIwMmJlZTU0MDQucG5nIiwibWlkIjoiMTAwMiIsIm5hbWUiOiLliIbkuqsiLCJvcHRpb25zIjoie1xuICBiaXpUeXBlOiAnSDVBcHBfREQnLFxuICBzZW5kRXZlbnQ6dHJ1ZSxcbiAgb25seVNlbGVjdENoYW5uZWw6IFtcbiAgICAnV2VpYm8nLFxuICAgICdBTFBDb250YWN0JyxcbiAgICAnQUxQVGltZUxpbmUnLFxuICAgICdTTVMnLFxuICAgICdXZWl4aW4nLFxuICAgICdXZWl4aW5UaW1lTGluZScsXG4gICAgJ1FRJyxcbiAgICAnUVFab25lJyxcbiAgICAnRGluZ1RhbGtTZXNzaW9uJ1xuICBdXG59In1dfSwic3VjY2VzcyI6dHJ1ZX0=", Base64.NO_WRAP);
                        // Uses the platform default charset, which is UTF-8 on Android.
                        final String finalmenuData = new String(menuData);
                        H5Utils.runOnMain(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {

                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }

                                // The listener is checked for null here before use.
                                if (null != h5SimpleRpcListener) {
                                    try {
                                        h5SimpleRpcListener.onSuccess(finalmenuData);
                                    } catch (Throwable ex) {
                                        H5Log.d(TAG, "requestRpc e=" + ex);
                                    }
                                }
                            }
                        }, DELAY);
                    } catch (Throwable e) {
                        H5Log.e(TAG, e);
                    }
                }
            }
        });
    }
}
