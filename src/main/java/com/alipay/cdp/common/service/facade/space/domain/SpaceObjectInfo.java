/*
 * Holds one resource object shown in a slot as public mutable fields: content and links, colors,
 * priority, a start/end time pair, realtime-report flags, client version bounds and two string
 * maps. toString prints only objectId, so a SpaceInfo's compact text and its equals/hashCode see
 * nothing else of the object. toFullString prints every field and is what SpaceInfo.toFullString
 * uses.
 */
package com.alipay.cdp.common.service.facade.space.domain;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SpaceObjectInfo implements Serializable {
    public String actionUrl;
    public String objectId;
    public String contentType;
    public int contentHeight;
    public List<String> crontabList; // 定时投放
    public List<SpaceObjectBehavior> behaviors;
    public String widgetId;
    public String resVersion;
    public boolean preload;
    public String content;
    public String hrefUrl;
    public String shortImgUrl;
    public String bgColor;     //背景色
    public String textColor;   //文字色
    public String fgColor;     //渐变色
    public String widgetColor; //前景色
    public int priority;  //优先级
    public long gmtStart; //生效时间
    public long gmtEnd;   //结束时间
    public boolean clickRealtimeReport;
    public boolean showRealtimeReport;
    public boolean closeRealtimeReport;
    public String md5;
    public String userId; //创建者
    public String mrpRuleId; // 投放配置对应的平台式mrpId
    public Map<String, String> bizExtInfo;
    public boolean timeSensitive = false;
    public boolean needLbs = false; //lbs
    public String clientMinVersion; //版本信息
    public String clientMaxVersion;
    public boolean selfAdapt = false; //自适应像素尺寸
    public Map<String, String> logExtInfo;

    /**
     * E.g. objectId "a1" gives SpaceObjectInfo{objectId:'a1'}; a null objectId prints as 'null'.
     */
    private String toSimpleString() {
        return "SpaceObjectInfo{objectId:'" + objectId + "'}";
    }


    /**
     * Has no exception handling: if a nested list or map element's toString throws, the exception
     * reaches SpaceInfo.toFullString, which then prints its whole object list as "[]". Null lists
     * and maps print as null.
     */
    public String toFullString() {
        return "SpaceObjectInfo{" +
            "actionUrl='" + actionUrl + '\'' +
            ", objectId='" + objectId + '\'' +
            ", contentType='" + contentType + '\'' +
            ", contentHeight=" + contentHeight +
            ", crontabList=" + crontabList +
            ", behaviors=" + behaviors +
            ", widgetId='" + widgetId + '\'' +
            ", resVersion='" + resVersion + '\'' +
            ", preload=" + preload +
            ", content='" + content + '\'' +
            ", hrefUrl='" + hrefUrl + '\'' +
            ", shortImgUrl='" + shortImgUrl + '\'' +
            ", gmtStart=" + gmtStart +
            ", gmtEnd=" + gmtEnd +
            ", fgColor='" + fgColor + '\'' +
            ", bgColor='" + bgColor + '\'' +
            ", textColor='" + textColor + '\'' +
            ", widgetColor='" + widgetColor + '\'' +
            ", priority=" + priority +
            ", clickRealtimeReport=" + clickRealtimeReport +
            ", showRealtimeReport=" + showRealtimeReport +
            ", closeRealtimeReport=" + closeRealtimeReport +
            ", md5='" + md5 + '\'' +
            ", userId='" + userId + '\'' +
            ", mrpRuleId='" + mrpRuleId + '\'' +
            ", bizExtInfo=" + bizExtInfo +
            ", timeSensitive=" + timeSensitive +
            ", needLbs=" + needLbs +
            ", clientMinVersion='" + clientMinVersion + '\'' +
            ", clientMaxVersion='" + clientMaxVersion + '\'' +
            ", selfAdapt=" + selfAdapt +
            ", logExtInfo=" + logExtInfo +
            '}';
    }

    /**
     * Adding fields here would change which SpaceInfo instances compare equal, since
     * SpaceInfo.equals and hashCode are built from this text.
     */
    @Override
    public String toString() {
        return toSimpleString();
    }
}
