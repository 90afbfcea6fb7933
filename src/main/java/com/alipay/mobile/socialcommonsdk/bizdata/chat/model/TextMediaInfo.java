/*
 * Builds a forwardable JSON copy of a text message. When showTranslateResult is "Y" and
 * translateResult is non-empty, getForwardTemplateData appends the translation to m. It then nulls
 * every translation field and serializes the object with fastjson. The argument itself is changed,
 * not a copy of it.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.chat.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;

/**
 * 含文本属性的MediaInfo,便于抽象获取模板数据
 */
public class TextMediaInfo extends CommonMediaInfo {
    /**
     * Passed to each PatchProxy.proxy call; when the result reports isSupported, the method
     * returns that result instead of running its own body.
     */
    public   static ChangeQuickRedirect changeQuickRedirect;
    private String m;  //文本信息

    public String channelIcon;

    public String translateResult;
    public String translateChannel;
    public String translateLanguage;
    public String showTranslateResult;

    public TextMediaInfo(){
        super();
    }

    public TextMediaInfo(String m){
        this.m = m;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }
    
    public static String getForwardTemplateData(TextMediaInfo mediaInfo){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mediaInfo}, null, changeQuickRedirect, true, "getForwardTemplateData(com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo)", new Class[]{TextMediaInfo.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Both conditions must hold. For example, m "hi" with translateResult "你好" becomes
        // "hi\n\n你好"; an empty translation or any flag other than "Y" leaves m as it was.
        if("Y".equals(mediaInfo.showTranslateResult)&&!TextUtils.isEmpty(mediaInfo.translateResult)){
            mediaInfo.setM(mediaInfo.getM()+"\n\n"+mediaInfo.translateResult);
        }
        
        //去掉翻译
        mediaInfo.channelIcon = null;
        // Clearing these on the caller's instance also resets showTranslateResult. A second call
        // on the same object therefore cannot append the translation again.
        mediaInfo.translateResult = null;
        mediaInfo.translateChannel = null;
        mediaInfo.translateLanguage = null;
        mediaInfo.showTranslateResult = null;
        
        // fastjson leaves out null fields by default, so the cleared translation fields don't
        // appear in the output.
        return JSON.toJSONString(mediaInfo);
    }

}
