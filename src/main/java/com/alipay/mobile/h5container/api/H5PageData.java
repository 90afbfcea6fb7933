package com.alipay.mobile.h5container.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/** What is known of one page: where it came from, its token, and the times and sizes of its load. */
public class H5PageData {

    private long start;
    private String pageUrl;
    private java.util.Set<String> warningTipSet = new HashSet<>();
    private long complete;
    private long appear;
    private String appId;
    private String pageToken;
    private long appearFromNative;
    private int errorCode;
    private String fromType;
    private boolean functionHasCallback;
    private boolean showErrorPage;
    private int statusCode;
    private String resPkgInfo;
    private long pageSize;
    private String appVersion;
    private int netOtherReqNum;
    private int netJsReqNum;
    private String navUrl;
    private long create;
    private int requestNum;
    private long pageNetLoad;
    private long otherSize;
    private long jsSize;
    private long imgSize;
    private long htmlSize;
    private long cssSize;
    private int webViewIndex;
    private boolean usePushWindowAnim;
    private int ucCacheResNum;
    private String token;
    private String title;
    private String srcClick;
    private int requestLoadNum;
    private int reloadType;
    private String referer;
    private String referUrl;
    private long pageLoadSize;
    private int pageIndex;
    private int otherReqNum;
    private long otherLoadSize;
    private int otherLoadNum;
    private long netOtherTime;
    private long netOtherSize;
    private long netJsTime;
    private long netJsSize;
    private int netErrorOtherNum;
    private int netErrorJsNum;
    private boolean nebulaX;
    private int jsReqNum;
    private long jsLoadSize;
    private int jsLoadNum;
    private String isLocal;
    private int imgReqNum;
    private long imgLoadSize;
    private int imgLoadNum;
    private long htmlLoadSize;
    private long firstVisuallyRender;
    private long firstByte;
    private String cubeRenderType;
    private int cssReqNum;
    private long cssLoadSize;
    private int cssLoadNum;
    private long containerVisible;
    private long abTestUsedTime;
    private String errorMsg;
    private final Map<String, Object> extra = new HashMap<>();

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public java.util.Set<String> getWarningTipSet() {
        return warningTipSet;
    }

    public void setWarningTipSet(java.util.Set<String> warningTipSet) {
        this.warningTipSet = warningTipSet;
    }

    public long getComplete() {
        return complete;
    }

    public void setComplete(long complete) {
        this.complete = complete;
    }

    public long getAppear() {
        return appear;
    }

    public void setAppear(long appear) {
        this.appear = appear;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public long getAppearFromNative() {
        return appearFromNative;
    }

    public void setAppearFromNative(long appearFromNative) {
        this.appearFromNative = appearFromNative;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getFromType() {
        return fromType;
    }

    public void setFromType(String fromType) {
        this.fromType = fromType;
    }

    public boolean isFunctionHasCallback() {
        return functionHasCallback;
    }

    public void setFunctionHasCallback(boolean functionHasCallback) {
        this.functionHasCallback = functionHasCallback;
    }

    public boolean isShowErrorPage() {
        return showErrorPage;
    }

    public void setShowErrorPage(boolean showErrorPage) {
        this.showErrorPage = showErrorPage;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getResPkgInfo() {
        return resPkgInfo;
    }

    public void setResPkgInfo(String resPkgInfo) {
        this.resPkgInfo = resPkgInfo;
    }

    public long getPageSize() {
        return pageSize;
    }

    public void setPageSize(long pageSize) {
        this.pageSize = pageSize;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public int getNetOtherReqNum() {
        return netOtherReqNum;
    }

    public void setNetOtherReqNum(int netOtherReqNum) {
        this.netOtherReqNum = netOtherReqNum;
    }

    public int getNetJsReqNum() {
        return netJsReqNum;
    }

    public void setNetJsReqNum(int netJsReqNum) {
        this.netJsReqNum = netJsReqNum;
    }

    public String getNavUrl() {
        return navUrl;
    }

    public void setNavUrl(String navUrl) {
        this.navUrl = navUrl;
    }

    public long getCreate() {
        return create;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public long getPageNetLoad() {
        return pageNetLoad;
    }

    public void setPageNetLoad(long pageNetLoad) {
        this.pageNetLoad = pageNetLoad;
    }

    public long getOtherSize() {
        return otherSize;
    }

    public void setOtherSize(long otherSize) {
        this.otherSize = otherSize;
    }

    public long getJsSize() {
        return jsSize;
    }

    public void setJsSize(long jsSize) {
        this.jsSize = jsSize;
    }

    public long getImgSize() {
        return imgSize;
    }

    public void setImgSize(long imgSize) {
        this.imgSize = imgSize;
    }

    public long getHtmlSize() {
        return htmlSize;
    }

    public void setHtmlSize(long htmlSize) {
        this.htmlSize = htmlSize;
    }

    public long getCssSize() {
        return cssSize;
    }

    public void setCssSize(long cssSize) {
        this.cssSize = cssSize;
    }

    public int getWebViewIndex() {
        return webViewIndex;
    }

    public void setWebViewIndex(int webViewIndex) {
        this.webViewIndex = webViewIndex;
    }

    public boolean isUsePushWindowAnim() {
        return usePushWindowAnim;
    }

    public void setUsePushWindowAnim(boolean usePushWindowAnim) {
        this.usePushWindowAnim = usePushWindowAnim;
    }

    public int getUcCacheResNum() {
        return ucCacheResNum;
    }

    public void setUcCacheResNum(int ucCacheResNum) {
        this.ucCacheResNum = ucCacheResNum;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSrcClick() {
        return srcClick;
    }

    public void setSrcClick(String srcClick) {
        this.srcClick = srcClick;
    }

    public int getRequestLoadNum() {
        return requestLoadNum;
    }

    public void setRequestLoadNum(int requestLoadNum) {
        this.requestLoadNum = requestLoadNum;
    }

    public int getReloadType() {
        return reloadType;
    }

    public void setReloadType(int reloadType) {
        this.reloadType = reloadType;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getReferUrl() {
        return referUrl;
    }

    public void setReferUrl(String referUrl) {
        this.referUrl = referUrl;
    }

    public long getPageLoadSize() {
        return pageLoadSize;
    }

    public void setPageLoadSize(long pageLoadSize) {
        this.pageLoadSize = pageLoadSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getOtherReqNum() {
        return otherReqNum;
    }

    public void setOtherReqNum(int otherReqNum) {
        this.otherReqNum = otherReqNum;
    }

    public long getOtherLoadSize() {
        return otherLoadSize;
    }

    public void setOtherLoadSize(long otherLoadSize) {
        this.otherLoadSize = otherLoadSize;
    }

    public int getOtherLoadNum() {
        return otherLoadNum;
    }

    public void setOtherLoadNum(int otherLoadNum) {
        this.otherLoadNum = otherLoadNum;
    }

    public long getNetOtherTime() {
        return netOtherTime;
    }

    public void setNetOtherTime(long netOtherTime) {
        this.netOtherTime = netOtherTime;
    }

    public long getNetOtherSize() {
        return netOtherSize;
    }

    public void setNetOtherSize(long netOtherSize) {
        this.netOtherSize = netOtherSize;
    }

    public long getNetJsTime() {
        return netJsTime;
    }

    public void setNetJsTime(long netJsTime) {
        this.netJsTime = netJsTime;
    }

    public long getNetJsSize() {
        return netJsSize;
    }

    public void setNetJsSize(long netJsSize) {
        this.netJsSize = netJsSize;
    }

    public int getNetErrorOtherNum() {
        return netErrorOtherNum;
    }

    public void setNetErrorOtherNum(int netErrorOtherNum) {
        this.netErrorOtherNum = netErrorOtherNum;
    }

    public int getNetErrorJsNum() {
        return netErrorJsNum;
    }

    public void setNetErrorJsNum(int netErrorJsNum) {
        this.netErrorJsNum = netErrorJsNum;
    }

    public boolean isNebulaX() {
        return nebulaX;
    }

    public void setNebulaX(boolean nebulaX) {
        this.nebulaX = nebulaX;
    }

    public int getJsReqNum() {
        return jsReqNum;
    }

    public void setJsReqNum(int jsReqNum) {
        this.jsReqNum = jsReqNum;
    }

    public long getJsLoadSize() {
        return jsLoadSize;
    }

    public void setJsLoadSize(long jsLoadSize) {
        this.jsLoadSize = jsLoadSize;
    }

    public int getJsLoadNum() {
        return jsLoadNum;
    }

    public void setJsLoadNum(int jsLoadNum) {
        this.jsLoadNum = jsLoadNum;
    }

    public String getIsLocal() {
        return isLocal;
    }

    public void setIsLocal(String isLocal) {
        this.isLocal = isLocal;
    }

    public int getImgReqNum() {
        return imgReqNum;
    }

    public void setImgReqNum(int imgReqNum) {
        this.imgReqNum = imgReqNum;
    }

    public long getImgLoadSize() {
        return imgLoadSize;
    }

    public void setImgLoadSize(long imgLoadSize) {
        this.imgLoadSize = imgLoadSize;
    }

    public int getImgLoadNum() {
        return imgLoadNum;
    }

    public void setImgLoadNum(int imgLoadNum) {
        this.imgLoadNum = imgLoadNum;
    }

    public long getHtmlLoadSize() {
        return htmlLoadSize;
    }

    public void setHtmlLoadSize(long htmlLoadSize) {
        this.htmlLoadSize = htmlLoadSize;
    }

    public long getFirstVisuallyRender() {
        return firstVisuallyRender;
    }

    public void setFirstVisuallyRender(long firstVisuallyRender) {
        this.firstVisuallyRender = firstVisuallyRender;
    }

    public long getFirstByte() {
        return firstByte;
    }

    public void setFirstByte(long firstByte) {
        this.firstByte = firstByte;
    }

    public String getCubeRenderType() {
        return cubeRenderType;
    }

    public void setCubeRenderType(String cubeRenderType) {
        this.cubeRenderType = cubeRenderType;
    }

    public int getCssReqNum() {
        return cssReqNum;
    }

    public void setCssReqNum(int cssReqNum) {
        this.cssReqNum = cssReqNum;
    }

    public long getCssLoadSize() {
        return cssLoadSize;
    }

    public void setCssLoadSize(long cssLoadSize) {
        this.cssLoadSize = cssLoadSize;
    }

    public int getCssLoadNum() {
        return cssLoadNum;
    }

    public void setCssLoadNum(int cssLoadNum) {
        this.cssLoadNum = cssLoadNum;
    }

    public long getContainerVisible() {
        return containerVisible;
    }

    public void setContainerVisible(long containerVisible) {
        this.containerVisible = containerVisible;
    }

    public long getAbTestUsedTime() {
        return abTestUsedTime;
    }

    public void setAbTestUsedTime(long abTestUsedTime) {
        this.abTestUsedTime = abTestUsedTime;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    /** A new token for the page, when it loads a new document. */
    public void resetPageToken() {
        this.pageToken = Integer.toHexString(System.identityHashCode(this)) + "_" + System.currentTimeMillis();
    }

    public void onPageStarted(String url) {
        this.pageUrl = url;
        this.start = System.currentTimeMillis();
    }

    public void putStringExtra(String key, String value) {
        extra.put(key, value);
    }

    public void putIntExtra(String key, int value) {
        extra.put(key, value);
    }

    public void putBooleanExtra(String key, boolean value) {
        extra.put(key, value);
    }

    public Object getExtra(String key) {
        return extra.get(key);
    }

    public String getStringExtra(String key) {
        Object value = extra.get(key);
        return value == null ? null : value.toString();
    }
}
