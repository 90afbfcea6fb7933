/*
 * Answers the getLifestyleInfo bridge action with the logo, name and follow status of one public
 * account linked to the current mini app and user. handleEvent keeps the calling page, whose
 * params supply the appId. getLifestyleInfo checks the publicId and the logged-in user, then reads
 * a cached list of linked accounts stored under a per-user, per-app key. A non-empty, unexpired
 * cache is searched on the calling thread. A missing, empty or expired cache hands off to
 * getLifestyleInfoFromRPC, which queries the relation service on a scheduled executor, replies,
 * and rewrites the cache with a 24-hour lifetime. Both paths filter entries through
 * checkAllowedNonSubject and ask queryPPFollowStatus for the live follow state.
 */
package com.alipay.mobile.tinyappservice.h5plugin;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.publicplatform.common.api.PublicPlatformService;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.common.SecurityCacheService;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.tinyappservice.BackgroundTaskRunner;
import com.alipay.mobile.tinyappservice.settings.AppConfig;
import com.alipay.openhome.facade.mini.MiniPublicRelationRpcService;
import com.alipay.openhome.facade.mini.modal.PublicRelationModelPB;
import com.alipay.openhome.facade.mini.modal.PublicRelationRequestPB;
import com.alipay.openhome.facade.mini.modal.PublicRelationResultPB;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class H5LifestylePlugin extends H5SimplePlugin {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 86400000 ms is 24 hours. It is added to the save time to form the cache deadline, so a list
     * saved at t ms expires at t + 86400000.
     */
    private static final long DEADLINE_INTERVAL = 86400000;
    private static final String GET_LIFESTYLE_INFO = "getLifestyleInfo";
    /**
     * Used both as the page's request parameter name and as the id field of each cached entry.
     */
    private static final String ID_KEY = "publicId";
    private static final String IS_FOLLOWED_KEY = "isFollowed";
    /**
     * Layout of the cached JSON: this key holds the entry array serialized as a string, and
     * DEADLINE_KEY holds the expiry time in epoch millis.
     */
    private static final String LIFESTYLE_INFO_KEY = "lifestyle_info";
    private static final String LOGO_KEY = "logo";
    private static final String NAME_KEY = "name";
    /**
     * Stored in each cached entry so that the cache path can apply checkAllowedNonSubject just as
     * the RPC path does.
     */
    private static final String SAME_OWNER_KEY = "sameOwner";
    private static final String TAG = H5LifestylePlugin.class.getSimpleName();
    private static final String DEADLINE_KEY = "deadline";
    /**
     * Set from each event's target when it is an H5Page and cleared in onRelease. getLifestyleInfo
     * reads appId from this page's params, so it relies on handleEvent having stored a page first.
     */
    private H5Page h5Page;

    public H5LifestylePlugin() {
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        if (!PatchProxy.proxy(new Object[]{filter}, this, changeQuickRedirect, false, "onPrepare(com.alipay.mobile.h5container.api.H5EventFilter)", new Class[]{H5EventFilter.class}, Void.TYPE).isSupported) {
            super.onPrepare(filter);
            filter.addAction(GET_LIFESTYLE_INFO);
        }
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "handleEvent(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String action = event.getAction();
        if (event.getTarget() instanceof H5Page) {
            // Stored before dispatch so that getLifestyleInfo can read the page's appId.
            this.h5Page = (H5Page) event.getTarget();
        }
        if (GET_LIFESTYLE_INFO.equals(action)) {
            getLifestyleInfo(event, context);
        }
        // True for any action, so the container treats every event reaching this plugin as
        // handled.
        return true;
    }

    private void getLifestyleInfo(H5Event event, final H5BridgeContext context) {
        if (!PatchProxy.proxy(new Object[]{event, context}, this, changeQuickRedirect, false, "getLifestyleInfo(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            // An empty or missing publicId is answered through sendBridgeResult with error fields
            // (13) rather than sendError, so the page receives it as an ordinary result object.
            final String publicId = H5Utils.getString(event.getParam(), ID_KEY);
            if (TextUtils.isEmpty(publicId)) {
                JSONObject errorParam = new JSONObject();
                errorParam.put("error", 13);
                errorParam.put("errorMessage", "publicId is null");
                context.sendBridgeResult(errorParam);
                return;
            }
            // With no user id, error 14 is returned in the same result-object style, and neither
            // the cache nor the RPC is touched.
            final String userId = BackgroundTaskRunner.getUserId();
            if (TextUtils.isEmpty(userId)) {
                JSONObject errorParam2 = new JSONObject();
                errorParam2.put("error", 14);
                errorParam2.put("errorMessage", "用户未登录");
                context.sendBridgeResult(errorParam2);
                return;
            }
            String appId = H5Utils.getString(this.h5Page.getParams(), "appId");
            H5Log.d(TAG, "getLifestyleInfo...publicId=" + publicId + ", appId=" + appId);
            // Reads the cached string under the key built by generateLifestyleInfoKey. An empty
            // value means nothing is stored for this user and app, so the RPC path takes over.
            String styleInfo = ((SecurityCacheService) H5Utils.findServiceByInterface(SecurityCacheService.class.getName())).getString(null, generateLifestyleInfoKey(userId, appId));
            if (TextUtils.isEmpty(styleInfo)) {
                H5Log.d(TAG, "getLifestyleInfo... styleInfo is empty, DO rpc!");
                getLifestyleInfoFromRPC(userId, appId, publicId, context);
                return;
            }
            try {
                org.json.JSONObject styleJson = new org.json.JSONObject(styleInfo);
                // The array was stored as a string, so it is parsed a second time. A cache without
                // this key gives "" from optString, which the JSONArray constructor rejects; the
                // catch then ends the call with error 17 and no RPC.
                JSONArray lifestyleInfo = new JSONArray(styleJson.optString(LIFESTYLE_INFO_KEY));
                if (lifestyleInfo.length() == 0) {
                    H5Log.d(TAG, "getLifestyleInfo... lifestyleInfoArray is empty, DO rpc!");
                    getLifestyleInfoFromRPC(userId, appId, publicId, context);
                    return;
                } else if (System.currentTimeMillis() > styleJson.optLong(DEADLINE_KEY)) {
                    H5Log.d(TAG, "getLifestyleInfo... storage out of date, DO rpc!");
                    getLifestyleInfoFromRPC(userId, appId, publicId, context);
                    return;
                } else {
                    int i = 0;
                    // Linear search in which the first entry whose id equals publicId and which
                    // passes checkAllowedNonSubject wins. If the loop ends without a match, it
                    // breaks to the error 17 reply below; a valid cache without a match does not
                    // fall back to the RPC.
                    while (true) {
                        if (i >= lifestyleInfo.length()) {
                            H5Log.d(TAG, "getLifestyleInfo... storage not found!");
                            break;
                        }
                        org.json.JSONObject lifestyleObj = lifestyleInfo.getJSONObject(i);
                        if (TextUtils.equals(publicId, lifestyleObj.optString(ID_KEY)) && checkAllowedNonSubject(Boolean.valueOf(lifestyleObj.optBoolean(SAME_OWNER_KEY)))) {
                            JSONObject result = new JSONObject();
                            result.put("logo", lifestyleObj.optString("logo"));
                            result.put("name", lifestyleObj.optString("name"));
                            // Follow status is never cached: it is queried on every hit, here on
                            // the calling thread.
                            result.put(IS_FOLLOWED_KEY, Boolean.valueOf(queryPPFollowStatus(userId, publicId)));
                            context.sendBridgeResult(result);
                            return;
                        }
                        i++;
                    }
                }
            } catch (Throwable e) {
                // Parsing failures are only logged. Control then falls through to the shared error
                // 17 reply.
                H5Log.e(TAG, "getLifestyleInfo...e=" + e);
            }
            // Reached after a fruitless search or a caught exception; every success and RPC
            // hand-off has already returned.
            context.sendError(17, "no data");
        }
    }

    private void getLifestyleInfoFromRPC(final String userId, final String appId, final String publicId, final H5BridgeContext bridgeContext) {
        if (!PatchProxy.proxy(new Object[]{userId, appId, publicId, bridgeContext}, this, changeQuickRedirect, false, "getLifestyleInfoFromRPC(java.lang.String,java.lang.String,java.lang.String,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{String.class, String.class, String.class, H5BridgeContext.class}, Void.TYPE).isSupported) {
            ((TaskScheduleService) H5Utils.findServiceByInterface(TaskScheduleService.class.getName())).acquireExecutor(TaskScheduleService.ScheduleType.NORMAL).execute(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public final void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "run()", new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    PublicRelationRequestPB request = new PublicRelationRequestPB();
                    request.appId = appId;
                    request.userId = userId;
                    PublicRelationResultPB resultPB = null;
                    try {
                        // Any exception is logged and leaves resultPB null, and that is then
                        // reported below as error 15 "rpc failed", the same as a response whose
                        // success flag is false.
                        resultPB = ((RpcService) H5Utils.findServiceByInterface(RpcService.class.getName())).getRpcProxy(MiniPublicRelationRpcService.class).queryRelatePublic(request);
                    } catch (Exception e) {
                        H5Log.e(H5LifestylePlugin.TAG, "getLifestyleInfoFromRPC...rpc e=" + e);
                    }
                    boolean hasData = false;
                    if (resultPB != null && resultPB.success) {
                        List<PublicRelationModelPB> publicRelationModelList = resultPB.publicRelationModelList;
                        // A successful response with no models yields error 16, and nothing is
                        // written to the cache, so the next call queries the server again.
                        if (publicRelationModelList == null || publicRelationModelList.isEmpty()) {
                            H5Log.e(H5LifestylePlugin.TAG, "getLifestyleInfoFromRPC...rpc data empty.");
                            bridgeContext.sendError(16, "rpc data empty");
                            return;
                        }
                        JSONArray lifestyleInfoArray = new JSONArray();
                        for (PublicRelationModelPB pb : publicRelationModelList) {
                            // A matching model sends its result and sets hasData. Every model,
                            // matched or not, is still added to the array, so the cache holds the
                            // full list and the owner filter is applied again on each read.
                            if (H5LifestylePlugin.this.checkAllowedNonSubject(pb.relationSamePid) && TextUtils.equals(publicId, pb.publicId)) {
                                JSONObject result = new JSONObject();
                                result.put("logo", pb.logo);
                                result.put("name", pb.publicName);
                                result.put(H5LifestylePlugin.IS_FOLLOWED_KEY, Boolean.valueOf(H5LifestylePlugin.this.queryPPFollowStatus(userId, publicId)));
                                hasData = true;
                                bridgeContext.sendBridgeResult(result);
                            }
                            try {
                                org.json.JSONObject lifestyle = new org.json.JSONObject();
                                lifestyle.put(H5LifestylePlugin.ID_KEY, pb.publicId);
                                lifestyle.put("name", pb.publicName);
                                lifestyle.put("logo", pb.logo);
                                // org.json drops a key whose value is null, so a null
                                // relationSamePid reads back as false through optBoolean, which
                                // agrees with checkAllowedNonSubject treating null as not allowed.
                                lifestyle.put(H5LifestylePlugin.SAME_OWNER_KEY, pb.relationSamePid);
                                lifestyleInfoArray.put(lifestyle);
                            } catch (JSONException e) {
                                H5Log.e(H5LifestylePlugin.TAG, "getLifestyleInfoFromRPC...e=" + e);
                            }
                        }
                        int length = lifestyleInfoArray.length();
                        H5Log.d(H5LifestylePlugin.TAG, "getLifestyleInfoFromRPC...save local, length is " + length);
                        // The cache is rewritten only if at least one entry was serialized. For
                        // example, a save at 1,000 ms stores a deadline of 86,401,000 ms.
                        if (length > 0) {
                            org.json.JSONObject saveJson = new org.json.JSONObject();
                            try {
                                saveJson.put(H5LifestylePlugin.LIFESTYLE_INFO_KEY, lifestyleInfoArray.toString());
                                saveJson.put(H5LifestylePlugin.DEADLINE_KEY, System.currentTimeMillis() + H5LifestylePlugin.DEADLINE_INTERVAL);
                                ((SecurityCacheService) H5Utils.findServiceByInterface(SecurityCacheService.class.getName())).set(null, H5LifestylePlugin.this.generateLifestyleInfoKey(userId, appId), saveJson.toString());
                            } catch (JSONException e2) {
                                H5Log.e(H5LifestylePlugin.TAG, "getLifestyleInfoFromRPC...save error=" + e2);
                            }
                        }
                        // No model matched, so error 17 is sent, even though the cache was
                        // refreshed with the full list.
                        if (!hasData) {
                            bridgeContext.sendError(17, "no data");
                            return;
                        }
                        return;
                    }
                    // Reached when resultPB is null or its success flag is false.
                    H5Log.e(H5LifestylePlugin.TAG, "getLifestyleInfoFromRPC...rpc failed.");
                    bridgeContext.sendError(15, "rpc failed");
                }
            });
        }
    }

    /**
     * Combines user and app so each pair has its own cache entry; for example, userId "u1" and
     * appId "a1" give "u1_a1_lifestyle".
     */
    private String generateLifestyleInfoKey(String userId, String appId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, appId}, this, changeQuickRedirect, false, "generateLifestyleInfoKey(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, String.class);
        return proxyResult.isSupported ? (String) proxyResult.result : userId + "_" + appId + "_lifestyle";
    }

    /**
     * The global allowNonSubject switch in AppConfig overrides the per-entry flag: when it is on,
     * every entry passes; when it is off, null gives false and otherwise the flag decides. For
     * example, with the switch off and sameOwner FALSE, the entry is rejected.
     */
    private boolean checkAllowedNonSubject(Boolean sameOwner) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sameOwner}, this, changeQuickRedirect, false, "checkAllowedNonSubject(java.lang.Boolean)", new Class[]{Boolean.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        boolean isAllowedNonSubject = AppConfig.getInstance().allowNonSubject;
        if (isAllowedNonSubject) {
            H5Log.d(TAG, "checkAllowedNonSubject...allow non subject");
            return true;
        } else if (sameOwner == null) {
            return false;
        } else {
            return sameOwner.booleanValue();
        }
    }

    private boolean queryPPFollowStatus(String userId, String publicId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId, publicId}, this, changeQuickRedirect, false, "queryPPFollowStatus(java.lang.String,java.lang.String)", new Class[]{String.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        H5Log.d(TAG, "queryPPFollowStatus");
        PublicPlatformService pps = (PublicPlatformService) H5Utils.findServiceByInterface(PublicPlatformService.class.getName());
        // A missing PublicPlatformService is reported as false, so the page sees "not followed"
        // instead of an error.
        if (pps == null) {
            H5Log.d(TAG, "queryPPFollowStatus...pps is null");
            return false;
        }
        return pps.isFollow(userId, publicId);
    }

    @Override
    public void onRelease() {
        // Drops the page reference when the plugin is released; a later getLifestyleInfo needs a
        // new event from a page to set it again.
        this.h5Page = null;
    }
}
