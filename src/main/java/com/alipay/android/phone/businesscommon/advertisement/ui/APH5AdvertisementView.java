/*
 * Connects an embedded H5 component to an APAdvertisementView. The container calls getView, which
 * creates the view once and attaches a show listener. onReceivedRender then takes spaceCode,
 * immediately and extInfo from the render JSON, stores the bridge context and asks the view to
 * load that space. Each time the view reports showing or hiding, the listener sends
 * "nbcomponent.cdp.cdpRenderSuccess" to the page, carrying the content height in dp (0 when
 * hidden) and the stored render values. The page messages startAnimation and stopAnimation toggle
 * the view's rotation, and the other lifecycle callbacks only log.
 */
package com.alipay.android.phone.businesscommon.advertisement.ui;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alipay.android.phone.businesscommon.advertisement.impl.AdContent;
import com.alipay.android.phone.businesscommon.advertisement.util.LogUtil2;
import com.alipay.mobile.antui.utils.DensityUtil;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.nebula.view.H5BaseEmbedView;

import java.util.HashMap;
import java.util.Map;

/**
 * h5 nebula 广告位 nbcomponent.CDP组件
 */
public class APH5AdvertisementView extends H5BaseEmbedView {
    /**
     * Created in getView and returned on every later call; the show listener reads it too.
     */
    private APAdvertisementView announcementView;
    String viewId;
    /**
     * Set only after a render with a non-empty spaceCode, so a render that fails earlier can be
     * retried.
     */
    boolean hasRendered = false; //规避多次请求
    /**
     * These values are echoed in every cdpRenderSuccess payload.
     */
    boolean immediately ;
    String spaceCode ;
    Map<String,String> extInfo;
    /**
     * Given by getView and forwarded as the picture-view width only when positive.
     */
    int width;
    /**
     * Stored by the accepted render; the show listener sends through it.
     */
    private H5BridgeContext bridgeContext;

    /**
     * Must to Override
     */
    @Override
    public Bitmap getSnapshot(int identifier, final int pageId, final String tagName,
                              String attributes, Map<String, String> params) {
        // Returns null, so no snapshot is provided.
        return null;
    }

    /**
     * Must to Override
     */
    @Override
    public View getSpecialRestoreView(int identifier, int pageId, String tagName,
                                      String attributes, Map<String, String> params) {
        return null;
    }

    /**
     * 获取创建界面的视图展示
     * @param width 组件宽度
     * @param height 组件高度
     * @param params 组件参数，其中 id 为组件 id
     * @return View Object
     */
    @Override
    public View getView(int width, int height, String tagName, String attributes,
                        final Map<String, String> params) {
        // Repeat calls return the same instance, so viewId and the listener are set only on the
        // first call.
        if (announcementView != null){
            return announcementView;
        }
        announcementView = new APAdvertisementView(mContext.get());
        APAdvertisementView.IonShowNotify listener = new APAdvertisementView.IonShowNotify() {
            @Override
            public void onShow(final boolean bShow) {
                // These null checks only log; execution continues.
                if (bridgeContext == null) {
                    LogUtil2.logErrorMessage("APH5AdvertisementView onShow() bridgeContext == null");
                }
                if (announcementView == null) {
                    LogUtil2.logErrorMessage("APH5AdvertisementView onShow() mView == null");
                }
                LogUtil2.logMessage("APH5AdvertisementView onShowNotify() bShow: " + bShow);
                // Converts the pixel size of the last shown space to dp; for example a 300 px
                // height at density 3 reports about 100. Width is only logged.
                if (bShow && mContext != null && mContext.get() != null && announcementView.lastShowSpaceInfo != null){
                    int[] size = AdContent.getViewSize(mContext.get(), announcementView.lastShowSpaceInfo);
                    int h =DensityUtil.px2dip( mContext.get(),size[1]);
                    int w =DensityUtil.px2dip( mContext.get(),size[0]);
                    LogUtil2.logMessage("APH5AdvertisementView onShowNotify() spaceCode: "+spaceCode+" view height: "+ h+" width: "+w);

                    JSONObject sendobj = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("height", h);
                    data.put("spaceCode", spaceCode);
                    data.put("extInfo", extInfo);
                    data.put("immediately", immediately);
                    data.put("element",viewId);
                    sendobj.put("data", data);
                    bridgeContext.sendToWeb("nbcomponent.cdp.cdpRenderSuccess", sendobj, null);
                } else if(!bShow) {
                    //隐藏要发送高度=0
                    JSONObject sendobj = new JSONObject();
                    JSONObject data = new JSONObject();
                    data.put("height", 0); //隐藏状态高度为0
                    data.put("spaceCode", spaceCode);
                    data.put("extInfo", extInfo);
                    data.put("immediately", immediately);
                    data.put("element",viewId);
                    sendobj.put("data", data);
                    bridgeContext.sendToWeb("nbcomponent.cdp.cdpRenderSuccess", sendobj, null);
                }
            }
        };
        // The component id is echoed back to the page as "element".
        viewId = params.get("id");
        announcementView.setOnShowNotify(listener);
        this.width = width;
        LogUtil2.logMessage("APH5AdvertisementView getView() width: " + width + ", height: " + height + ", mViewId: " + viewId);
        return announcementView;
    }

    @Override
    public void onEmbedViewAttachedToWebView(int identifier, int pageId, String tagName,
                                             String attributes, Map<String, String> params) {
        LogUtil2.logMessage("APH5AdvertisementView onEmbedViewAttachedToWebView()");
    }

    @Override
    public void onEmbedViewDestory(int identifier, int pageId, String tagName, String attributes,
                                   Map<String, String> params) {
        LogUtil2.logMessage("APH5AdvertisementView onEmbedViewDestory()");
    }

    @Override
    public void onEmbedViewDetachedFromWebView(int identifier, int pageId, String tagName,
                                               String attributes, Map<String, String> params) {
        LogUtil2.logMessage("APH5AdvertisementView onEmbedViewDetachedFromWebView()");
    }

    @Override
    public void onEmbedViewParamChanged(int identifier, int pageId, String tagName,
                                        String attributes, Map<String, String> params, String[] paramArray, String[] valueArray) {
        LogUtil2.logMessage("APH5AdvertisementView onEmbedViewParamChanged()");
    }

    @Override
    public void onEmbedViewVisibilityChanged(int identifier, int pageId, String tagName,
                                             String attributes, Map<String, String> params, int visibility) {
        LogUtil2.logMessage("APH5AdvertisementView onEmbedViewVisibilityChanged()");

    }

    @Override
    public void onReceivedMessage(String action, JSONObject param, H5BridgeContext bridgeContext) {
        // Empty actions are ignored; actions other than the two below fall through silently.
        if (TextUtils.isEmpty(action)){
            LogUtil2.logWarning("APH5AdvertisementView onReceivedMessage() actionType is empty!");
            return;
        }
        if (TextUtils.equals(action, "startAnimation")){
            //开始动画
            if (announcementView != null){
                announcementView.setRotationViewRunning(true);
            }
        }else if (TextUtils.equals(action, "stopAnimation")){
            //取消动画
            if (announcementView != null){
                announcementView.setRotationViewRunning(false);
            }
        }
    }

    /**
     *
     * @param jsonObject 组件创建render属性值
     * @param bridgeContext bridge上下文
     */
    @Override
    public void onReceivedRender(JSONObject jsonObject, H5BridgeContext bridgeContext) {
        if (jsonObject == null){
            LogUtil2.logWarning("APH5AdvertisementView onReceivedRender() jsonObject == null");
            return;
        }
        //1、渲染成功后不重复走此方法
        if (hasRendered){
            LogUtil2.logMessage("APH5AdvertisementView onReceivedRender() hasRender return");
            return;
        }
        // Kept before validation, so even a render rejected for an empty spaceCode replaces the
        // stored context.
        this.bridgeContext = bridgeContext;
        //2、数据传递
        if (jsonObject.containsKey("spaceCode")) {
            // If the key is missing, spaceCode keeps whatever an earlier call stored.
            spaceCode = jsonObject.getString("spaceCode");
        }
        // Reset on each call; Boolean.valueOf gives true only for the string "true", in any case.
        immediately = false;
        if (jsonObject.containsKey("immediately")) {
            immediately = Boolean.valueOf(jsonObject.getString("immediately"));
        }
        // A local that shadows the field; unparseable JSON leaves it null, and it is then copied
        // to the field.
        Map<String,String> extInfo = null;
        if (jsonObject.containsKey("extInfo")) {
            try {
                extInfo = JSON.parseObject(jsonObject.getString("extInfo"), new TypeReference<Map<String,String>>(){});
            } catch (Exception e) {
                LogUtil2.logError("APH5AdvertisementView onReceivedRender() get extInfo error",e);
                extInfo = null;
            }
        }
        this.extInfo = extInfo;

        if (TextUtils.isEmpty(spaceCode)) {
            LogUtil2.logErrorMessage("APH5AdvertisementView onReceivedRender() spaceCode is empty");
            return;
        }

        // Marked before the request is made, so later renders return early.
        hasRendered = true; //标记已渲染，避免重复请求
        //3、获取卡片渲染数据
        LogUtil2.logMessage("APH5AdvertisementView onReceivedRender() spaceCode: "+spaceCode+", mViewId: "+viewId + ", immediately: "+immediately+", extInfo: "+extInfo+", mWidth: "+width);
        Map<String, String> spreadCloudsParams = new HashMap<String, String>();
        if (width > 0){
            spreadCloudsParams.put("space_info_picview_width",  String.valueOf(width));
        }
        // Tells the request it came from the embedded component.
        spreadCloudsParams.put("space_info_from_nbcomponent",  "true");

        // Depends on getView having run first, since that is where announcementView is created.
        announcementView.updateSpaceCode(spaceCode, extInfo, immediately, spreadCloudsParams);
    }

    @Override
    public void onWebViewDestory() {
        LogUtil2.logMessage("APH5AdvertisementView  onWebViewDestory()");
    }

    @Override
    public void onWebViewPause() {
        LogUtil2.logMessage("APH5AdvertisementView onWebViewPause()");

    }

    @Override
    public void onWebViewResume() {
        LogUtil2.logMessage("APH5AdvertisementView onWebViewResume()");
    }

    /**
     * Must to Override
     */
    @Override
    public void triggerPreSnapshot() {

    }

}
