/*
 * Handles three H5 bridge actions: saving a link to favorites, checking whether a URL is already
 * saved locally, and deleting a saved URL. Every event first passes initH5Page, which refreshes
 * the page, the RPC service and a new local DB helper. handleEvent then dispatches on the action
 * name. Adding goes through FavoriteService with a callback. The check reads the local DB by an id
 * built from the URL. Deleting runs a background local delete and, on success, a background server
 * delete. Replies and toasts are sent only while the page and its Android context are still
 * present.
 */
package com.alipay.android.phone.personalapp.favorite.jsapi;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.FavoriteDbWrapHelper;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteDbModel;
import com.alipay.android.phone.personalapp.favorite.model.FavoriteDeleteRpcModel;
import com.alipay.android.phone.personalapp.favorite.work.BaseExecutor;
import com.alipay.android.phone.personalapp.favorite.work.WorkExecutorFactory;
import com.alipay.mobile.antui.basic.AUToast;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.service.common.RpcService;
import com.alipay.mobile.framework.service.ext.security.AuthService;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.personalbase.service.FavoriteService;
import com.alipay.multimedia.widget.utils.MD5Utils;
import com.googlecode.androidannotations.api.BackgroundExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class H5FavoritesPlugin extends H5SimplePlugin {
    private static final String TAG = "H5FavoritesPlugin";
    /**
     * Stored as each added item's fromSource, and also used by getObjId as the suffix of the id
     * for local lookups.
     */
    private static final String FROM_SOURCE = "H5CONTAINER";
    private static final String ACTION_ADD_FAVORITE_DATA = "AlipayFavorite.addFavoriteItem";
    private static final String ACTION_DELETE_FAVORITE_DATA = "AlipayFavorite.deleteItem";
    private static final String ACTION_IS_ADDED_FAVORITE_DATA = "AlipayFavorite.isItemAdded";

    /**
     * Replaced on every event. onRelease nulls it, so callbacks that fire afterwards fail their
     * page checks and send nothing.
     */
    private H5Page h5Page;
    /**
     * Context of the latest event. Async callbacks capture it when the call is made, so each
     * reply goes back through the context of its own call.
     */
    private H5BridgeContext mH5BridgeContext;
    /**
     * A new helper is created per event in initH5Page. isItemAdded and deleteItem use it without a
     * null check, relying on initH5Page having rejected a helper whose inner dbHelper is null.
     */
    private FavoriteDbWrapHelper dbWrapHelper;
    /**
     * Fetched per event and not checked in initH5Page. deleteItem returns without any reply when
     * it is null.
     */
    private RpcService rpcService;

    /**
     * Holds the twelve fields that sendToFavorites copies one-to-one into the map passed to
     * FavoriteService.
     */
    private final class FavoriteData {
        String identify;
        String type;
        String title;
        String src;
        String desc;
        String url;
        String thumb;
        String uid;
        String logId;
        String gid;
        String fromSource;
        String extra;
    }

    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext bridgeContext) {
        // A target that is not a page, or a missing local DB, gets INVALID_PARAM and a false
        // return before any action runs.
        if (!initH5Page(event)) {
            LogCatLog.e(TAG, "failed to init payment page info.");
            bridgeContext.sendError(event, H5Event.Error.INVALID_PARAM);
            return false;
        }

        // Set before dispatch so the synchronous replies (isItemAdded, and sendDeleteItemResult
        // without a context argument) answer this event.
        mH5BridgeContext = bridgeContext;
        String action = event.getAction();
        JSONObject params = event.getParam();

        // An action whose params are null matches no branch and falls through to return true
        // without sending any reply.
        if (ACTION_ADD_FAVORITE_DATA.equals(action) && params != null) {
            LogCatLog.d(TAG, "handleEvent ACTION_ADD_FAVORITE_DATA");
            String url = params.getString("url");
            String thumb = params.getString("thumb");
            String desc = params.getString("desc");
            String title = params.getString("title");
            sendToFavorites(url, thumb, desc, title);
        } else if (ACTION_IS_ADDED_FAVORITE_DATA.equals(action) && params != null) {
            LogCatLog.d(TAG, "handleEvent ACTION_IS_ADDED_FAVORITE_DATA");
            String url = params.getString("url");
            isItemAdded(url);
        } else if (ACTION_DELETE_FAVORITE_DATA.equals(action) && params != null) {
            LogCatLog.d(TAG, "handleEvent ACTION_DELETE_FAVORITE_DATA");
            String url = params.getString("url");
            deleteItem(url);
        }

        return true;
    }

    @Override
    public void onPrepare(H5EventFilter filter) {
        // Registering the three action names here is what routes those bridge calls to
        // handleEvent.
        filter.addAction(ACTION_ADD_FAVORITE_DATA);
        filter.addAction(ACTION_DELETE_FAVORITE_DATA);
        filter.addAction(ACTION_IS_ADDED_FAVORITE_DATA);
    }

    @Override
    public void onRelease() {
        // Once the page is cleared, every pending add or delete callback skips both its toast and
        // its reply.
        h5Page = null;
        mH5BridgeContext = null;
    }

    /**
     * userId and logId stay empty strings when the auth service or its user info is unavailable.
     * identify is the MD5 of the URL, the same hash getObjId uses. src, gid and extra are always
     * empty.
     */
    private FavoriteData initFavoritesData(String url, String thumb, String desc, String title) {
        LogCatLog.d(TAG,"##initFavoritesData start##");

        String userId = "";
        String logId = "";
        AuthService authService = (AuthService) AlipayUtils.getExtService(AuthService.class);
        if (authService != null && authService.getUserInfo() != null) {
            userId = authService.getUserInfo().getUserId();
            logId = authService.getUserInfo().getLogonId();
        }

        FavoriteData favoriteData = new FavoriteData();

        LogCatLog.d(TAG,"##initFavoritesData 1##");
        favoriteData.identify = MD5Utils.getMD5String(url);
        favoriteData.type = "LINK";
        favoriteData.title = title;
        LogCatLog.d(TAG,"##initFavoritesData 2##");
        favoriteData.src = "";
        favoriteData.desc = desc;
        favoriteData.url = url;
        LogCatLog.d(TAG,"##initFavoritesData 3## convertVirtualUrl "+ favoriteData.url);
        favoriteData.thumb = thumb;
        favoriteData.uid = userId;
        favoriteData.logId = logId;
        favoriteData.gid = "";
        favoriteData.fromSource = FROM_SOURCE;
        favoriteData.extra = "";

        LogCatLog.d(TAG,"**initFavoritesData over**");
        return favoriteData;
    }

    private void sendToFavorites(String url, String thumb, String desc, String title) {
        LogCatLog.d(TAG,"*#sendToFavorites start#*");

        FavoriteData favoriteData = initFavoritesData(url, thumb, desc, title);
        FavoriteService favoriteService = (FavoriteService) AlipayUtils.getExtService(FavoriteService.class);
        // Captured now so the async callbacks answer this call even if a later event overwrites
        // mH5BridgeContext.
        final H5BridgeContext bridgeContext = mH5BridgeContext;
        // Success replies state true and failure replies state false, each with the matching
        // resource string as message. Both are sent only while the page context exists.
        FavoriteService.OnAddFavoriteCallback favoriteCallback = new FavoriteService.OnAddFavoriteCallback() {
            @Override
            public void onAddFavoriteSuccess(FavoriteService.Info result) {
                if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() != null) {
                    toast(AlipayUtils.getResourceString(R.string.been_collected), 0);
                    JSONObject data = new JSONObject();
                    data.put("state", true);
                    data.put("message", AlipayUtils.getResourceString(R.string.been_collected));
                    bridgeContext.sendBridgeResult(data);
                }
            }

            @Override
            public void onAddFavoriteFail(FavoriteService.Info result) {
                if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() != null) {
                    toast(AlipayUtils.getResourceString(R.string.save_error), 0);
                    JSONObject data = new JSONObject();
                    data.put("state", false);
                    data.put("message", AlipayUtils.getResourceString(R.string.save_error));
                    bridgeContext.sendBridgeResult(data);
                }
            }
        };

        // Null title, desc, thumb or url values from the page are stored as null in the map.
        Map<String,String> map = new HashMap();
        map.put("identify",favoriteData.identify);
        map.put("type",favoriteData.type);
        map.put("title",favoriteData.title);
        map.put("src",favoriteData.src);
        map.put("desc",favoriteData.desc);
        map.put("url",favoriteData.url);
        map.put("thumb",favoriteData.thumb);
        map.put("uid",favoriteData.uid);
        map.put("logId",favoriteData.logId);
        map.put("gid",favoriteData.gid);
        map.put("fromSource",favoriteData.fromSource);
        map.put("extra",favoriteData.extra);

        LogCatLog.d(TAG,"identify:"+favoriteData.identify+"--type:"+favoriteData.type+"--title:"
            +favoriteData.title+"--src:"+favoriteData.src+"--desc:"+favoriteData.desc+"--url:"+
                favoriteData.url +"--thumb:"+favoriteData.thumb +"--uid:"+ favoriteData.uid
                +"--logId:"+ favoriteData.logId +"--gid:"+favoriteData.gid+"--fromSource:"
                +favoriteData.fromSource+"--extra:"+ favoriteData.extra);

        // FavoriteService takes a list of maps; here the list always holds exactly one item.
        List<Map<String,String>> mapList = new ArrayList();
        mapList.add(map);
        favoriteService.addToFavorite(favoriteCallback, mapList);

        LogCatLog.d(TAG,"*#sendToFavorites over#*");
    }

    /**
     * Returns false when the target is not an H5Page or the new helper's dbHelper is null. Either
     * way handleEvent answers INVALID_PARAM.
     */
    private boolean initH5Page(H5Event event) {
        if (!(event.getTarget() instanceof H5Page)) {
            LogCatLog.w(TAG, "target not page.");
            return false;
        }

        h5Page = (H5Page)event.getTarget();
        rpcService = (RpcService) AlipayUtils.getCommonService(RpcService.class);
        dbWrapHelper = new FavoriteDbWrapHelper();

        if (dbWrapHelper.dbHelper == null) {
            LoggerFactory.getTraceLogger().error(TAG, "userId == null -> dbWrapHelper.manager == null.");
            return false;
        }

        return true;
    }

    /**
     * Does nothing without a page context. Any Throwable from building or showing the toast is
     * logged, not propagated. Callers pass 0 as the duration.
     */
    protected void toast(final String text, final int duration) {
        try {
            if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() != null) {
                AUToast.makeToast(h5Page.getContext().getContext(), 0, text, duration).show();
            }
        } catch (Throwable e) {
            LoggerFactory.getTraceLogger().error(TAG, e);
        }
    }

    /**
     * Answers state true when the local DB holds a row under getObjId(url); the remote store is
     * not consulted. The reply uses the context of the current event.
     */
    private void isItemAdded(String url) {
        // For example, url "a" gives the id MD5("a") + "@H5CONTAINER", which is then looked up
        // with getById.
        boolean result = (dbWrapHelper.getById(getObjId(url)) == null) ? false : true;
        if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() != null) {
            JSONObject data = new JSONObject();
            data.put("state", result);
            mH5BridgeContext.sendBridgeResult(data);
        }
    }

    /**
     * Deletes locally first, replies, and only then deletes on the server in the background. The
     * page therefore sees success before the server is contacted.
     */
    private void deleteItem(String url) {
        if (rpcService == null) {
            return;
        }

        final MyCollectionVO vo = dbWrapHelper.getById(getObjId(url));
        // A URL with no local row answers state false with code -1 and starts no background work.
        if (vo == null) {
            sendDeleteItemResult(false, -1, "item not added");
            return;
        }

        final List<MyCollectionVO> items = new ArrayList<MyCollectionVO>();
        // Captured so the background listener replies to this call rather than to whatever event
        // arrives later.
        final H5BridgeContext bridgeContext = mH5BridgeContext;
        items.add(vo);
        BaseExecutor executor = WorkExecutorFactory.createExecutor(new FavoriteDeleteDbModel(items));
        // Failure answers code 0; success answers code 1. Only on success does the server delete
        // start, and submitDelete ignores RPC errors, so the page never learns the server outcome.
        executor.listener = new BaseExecutor.BackgroundListener() {
            @Override
            public void onBgWorkFailed(BaseExecutor executor, BaseExecutor.Info info) {
                toast(AlipayUtils.getResourceString(R.string.jsapi_delete_fail), 0);
                sendDeleteItemResult(bridgeContext, false, 0, "delete fail");
            }

            @Override
            public void onBgWorkSuccess(BaseExecutor executor, BaseExecutor.Info info) {
                toast(AlipayUtils.getResourceString(R.string.jsapi_delete_ok), 0);
                sendDeleteItemResult(bridgeContext, true, 1, "delete success");

                // rpcService is read again when the callback runs, because the field may have been
                // replaced by a later event.
                if (rpcService != null) {
                    BackgroundExecutor.execute(new Runnable() {
                        @Override
                        public void run() {
                            new FavoriteDeleteRpcModel(rpcService, items, false).submitDelete();
                        }
                    });
                }
            }
        };
        executor.execute();
    }

    private static String getObjId(String content) {
        return TextUtils.isEmpty(content) ? null : MD5Utils.getMD5String(content) + "@"
                + FROM_SOURCE;
    }

    /**
     * Replies through the context of the current event; this overload is used only on the
     * synchronous "item not added" path.
     */
    private void sendDeleteItemResult(boolean state, int code, String message) {
        sendDeleteItemResult(mH5BridgeContext, state, code, message);
    }

    /**
     * The reply carries state, code and message, and is sent only while the page and its Android
     * context exist.
     */
    private void sendDeleteItemResult(H5BridgeContext bridgeContext, boolean state, int code, String message) {
        if (h5Page != null && h5Page.getContext() != null && h5Page.getContext().getContext() != null) {
            JSONObject data = new JSONObject();
            data.put("state", state);
            data.put("code", code);
            data.put("message", message);
            bridgeContext.sendBridgeResult(data);
        }
    }
}
