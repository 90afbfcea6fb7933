/*
 * Turns the extension JSON of a push notice into a NoticeExt. parseNoticeExt reads the top-level
 * keys first. It then lets parseFlagCfg build the NoticeExt from the numeric flag string, and
 * parses the rich, merge or biz JSON with parseRichCfg, parseMergeCfg or parseBizCfg only for
 * sections whose flag is set. After that it clears richFlag unless the rich section holds a valid
 * template id and a picture, copies the sound, time, user and type fields onto the result, and
 * reads the optional bizSound pair. Each section parser handles its own errors and returns a
 * filled or emptied object, so only bad top-level text falls back to a default NoticeExt.
 */
package com.alipay.mobile.rome.pushservice.integration;

import android.os.Build;
import android.text.TextUtils;

import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.rome.pushservice.integration.setting.StringPair;
import com.alipay.pushsdk.util.log.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class NoticeExtParser {
    public static final String logTag = "AlipayPush_" + NoticeExtParser.class.getSimpleName();

    /**
     * parseNoticeExt
     * @param extInfo extInfo
     * @return NoticeExt
     */
    public static NoticeExt parseNoticeExt(String extInfo) {
        if (LogUtil.canLog(3)){
            LogUtil.LogOut(3, logTag, "parseNoticeExt enter. noticeExt="+ extInfo);
        }
        NoticeExt noticeExt;
        try {
            // Only this constructor can throw the JSONException caught below; the opt getters
            // return defaults instead, and the section parsers catch their own errors.
            JSONObject jsonObject = new JSONObject(extInfo);
            // optString without a fallback gives an empty string for a missing key, so absent
            // sections are skipped by the length checks that follow.
            String flagCfg = jsonObject.optString("flag");
            String richCfg = jsonObject.optString("rich");
            String mergeCfg = jsonObject.optString("merge");
            int svrFlag = jsonObject.optInt("soundFlag", 0);
            // The null fallback keeps a missing soundValue, bizSound or lorrezoUserId as null
            // rather than "".
            String soundValue = jsonObject.optString("soundValue", null);
            long creTimestamp = jsonObject.optLong("svrTime", 0);
            String bSound = jsonObject.optString("bizSound", null);
            String lorrezoUserId = jsonObject.optString("lorrezoUserId", null);
            String soundType = jsonObject.optString("soundType");
            String bizId = jsonObject.optString("bizId");
            String bizCfg = jsonObject.optString("biz");

            String msgType = jsonObject.optString("msgType");

            noticeExt = new NoticeExt();
            StringBuilder debugInfo = new StringBuilder();
            debugInfo.append("parseNoticeExt ");
            // The flags are parsed first because parseFlagCfg returns a new NoticeExt, and the
            // section parsers below run only when its flags allow.
            if (flagCfg != null && flagCfg.length() > 0) {
                noticeExt = parseFlagCfg(flagCfg);
            }
            // A rich, merge or biz section that is present without its flag bit is ignored, and
            // the default empty object stays.
            if (richCfg != null && richCfg.length() > 0 && noticeExt.richFlag) {
                noticeExt.richInfo = parseRichCfg(richCfg);
            }
            if (mergeCfg != null && mergeCfg.length() > 0 && noticeExt.mergeFlag) {
                noticeExt.mergeInfo = parseMergeCfg(mergeCfg);
            }

            if (bizCfg != null && bizCfg.length() > 0 && noticeExt.bizFlag)
            {
                noticeExt.bizInfo = parseBizCfg(bizCfg);
            }

            // rTid 为 "0" 或 "1" 且有图片时才保留富文本
            PushInfoSnapshot richInfoAll = noticeExt.richInfo;
            // richInfo.appId holds the rTid value and userId the picture URL, as set by
            // parseRichCfg; null or empty values fail both tests. For example, rTid "1" with a
            // picture keeps richFlag, while rTid "2" clears it.
            boolean validClick = !TextUtils.isEmpty(richInfoAll.appId) && (richInfoAll.appId.equalsIgnoreCase("0") || richInfoAll.appId.equalsIgnoreCase("1"));
            boolean validPic = !TextUtils.isEmpty(richInfoAll.userId);
            if (!(validClick && validPic))
            {
                noticeExt.richFlag = false;
            }

            // These copies come after parseFlagCfg so that the fresh object it returns does not
            // wipe them.
            noticeExt.soundFlag = svrFlag;
            noticeExt.soundValue = soundValue;
            noticeExt.svrTime = creTimestamp;
            noticeExt.lorrezoUserId = lorrezoUserId;
            noticeExt.soundType = soundType;
            noticeExt.bizId = bizId;
            noticeExt.msgType = msgType;

            // bizSound is itself JSON text: bData goes to the pair's key and bType to its value.
            // Malformed text is only logged, leaving hasBizSound false and the default pair in
            // place.
            if (!TextUtils.isEmpty(bSound)) {
                try {
                    JSONObject bizSound = new JSONObject(bSound);
                    String bData = bizSound.optString("bData");
                    String bType = bizSound.optString("bType");
                    StringPair bizSoundPair = new StringPair();
                    bizSoundPair.key = bData;
                    bizSoundPair.value = bType;
                    noticeExt.bizSound = bizSoundPair;
                    noticeExt.hasBizSound = true;
                } catch (Throwable e) {
                    LoggerFactory.getTraceLogger().error(logTag, e );
                }
            }

            debugInfo.append("clickFlag=").append(noticeExt.clickFlag);
            debugInfo.append("bitFlag=").append(noticeExt.bizFlag);
            debugInfo.append("clickFlag=").append(noticeExt.mergeFlag);
            debugInfo.append("righFlag=").append(noticeExt.richFlag);
            debugInfo.append("msgType=").append(noticeExt.msgType);

            if (noticeExt.richInfo != null)
            {
                debugInfo.append(" RichInfo pic=").append(noticeExt.richInfo.userId);
                debugInfo.append(" txt=").append(noticeExt.richInfo.token);
            }
            if (noticeExt.mergeInfo != null)
            {
                debugInfo.append("MergeInfo txt=").append(noticeExt.mergeInfo.token);
                debugInfo.append("uri=").append(noticeExt.mergeInfo.extra);
            }

            LogUtil.d(debugInfo.toString());
        } catch (JSONException e) {
            LogUtil.printErr(e);
            // Top-level text that fails to parse as a JSON object yields a NoticeExt with every
            // flag false and soundFlag 0.
            noticeExt = new NoticeExt();
        }
        return noticeExt;
    }

    /**
     * 解析 flagCfg 的标记位
     */
    private static NoticeExt parseFlagCfg(String flagCfg) {
        NoticeExt ext;
        try {
            // flagCfg must be a decimal integer, and each bit sets one flag: 1 rich, 2 click, 4
            // merge, 8 biz. For "13" (8+4+1), biz, merge and rich are set and click is not.
            int flag = Integer.valueOf(flagCfg);
            ext = new NoticeExt();
            if ((flag & 2) > 0) {
                ext.clickFlag = true;
            }
            // Rich is honoured only on API 16 (JELLY_BEAN) or later; on older devices bit 1 is
            // ignored.
            if ((flag & 1) > 0
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                ext.richFlag = true;
            }
            if ((flag & 4) > 0) {
                ext.mergeFlag = true;
            }
            if ((flag & 8) > 0) {
                ext.bizFlag = true;
            }
            if (LogUtil.canLog(4)){
                LogUtil.LogOut(4, logTag, "parseFlagCfg click=" + ext.clickFlag + ", rich=" + ext.richFlag + ", merge=" + ext.mergeFlag );
            }
        } catch (NumberFormatException e) {
            // A non-numeric flag such as "abc" is logged and gives a NoticeExt with all flags
            // false, so no section is parsed afterwards.
            LoggerFactory.getTraceLogger().warn(logTag, "parseFlagCfg invalid flagCfg:" + flagCfg );
            ext = new NoticeExt();
        }
        return ext;
    }

    /**
     * 解析富文本信息 richCfg
     */
    private static PushInfoSnapshot parseRichCfg(String richCfg) {
        PushInfoSnapshot pushInfo = new PushInfoSnapshot();
        try {
            JSONObject jRich = new JSONObject(richCfg);
            if (LogUtil.canLog(4)){
                LogUtil.LogOut(4, logTag, "parseRichCfg richCfg=" + richCfg);
            }
            String rTid = jRich.optString("rTid");
            // rTid goes into appId, which parseNoticeExt later requires to be "0" or "1".
            if (rTid != null && rTid.length() > 0) {
                pushInfo.appId = rTid;
            }
            String data = jRich.optString("data");
            if (data != null && data.length() > 0) {
                // data is parsed again as JSON; it may be a JSON string or a nested object, since
                // optString turns an object into its JSON text.
                JSONObject jData = new JSONObject(data);
                String rPic = jData.optString("rPic");
                if (rPic != null && rPic.length() > 0) {
                    // 使用 userId 字段存储 picUrl
                    pushInfo.userId = rPic;
                }
                String rTxt = jData.optString("rTxt");
                if (rTxt != null && rTxt.length() > 0) {
                    // 使用 token 字段存储 txt
                    pushInfo.token = rTxt;
                }
            }
        } catch (JSONException e) {
            // On any parse error every field is reset to empty, including ones already set. A
            // valid rTid with malformed data therefore ends with appId "", which later clears
            // richFlag.
            pushInfo.appId = "";
            pushInfo.userId = "";
            pushInfo.token = "";
        }
        return pushInfo;
    }

    /**
     * 解析合并信息 mergeCfg
     */
    private static PushInfo parseMergeCfg(String mergeCfg) {
        PushInfo pushInfo = new PushInfo();
        try {
            JSONObject jRich = new JSONObject(mergeCfg);
            if (LogUtil.canLog(4)){
                LogUtil.LogOut(4, logTag, "parseMergeCfg mergeCfg=" + mergeCfg);
            }
            String mTid = jRich.optString("mTid");
            // mTid is kept in appId and mUri in extra; empty values leave the PushInfo defaults.
            if (mTid != null && mTid.length() > 0) {
                pushInfo.appId = mTid;
            }
            String data = jRich.optString("data");
            if (data != null && data.length() > 0) {
                JSONObject jData = new JSONObject(data);
                String mUri = jData.optString("mUri");
                if (mUri != null && mUri.length() > 0) {
                    pushInfo.extra = mUri;
                }
                String mTitle = jData.optString("mTitle");
                if (mTitle != null && mTitle.length() > 0) {
                    // 使用 userId 字段存储 Title
                    pushInfo.userId = mTitle;
                }
                String mTxt = jData.optString("mTxt");
                if (mTxt != null && mTxt.length() > 0) {
                    // 使用 token 字段存储 content
                    pushInfo.token = mTxt;
                }
            }
        } catch (JSONException e) {
            // A parse error resets all four fields to empty, discarding values read before it.
            pushInfo.appId = "";
            pushInfo.userId = "";
            pushInfo.token = "";
            pushInfo.extra = "";
        }
        return pushInfo;
    }

    /**
     * 解析业务推送数据 bizCfg
     * @param bizCfg 业务推送数据
     */
    private static BizNoticeInfo parseBizCfg(String bizCfg)
    {
        BizNoticeInfo bizNoticeInfo = new BizNoticeInfo();
        try
        {
            // The top-level keys hold ids, merge settings and switches; the display texts sit in
            // the nested data JSON below.
            JSONObject jRich = new JSONObject(bizCfg);
            if (LogUtil.canLog(4))
            {
                LogUtil.LogOut(4, logTag, "parseBizCfg bizCfg=" + bizCfg);
            }

            // 获取业务方 id
            String bid = jRich.optString("bBId");
            if (bid != null && bid.length() > 0)
            {
                bizNoticeInfo.bizId = bid;
            }

            try {
                // A missing or non-boolean value gives false.
                bizNoticeInfo.tickerToggle = jRich.optBoolean("bTT", false);
            }
            catch (Throwable e)
            {
                // do nothing
            }

            // 获取子业务id
            String subBid = jRich.optString("bSBId");
            if (subBid != null && subBid.length() > 0)
            {
                bizNoticeInfo.subBizId = subBid;
            }

            // 合并类型
            String mergeUserType = jRich.optString("bMUT");
            if (mergeUserType != null && mergeUserType.length() > 0)
            {
                bizNoticeInfo.mergeUserType = mergeUserType;
            }

            // 合并id
            String mergeUserId = jRich.optString("bMUID");
            if (mergeUserId != null && mergeUserId.length() > 0)
            {
                bizNoticeInfo.mergeUserId = mergeUserId;
            }

            // 合并计数, 默认为 false
            bizNoticeInfo.mergeBadge = jRich.optBoolean("bMB", false);

            // 子账号是否合并计数
            bizNoticeInfo.mergeSubBadge = jRich.optBoolean("bMSB", false);

            // 解析业务体
            String data = jRich.optString("data");
            if (data != null && data.length() > 0)
            {
                // As in the other section parsers, data is JSON text or an object reparsed here; a
                // malformed value jumps to the catch and empties every field.
                JSONObject jData = new JSONObject(data);

                // 获取 biz uri
                String bizUri = jData.optString("bBUri");
                if (bizUri != null && bizUri.length() > 0)
                {
                    bizNoticeInfo.uri = bizUri;
                }

                // 获取主标题
                String title = jData.optString("bBTitle");
                if (title != null && title.length() > 0)
                {
                    bizNoticeInfo.title = title;
                }

                // 获取 ticker 文案
                String ticker = jData.optString("bBTicker");
                if (ticker != null && ticker.length() > 0)
                {
                    bizNoticeInfo.ticker = ticker;
                }

                // 获取子内容
                String content = jData.optString("bBTxt");
                if (content != null && content.length() > 0)
                {
                    bizNoticeInfo.content = content;
                }

                // 获取业务子内容
                String subContent = jData.optString("bSBTxt");
                if (subContent != null && subContent.length() > 0)
                {
                    bizNoticeInfo.subContent = subContent;
                }

            }
        }
        catch (JSONException e)
        {
            // Every string field becomes empty and every switch false, so a partly parsed bizCfg
            // never leaves half-set values behind.
            bizNoticeInfo.bizId = "";
            bizNoticeInfo.title = "";
            bizNoticeInfo.ticker = "";
            bizNoticeInfo.content = "";
            bizNoticeInfo.uri = "";
            bizNoticeInfo.mergeUserType = "";
            bizNoticeInfo.mergeUserId = "";
            bizNoticeInfo.subBizId = "";
            bizNoticeInfo.subContent = "";
            bizNoticeInfo.mergeBadge = false;
            bizNoticeInfo.mergeSubBadge = false;
            bizNoticeInfo.tickerToggle = false;
        }
        return bizNoticeInfo;
    }

}
