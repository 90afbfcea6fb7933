/*
 * Converts saved favorite items (MyCollectionVO) into chat ForwardContent messages and hands the
 * list either to the social share service or straight to one conversation. toForwardContent picks
 * a builder by vo.type; each builder fills the media-specific fields, then copies the same origin
 * metadata (template code, last sender, session type, session id, message id) from helpers that
 * read vo.type, fromSource, objId, objUid and objGid. An item that cannot be converted yields null
 * and is dropped, and both public entry points return false when nothing is left to send. All
 * methods are static and share no state.
 */
package com.alipay.android.phone.personalapp.favorite.service;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.personalapp.favorite.AlipayUtils;
import com.alipay.android.phone.personalapp.favorite.R;
import com.alipay.android.phone.personalapp.favorite.dao.MyCollectionVO;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.personalbase.service.SocialSdkShareService;
import com.alipay.mobile.socialchatsdk.chat.sender.MessageFactory;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ForwardContent;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.LBSCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MusicMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.WebPageMediaInfo;

import java.util.ArrayList;
import java.util.List;

public class SendMessageInfo {
    /**
     * Returns null for a null vo, for AUDIO, and for any type none of the branches matches. Both
     * callers drop null results rather than failing the batch.
     */
    private static ForwardContent toForwardContent(MyCollectionVO vo) {
        ForwardContent content = null;
        if (vo == null) {
            return null;
        }
        // TextUtils.equals accepts null, so a null type matches no branch and the method returns
        // null.
        if (TextUtils.equals("TEXT", vo.type)) {
            ForwardContent content2 = new ForwardContent();
            TextMediaInfo textMediaInfo = new TextMediaInfo();
            textMediaInfo.setM(vo.objContent);
            content2.setMediaInfo(textMediaInfo);
            content2.setCollectionExtendData(vo.extra);
            content2.setTemplateCode(getTemplateCode(vo));
            content2.setLastSendUserId(getLastSendUserId(vo));
            content2.setLastSessionType(getChatType(vo));
            content2.setLastSessionId(getLastSessionId(vo));
            content2.setLastMessageId(getLastMessageId(vo));
            content = content2;
        } else if (TextUtils.equals("IMAGE", vo.type)) {
            content = buildImageContent(vo);
        } else if (TextUtils.equals("VIDEO", vo.type)) {
            content = buildVideoContent(vo);
        } else if (TextUtils.equals("SIGHT", vo.type)) {
            content = buildSightContent(vo);
        } else if (!TextUtils.equals("AUDIO", vo.type)) {
            if (TextUtils.equals("GEO", vo.type)) {
                if (vo != null && !TextUtils.isEmpty(vo.link)) {
                    // link holds "lat;lon"
                    String[] latlon = vo.link.split(";");
                    // A link with no ";" splits into one element, so the GEO item is skipped and
                    // null is returned.
                    if (latlon.length >= 2) {
                        ForwardContent content3 = new ForwardContent();
                        LBSCardMediaInfo lbsMediaInfo = new LBSCardMediaInfo();
                        lbsMediaInfo.setImg(vo.objImg);
                        lbsMediaInfo.setP(vo.objSource);
                        lbsMediaInfo.setD(vo.objTitle);
                        content3.setMediaInfo(lbsMediaInfo);
                        content3.setCollectionExtendData(vo.extra);
                        content3.setTemplateCode(getTemplateCode(vo));
                        // Example: link "30.2;120.1" becomes "lat=30.2&lon=120.1"; any segments
                        // after the second are ignored.
                        content3.setLink("lat=" + latlon[0] + "&lon=" + latlon[1]);
                        content3.setLastSendUserId(getLastSendUserId(vo));
                        content3.setLastSessionType(getChatType(vo));
                        content3.setLastSessionId(getLastSessionId(vo));
                        content3.setLastMessageId(getLastMessageId(vo));
                        content = content3;
                    }
                }
            } else if (TextUtils.equals("MUSIC", vo.type)) {
                ForwardContent content4 = new ForwardContent();
                MusicMediaInfo musicMediaInfo = new MusicMediaInfo();
                musicMediaInfo.setTitle(vo.objTitle);
                musicMediaInfo.setImage(vo.objImg);
                musicMediaInfo.setDesc(vo.objContent);
                // The audio URL comes from extra.favOtherParams.audioUrl; when extra parses to
                // null or lacks favOtherParams, V is left unset and the rest of the card is still
                // built.
                com.alibaba.fastjson.JSONObject jsonObject = JSON.parseObject(vo.extra);
                if (jsonObject != null) {
                    com.alibaba.fastjson.JSONObject favOtherObject = jsonObject.getJSONObject("favOtherParams");
                    if (favOtherObject != null) {
                        musicMediaInfo.setV(favOtherObject.getString("audioUrl"));
                    }
                }
                content4.setMediaInfo(musicMediaInfo);
                content4.setCollectionExtendData(vo.extra);
                content4.setTemplateCode(getTemplateCode(vo));
                content4.setLink(vo.link);
                content4.setLastSendUserId(getLastSendUserId(vo));
                content4.setLastSessionType(getChatType(vo));
                content4.setLastSessionId(getLastSessionId(vo));
                content4.setLastMessageId(getLastMessageId(vo));
                content = content4;
            } else if (TextUtils.equals("LINK", vo.type) || TextUtils.equals(vo.type, "CI")) {
                ForwardContent content5 = new ForwardContent();
                WebPageMediaInfo webPageMediaInfo = new WebPageMediaInfo();
                webPageMediaInfo.setTitle(vo.objTitle);
                webPageMediaInfo.setImage(vo.objImg);
                webPageMediaInfo.setDesc(vo.objContent);
                content5.setMediaInfo(webPageMediaInfo);
                content5.setCollectionExtendData(vo.extra);
                content5.setTemplateCode(getTemplateCode(vo));
                content5.setLink(vo.link);
                content5.setLastSendUserId(getLastSendUserId(vo));
                content5.setLastSessionType(getChatType(vo));
                content5.setLastSessionId(getLastSessionId(vo));
                content5.setLastMessageId(getLastMessageId(vo));
                // Only CI can match among these cases, because the enclosing condition admits just
                // LINK and CI; for LINK, str stays null and bizType is set to null.
                String str = null;
                if (TextUtils.equals(vo.type, "CI")) {
                    str = "GROUPINVITE";
                } else if (TextUtils.equals(vo.type, "AA")) {
                    str = "G_C_CREATE_AA";
                } else if (TextUtils.equals(vo.type, "AR")) {
                    str = "G_C_CREATE_GE";
                } else if (TextUtils.equals(vo.type, "SOS")) {
                    str = "G_C_CREATE_SOS";
                }
                content5.setBizType(str);
                // The memo is the localized link prefix from resources followed by objTitle.
                content5.setBizMemo(AlipayUtils.getResourceString(R.string.link_bracket) + vo.objTitle);
                content = content5;
            }
        }
        return content;
    }

    /**
     * Returns true whenever voList is non-empty and at least one item converts, even when no share
     * service is obtained. True therefore means content was built, not that it was forwarded;
     * shareResultHandler is only passed on to the service.
     */
    public static boolean shareCollections(List<MyCollectionVO> voList, SocialSdkShareService.ShareResultHandler shareResultHandler) {
        LogCatLog.d("SendMessageInfo", "UserId:" + ((String) null) + ", userType" + ((String) null));
        boolean ret = false;
        ArrayList<ForwardContent> mediaContentList = new ArrayList<>();
        if (voList != null && !voList.isEmpty()) {
            ret = true;
            for (MyCollectionVO vo : voList) {
                ForwardContent content = toForwardContent(vo);
                if (content != null) {
                    mediaContentList.add(content);
                }
            }
            // Every item failed to convert, so nothing is handed to the share service.
            if (mediaContentList.isEmpty()) {
                ret = false;
            } else {
                SocialSdkShareService shareService = (SocialSdkShareService) AlipayUtils.getExtService(SocialSdkShareService.class);
                Bundle bundle = new Bundle();
                // The list is declared as ArrayList rather than List because ArrayList is
                // Serializable, which putSerializable requires.
                bundle.putSerializable("forwardCollection", mediaContentList);
                LogCatLog.d("Conversation", "sendMessages: content is " + mediaContentList);
                // With no registered share service, nothing is sent and ret stays true.
                if (shareService != null) {
                    shareService.forwardCollections(bundle, shareResultHandler);
                }
            }
        }
        return ret;
    }

    /**
     * Unlike shareCollections, voList must be non-null, since isEmpty is called without a null
     * check. Returns true only when at least one item converts and both userId and sessionType are
     * non-empty; otherwise nothing is sent.
     */
    public static boolean sendCollectionsToConversation(List<MyCollectionVO> voList, String userId, String sessionType, String nextSendBoxText) {
        boolean ret = false;
        ArrayList<ForwardContent> mediaContentList = new ArrayList<>();
        if (voList.isEmpty()) {
            ret = false;
        } else {
            for (MyCollectionVO vo : voList) {
                ForwardContent content = toForwardContent(vo);
                if (content != null) {
                    mediaContentList.add(content);
                }
            }
            if (mediaContentList.isEmpty()) {
                ret = false;
            } else if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(sessionType)) {
                LogCatLog.d("Conversation", "sendMessages: content is " + mediaContentList + "; type is " + sessionType + "; Id is " + userId);
                // The optional follow-up text is appended after the converted items as a plain
                // text message with template "11", the same code TEXT items get. It is added only
                // when some item converted, so the text is never sent on its own.
                if (!TextUtils.isEmpty(nextSendBoxText)) {
                    ForwardContent content2 = new ForwardContent();
                    content2.setTemplateCode("11");
                    TextMediaInfo textMediaInfo = new TextMediaInfo();
                    textMediaInfo.setM(nextSendBoxText);
                    content2.setMediaInfo(textMediaInfo);
                    mediaContentList.add(content2);
                }
                // The whole list, including any trailing text, is forwarded in one call to the
                // session given by sessionType and userId.
                MessageFactory.forwardMessageContent(mediaContentList, sessionType, userId);
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Width and height are required: a null or non-numeric string for either skips the whole image
     * by returning null, because Double.parseDouble throws NullPointerException or
     * NumberFormatException. Example: "640.0" parses to 640.0f.
     */
    private static ForwardContent buildImageContent(MyCollectionVO vo) {
        float height;
        double width;
        ImageMediaInfo imageMediaInfo = new ImageMediaInfo();
        try {
            height = (float) Double.parseDouble(vo.height);
            width = Double.parseDouble(vo.width);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        imageMediaInfo.setH(height);
        imageMediaInfo.setW((float) width);
        imageMediaInfo.setI(vo.link);
        imageMediaInfo.setS(vo.objImg);
        ForwardContent imageContent = new ForwardContent();
        imageContent.setMediaInfo(imageMediaInfo);
        imageContent.setCollectionExtendData(vo.extra);
        imageContent.setTemplateCode(getTemplateCode(vo));
        imageContent.setLastSendUserId(getLastSendUserId(vo));
        imageContent.setLastSessionType(getChatType(vo));
        imageContent.setLastSessionId(getLastSessionId(vo));
        imageContent.setLastMessageId(getLastMessageId(vo));
        return imageContent;
    }

    /**
     * Parses dimensions like buildVideoContent and truncates them to int, so "720.9" becomes 720.
     * It sets no duration or size.
     */
    private static ForwardContent buildSightContent(MyCollectionVO vo) {
        int height;
        int width;
        VideoMediaInfo videoMediaInfo = new VideoMediaInfo();
        try {
            height = (int) Double.parseDouble(vo.height);
            width = (int) Double.parseDouble(vo.width);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        videoMediaInfo.setH(height);
        videoMediaInfo.setW(width);
        videoMediaInfo.setVideo(vo.link);
        ForwardContent imageContent = new ForwardContent();
        imageContent.setMediaInfo(videoMediaInfo);
        imageContent.setCollectionExtendData(vo.extra);
        imageContent.setTemplateCode(getTemplateCode(vo));
        imageContent.setLastSendUserId(getLastSendUserId(vo));
        imageContent.setLastSessionType(getChatType(vo));
        imageContent.setLastSessionId(getLastSessionId(vo));
        imageContent.setLastMessageId(getLastMessageId(vo));
        return imageContent;
    }

    private static ForwardContent buildVideoContent(MyCollectionVO vo) {
        int height;
        int width;
        VideoMediaInfo videoMediaInfo = new VideoMediaInfo();
        try {
            height = (int) Double.parseDouble(vo.height);
            width = (int) Double.parseDouble(vo.width);
        } catch (NumberFormatException | NullPointerException e) {
            return null;
        }
        videoMediaInfo.setH(height);
        videoMediaInfo.setW(width);
        videoMediaInfo.setVideo(vo.link);
        // Duration defaults to 0 when objSource is null or not an integer string; the parse
        // failure is swallowed so the video is still built.
        int time = 0;
        try {
            time = Integer.parseInt(vo.objSource);
        } catch (Exception e2) {
        }
        videoMediaInfo.time = time;
        // size sits at extra.templateData.size, where templateData is itself a JSON string inside
        // extra, hence the second parse. If templateData or size is missing or malformed, getLong
        // or the parse throws; the exception is logged and size keeps its default.
        String extra = vo.extra;
        if (!TextUtils.isEmpty(extra)) {
            try {
                String templateData = new org.json.JSONObject(extra).optString("templateData");
                if (!TextUtils.isEmpty(templateData)) {
                    videoMediaInfo.size = new org.json.JSONObject(templateData).getLong("size");
                }
            } catch (Exception e3) {
                LogCatLog.d("favorite", e3.getMessage());
            }
        }
        ForwardContent imageContent = new ForwardContent();
        imageContent.setMediaInfo(videoMediaInfo);
        imageContent.setCollectionExtendData(vo.extra);
        imageContent.setTemplateCode(getTemplateCode(vo));
        imageContent.setLastSendUserId(getLastSendUserId(vo));
        imageContent.setLastSessionType(getChatType(vo));
        imageContent.setLastSessionId(getLastSessionId(vo));
        imageContent.setLastMessageId(getLastMessageId(vo));
        return imageContent;
    }

    /**
     * Maps fromSource to a session type code: PERSON gives "1", GROUP "2", CHATROOM "3". Any other
     * value, TIMELINE included, gives null.
     */
    private static String getChatType(MyCollectionVO vo) {
        if (TextUtils.equals(vo.fromSource, "PERSON")) {
            return "1";
        }
        if (TextUtils.equals(vo.fromSource, "GROUP")) {
            return "2";
        }
        return TextUtils.equals(vo.fromSource, "CHATROOM") ? "3" : null;
    }

    /**
     * Returns null for sources other than the four chat-like ones. For those, objId must be
     * non-null or split throws NullPointerException.
     */
    private static String getLastMessageId(MyCollectionVO vo) {
        String ret = null;
        if (TextUtils.equals(vo.fromSource, "PERSON") || TextUtils.equals(vo.fromSource, "CHATROOM") || TextUtils.equals(vo.fromSource, "GROUP") || TextUtils.equals(vo.fromSource, "TIMELINE")) {
            // message id is objId without its last "@" segment
            String[] split = vo.objId.split("@");
            // Example: "a@b@c" splits into [a,b,c] and the loop joins indices 0 to length-2,
            // giving "a@b"; "abc" stays "abc" because the loop does not run. split drops trailing
            // empty strings, so "a@b@" yields "a", and "@@" yields an empty array, leaving null.
            if (split.length != 0) {
                ret = split[0];
                for (int i = 1; i < split.length - 1; i++) {
                    ret = ret + '@' + split[i];
                }
            }
        }
        return ret;
    }

    /**
     * The original sender is objUid, reported only for PERSON, GROUP, CHATROOM and TIMELINE
     * sources; other sources give null.
     */
    private static String getLastSendUserId(MyCollectionVO vo) {
        if (TextUtils.equals(vo.fromSource, "PERSON") || TextUtils.equals(vo.fromSource, "GROUP") || TextUtils.equals(vo.fromSource, "CHATROOM") || TextUtils.equals(vo.fromSource, "TIMELINE")) {
            return vo.objUid;
        }
        return null;
    }

    /**
     * The original session is objGid, reported for the same four sources as getLastSendUserId.
     */
    private static String getLastSessionId(MyCollectionVO vo) {
        if (TextUtils.equals(vo.fromSource, "PERSON") || TextUtils.equals(vo.fromSource, "GROUP") || TextUtils.equals(vo.fromSource, "CHATROOM") || TextUtils.equals(vo.fromSource, "TIMELINE")) {
            return vo.objGid;
        }
        return null;
    }

    /**
     * Template codes: TEXT "11", IMAGE "14", GEO "16", VIDEO "20", SIGHT "19", LINK and CI "1001",
     * MUSIC "1103". Every other type, AA, AR and SOS included, falls to "105".
     */
    private static String getTemplateCode(MyCollectionVO vo) {
        if (TextUtils.equals("TEXT", vo.type)) {
            return "11";
        }
        if (TextUtils.equals("IMAGE", vo.type)) {
            return "14";
        }
        if (TextUtils.equals("GEO", vo.type)) {
            return "16";
        }
        if (TextUtils.equals("VIDEO", vo.type)) {
            return "20";
        }
        if (TextUtils.equals("SIGHT", vo.type)) {
            return "19";
        }
        if (!TextUtils.equals("LINK", vo.type) && !TextUtils.equals(vo.type, "CI")) {
            return (TextUtils.equals(vo.type, "AA") || TextUtils.equals(vo.type, "AR") || TextUtils.equals(vo.type, "SOS")) ? "105" : TextUtils.equals(vo.type, "MUSIC") ? "1103" : "105";
        }
        return "1001";
    }
}
