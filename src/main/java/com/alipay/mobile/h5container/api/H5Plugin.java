package com.alipay.mobile.h5container.api;

import com.alibaba.fastjson.JSONObject;

/**
 * A handler of container events and JS API calls. The container asks each plugin for its actions
 * (onPrepare), lets plugins of the outer nodes intercept an event first, then hands it to the
 * plugins of the target node and its parents until one handles it.
 */
public interface H5Plugin {

    String SCOPE_PAGE = "page";
    String SCOPE_SESSION = "session";
    String SCOPE_SERVICE = "service";

    /** Actions that the container itself sends to plugins. */
    interface CommonEvents {
        String H5_PAGE_STARTED = "h5PageStarted";
        String H5_PAGE_FINISHED = "h5PageFinished";
        String H5_PAGE_CLOSED = "h5PageClosed";
        String H5_PAGE_PHYSICAL_BACK = "h5PagePhysicalBack";
        String H5_PAGE_BACK = "h5PageBack";
        String H5_PAGE_RESUME = "h5PageResume";
        String H5_PAGE_PAUSE = "h5PagePause";
        String H5_PAGE_RECEIVED_TITLE = "h5PageReceivedTitle";
        String H5_PAGE_ERROR = "h5PageError";
        String H5_PAGE_SHOULD_LOAD_URL = "h5PageShouldLoadUrl";
        String H5_LONG_CLICK = "h5LongClick";
        String H5_SHARE_RESULT = "h5ShareResult";
        String H5_FAVORITES_RESULT = "h5FavoritesResult";
        String H5_RESOURCE_LOST = "h5ResourceLost";
        String H5_AL_PAY_BEFORE_INTERCEPT = "h5AlPayBeforeIntercept";
        String H5_AL_GETSHARECONTENT_RESULT = "h5AlGetShareContentResult";
        String H5_AL_NETWORK_PERFORMANCE_ERROR = "h5AlNetworkPerformanceError";
        String H5_DEV_NETWORK_SRART = "h5DevNetworkStart";
        String H5_DEV_NETWORK_FINISH = "h5DevNetworkFinish";
        String H5_DEV_CONSOLE = "h5DevConsole";
        String HIDE_CLOSE_BUTTON = "hideCloseButton";
        String RESTART_TINY_APP = "restartTinyApp";
        String EXIT_SESSION = "exitSession";
        String POP_WINDOW = "popWindow";
        String PUSH_WINDOW = "pushWindow";
        String SET_TITLE = "setTitle";
        String SHOW_LOADING = "showLoading";
        String HIDE_LOADING = "hideLoading";
        String TOAST = "toast";
    }

    /** The answer of native code to an event a page's script sent to native. */
    interface SendToNativeCallback extends H5CallBack {
        void onCallback(String callbackId, JSONObject result);
    }

    void onPrepare(H5EventFilter filter);

    /** Called with the node the plugin was registered on. */
    void onInitialize(H5CoreNode coreNode);

    boolean interceptEvent(H5Event event, H5BridgeContext context);

    boolean handleEvent(H5Event event, H5BridgeContext context);

    void onRelease();
}
