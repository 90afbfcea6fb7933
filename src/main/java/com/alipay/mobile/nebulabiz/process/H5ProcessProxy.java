/*
 * Lets code in a tiny-app process reach features that live behind the main process. The user-info
 * getters ask the H5IpcServer proxy of the shared event handler for a value. They fall back to
 * null, or false for isLogin, when the proxy is missing or the call throws.
 * handlerBizInTinyProcess chooses which bridge actions to take over. It may rewrite their
 * parameters or first show a chooser dialog, then passes the event to sendToMainProcess, which
 * packs it into a Message on the nebulaApp channel.
 */
package com.alipay.mobile.nebulabiz.process;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.nebula.process.H5IpcServer;
import com.alipay.mobile.nebula.provider.H5ConfigProvider;
import com.alipay.mobile.nebula.provider.H5ListPopDialogProvider;
import com.alipay.mobile.nebula.util.H5Log;
import com.alipay.mobile.nebula.util.H5Utils;
import com.alipay.mobile.nebulabiz.R;
import com.alipay.mobile.nebulabiz.process.handler.H5ProcessUtil;
import com.alipay.mobile.nebulabiz.utils.NebulaBiz;

import java.util.ArrayList;

public class H5ProcessProxy {
    private static final String KEY_SOURCE_TYPE = "sourceType";
    private static final String SOURCE_TYPE_ALBUM = "album";
    private static final String SOURCE_TYPE_CAMERA = "camera";
    private static final String TAG = "H5ProcessProxy";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Any Throwable from the lookup or the remote call is logged and turned into null, so null
     * covers both a missing proxy and a failed call.
     */
    public static String getLoginId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getLoginId()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            H5IpcServer h5IpcServer = H5ProcessUtil.getH5EventHandler().getIpcProxy(H5IpcServer.class);
            if (h5IpcServer != null) {
                return h5IpcServer.getLoginId();
            }
        } catch (Throwable th) {
            H5Log.e(TAG, th);
        }
        return null;
    }

    /**
     * Follows the same lookup-and-fallback steps as getLoginId, asking for the nickname.
     */
    public static String getNick() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getNick()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            H5IpcServer h5IpcServer = H5ProcessUtil.getH5EventHandler().getIpcProxy(H5IpcServer.class);
            if (h5IpcServer != null) {
                return h5IpcServer.getNick();
            }
        } catch (Throwable th) {
            H5Log.e(TAG, th);
        }
        return null;
    }

    /**
     * Returns the named JSON array as a String array. It returns null when the object is null, the
     * key is missing, or the array is empty. For example, ["album"] gives a one-element array and
     * [] gives null.
     */
    public static String[] getStringArr(JSONObject jSONObject, String str) {
        JSONArray jSONArray;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{jSONObject, str}, null, changeQuickRedirect, true, "getStringArr(com.alibaba.fastjson.JSONObject,java.lang.String)", new Class[]{JSONObject.class, String.class}, String[].class);
        if (proxy.isSupported) {
            return (String[]) proxy.result;
        }
        if (jSONObject == null || (jSONArray = jSONObject.getJSONArray(str)) == null || jSONArray.size() <= 0) {
            return null;
        }
        String[] strArr = new String[jSONArray.size()];
        jSONArray.toArray(strArr);
        return strArr;
    }

    /**
     * Follows the same lookup-and-fallback steps as getLoginId, asking for the avatar.
     */
    public static String getUserAvatar() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getUserAvatar()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            H5IpcServer h5IpcServer = H5ProcessUtil.getH5EventHandler().getIpcProxy(H5IpcServer.class);
            if (h5IpcServer != null) {
                return h5IpcServer.getUserAvatar();
            }
        } catch (Throwable th) {
            H5Log.e(TAG, th);
        }
        return null;
    }

    /**
     * Follows the same lookup-and-fallback steps as getLoginId, asking for the user id.
     */
    public static String getUserId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "getUserId()", new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            H5IpcServer h5IpcServer = H5ProcessUtil.getH5EventHandler().getIpcProxy(H5IpcServer.class);
            if (h5IpcServer != null) {
                return h5IpcServer.getUserId();
            }
        } catch (Throwable th) {
            H5Log.e(TAG, th);
        }
        return null;
    }

    /**
     * Returns true when the action is handled here, either answered locally or forwarded to the
     * main process. It returns false for every other action and for a getCities call it does not
     * forward.
     */
    public static boolean handlerBizInTinyProcess(final H5Event h5Event, H5BridgeContext h5BridgeContext) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{h5Event, h5BridgeContext}, null, changeQuickRedirect, true, "handlerBizInTinyProcess(com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.h5container.api.H5BridgeContext)", new Class[]{H5Event.class, H5BridgeContext.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // For chooseImage and chooseVideo, a sourceType with exactly one entry is forwarded as it
        // is. A missing, empty or multi-entry sourceType, for example ["album","camera"], instead
        // shows a two-item dialog so the user picks one source first.
        if ("chooseImage".equals(h5Event.getAction()) || "chooseVideo".equals(h5Event.getAction())) {
            String[] stringArr = getStringArr(h5Event.getParam(), KEY_SOURCE_TYPE);
            if (stringArr != null && stringArr.length <= 1) {
                sendToMainProcess(h5Event, h5Event.getParam());
            } else {
                ArrayList<String> arrayList = new ArrayList<>();
                if ("chooseImage".equals(h5Event.getAction())) {
                    arrayList.add(NebulaBiz.getResources().getString(R.string.h5_choose_album));
                    arrayList.add(NebulaBiz.getResources().getString(R.string.h5_photo));
                } else if ("chooseVideo".equals(h5Event.getAction())) {
                    arrayList.add(NebulaBiz.getResources().getString(R.string.h5_choose_album));
                    arrayList.add(NebulaBiz.getResources().getString(R.string.h5_video));
                }
                // The dialog lists the album first and then photo or video, which is why index 0
                // maps to album and index 1 to camera in the listener.
                showList(arrayList, h5Event, new H5ListPopDialogProvider.OnItemClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public final void onItemClick(int i) {
                        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, "onItemClick(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                            // The old sourceType is removed and replaced by a one-element array,
                            // so the forwarded param names exactly the chosen source. Any index
                            // other than 0 or 1 forwards nothing.
                            if (i == 0) {
                                JSONObject param = h5Event.getParam();
                                param.remove(H5ProcessProxy.KEY_SOURCE_TYPE);
                                JSONArray jSONArray = new JSONArray();
                                jSONArray.add(0, H5ProcessProxy.SOURCE_TYPE_ALBUM);
                                param.put(H5ProcessProxy.KEY_SOURCE_TYPE, jSONArray);
                                H5ProcessProxy.sendToMainProcess(h5Event, param);
                            } else if (i == 1) {
                                JSONObject param2 = h5Event.getParam();
                                param2.remove(H5ProcessProxy.KEY_SOURCE_TYPE);
                                JSONArray jSONArray2 = new JSONArray();
                                jSONArray2.add(0, H5ProcessProxy.SOURCE_TYPE_CAMERA);
                                param2.put(H5ProcessProxy.KEY_SOURCE_TYPE, jSONArray2);
                                H5ProcessProxy.sendToMainProcess(h5Event, param2);
                            }
                        }
                    }
                });
            }
        } else if ("startApp".equals(h5Event.getAction())) {
            // closeCurrentApp defaults to false. When it is true, the flag is stripped from the
            // param and the current activity is finished in this process, unless it is null or
            // already finishing. The start request is forwarded in both cases.
            boolean booleanValue = H5Utils.getValue(h5Event.getParam(), "closeCurrentApp", Boolean.FALSE).booleanValue();
            JSONObject param = h5Event.getParam();
            if (booleanValue) {
                param.remove("closeCurrentApp");
                Activity activity = h5Event.getActivity();
                if (!(activity == null || activity.isFinishing())) {
                    activity.finish();
                }
            }
            sendToMainProcess(h5Event, param);
        } else if ("configService.getConfig".equals(h5Event.getAction())) {
            String string = H5Utils.getString(h5Event.getParam(), "configKey");
            // Only the tinyApLogLevel key is answered locally, from the config provider's
            // per-process cache. The result object holds the value under the name configKey, or an
            // empty string when no provider is registered. Every other key is forwarded.
            if ("tinyApLogLevel".equals(string)) {
                JSONObject jSONObject = new JSONObject();
                H5ConfigProvider h5ConfigProvider = (H5ConfigProvider) H5Utils.getProvider(H5ConfigProvider.class.getName());
                jSONObject.put("configKey", h5ConfigProvider != null ? h5ConfigProvider.getConfigWithProcessCache(string) : "");
                h5BridgeContext.sendBridgeResult(jSONObject);
            } else {
                sendToMainProcess(h5Event, h5Event.getParam());
            }
        } else {
            // A getCities param gets the isTinyApp marker and is forwarded. A null param, or one
            // that already carries isTinyApp, falls through to false.
            if ("getCities".equals(h5Event.getAction())) {
                JSONObject param = h5Event.getParam();
                if (param != null && !param.containsKey("isTinyApp")) {
                    param.put("isTinyApp", Boolean.TRUE);
                    sendToMainProcess(h5Event, param);
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Returns false rather than null when the proxy is missing or the call fails, so this false
     * cannot be told apart from an IPC error.
     */
    public static boolean isLogin() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, "isLogin()", new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        try {
            H5IpcServer h5IpcServer = H5ProcessUtil.getH5EventHandler().getIpcProxy(H5IpcServer.class);
            if (h5IpcServer != null) {
                return h5IpcServer.isLogin();
            }
        } catch (Throwable th) {
            H5Log.e(TAG, th);
        }
        return false;
    }

    /**
     * Packs the event, together with the given param rather than the event's own, into a Bundle.
     * It tags the Bundle with message type 20000067 and, when the event has a page, with that
     * page's id. The message then goes out on the nebulaApp channel that H5ProcessPipeline
     * registers.
     */
    private static void sendToMainProcess(final H5Event h5Event, final JSONObject jSONObject) {
        if (!PatchProxy.proxy(new Object[]{h5Event, jSONObject}, null, changeQuickRedirect, true, "sendToMainProcess(com.alipay.mobile.h5container.api.H5Event,com.alibaba.fastjson.JSONObject)", new Class[]{H5Event.class, JSONObject.class}, Void.TYPE).isSupported) {
            Message obtain = Message.obtain();
            Bundle H5EventToBundle = H5ProcessUtil.H5EventToBundle(h5Event, jSONObject);
            H5EventToBundle.putInt("msg_type", 20000067);
            if (!(h5Event == null || h5Event.getH5page() == null)) {
                H5EventToBundle.putInt("msg_lite_process_page_id", h5Event.getH5page().getPageId());
            }
            obtain.setData(H5EventToBundle);
            H5ProcessUtil.getH5EventHandler().clientSenMsg("nebulaApp", obtain);
        }
    }

    /**
     * Builds the dialog on the event's activity and attaches the listener only after showDialog.
     * When no list-dialog provider is registered, nothing is shown and nothing is forwarded for
     * the choose request.
     */
    private static void showList(ArrayList<String> arrayList, final H5Event h5Event, H5ListPopDialogProvider.OnItemClickListener onItemClickListener) {
        if (!PatchProxy.proxy(new Object[]{arrayList, h5Event, onItemClickListener}, null, changeQuickRedirect, true, "showList(java.util.ArrayList,com.alipay.mobile.h5container.api.H5Event,com.alipay.mobile.nebula.provider.H5ListPopDialogProvider$OnItemClickListener)", new Class[]{ArrayList.class, H5Event.class, H5ListPopDialogProvider.OnItemClickListener.class}, Void.TYPE).isSupported) {
            H5ListPopDialogProvider h5ListPopDialogProvider = (H5ListPopDialogProvider) H5Utils.getProvider(H5ListPopDialogProvider.class.getName());
            if (h5ListPopDialogProvider != null) {
                h5ListPopDialogProvider.createDialog(h5Event.getActivity(), arrayList);
                h5ListPopDialogProvider.showDialog();
                h5ListPopDialogProvider.setOnItemClickListener(onItemClickListener);
            }
        }
    }
}
