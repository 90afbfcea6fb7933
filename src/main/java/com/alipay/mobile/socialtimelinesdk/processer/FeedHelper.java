/*
 * Turns a share request into a social feed card: it wraps either a published-data record or a
 * share message in a feed record with a list of media entries and picks a template id.
 * buildTemplateDataWithBundle then resolves the sender account, builds the top-bar markup, menus
 * and action buttons, and fills the media fields for the feed type. The result is serialized with
 * fastjson into the card's template data. The resolved current-user account is cached in a static
 * field that each build reads, and the client ids come from a static counter.
 */
package com.alipay.mobile.socialtimelinesdk.processer;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mcomment.common.service.facade.model.LocationInfo;
import com.alipay.mcomment.common.service.facade.model.NewsfeedBriefInfo;
import com.alipay.mobile.common.utils.FileUtils;
import com.alipay.mobile.common.utils.MD5Util;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.exception.IllegalParameterException;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.framework.service.ext.security.bean.UserInfo;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.model.feed.MediaListInfo;
import com.alipay.mobile.personalbase.service.SocialSdkContactService;
import com.alipay.mobile.personalbase.service.SocialSdkTimelinePublishService;
import com.alipay.mobile.personalbase.share.ShareUtils;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TopicObject;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcommonsdk.api.util.BaseHelperUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class FeedHelper {


    /**
     * Holds the fields of one media item; each feed type fills only its own subset: images use
     * src, size, type and the gif fields; links use action, title, desc and thumb; videos use src,
     * size and thumb; envelopes use the platform thumbs, size, action and giftTheme.
     */
    public static class MediaInfo {
        /**
         * 图片本地path,gif资源path 视频本地path
         */
        public String src;

        /**
         * 图片的宽,gif的宽,视频的宽
         */
        public int width;

        /**
         * 图片的高,gif的高,视频的高
         */
        public int height;

        /**
         * 视频封面
         */
        public String thumb;

        /**
         * 当gif时,gif id
         */
        public String id;
        /**
         * 当gif时,gif 大小
         */
        public long size;
        /**
         * 当gif时,gif md5
         */
        public String emId;

        /**
         * 图片类型,普通图片 or gif
         */
        public String type;

        /**
         * 链接标题
         */
        public String title;

        /**
         * 链接描述
         */
        public String desc;

        /**
         * 链接地址
         */
        public String action;

        /**
         * Filled only for envelope feeds, from the first media entry; iosThumb comes from the
         * second.
         */
        public String androidThumb;

        public String iosThumb;

        /**
         * 礼包主题
         */
        public String giftTheme;
    }

    /**
     * Sender block of the card, filled from the resolved ContactAccount in
     * buildTemplateDataWithBundle.
     */
    public static class InfoArea {

        /**
         * 固定为 alipay
         */
        public String type;

        /**
         * 头像
         */
        public String logo;

        /**
         * 用户id
         */
        public String id;

        /**
         * 显示名称
         */
        public String name;

        /**
         * loginId
         */
        public String loginId;

        /**
         * 点击跳转地址
         */
        public String action;

    }

    /**
     * Root object handed to JSONObject.toJSONString; the lists and nested blocks start non-null so
     * the builder can add to them without checks.
     */
    public static class TemplateData {
        /**
         * 信息区域 (名字头像转发)
         */
        public InfoArea infoArea = new InfoArea();

        /**
         * topbar
         */
        public TopBar topBar = new TopBar();

        /**
         * 菜单区域 (忽略)
         */
        public List<Menu> menus = new ArrayList<Menu>();

        /**
         * 内容区域 (赞 评论)
         */
        public List<Action> actions = new ArrayList<Action>();

        /**
         * 图片列表
         */
        public List<MediaInfo> images = new ArrayList<MediaInfo>();
        /**
         * 标题
         */
        public String title;

        /**
         * 视频模板信息
         */
        public MediaInfo video;

        /**
         * 链接模板信息
         */
        public MediaInfo link;

        /**
         * 红包模板信息
         */
        public MediaInfo linkInfo;

        /**
         * 链接话题
         */
        public JSONObject linkTag;

    }


    /**
     * Filled from the appName, appIcon and appId ext keys, and only when appId is non-empty.
     */
    public static class AppInfo {
        public String appName;
        public String appIcon;
        public String appId;
    }

    /**
     * title starts as "" so the builder can append the companion, location and appraise fragments
     * with += without producing a leading "null".
     */
    public static class TopBar {
        /**
         * 标题
         */
        public String title = "";
        /**
         * 描述
         */
        public String desc = "";
        /**
         * 星级
         */
        public String star = "";
        /**
         * 时间戳
         */
        public long formatDate;

        public AppInfo appInfo;

        public String country;
    }

    public static class Menu {
        public String widgetType;

        public String name;

        public String type;
    }

    /**
     * createAction fills every field; widgetType and type always carry the same value.
     */
    public static class Action {
        public String widgetType;

        /**
         * 业务类型
         */
        public String bizType;
        /**
         * 业务号码
         */
        public String bizNo;
        /**
         * 场景
         */
        public String sceneCode;
        /**
         * 获取推荐内容
         */
        public int recommend;

        /**
         * 推荐内容类型
         */
        public String recommendDataType;

        /**
         * 类型
         */
        public String type;
    }


    public static String REQUEST_EXT_KEY_APP_NAME = "appName";
    public static String REQUEST_EXT_KEY_APP_ID = "appId";
    public static String REQUEST_EXT_KEY_APP_ICON = "appIcon";
    public static String REQUEST_EXT_KEY_REQUEST_TYPE = "sourceType";
    //用户所在的国家
    public static String REQUEST_EXT_KEY_COUNTRY = "country";


    //内容ID
    public static String MONITOR_CONTENT_ID = "CONTENT_ID";
    //分享来源
    public static String MONITOR_CONTENT_SOURCE = "CONTENT_SOURCE";

    //内容类型
    public static String MONITOR_CONTENT_TYPE = "CONTENT_TYPE";

    //监控字段
    public static String MONITOR_BIZ_LOG_MONITOR = "BIZ_LOG_MONITOR";

    //监控字段
    public static String MONITOR_DT_LOG_MONITOR = "DT_LOG_MONITOR";

    public static String REQUEST_EXT_KEY_APPRAISE_ACTION = "appraiseAction";//为空时默认使用“评价了”

    public static String REQUEST_EXT_KEY_APPRAISE_TARGET = "appraiseTarget";//目标对象名称
    public static String REQUEST_EXT_KEY_APPRAISE_SCHEME = "appraiseScheme";//目标对象Scheme
    public static String REQUEST_EXT_KEY_VIDEO_BIZ_CHANNEL = "biz_channel";


    /**
     * Cache of the current user's account, reused across builds while the logged-in user id still
     * matches.
     */
    private static ContactAccount currentAccount = null;

    /**
     * Maps a feed type to a card template id; two types may share one template, as crossVideo with
     * video and kbCommLink with link.
     */
    private static HashMap<String, String> templateIdMap = new HashMap<String, String>();

    static {
        templateIdMap.put("text", "socialText");
        templateIdMap.put("image", "socialImage");
        templateIdMap.put("link", "socialLink");
        templateIdMap.put("video", "socialVideo");
        templateIdMap.put("crossVideo", "socialVideo");
        templateIdMap.put("envelope", "socialGift");
        templateIdMap.put("kbCommImage", "socialImage");
        templateIdMap.put("kbCommLink", "socialLink");

    }

    /**
     * Cycles through 1..99 and is appended to each generated client id.
     */
    private static volatile int idSequence = 1;

    /**
     * Builds userId + "@" + sequence + current millis + a random 0..99; for example, user U with
     * sequence 7 gives "U@7" followed by the millis and the random digits.
     */
    protected static String generateUniqueId() {
        // Wraps the counter back to 1 once it has passed 99, so the sequence part stays one or two
        // digits.
        if (idSequence > 99) {
            idSequence = 1;
        }
        String clientId = BaseHelperUtil.obtainUserId() + "@" + idSequence + System.currentTimeMillis()
                + new Random().nextInt(100);
        idSequence++;
        return clientId;
    }

    /**
     * 把动态信息转换为模板数据 JSON
     */

    static String buildTemplateData(NewsfeedBriefInfo feed, List<MediaListInfo> mediaList,
                                    List<ContactAccount> hints) {
        // A build without a request bundle or topics, so the sender is always the current user and
        // the default actions are used.
        return buildTemplateDataWithBundle(feed, mediaList, hints, null, null);
    }


    /**
     * Returns the template JSON for text, image, link, video and envelope feeds, and null for any
     * other feed type. The request may set senderAccount, senderScheme and menuActions.
     */
    private static String buildTemplateDataWithBundle(NewsfeedBriefInfo feed, List<MediaListInfo> mediaList,
                                                      List<ContactAccount> hints, Bundle request, List<TopicObject> topicObjects) {
        String senderScheme = null;
        String menuActions = null;
        ContactAccount account = null;
        if (request != null) {
            account = (ContactAccount) request.getSerializable("senderAccount");
            senderScheme = request.getString("senderScheme");
            menuActions = request.getString("menuActions");
        }
        // 此处需要对账号进行初始化
        if (account == null) {
            String userId = BaseHelperUtil.obtainUserId();
            if ((currentAccount != null && TextUtils.equals(userId, currentAccount.getUserId()))
                    || (currentAccount = ((SocialSdkContactService) AlipayApplication.getInstance()
                    .getMicroApplicationContext().findServiceByInterface(
                            SocialSdkContactService.class.getName())).queryAccountById(
                    BaseHelperUtil.obtainUserId())) != null) {
                account = currentAccount;
            } else {
                account = new ContactAccount();
                UserInfo userInfo = BaseHelperUtil.obtainUserInfo();
                account.userId = userId;
                account.account = userInfo.getLogonId();
                account.headImageUrl = userInfo.getUserAvatar();
                account.name = userInfo.getUserName();
                account.nickName = userInfo.getNick();
            }
        }
        TemplateData tm = new TemplateData();
        // 设置用户
        tm.infoArea.type = "alipay";
        tm.infoArea.logo = account.headImageUrl;
        tm.infoArea.id = account.userId;
        tm.infoArea.name = account.getDisplayName();
        tm.infoArea.loginId = account.getLoginId();
        // Topic names become keys of linkTag; a topic with no link maps to "". A repeated name
        // keeps only the last link.
        if (topicObjects != null && !topicObjects.isEmpty()) {
            tm.linkTag = new JSONObject();
            for (TopicObject topicObject : topicObjects) {
                tm.linkTag.put(topicObject.topicName, topicObject.topicLink != null? topicObject.topicLink : "");
            }
        }
        // A senderScheme of "-1" leaves the sender block without a click target; an empty one
        // falls back to the sender's profile scheme; any other value is used as given.
        if (TextUtils.equals("-1", senderScheme)) {
            tm.infoArea.action = "";
        } else {
            if (TextUtils.isEmpty(senderScheme)) {
                tm.infoArea.action = "alipays://platformapi/startapp?appId=20000186&actionType=profile&source=by_xxx&userId="
                        + account.userId + "&loginId=" + account.account;
            } else {
                tm.infoArea.action = senderScheme;
            }
        }
        // Appends the companion text: one hint names that user, two name both, and three or more
        // name the first with a suffix counting the rest. For example, four hints give the suffix
        // "以及其他3人" and link to a person list of all four ids.
        if (hints != null && hints.size() > 0) {
            String uuds = "";
            for (ContactAccount acc : hints) {
                uuds += acc.getUserId() + ",";
            }
            // Drops the trailing comma; the list is non-empty here, so uuds always ends with one.
            uuds = uuds.substring(0, uuds.length() - 1);
            if (hints.size() == 1) {
                String hintScheme = "alipays://platformapi/startapp?appId=20000186&actionType=profile&userId=" + hints.get(0).getUserId() + "&loginId=" + hints.get(0).getLoginId();
                tm.topBar.title += String.format("和<alipay:at userId=\"%s\" suffix=\"\" href=\"%s\">%s</alipay:at>一起", hints.get(0).getUserId(), hintScheme, hints.get(0).getDisplayName());
            } else if (hints.size() == 2) {
                String hintScheme1 = "alipays://platformapi/startapp?appId=20000186&actionType=profile&userId=" + hints.get(0).getUserId() + "&loginId=" + hints.get(0).getLoginId();
                String hintScheme2 = "alipays://platformapi/startapp?appId=20000186&actionType=profile&userId=" + hints.get(1).getUserId() + "&loginId=" + hints.get(1).getLoginId();
                tm.topBar.title += String.format("和<alipay:at userId=\"%s\" suffix=\"\" href=\"%s\">%s</alipay:at>以及<alipay:at userId=\"%s\" suffix=\"\" href=\"%s\">%s</alipay:at>一起", hints.get(0).getUserId(), hintScheme1, hints.get(0).getDisplayName(), hints.get(1).getUserId(), hintScheme2, hints.get(1).getDisplayName());
            } else {
                String hintScheme1 = "alipays://platformapi/startapp?appId=20000281&target=personlist&ids=" + uuds;
                tm.topBar.title += String.format("和<alipay:at userId=\"%s\" suffix=\"以及其他%s人\" href=\"%s\">%s</alipay:at>一起", hints.get(0).getUserId(), hints.size() - 1, hintScheme1, hints.get(0).getDisplayName());
            }
        }
        // Appends the location fragment only when a location name is set; the scheme is inserted
        // as is, even when null.
        if (!TextUtils.isEmpty(feed.locationName)) {
            String lbsFormat = "在<alipay:lbs href=\"%s\">%s</alipay:lbs>";
            tm.topBar.title += String.format(lbsFormat, feed.locationScheme, feed.locationName);
        }
        // Appraise text is added only when a target name is present; the action verb falls back to
        // "评价了" when its ext key is empty.
        if (feed.ext != null && !TextUtils.isEmpty(feed.ext.get(REQUEST_EXT_KEY_APPRAISE_TARGET))) {
            String appraiseFormat = "";
            String appraise = "评价了";
            if (TextUtils.isEmpty(feed.ext.get(REQUEST_EXT_KEY_APPRAISE_ACTION))) {
                appraise = "评价了";
            } else {
                appraise = feed.ext.get(REQUEST_EXT_KEY_APPRAISE_ACTION);
            }
            appraiseFormat = appraise + "<a href=\"%s\">%s</a>";
            tm.topBar.title += String.format(appraiseFormat, feed.ext.get(REQUEST_EXT_KEY_APPRAISE_SCHEME), feed.ext.get(REQUEST_EXT_KEY_APPRAISE_TARGET));
        }


        // The timestamp is the moment the card is built, not a time taken from the feed.
        tm.topBar.formatDate = System.currentTimeMillis();
        // visible 非 0 时展示分享范围
        if (feed.visible != 0) {
            tm.topBar.desc = String.format("<alipay:sharerange   type=\"%s\"  href=\"%s\"/>", feed.visible,
                    null);
        }
        // The star markup is added only for positive scores; the max score is fixed at 5.
        if (feed.score > 0) {
            tm.topBar.star = String.format("<alipay:star maxScore=\"5\" score=\"%s\" type=\"0\"/>", feed.score);
        }
        if (feed.ext != null && !TextUtils.isEmpty(feed.ext.get(REQUEST_EXT_KEY_APP_ID))) {
            AppInfo appInfo = new AppInfo();
            appInfo.appIcon = feed.ext.get(REQUEST_EXT_KEY_APP_ICON);
            appInfo.appName = feed.ext.get(REQUEST_EXT_KEY_APP_NAME);
            appInfo.appId = feed.ext.get(REQUEST_EXT_KEY_APP_ID);
            tm.topBar.appInfo = appInfo;
        }
        //传递国家
        if (feed.ext != null && !TextUtils.isEmpty(feed.ext.get(REQUEST_EXT_KEY_COUNTRY))) {
            tm.topBar.country = feed.ext.get(REQUEST_EXT_KEY_COUNTRY);
        }


        // 忽略
        Menu menu = new Menu();
        menu.widgetType = "ignore";
        menu.name = "忽略这条动态";
        menu.type = "ignore";
        tm.menus.add(menu);

        List<FeedHelper.Action> actions = new LinkedList<FeedHelper.Action>();
        // Actions from the request win; if it gives none or none that are known, the card falls
        // back to praise, comment and reward in that order.
        parseActions(menuActions, actions);

        if (actions.size() > 0) {
            tm.actions = actions;
        } else {
            // 点赞
            tm.actions.add(createAction("praise"));
            // 评论
            tm.actions.add(createAction("comment"));
            // 赏
            tm.actions.add(createAction("reward"));
        }

        // Each branch fills the media fields for its type and serializes right away; feed.type
        // null matches no branch and leads to the null return.
        if (TextUtils.equals(feed.type, "text")) {
            tm.title = feed.content;
            return JSONObject.toJSONString(tm);
        } else if (TextUtils.equals(feed.type, "image") || TextUtils.equals(feed.type, "kbCommImage")) {
            for (MediaListInfo m : mediaList) {
                MediaInfo info = new MediaInfo();
                info.src = m.getSrc();
                // getSize() is read as [width, height]; the same holds in the video and envelope
                // branches.
                info.width = m.getSize()[0];
                info.height = m.getSize()[1];

                info.type = m.getType();

                // gifSize is parsed only when present; non-gif images keep size 0 and have null id
                // and emId.
                String strGifSize = m.getExt().get("gifSize");
                if (!TextUtils.isEmpty(strGifSize)) {
                    info.size = Long.valueOf(strGifSize);
                }
                info.id = m.getExt().get("gifId");
                info.emId = m.getExt().get("emId");
                tm.images.add(info);
            }

            tm.title = feed.content;
            return JSONObject.toJSONString(tm);

        } else if (TextUtils.equals(feed.type, "link") || TextUtils.equals(feed.type, "kbCommLink")) {
            // Only the first media entry is read, so a link feed needs at least one entry.
            tm.link = new MediaInfo();
            tm.link.action = mediaList.get(0).getExt().get("linkUrl");
            tm.link.title = mediaList.get(0).getExt().get("linkTitle");
            tm.link.desc = mediaList.get(0).getExt().get("linkDesc");
            tm.link.thumb = mediaList.get(0).getSrc();
            tm.title = feed.content;
            return JSONObject.toJSONString(tm);

        } else if (TextUtils.equals(feed.type, "video") || TextUtils.equals(feed.type, "crossVideo")) {
            tm.video = new MediaInfo();
            tm.video.width = mediaList.get(0).getSize()[0];
            tm.video.height = mediaList.get(0).getSize()[1];
            tm.video.src = mediaList.get(0).getSrc();
            // The cover is looked up from the video service by the same src that goes into the
            // video block.
            tm.video.thumb = ((MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext()
                    .findServiceByInterface(MultimediaVideoService.class.getName())).getThumbPathById(mediaList.get(0)
                    .getSrc());
            tm.title = feed.content;
            return JSONObject.toJSONString(tm);
        } else if (TextUtils.equals(feed.type, "envelope")) {
            tm.title = feed.content;

            // Needs at least two media entries and a non-null feed.ext: entry 0 gives the Android
            // thumb and the size, entry 1 the iOS thumb, and the click target comes from the
            // el_share_scheme ext key.
            tm.linkInfo = new MediaInfo();
            tm.linkInfo.androidThumb = mediaList.get(0).getSrc();
            tm.linkInfo.iosThumb = mediaList.get(1).getSrc();
            tm.linkInfo.width = mediaList.get(0).getSize()[0];
            tm.linkInfo.height = mediaList.get(0).getSize()[1];
            tm.linkInfo.action = feed.ext.get("el_share_scheme");
            tm.linkInfo.giftTheme = "1";

            return JSONObject.toJSONString(tm);
        }
        return null;

    }

    /**
     * Returns null for a type not in templateIdMap.
     */
    static String getTemplateId(String type) {
        return templateIdMap.get(type);
    }


    /**
     * Appends an action for each p, c or r found in menuActions and ignores everything else. Any
     * exception is logged and leaves the actions added so far.
     */
    private static void parseActions(String menuActions, List<Action> actions) {
        try {
            if (TextUtils.isEmpty(menuActions)) {
                return;
            }
            // The pattern "|" matches the empty string, so the input is split into single
            // characters: "p|c" yields p, "|", c, which adds praise then comment and skips the
            // bar.
            String split[] = menuActions.split("|");
            if (split.length == 0) {
                return;
            }
            for (String action : split) {
                if (TextUtils.equals("p", action)) {
                    actions.add(createAction("praise"));
                } else if (TextUtils.equals("c", action)) {
                    actions.add(createAction("comment"));
                } else if (TextUtils.equals("r", action)) {
                    actions.add(createAction("reward"));
                }
            }
        } catch (Throwable e) {
            SocialLogger.error("tm", e);
        }
    }

    /**
     * Creates an action whose widget type and type are both the given name, with empty biz fields
     * and recommendation on for text content.
     */
    private static Action createAction(String type) {
        Action action = new Action();

        action.widgetType = type;

        action.bizType = "";

        action.bizNo = "";

        action.sceneCode = "";

        action.recommend = 1;

        action.recommendDataType = "text";

        action.type = type;

        return action;
    }


    /**
     * Builds a card from published data. sendModeType 0..3 picks text, video, image or link; any
     * other value leaves both the template id and the feed type unset, so the template data comes
     * back null.
     */
    public static BaseCard convertBaseCard(SocialSdkTimelinePublishService.PublishedData data) {
        BaseCard baseCard = new BaseCard();
        NewsfeedBriefInfo mInfo = new NewsfeedBriefInfo();
        mInfo.content = data.comment;
        List<MediaListInfo> list = new ArrayList<>();
        // Copies the media entries through a raw cast, so every element must really be a
        // MediaListInfo.
        for (com.alipay.mobile.personalbase.model.feed.MediaListInfo info : (List<MediaListInfo>) (List) data.mediaList) {
            list.add(info);
        }
        // sendModeType: 0 文本, 1 视频, 2 图片, 3 链接
        switch (data.sendModeType) {
            case 0:
                baseCard.templateId = "socialText";
                mInfo.type = "text";
                break;
            case 1:
                baseCard.templateId = "socialVideo";
                mInfo.type = "video";
                break;
            case 2:
                baseCard.templateId = "socialImage";
                mInfo.type = "image";
                break;
            case 3:
                baseCard.templateId = "socialLink";
                mInfo.type = "link";
                break;
        }
        ArrayList<ContactAccount> hints = new ArrayList<>();
        // The hints list is empty, so no companion text is added and the current user is the
        // sender.
        baseCard.templateData = FeedHelper.buildTemplateData(mInfo, list, hints);
        return baseCard;
    }

    public static BaseCard convertBaseCard(SocialMediaMessage socialMediaMessage) {
        return convertBaseCard(socialMediaMessage, null);
    }

    /**
     * Builds a card from a share message. The media object type picks the branch: 1 text, 2 one
     * image, 3 several images, 4 link, 11 video; any other type throws IllegalParameterException.
     * Visibility, location, hints, topics and the request are then passed to the shared builder.
     */
    public static BaseCard convertBaseCard(SocialMediaMessage socialMediaMessage, Bundle request) {
        BaseCard baseCard = new BaseCard();
        NewsfeedBriefInfo mInfo = new NewsfeedBriefInfo();
        List<MediaListInfo> list = new ArrayList<>();
        mInfo.content = socialMediaMessage.title;
        int type = socialMediaMessage.mediaObject.type();
        switch (type) {
            case 1:
                baseCard.templateId = getTemplateId("text");
                mInfo.type = "text";
                break;
            case 2:
                ImageObject imageObject = (ImageObject) socialMediaMessage.mediaObject;
                list.add(getMediaListInfoFromImage(imageObject));
                mInfo.type = "image";
                baseCard.templateId = getTemplateId("image");
                break;
            case 3:
                MultiImageObject multiImageObject = (MultiImageObject) socialMediaMessage.mediaObject;
                // A multi-image message becomes an image feed with one media entry per image, in
                // order.
                for (ImageObject imageObject1 : multiImageObject.multiImages) {
                    list.add(getMediaListInfoFromImage(imageObject1));
                }
                mInfo.type = "image";
                baseCard.templateId = getTemplateId("image");
                break;
            case 4:
                LinkObject linkObject = (LinkObject) socialMediaMessage.mediaObject;
                MediaListInfo mInfo1 = new MediaListInfo();
                mInfo1.setSrc(linkObject.linkThumbUrl);
                HashMap<String, String> extInfo = new HashMap<>();
                extInfo.put("linkTitle", linkObject.linkTitle);
                extInfo.put("linkDesc", linkObject.linkDesc);
                // The link URL goes through ShareUtils.parseH5Scheme before it is stored as
                // linkUrl, and that is the value the link block uses as its click target.
                extInfo.put("linkUrl", ShareUtils.parseH5Scheme(linkObject.linkUrl));
                mInfo1.setExt(extInfo);
                mInfo1.setType("link");
                list.add(mInfo1);
                mInfo.type = "link";
                baseCard.templateId = getTemplateId("link");
                break;
            case 11:
                VideoObject videoObject = (VideoObject) socialMediaMessage.mediaObject;
                MediaListInfo mInfo2 = new MediaListInfo();
                // Uses the cloud id when one is set, else the local video path.
                mInfo2.setSrc(TextUtils.isEmpty(videoObject.videoClouId) ? videoObject.videoLocalPath : videoObject.videoClouId);
                mInfo2.parseExt(videoObject.videoWidth, videoObject.videoHeight);
                mInfo2.setType("video");
                list.add(mInfo2);
                mInfo.type = "video";
                baseCard.templateId = getTemplateId("video");
                break;
            default:
                throw new IllegalParameterException("不支持message转换类型");
        }
        ArrayList<ContactAccount> hints = socialMediaMessage.hints;
        mInfo.visibleRange = socialMediaMessage.visibleRange;
        mInfo.visible = socialMediaMessage.visible;
        // Location fields are copied only when the message has a location; without one, the title
        // gets no location fragment.
        if (socialMediaMessage.location != null) {
            mInfo.locationInfo = new LocationInfo();
            mInfo.locationInfo.lat = socialMediaMessage.location.latitude;
            mInfo.locationInfo.lon = socialMediaMessage.location.longitude;
            mInfo.locationName = socialMediaMessage.location.locationName;
            mInfo.locationScheme = socialMediaMessage.location.locationScheme;
        }
        baseCard.templateData = FeedHelper.buildTemplateDataWithBundle(mInfo, list, hints, request, socialMediaMessage.topics);
        return baseCard;
    }

    /**
     * Converts one image object to a media entry; gifs carry gifSize, gifId and emId in ext, which
     * the image branch of the builder reads back.
     */
    public static MediaListInfo getMediaListInfoFromImage(ImageObject imageObject) {
        MediaListInfo mInfo = new MediaListInfo();
        if (imageObject.hasGif) {
            mInfo.setType("gif");
            String gifPath = imageObject.imageUrl;
            // The displayed src is the first frame when given, else the gif URL itself.
            String firstFrame = TextUtils.isEmpty(imageObject.firstFrame) ? imageObject.imageUrl : imageObject.firstFrame;
            mInfo.parseExt(imageObject.imageWidth, imageObject.imageHeight);
            mInfo.getExt().put("gifSize", String.valueOf(imageObject.size));
            mInfo.getExt().put("gifId", gifPath);
            // The md5 is taken from the file content for a local gif, else from the path string.
            // It is written back into imageObject, so calling this again reuses the same emId.
            if (TextUtils.isEmpty(imageObject.imageMd5) && FeedRequest.isLocalImageResource(gifPath)) {
                imageObject.imageMd5 = FileUtils.md5sum(new File(gifPath));
            }
            if (TextUtils.isEmpty(imageObject.imageMd5)) {
                imageObject.imageMd5 = MD5Util.encrypt(gifPath);
            }
            mInfo.getExt().put("emId", imageObject.imageMd5);
            mInfo.setSrc(firstFrame);
        } else {
            // A plain image prefers its URL and falls back to the local path.
            mInfo.setSrc(TextUtils.isEmpty(imageObject.imageUrl) ? imageObject.imagePath : imageObject.imageUrl);
            mInfo.parseExt(imageObject.imageWidth, imageObject.imageHeight);
            mInfo.setType("image");
        }
        return mInfo;
    }


}
