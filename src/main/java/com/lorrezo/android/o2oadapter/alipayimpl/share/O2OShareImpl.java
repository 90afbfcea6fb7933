/*
 * Adapts the adapter's share calls onto the host framework's common share service. A share call
 * looks the service up from the launcher's micro-application context. It converts the caller's
 * ShareConfig values into ShareContent values field by field, and wraps the caller's listener so
 * item selections flow back to it. The view-taking overload delegates to the other one, so both
 * end in the same service call.
 */
package com.lorrezo.android.o2oadapter.alipayimpl.share;

import android.content.Context;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.share.CommonShareService;
import com.lorrezo.android.o2oadapter.api.share.IShare.ShareConfig;
import com.lorrezo.android.o2oadapter.api.share.IShare.ShareListener;
import com.lorrezo.android.o2oadapter.api.share.O2OShare;

import java.util.HashMap;
import java.util.Map;

public class O2OShareImpl extends O2OShare{

    public O2OShareImpl(){
        // Never runs; only references ClassVerifier.
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    /**
     * Copies each field one to one into a new ShareContent; a null config yields null, so a null
     * default reaches the service as null.
     */
    private ShareContent converter2ShareContent(ShareConfig config){
        ShareContent shareContent = null;
        if(config == null){
            return null;
        }
        shareContent = new ShareContent();
        shareContent.setTitle(config.title);
        shareContent.setExtraInfo(config.extraInfo);
        shareContent.setImage(config.image);
        shareContent.setContent(config.content);
        shareContent.setContentType(config.contentType);
        shareContent.setIconUrl(config.iconUrl);
        shareContent.setExtData(config.extData);
        shareContent.setImgUrl(config.imgUrl);
        shareContent.setUrl(config.url);
        shareContent.setLocalImageUrl(config.localImageUrl);
        return shareContent;
    }

    /**
     * Keeps every key and converts each value; a null map gives null and a null value stays null,
     * so {1: cfg, 2: null} becomes {1: content, 2: null}.
     */
    private HashMap<Integer,ShareContent> converter2ShareContentMap(HashMap<Integer, ShareConfig> configMap){
        HashMap<Integer,ShareContent> shareContentHashMap = null;
        if(configMap == null){
            return shareContentHashMap;
        }
        shareContentHashMap = new HashMap<>();
        for(Map.Entry<Integer,ShareConfig> entry : configMap.entrySet()){
            shareContentHashMap.put(entry.getKey(),converter2ShareContent(entry.getValue()));
        }
        return shareContentHashMap;
    }

    @Override
    public void share(Context context, View anchor, View contentView, String title, HashMap<Integer, ShareConfig> shareTypeConfig, ShareConfig defConfig, final String appId, HashMap<String, String> extInfo, final ShareListener shareListener) {
        // The anchor takes the place of the other overload's contentView; this method's own
        // contentView is not used.
        share(context,anchor,title,shareTypeConfig,defConfig,appId,extInfo,shareListener);
    }

    @Override
    public void share(Context context, View contentView, String title, HashMap<Integer, ShareConfig> shareTypeConfig, ShareConfig defConfig, String appId, HashMap<String, String> extInfo, final ShareListener shareListener) {
        CommonShareService shareService = (CommonShareService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
        // The service receives a fixed title string and null extra info rather than the title and
        // extInfo arguments; the appId and converted configs are passed through.
        shareService.share(context,contentView,"分享", converter2ShareContentMap(shareTypeConfig), converter2ShareContent(defConfig),appId,null,new CommonShareService.ShareItemSelectListener(){
            @Override
            public void onShareItemSelected(int shartType,String appId){
                if(shareListener != null){
                    shareListener.onShareItemSelected(shartType,appId);
                }
            }
        });
    }
}
