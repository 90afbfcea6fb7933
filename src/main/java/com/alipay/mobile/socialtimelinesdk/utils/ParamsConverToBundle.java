/*
 * Turns a publish request into the keys an editor Bundle reads. The request can be a JSON string
 * or a Bundle that has already been split into keys. parsePublishParams flattens the top-level
 * JSON into string entries and hands them to fillEditorBundle. fillEditorBundle checks actionType,
 * lets parseSparam build a SocialMediaMessage from the nested sparam JSON, then copies that
 * message's media, mention, location, action and theme fields into editorBundle and picks a
 * toType. parseSparam uses the three private fill helpers to build a video, multi-image or link
 * media object. Each method reports through an int: 100 lets processing go on, and a code of 101
 * or 102 is passed back up.
 */
package com.alipay.mobile.socialtimelinesdk.utils;

import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaVideoService;
import com.alipay.mobile.beehive.poiselect.api.PoiItemExt;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.Location;
import com.alipay.mobile.personalbase.share.inner.MultiImageObject;
import com.alipay.mobile.personalbase.share.inner.OptionTheme;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.personalbase.share.inner.VideoObject;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields; every method works only on the arguments it is given.
 */
public class ParamsConverToBundle {

    /**
     * 解析发布时的参数
     * @param params params
     * @param editorBundle bundle
     * @return error code
     */
    public static int parsePublishParams(String params, Bundle editorBundle){
        // 102 is kept when params is empty, when editorBundle is null, or when any exception is
        // thrown, including one from fillEditorBundle, because the assignment below is then never
        // reached.
        int ret = 102;
        if (!TextUtils.isEmpty(params) && editorBundle != null){
            SocialLogger.info("tm","发布参数:" + params);
            Bundle bundle = new Bundle();
            try{
                JSONObject jsonObject = new JSONObject(params);
                Iterator<?> it = jsonObject.keys();
                while (null != it && it.hasNext()){
                    String key = String.valueOf(it.next());
                    // get returns the raw value, so String.valueOf turns a nested object such as
                    // sparam or listItem back into its JSON text, a number into its digits and a
                    // JSON null into the string "null"; every entry therefore lands in the Bundle
                    // as a String.
                    String value = String.valueOf(jsonObject.get(key));
                    bundle.putString(key, value);
                }
                // editorBundle is written only from here, so a JSON error in params leaves it
                // untouched.
                ret = fillEditorBundle(bundle,editorBundle);
            }catch (Exception e){
                SocialLogger.error("tm","发布参数url解析参数错误");
            }
        }else {
            SocialLogger.error("tm","发布参数url解析参数为null");
        }

        return ret;
    }

    /**
     * 解析参数信息并填充发布内容
     * @param incomeBundle incomeBundle
     * @param editorBundle editorBundle
     * @return error code
     */
    public static int fillEditorBundle(Bundle incomeBundle, Bundle editorBundle) {
        if (incomeBundle != null && editorBundle != null) {
            int ret = 100;
            String sparam = incomeBundle.getString("sparam");
            String actionType = incomeBundle.getString("actionType");
            String listItem = incomeBundle.getString("listItem");
            boolean isActionValid = false;
            if (!TextUtils.isEmpty(actionType)) {
                // Only these five action names are accepted, compared case-sensitively; any other
                // or empty actionType gives 102 without writing to editorBundle.
                if (TextUtils.equals(actionType, "list")
                    || TextUtils.equals(actionType, "edit")
                    || TextUtils.equals(actionType, "send")
                    || TextUtils.equals(actionType, "capture")
                    || TextUtils.equals(actionType, "album") ) {
                    isActionValid = true;
                }
            }
            if (isActionValid) {
                SocialMediaMessage socialMediaMessage = new SocialMediaMessage();
                // An empty or null sparam returns 100 without creating an OptionTheme, so the
                // message may still have no theme after this call.
                ret = parseSparam(sparam, actionType, socialMediaMessage);
                if (ret == 100) {
                    // listItem is read only after sparam succeeded; missing keys become empty
                    // strings, and a JSON error is logged but leaves ret at 100, so publishing
                    // goes on without the list item fields.
                    if (!TextUtils.isEmpty(listItem)) {
                        try {
                            JSONObject jsonObject = new JSONObject(listItem);
                            String listItemText = jsonObject.optString("text", "");
                            String listItemPic = jsonObject.optString("pic", "");
                            String listItemVideo = jsonObject.optString("video", "");
                            // Needed when sparam was empty, because parseSparam only builds an
                            // OptionTheme when there is sparam to read.
                            if (null == socialMediaMessage.optionTheme) {
                                socialMediaMessage.optionTheme = new OptionTheme();
                            }
                            socialMediaMessage.optionTheme.listItemText = listItemText;
                            socialMediaMessage.optionTheme.listItemVideo = listItemVideo;
                            socialMediaMessage.optionTheme.listItemPic = listItemPic;
                        } catch (JSONException e) {
                            SocialLogger.error("tm", "解析listItem参数错误");
                        }
                    }
                } else {
                    return ret;
                }
                if (editorBundle != null) {
                    if (socialMediaMessage.mediaObject != null) {
                        // The type codes match the casts: 11 carries a VideoObject, 3 a
                        // MultiImageObject and 4 a LinkObject; any other type code adds no media
                        // keys, and plain text then reaches the editor only through originText.
                        switch (socialMediaMessage.mediaObject.type()) {
                            case 11:
                                editorBundle.putSerializable("video", (VideoObject) socialMediaMessage.mediaObject);
                                break;
                            case 3:
                                // Only the image list is stored, not the MultiImageObject that
                                // holds it.
                                editorBundle.putSerializable("assets", ((MultiImageObject) socialMediaMessage.mediaObject).multiImages);
                                break;
                            case 4:
                                LinkObject linkObject = (LinkObject) socialMediaMessage.mediaObject;
                                editorBundle.putString("linkTitle", linkObject.linkTitle);
                                editorBundle.putString("linkDesc", linkObject.linkDesc);
                                editorBundle.putString("linkIcon", linkObject.linkThumbUrl);
                                editorBundle.putString("linkUrl", linkObject.linkUrl);
                                // fillLinkObject sets linkPath only when the issch flag is true,
                                // so needAddSchemeHead is written exactly in that case.
                                if (!TextUtils.isEmpty(linkObject.linkPath)) {
                                    editorBundle.putBoolean("needAddSchemeHead", true);
                                }
                                break;
                            default:
                                break;
                        }
                    }
                    // These keys are written even when the values are null, for example when
                    // sparam had no mention, location or bizact, so the editor finds the key with
                    // a null value.
                    editorBundle.putSerializable("mentionList", socialMediaMessage.hints);
                    editorBundle.putSerializable("location", socialMediaMessage.location);
                    editorBundle.putString("actionFir", socialMediaMessage.appraiseAction);
                    editorBundle.putString("actionSec", socialMediaMessage.appraiseTarget);
                    editorBundle.putString("actionUrl", socialMediaMessage.appraiseScheme);
                    editorBundle.putString("originText", socialMediaMessage.title);
                    // Theme keys are skipped only when sparam was empty and listItem was missing
                    // or not valid JSON, the one case in which no OptionTheme exists.
                    if (socialMediaMessage.optionTheme != null) {
                        editorBundle.putBoolean("selectAtPerson", socialMediaMessage.optionTheme.toolbarAt);
                        editorBundle.putBoolean("selectLocation", socialMediaMessage.optionTheme.toolbarLocation);
                        editorBundle.putBoolean("canEditRange", socialMediaMessage.optionTheme.canRangeEdit);
                        editorBundle.putString("rangeTitle", socialMediaMessage.optionTheme.rangeTitle);
                        editorBundle.putString("placeholder", socialMediaMessage.optionTheme.placeholder);
                        editorBundle.putString("pageTitle", socialMediaMessage.optionTheme.pageTitle);
                        editorBundle.putString("userName", socialMediaMessage.optionTheme.userName);
                        editorBundle.putBoolean("canPublishVideo",socialMediaMessage.optionTheme.canPublishVideo);
                        editorBundle.putBoolean("canShowLink",socialMediaMessage.optionTheme.canShowLink);
                        editorBundle.putInt("textMaxLength",socialMediaMessage.optionTheme.textMaxLength);
                        editorBundle.putString("userHeadUrl",socialMediaMessage.optionTheme.userHeadUrl);
                        editorBundle.putString("rangeType",socialMediaMessage.optionTheme.rangeType);
                        editorBundle.putInt("sendPicMaxCount",socialMediaMessage.optionTheme.sendPicMaxCount);
                        editorBundle.putBoolean("canPublishGif",socialMediaMessage.optionTheme.canPublishGif);
                        editorBundle.putString("bizExt",socialMediaMessage.optionTheme.bizExt);
                    }
                    // toType comes from actionType, and for edit or send from ftype and then the
                    // media type. For example, edit with ftype i gives 39, and edit with no ftype
                    // but a video in sparam falls to the media switch and gives 40.
                    int toType = 0;
                    if (TextUtils.equals(actionType, "capture")) {
                        toType = 32;
                        String capConfig = incomeBundle.getString("capConfig");
                        if (!TextUtils.isEmpty(capConfig)) {
                            try {
                                JSONObject jsonObject = new JSONObject(capConfig);
                                // Missing capConfig keys fall back to recordType 2, cameraFace 0
                                // and switch 0; a malformed capConfig is logged and these three
                                // keys are not written, while toType 32 is still stored.
                                int recordType = jsonObject.optInt("recordType", 2);
                                int cameraFace = jsonObject.optInt("cameraFace", 0);
                                int switchType = jsonObject.optInt("switch", 0);
                                editorBundle.putInt("recordType", recordType);
                                editorBundle.putInt("cameraFace", cameraFace);
                                editorBundle.putInt("switch", switchType);
                            } catch (JSONException e) {
                                SocialLogger.error("tm", "解析capConfig参数错误");
                            }
                        }
                    } else if (TextUtils.equals("album", actionType)) {
                        toType = 25;
                    } else if ((TextUtils.equals("edit", actionType)
                            || TextUtils.equals("send", actionType)) && null != socialMediaMessage.optionTheme) {
                        // An explicit ftype decides the value before the media object is looked
                        // at; ftype l maps to 37, the same value as t.
                        if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "t")) {
                            toType = 37;
                        } else if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "v")) {
                            toType = 40;
                        } else if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "i")) {
                            toType = 39;
                        } else if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "l")) {
                            toType = 37;
                        } else {
                            // With no ftype, parseSparam built the media from whichever single one
                            // of video, image or link was present, so the media type gives the
                            // same mapping the ftype letters would.
                            if (null != socialMediaMessage.mediaObject) {
                                switch (socialMediaMessage.mediaObject.type()) {
                                    case 11:
                                        toType = 40;
                                        break;
                                    case 3:
                                        toType = 39;
                                        break;
                                    case 4:
                                        toType = 37;
                                        break;
                                    default:
                                        toType = 37;
                                        break;
                                }
                            } else {
                                toType = 37;
                            }
                        }
                    } else if (TextUtils.equals("list", actionType)) {
                        // list writes the list item text, picture and video under its own keys and
                        // returns before toType is stored, so a list request leaves no toType in
                        // editorBundle.
                        if (null != socialMediaMessage.optionTheme) {
                            editorBundle.putString("text", socialMediaMessage.optionTheme.listItemText);
                            editorBundle.putString("thumb", socialMediaMessage.optionTheme.listItemPic);
                            editorBundle.putString("cap", socialMediaMessage.optionTheme.listItemVideo);
                        }
                        return 100;
                    } else {
                        // Reached only by edit or send with no OptionTheme, since every other
                        // accepted action is handled above.
                        toType = 37;
                    }
                    editorBundle.putInt("toType", toType);
                    return 100;
                }
            } else {
                ret = 102;
            }
            return ret;
        }

        // Reached only when incomeBundle or editorBundle is null, with nothing read or written.
        return 100;
    }

    /**
     * Fills socialMediaMessage from the sparam JSON. It returns 102 for a null message, empty
     * decoded text, any parse exception, or a mention, location or bizact entry that lacks a
     * required field. It returns 101 from the media step: an unknown ftype, more than one of
     * video, image and link with no ftype, or a failed fill helper. Only edit and send build a
     * mediaObject; the other accepted actions stop after the shared fields and return 100.
     */
    public static int parseSparam(String sparam, String actionType, SocialMediaMessage socialMediaMessage) {
        int ret;
        // A null or empty sparam is not an error: the message is left exactly as given and 100 is
        // returned.
        if (TextUtils.isEmpty(sparam)) {
            ret = 100;
        } else {
            SocialLogger.info("tm", "发布参数Sparam:" + sparam);
            if (null != socialMediaMessage) {
                try {
                    // decode throws on a malformed percent escape, which the catch below turns
                    // into 102; the decoded text serves only the emptiness check and the log,
                    // while the JSON below is parsed from sparam as received.
                    String param = URLDecoder.decode(sparam, "UTF-8");
                    SocialLogger.info("tm", param);
                    if (TextUtils.isEmpty(param)) {
                        ret = 102;
                    } else {
                        // Replaces any OptionTheme already on the message, so every theme field
                        // starts from its defaults before the values below are set.
                        socialMediaMessage.optionTheme = new OptionTheme();
                        JSONObject jsonObject = new JSONObject(sparam);
                        // optString returns an empty string for a missing key, so each absent
                        // field below reads as empty rather than null and is skipped by the
                        // isEmpty checks.
                        String ftype = jsonObject.optString("ftype");
                        String mentionList = jsonObject.optString("mention");
                        String locationInfo = jsonObject.optString("location");
                        String actionInfo = jsonObject.optString("bizact");
                        String tplText = jsonObject.optString("text");
                        String tplVideo = jsonObject.optString("video");
                        String tplImage = jsonObject.optString("image");
                        String tplLink = jsonObject.optString("link");
                        String range = jsonObject.optString("range");
                        String placeholder = jsonObject.optString("placeholder");
                        String toolbar = jsonObject.optString("toolbar");
                        String pageTitle = jsonObject.optString("pageTitle");
                        String userName = jsonObject.optString("userName");
                        // sendPicMaxCount defaults to 20 and canPublishGif to true when the key is
                        // absent or cannot be converted.
                        socialMediaMessage.optionTheme.sendPicMaxCount = jsonObject.optInt("sendPicMaxCount",20);
                        socialMediaMessage.optionTheme.canPublishGif = jsonObject.optBoolean("canPublishGif", true);
                        socialMediaMessage.optionTheme.bizExt = jsonObject.optString("bizExt");
                        //和 js约定：1- yes  0 - no;
                        String canShowVideo = jsonObject.optString("canPublishVideo", "1");
                        // As with canPublishVideo, only the exact text "0" turns the flag off; a
                        // missing key, "1", or a JSON false read as the text "false" all leave it
                        // on.
                        String canShowLink = jsonObject.optString("canShowLink", "1");
                        // A missing or non-numeric textMaxLength gives 2*1000, which is 2000.
                        int textMaxLength = jsonObject.optInt("textMaxLength", 2*1000);
                        String userHeadUrl = jsonObject.optString("userHeadUrl");
                        socialMediaMessage.optionTheme.ftype = ftype;
                        // title holds the text field for every ftype; it later becomes originText
                        // in the editor Bundle and the body of any TextObject.
                        socialMediaMessage.title = tplText;
                        socialMediaMessage.optionTheme.canPublishVideo = !TextUtils.equals(canShowVideo, "0");
                        socialMediaMessage.optionTheme.textMaxLength = textMaxLength;
                        socialMediaMessage.optionTheme.userHeadUrl = userHeadUrl;
                        socialMediaMessage.optionTheme.canShowLink = !TextUtils.equals(canShowLink, "0");

                        if (!TextUtils.isEmpty(range)) {
                            // range must be a JSON object, or the whole parse fails with 102;
                            // canEdit counts as editable only when it reads as 1, so a missing key
                            // gives false.
                            JSONObject rangeObject = new JSONObject(range);
                            socialMediaMessage.optionTheme.canRangeEdit = rangeObject.optInt("canEdit") == 1 ? true : false;
                            socialMediaMessage.optionTheme.rangeTitle = rangeObject.optString("title");
                            socialMediaMessage.optionTheme.rangeType = rangeObject.optString("type");
                        }

                        if (!TextUtils.isEmpty(placeholder)) {
                            socialMediaMessage.optionTheme.placeholder = placeholder;
                        }

                        if (!TextUtils.isEmpty(toolbar)) {
                            // Once toolbar is non-empty, both flags are cleared and only the named
                            // tools are turned on. For example, location_mention turns on both,
                            // location alone leaves toolbarAt false, and an unknown name such as
                            // photo leaves both off.
                            String[] toolsBar = toolbar.split("_");
                            if (toolsBar != null && toolsBar.length > 0) {
                                socialMediaMessage.optionTheme.toolbarAt = socialMediaMessage.optionTheme.toolbarLocation = false;
                                for (String tool : toolsBar) {
                                    if (TextUtils.equals("location", tool)) {
                                        socialMediaMessage.optionTheme.toolbarLocation = true;
                                    } else if (TextUtils.equals("mention", tool)) {
                                        socialMediaMessage.optionTheme.toolbarAt = true;
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(pageTitle)) {
                            socialMediaMessage.optionTheme.pageTitle = pageTitle;
                        }


                        if (!TextUtils.isEmpty(userName)) {
                            socialMediaMessage.optionTheme.userName = userName;
                        }

                        if (!TextUtils.isEmpty(mentionList)) {
                            // mention must be a JSON array of objects; an entry that is not an
                            // object makes getJSONObject throw, giving 102.
                            JSONArray mentionArray = new JSONArray(mentionList);
                            if (mentionArray.length() > 0) {
                                socialMediaMessage.hints = new ArrayList<ContactAccount>(mentionArray.length());
                                for (int i = 0; i < mentionArray.length(); i++) {
                                    ContactAccount contactAccount = new ContactAccount();
                                    JSONObject mentionObject = mentionArray.getJSONObject(i);
                                    contactAccount.userId = mentionObject.optString("uid");
                                    contactAccount.account = mentionObject.optString("lid");
                                    contactAccount.nickName = mentionObject.optString("nick");
                                    // Each mention needs uid, lid and nick; the first entry
                                    // missing one ends the whole parse with 102, and hints then
                                    // holds only the entries before it.
                                    if (TextUtils.isEmpty(contactAccount.userId) || TextUtils.isEmpty(contactAccount.account) || TextUtils.isEmpty(contactAccount.nickName)) {
                                        return 102;
                                    } else {
                                        socialMediaMessage.hints.add(contactAccount);
                                    }
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(locationInfo)) {
                            Location myLocation = new Location();
                            JSONObject locationObject = new JSONObject(locationInfo);
                            PoiItemExt poiItemExt = new PoiItemExt();
                            poiItemExt.setPoiId(locationObject.optString("uid"));
                            poiItemExt.setTitle(locationObject.optString("name"));
                            poiItemExt.setSnippet(locationObject.optString("address"));
                            poiItemExt.setShopID(locationObject.optString("shopid"));
                            // buildUrl is called only after the id, title, address and shop id are
                            // set, and its result is then used as locationScheme.
                            poiItemExt.setUrl(poiItemExt.buildUrl());
                            myLocation.locationName = poiItemExt.getTitle();
                            myLocation.locationScheme = poiItemExt.getUrl();
                            // Coordinates are copied only when the POI has a LatLonPoint;
                            // otherwise latitude and longitude keep whatever values a new Location
                            // starts with.
                            if (poiItemExt.getLatLonPoint() != null) {
                                myLocation.latitude = poiItemExt.getLatLonPoint().getLatitude();
                                myLocation.longitude = poiItemExt.getLatLonPoint().getLongitude();
                            }
                            // The location is attached before it is checked, so a 102 for a
                            // missing uid, name or address still leaves it on the message;
                            // fillEditorBundle returns on that code before copying it.
                            socialMediaMessage.location = myLocation;
                            if (TextUtils.isEmpty(poiItemExt.getPoiId()) || TextUtils.isEmpty(poiItemExt.getTitle()) || TextUtils.isEmpty(poiItemExt.getSnippet())) {
                                return 102;
                            }
                        }

                        if (!TextUtils.isEmpty(actionInfo)) {
                            JSONObject actionObject = new JSONObject(actionInfo);
                            socialMediaMessage.appraiseAction = actionObject.optString("fir");
                            socialMediaMessage.appraiseTarget = actionObject.optString("sec");
                            socialMediaMessage.appraiseScheme = actionObject.optString("sch");
                            // fir, sec and sch are all required; if any is empty the parse fails
                            // with 102, after all three have already been stored.
                            if (TextUtils.isEmpty(socialMediaMessage.appraiseAction) ||
                                    TextUtils.isEmpty(socialMediaMessage.appraiseTarget) ||
                                    TextUtils.isEmpty(socialMediaMessage.appraiseScheme)) {
                                return 102;
                            }
                        }

                        // Media is built only for edit and send; list, capture and album return
                        // 100 without a mediaObject.
                        if (TextUtils.equals(actionType, "edit") || TextUtils.equals(actionType, "send")) {
                            ret = 100;
                            // A set ftype chooses the media explicitly and ignores the other media
                            // fields; with ftype v only video is read, even if image is also
                            // present.
                            if (!TextUtils.isEmpty(socialMediaMessage.optionTheme.ftype)) {
                                if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "v")) { //视频
                                    VideoObject videoObject = new VideoObject();
                                    ret = fillVideoObject(tplVideo, videoObject);
                                    // mediaObject is assigned only on 100, so a failed helper
                                    // leaves it null and the helper's code becomes the method's
                                    // result.
                                    if (ret == 100) {
                                        socialMediaMessage.mediaObject = videoObject;
                                    }
                                } else if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "i")) { //多图
                                    MultiImageObject multiImageObject = new MultiImageObject();
                                    ret = fillMultiImageObject(tplImage, multiImageObject);
                                    if (ret == 100) {
                                        socialMediaMessage.mediaObject = multiImageObject;
                                    }
                                } else if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "l")) { //链接
                                    LinkObject linkObject = new LinkObject();
                                    ret = fillLinkObject(tplLink, linkObject);
                                    if (ret == 100) {
                                        socialMediaMessage.mediaObject = linkObject;
                                    }
                                } else if (TextUtils.equals(socialMediaMessage.optionTheme.ftype, "t")) { //文本
                                    TextObject textObject = new TextObject();
                                    textObject.text = tplText;
                                    socialMediaMessage.mediaObject = textObject;
                                } else {
                                    // Any ftype other than v, i, l or t is refused with 101.
                                    ret = 101;
                                }
                            } else {
                                // With no ftype, setting two or three of video, image and link is
                                // refused with 101; for example, video plus link fails, while link
                                // alone builds a LinkObject.
                                if ((!TextUtils.isEmpty(tplVideo) && !TextUtils.isEmpty(tplImage)) || (!TextUtils.isEmpty(tplVideo) && !TextUtils.isEmpty(tplLink))
                                        || (!TextUtils.isEmpty(tplImage) && !TextUtils.isEmpty(tplLink))) {
                                    ret = 101;
                                } else {
                                    if (!TextUtils.isEmpty(tplVideo)) { //视频
                                        VideoObject videoObject = new VideoObject();
                                        ret = fillVideoObject(tplVideo, videoObject);
                                        if (ret == 100) {
                                            socialMediaMessage.mediaObject = videoObject;
                                        }
                                    } else if (!TextUtils.isEmpty(tplImage)) { //多图
                                        MultiImageObject multiImageObject = new MultiImageObject();
                                        ret = fillMultiImageObject(tplImage, multiImageObject);
                                        if (ret == 100) {
                                            socialMediaMessage.mediaObject = multiImageObject;
                                        }
                                    } else if (!TextUtils.isEmpty(tplLink)) { //链接
                                        LinkObject linkObject = new LinkObject();
                                        ret = fillLinkObject(tplLink, linkObject);
                                        if (ret == 100) {
                                            socialMediaMessage.mediaObject = linkObject;
                                        }
                                    } else { //文本
                                        TextObject textObject = new TextObject();
                                        textObject.text = tplText;
                                        socialMediaMessage.mediaObject = textObject;
                                    }
                                }
                            }
                        } else {
                            ret = 100;
                        }
                    }
                } catch (Exception e) {
                    // JSON and decoding errors end up here as 102; fields already set on the
                    // message stay set.
                    ret = 102;
                }
            } else {
                ret = 102;
            }
        }

        return ret;
    }

    /**
     * Reads cid, w and h from the video JSON and looks up a thumbnail path. It returns 101 when
     * tplVideo is empty or not valid JSON, when cid is missing, or when any exception arises,
     * including from the service lookup or from a mediaObject that is not a VideoObject; otherwise
     * it returns 100. w and h default to 0.
     */
    private static int fillVideoObject(String tplVideo, SocialMediaMessage.ISocialMediaObject mediaObject) {
        if (!TextUtils.isEmpty(tplVideo)) {
            try {
                JSONObject jsonObject = new JSONObject(tplVideo);
                ((VideoObject) mediaObject).videoClouId = jsonObject.optString("cid");
                if (TextUtils.isEmpty(((VideoObject) mediaObject).videoClouId)) {
                    return 101;
                } else {
                    ((VideoObject) mediaObject).videoWidth = jsonObject.optInt("w");
                    ((VideoObject) mediaObject).videoHeight = jsonObject.optInt("h");
                    // The thumbnail path is requested from the multimedia video service found
                    // through the application context; any exception from this lookup is caught
                    // below and gives 101.
                    MultimediaVideoService mediaVideoService = (MultimediaVideoService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(MultimediaVideoService.class.getName());
                    String thumnailTempFilePath = mediaVideoService.getThumbPathById(((VideoObject) mediaObject).videoClouId);
                    // When the service gives no path, cid is split on the pipe character, and only
                    // an exactly two-part result supplies the path. For cid a|b the thumb becomes
                    // b; with no pipe or with two pipes the thumb stays as the service returned
                    // it.
                    if (TextUtils.isEmpty(thumnailTempFilePath)) {
                        String thumnailTempFile = ((VideoObject) mediaObject).videoClouId;
                        String[] vidArr = thumnailTempFile.split("\\|");
                        if (vidArr != null && vidArr.length == 2) {
                            thumnailTempFilePath = vidArr[1];
                        }
                    }
                    ((VideoObject) mediaObject).videoThumb = thumnailTempFilePath;
                }
            } catch (Exception e) {
                SocialLogger.error("tm", e);
                return 101;
            }
        } else {
            return 101;
        }

        return 100;
    }

    /**
     * Builds the image list from a non-empty JSON array of objects, each needing uri, with w and h
     * defaulting to 0; an empty string, an empty array, an entry that is not an object, or an
     * entry with no uri gives 101. On a missing uri the list keeps the images before it, but the
     * caller then discards the object.
     */
    private static int fillMultiImageObject(String tplImage, SocialMediaMessage.ISocialMediaObject mediaObject) {
        if (!TextUtils.isEmpty(tplImage)) {
            try {
                JSONArray multiImageArray = new JSONArray(tplImage);
                if (multiImageArray.length() > 0) {
                    ((MultiImageObject) mediaObject).multiImages = new ArrayList<ImageObject>(multiImageArray.length());
                    for (int i = 0; i < multiImageArray.length(); i++) {
                        JSONObject imageObject = multiImageArray.getJSONObject(i);
                        ImageObject imageObject1 = new ImageObject();
                        imageObject1.imageUrl = imageObject.optString("uri");
                        imageObject1.imageWidth = imageObject.optInt("w");
                        imageObject1.imageHeight = imageObject.optInt("h");
                        if (TextUtils.isEmpty(imageObject1.imageUrl)) {
                            return 101;
                        } else {
                            ((MultiImageObject) mediaObject).multiImages.add(imageObject1);
                        }
                    }
                } else {
                    return 101;
                }
            } catch (Exception e) {
                SocialLogger.error("tm", e);
                return 101;
            }
        } else {
            return 101;
        }

        return 100;
    }

    /**
     * Copies title, desc, icon and url from the link JSON; title and url are required and a
     * missing one gives 101, while desc and icon may be empty.
     */
    private static int fillLinkObject(String tplLink, SocialMediaMessage.ISocialMediaObject mediaObject) {
        if (!TextUtils.isEmpty(tplLink)) {
            try {
                JSONObject jsonObject = new JSONObject(tplLink);
                ((LinkObject) mediaObject).linkTitle = jsonObject.optString("title");
                ((LinkObject) mediaObject).linkDesc = jsonObject.optString("desc");
                ((LinkObject) mediaObject).linkThumbUrl = jsonObject.optString("icon");
                ((LinkObject) mediaObject).linkUrl = jsonObject.optString("url");
                // optBoolean is true for JSON true or for the text true in any letter case;
                // linkPath then receives the text of that same key, for example true, and that
                // non-empty value is what makes fillEditorBundle set needAddSchemeHead.
                if (jsonObject.optBoolean("issch",false)) {
                    ((LinkObject) mediaObject).linkPath = jsonObject.optString("issch");
                }

                if (TextUtils.isEmpty(((LinkObject) mediaObject).linkTitle) || TextUtils.isEmpty(((LinkObject) mediaObject).linkUrl)) {
                    return 101;
                }
            } catch (Exception e) {
                SocialLogger.error("tm", e);
                return 101;
            }
        } else {
            return 101;
        }

        return 100;
    }
}
