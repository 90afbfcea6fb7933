/*
 * Helpers for the home-page marketing mask and the tab badge. checkMayaMask and closeViaButton
 * read CDP space data, getBadgeStyle maps a mark string to a BadgeStyle, and the
 * getBadge*ExposeSpm methods build the spmCdp/spmHot extension objects used when a badge is
 * exposed. The spm* and monitor* methods send behavior and monitor logs keyed by an ad id, and all
 * of them except spmExposeTabBadge do nothing when that id is empty. feedBackOnlyHotPoint reads
 * the mask space info held by O2oMaskRequest, sends feedback for a red-point-only ad and then
 * clears that space info.
 */
package com.alipay.android.phone.discovery.o2ohome.Marketing;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.discovery.o2ohome.koubei.invoke.IKoubeiCallback;
import com.alipay.android.phone.o2o.o2ocommon.util.MonitorLogWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.cdp.common.service.facade.space.domain.SpaceInfo;
import com.alipay.cdp.common.service.facade.space.domain.SpaceObjectInfo;
import com.alipay.mobile.common.utils.StringUtils;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.lorrezo.android.o2oadapter.api.log.O2OLog;

import java.util.HashMap;
import java.util.Map;

public class O2oMaskUtils {

    /**
     * These are the keys of the extension object built by the getBadge*ExposeSpm methods: SPM_CDP
     * holds the base exposure map and SPM_HOT holds a copy of it with a "tag" added.
     */
    public static final String SPM_HOT = "spmHot";
    public static final String SPM_CDP = "spmCdp";

    /**
     * Returns null for a null object, for content that lacks either brace, or when JSON parsing
     * throws, in which case the failure is only logged. Otherwise it returns the parsed
     * MayaContent, and if that has a maya part, the object's objectId is copied into it.
     */
    public static MayaContent checkMayaMask(SpaceObjectInfo spaceObjectInfo){
        MayaContent mayaContent  =   null;

        if(spaceObjectInfo == null) return null;
        // The content is trimmed before the brace check, so whitespace-only content becomes empty
        // and is skipped.
        String content = StringUtils.isEmpty(spaceObjectInfo.content)? null: spaceObjectInfo.content.trim();
        if(StringUtils.isNotEmpty(content) && content.contains("{") && content.contains("}")){
            try{
                mayaContent = JSON.parseObject(content, MayaContent.class);
                if(mayaContent != null && mayaContent.maya != null){
                    mayaContent.maya.objectId = spaceObjectInfo.objectId;
                }
            }   catch (Exception e){
                O2OLog.getInstance().error("o2omask","cdp广告 当前不是maya蒙层 "+content);
            }

        }
        return mayaContent;
    }

    /**
     * Returns true only when extInfo maps "closeViaButton" to exactly "true". A null SpaceInfo, a
     * null or empty extInfo, or any other value gives false.
     */
    public static boolean closeViaButton(SpaceInfo spaceInfo){
        return spaceInfo != null && spaceInfo.extInfo != null && spaceInfo.extInfo.size()>0 ?  "true".equals(spaceInfo.extInfo.get("closeViaButton")):false;
    }

    /**
     * Both "new" and "XIN" map to XIN, and any other value, including null, gives NONE.
     */
    public static BadgeStyle getBadgeStyle(String markStr){
        BadgeStyle style = BadgeStyle.NONE;
        if ("new".equals(markStr)) {
            style = BadgeStyle.XIN;
        } else if ("discount".equals(markStr)) {
            style = BadgeStyle.HUI;
        } else if ("XIN".equals(markStr)) {
            style = BadgeStyle.XIN;
        } else if ("redpoint".equals(markStr)) {
            style = BadgeStyle.POINT;
        }
        return style;
    }

    /**
     * Example: style XIN, adid "a1", showMaya true and mayaSize "m" give spmCdp {adid:a1,
     * title:maya} and spmHot {adid:a1, title:maya, tag:m}. With BadgeStyle.NONE only spmCdp is
     * set.
     */
    public static JSONObject getBadgeCdpExposeSpm(BadgeStyle badgeStyle, String adid, boolean showMaya, String mayaSize){
        JSONObject extInfo = new JSONObject();
        Map<String, String> exposeSpm = new HashMap<>();
        exposeSpm.put("adid", adid);
        exposeSpm.put("title", showMaya?"maya":"cdp");
        extInfo.put(SPM_CDP, exposeSpm);
        // SPM_CDP is always present. SPM_HOT is added only for a real badge with a non-empty adid.
        // The copy keeps "tag" out of the base map.
        if(badgeStyle != BadgeStyle.NONE && StringUtils.isNotEmpty(adid)){
            Map<String, String> exposeSpmHot = new HashMap<>(exposeSpm);
            exposeSpmHot.put("tag", mayaSize);
            extInfo.put(SPM_HOT, exposeSpmHot);
        }
        return extInfo;
    }

    /**
     * Uses the same layout as getBadgeCdpExposeSpm, but with title "gotone" and no adid. A null
     * style is accepted and, like NONE, leaves out spmHot; otherwise the hot map's tag is the
     * style's getDes value.
     */
    public static JSONObject getBadgeGoToneExposeSpm(BadgeStyle badgeStyle){
        JSONObject extInfo = new JSONObject();
        Map<String, String> exposeSpm = new HashMap<>();
        exposeSpm.put("title", "gotone");
        extInfo.put(SPM_CDP, exposeSpm);
        if(badgeStyle != null && badgeStyle != BadgeStyle.NONE){
            Map<String, String> exposeSpmHot = new HashMap<>(exposeSpm);
            exposeSpmHot.put("tag", badgeStyle.getDes());
            extInfo.put(SPM_HOT, exposeSpmHot);
        }
        return extInfo;
    }

    /**
     * Logs a click carrying only the adid, and logs nothing for an empty adid.
     */
    public static void spmClickMask(String adid){
        if(!StringUtils.isEmpty(adid)) {
            HashMap<String, String> clickSpm = new HashMap<>();
            clickSpm.put("adid", adid);
            SpmMonitorWrap.behaviorClick(SpmMonitorWrap.getTopPage(), "a13.b42.c141.d220",
                    clickSpm);
        }
    }

    /**
     * 在o2o首页入口处通过GoTone处理 tab角标样式
     */
    public static boolean isTabBadgeFromGoTone(IKoubeiCallback iLorrezoCallback){
        // Returns true only when the callback's tab badge spm map has the title "gotone", the same
        // title that getBadgeGoToneExposeSpm writes. A null callback or a null map gives false.
        boolean badgeGoTone = false;
        if(iLorrezoCallback != null) {
            Map<String, String> spmEntrance = iLorrezoCallback.getTabBadgeSpm();
            badgeGoTone = spmEntrance != null && spmEntrance.containsKey("title") ? "gotone".equals(spmEntrance.get("title")) : false;
        }
        return badgeGoTone;
    }

    /**
     * 在o2o首页入口处通过GoTone处理 tab角标有消息样式
     */
    public static boolean isTabBadgeHasMessage(IKoubeiCallback iLorrezoCallback){
        // Applies the same checks as isTabBadgeFromGoTone, but on the "red" key, which must equal
        // "1".
        boolean badgeGoTone = false;

        if(iLorrezoCallback != null) {
            Map<String, String> spmEntrance = iLorrezoCallback.getTabBadgeSpm();
            badgeGoTone = spmEntrance != null && spmEntrance.containsKey("red") ? "1".equals(spmEntrance.get("red")) : false;
        }
        return badgeGoTone;
    }

    /**
     * The tag is "1" for a close through the button and "2" for any other close. This shares its
     * spm id with spmCloseMayaMask, but it sends the title "cdp" and logs against the top page
     * instead of an activity passed in.
     */
    public static void spmCloseMask(String adid, boolean closeBtn){
        if(!StringUtils.isEmpty(adid)) {
            HashMap<String, String> clickSpm = new HashMap<>();
            clickSpm.put("adid", adid);
            clickSpm.put("tag", closeBtn?"1":"2");
            clickSpm.put("title", "cdp");
            SpmMonitorWrap.behaviorClick(SpmMonitorWrap.getTopPage(), "a13.b42.c141.d246",
                    clickSpm);
        }
    }

    public static void spmCloseMayaMask(Activity activity, String adid){
        if(!StringUtils.isEmpty(adid)) {
            HashMap<String, String> clickSpm = new HashMap<>();
            clickSpm.put("adid", adid);
            clickSpm.put("title", "maya");
            SpmMonitorWrap.behaviorClick(activity, "a13.b42.c141.d246",
                    clickSpm);
        }
    }

    /**
     * The title follows the same maya/cdp choice as getBadgeCdpExposeSpm.
     */
    public static void spmExposeMask(String adid, boolean isMayaType){
        if(!StringUtils.isEmpty(adid)) {
            HashMap<String, String> exposeSpm = new HashMap<>();
            exposeSpm.put("adid", adid);
            exposeSpm.put("title", isMayaType?"maya":"cdp");
            SpmMonitorWrap.behaviorExpose(SpmMonitorWrap.getTopPage(), "a13.b42.c141", exposeSpm);
        }
    }

    /**
     * There is no adid check here: the map is passed on exactly as given.
     */
    public static void spmExposeTabBadge(Map<String, String> exposeSpm){
        SpmMonitorWrap.behaviorExpose(SpmMonitorWrap.getTopPage(), "a13.b42.c179.d245", exposeSpm);
    }

    public static void monitorMaskHomePageError(String adid){
        if(!StringUtils.isEmpty(adid)) {
            Map<String,String> params = new HashMap<>();
            params.put("adid", adid);

            MonitorLogWrap.reportInfo("o2o_mask_homepage_error",params);
        }
    }

    public static void monitorMaskHomePageEmpty(String adid){
        if(!StringUtils.isEmpty(adid)) {
            Map<String,String> params = new HashMap<>();
            params.put("adid", adid);

            MonitorLogWrap.reportInfo("o2o_mask_homepage_empty", params);
        }
    }

    public static void monitorMaskInvalid(String adid){
        if(!StringUtils.isEmpty(adid)) {
            Map<String,String> params = new HashMap<>();
            params.put("adid", adid);

            MonitorLogWrap.reportInfo("o2o_mask_invalid", params);
        }
    }

    /**
     * The argument names and the param keys differ: picUrl goes under "status", spendTime under
     * "time" and mpassTime under "tag".
     */
    public static void monitorMaskImgDownload(String adid, String picUrl, String spendTime, String mpassTime){
        if(!StringUtils.isEmpty(adid)) {
            Map<String,String> params = new HashMap<>();
            params.put("adid", adid);
            params.put("status", picUrl);
            params.put("time", spendTime);
            params.put("tag", mpassTime);

            MonitorLogWrap.reportInfo("o2o_mask_img_download", params);
        }
    }

    public static void monitorRedPointNoShow(String adid){
        if(!StringUtils.isEmpty(adid)) {
            Map<String,String> params = new HashMap<>();
            params.put("adid", adid);

            MonitorLogWrap.reportInfo("o2o_redhot_notshow", params);
        }
    }

    /**
     * Acts only when needFeedback is true and eventType equals the objectId of the first space
     * object. In that case it sends tab-advert feedback for the space code and clears the stored
     * space info when the mask has nothing else to show.
     */
    public static void feedBackOnlyHotPoint(String eventType, boolean needFeedback){

        SpaceInfo cdpInfo = O2oMaskRequest.checkSpaceInfo(O2oMaskRequest.getInstance().getCurMaskSpaceInfo());
        if(cdpInfo != null) {
            // This reads element 0, so the space object list must be non-empty here.
            String objectId = cdpInfo.spaceObjectList.get(0).objectId;
            if(cdpInfo != null && needFeedback && StringUtils.equals(eventType, objectId)) {
                // Because && binds tighter than ||, feedback happens in two cases: the content
                // parsed as JSON but has no maya part, or the content is not maya JSON at all and
                // the object has no hrefUrl. Maya JSON that does have a maya part never triggers
                // it.
                MayaContent mayaContent = checkMayaMask(cdpInfo.spaceObjectList.get(0));
                // 只有红点时展示 ,  maya有内容就展示, maya无内容时看广告是否有内容
                if(mayaContent != null && mayaContent.maya == null || mayaContent == null && StringUtils.isEmpty(cdpInfo.spaceObjectList.get(0).hrefUrl)) {
                    O2oMaskRequest.getInstance().feedbackO2OTabAdvert(cdpInfo.spaceCode, eventType);
                    O2oMaskRequest.getInstance().clearSpaceInfo();
                }

            }
        }
    }
}
