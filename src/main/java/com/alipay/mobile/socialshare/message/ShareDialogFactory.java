/*
 * Builds the confirmation dialog that is shown before content is shared to the chosen targets, and
 * picks the dialog kind from the content's type. createDialogByType works from a chat message's
 * numeric business type and its JSON body: it parses the body with fastjson into the matching
 * media-info class and copies the fields into a typed builder. createDialogByMessage works from an
 * in-memory SocialMediaMessage instead and switches on the media object's own type codes. Both
 * pass the same targets and the constant 1 to every builder. Business types 11, 13 and 1001 are
 * also the chat type strings that ShareDispatcher writes.
 */
package com.alipay.mobile.socialshare.message;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alipay.mobile.emotion.manager.CustomEmotionDataManager;
import com.alipay.mobile.emotion.model.EmotionFileStruct;
import com.alipay.mobile.emotion.util.CacheHelper;
import com.alipay.mobile.emotion.util.MagicZipFileReader;
import com.alipay.mobile.personalbase.share.inner.ARObject;
import com.alipay.mobile.personalbase.share.inner.AppraiseLinkObject;
import com.alipay.mobile.personalbase.share.inner.GroupShoppingObject;
import com.alipay.mobile.personalbase.share.inner.ImageObject;
import com.alipay.mobile.personalbase.share.inner.LinkObject;
import com.alipay.mobile.personalbase.share.inner.RedEnvelopObject;
import com.alipay.mobile.personalbase.share.inner.SocialMediaMessage;
import com.alipay.mobile.personalbase.share.inner.TextObject;
import com.alipay.mobile.personalbase.share.inner.VideoObject;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.EmotionMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.FundMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ImageMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.LBSCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MiniProgramMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.MusicMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.NameCardMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.ShopRemarkInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.StockMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TaobaoGoodsMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TextMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.VideoMediaInfo;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.WebPageMediaInfo;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.widget.ShareDialog;
import com.alipay.mobile.socialshare.widget.ShareDialogAR;
import com.alipay.mobile.socialshare.widget.ShareDialogFund;
import com.alipay.mobile.socialshare.widget.ShareDialogGroupShopping;
import com.alipay.mobile.socialshare.widget.ShareDialogImage;
import com.alipay.mobile.socialshare.widget.ShareDialogImageWithText;
import com.alipay.mobile.socialshare.widget.ShareDialogStock;
import com.alipay.mobile.socialshare.widget.ShareDialogTaobao;
import com.alipay.mobile.socialshare.widget.ShareDialogText;
import com.alipay.mobile.socialshare.widget.ShareDialogVideo;
import com.alipay.mobile.socialshare.widget.ShareDialogWebPage;
import com.alipay.mobile.socialshare.widget.ShareDialogWebWithStar;

import java.io.File;
import java.util.List;

public final class ShareDialogFactory {
    /**
     * Each case parses text into a different model class, so text must be JSON of the shape that
     * bizType implies. The result is whatever the chosen builder's create() returns. Any type
     * without a case, such as 12, falls to the generic forward dialog at the bottom.
     */
    public static ShareDialog createDialogByType(Context context, List<ShareTarget> targets, int bizType, String text) {
        ShareDialog dialog = null;
        switch (bizType) {
            case 11: {
                // Plain text: only the M field is shown.
                TextMediaInfo mediaInfo = JSON.parseObject(text, TextMediaInfo.class);
                dialog = new ShareDialogText.Builder(context, targets, 1).setText(mediaInfo.getM()).create();
                break;
            }
            case 13: {
                // The builder is created before parsing so that the GIF branch below can set its
                // flag and local path before the shared URL and size setters run.
                ShareDialogImage.Builder builder = new ShareDialogImage.Builder(context, targets, 1);
                EmotionMediaInfo mediaInfo = JSON.parseObject(text, EmotionMediaInfo.class);
                // Only animated emotions look for a local file; static ones go straight to the URL
                // and size setters below.
                if (mediaInfo.hasGif) {
                    String gifPath = null;
                    // For emotions outside the custom set, the path is only computed from the
                    // cache root, package id, emotion id and the img suffix; the code does not
                    // check here that the file exists.
                    if (!CustomEmotionDataManager.isCustomEmotion(mediaInfo.packageId)) {
                        String emotionCachePath = MagicZipFileReader.getEmoiCacheFullPath();
                        gifPath = EmotionFileStruct.getEmotionFilePath(emotionCachePath, mediaInfo.getPackageId(), mediaInfo.getEmotionId(), EmotionFileStruct.EmotionSuffix.img);
                    } else {
                        // Custom emotions are looked up under a per-user cache name, "custom_"
                        // followed by the user id.
                        String emotionCachePath = "custom_" + CacheHelper.getUserIdForCache();
                        File file = MagicZipFileReader.getImgFilePath(emotionCachePath, mediaInfo.getEmotionId());
                        // A cached file on disk takes priority over the message's own local path.
                        if (file != null && file.exists()) {
                            gifPath = file.getAbsolutePath();
                        } else if (TextUtils.isEmpty(mediaInfo.getEmotionFid()) && !TextUtils.isEmpty(mediaInfo.getLocalPath())) {
                            gifPath = mediaInfo.getLocalPath();
                        }
                    }
                    builder.setHasGif(true).setImagePath(gifPath);
                }
                // This runs for both GIF and static emotions: the emotion fid is used as the image
                // URL together with the W and H sizes.
                dialog = builder.setImageUrl(mediaInfo.getEmotionFid()).setImageWidth(mediaInfo.getW()).setImageHeight(mediaInfo.getH()).create();
                break;
            }
            case 14: {
                ImageMediaInfo mediaInfo = JSON.parseObject(text, ImageMediaInfo.class);
                dialog = new ShareDialogImage.Builder(context, targets, 1).setImageUrl(mediaInfo.getI()).setImageWidth(mediaInfo.getW()).setImageHeight(mediaInfo.getH()).create();
                break;
            }
            case 16: {
                LBSCardMediaInfo mediaInfo = JSON.parseObject(text, LBSCardMediaInfo.class);
                // Location cards get no card dialog; the P field is placed into a format string
                // and shown as text.
                dialog = new ShareDialogText.Builder(context, targets, 1).setText(String.format(context.getString(ShareResources.string.fromat_lbs), mediaInfo.getP())).create();
                break;
            }
            case 17: {
                NameCardMediaInfo mediaInfo = JSON.parseObject(text, NameCardMediaInfo.class);
                // Name cards are shown the same way, using the N field.
                dialog = new ShareDialogText.Builder(context, targets, 1).setText(String.format(context.getString(ShareResources.string.fromat_namecard), mediaInfo.getN())).create();
                break;
            }
            case 1001: {
                WebPageMediaInfo mediaInfo = JSON.parseObject(text, WebPageMediaInfo.class);
                // Web pages show their title, description and image.
                dialog = new ShareDialogWebPage.Builder(context, targets, 1).setTitle(mediaInfo.getTitle()).setDescription(mediaInfo.getDesc()).setImage(mediaInfo.getImage()).create();
                break;
            }
            case 19:
            // Types 19 and 25 share this branch and leave the builder's short-video setting at its
            // default.
            case 25: {
                VideoMediaInfo mediaInfo = JSON.parseObject(text, VideoMediaInfo.class);
                dialog = new ShareDialogVideo.Builder(context, targets, 1).setVideoId(mediaInfo.getVideo()).setVideoWidth(mediaInfo.getW()).setVideoHeight(mediaInfo.getH()).create();
                break;
            }
            case 20: {
                VideoMediaInfo mediaInfo = JSON.parseObject(text, VideoMediaInfo.class);
                // Type 20 matches the branch above except that it sets short-video to false
                // explicitly.
                dialog = new ShareDialogVideo.Builder(context, targets, 1).setVideoId(mediaInfo.getVideo()).setVideoWidth(mediaInfo.getW()).setShortVideo(false).setVideoHeight(mediaInfo.getH()).create();
                break;
            }
            case 110:
            case 111: {
                // Types 110 and 111 share the star-rating layout: MidTitle becomes the subtitle
                // and the M field becomes the description.
                ShopRemarkInfo mediaInfo = JSON.parseObject(text, ShopRemarkInfo.class);
                dialog = new ShareDialogWebWithStar.Builder(context, targets, 1)
                        .setTitle(mediaInfo.getTitle())
                        .setScore(mediaInfo.getScore())
                        .setSubTitle(mediaInfo.getMidTitle())
                        .setDesc(mediaInfo.getM())
                        .setImage(mediaInfo.getBizImage()).create();
                break;
            }
            case 120: {
                // Stock fields are copied one to one; status stays an int and is interpreted by
                // the stock dialog.
                StockMediaInfo mediaInfo = JSON.parseObject(text, StockMediaInfo.class);
                String stockName = mediaInfo.getName();
                String stockCode = mediaInfo.getCode();
                String stockPrice = mediaInfo.getPrice();
                String stockPriceChange = mediaInfo.getChange();
                String stockPriceChangeRatio = mediaInfo.getPercent();
                int status = mediaInfo.getStatus();
                dialog = new ShareDialogStock.Builder(context, targets, 1)
                        .setStockName(stockName)
                        .setStockCode(stockCode)
                        .setStockPrice(stockPrice)
                        .setStockPriceChange(stockPriceChange)
                        .setStockPriceChangeRatio(stockPriceChangeRatio)
                        .setStatus(status)
                        .setImageUrl(mediaInfo.getImage())
                        .setTime(mediaInfo.getTime())
                        .create();
                break;
            }
            case 121: {
                // Goods show a title, an image, the current price and the original price.
                TaobaoGoodsMediaInfo mediaInfo = JSON.parseObject(text, TaobaoGoodsMediaInfo.class);
                dialog = new ShareDialogTaobao.Builder(context, targets, 1)
                        .setTitle(mediaInfo.getTitle())
                        .setPrice(mediaInfo.getPrice())
                        .setOriginPrice(mediaInfo.getOriginPrice())
                        .setImage(mediaInfo.getImage()).create();
                break;
            }
            case 122: {
                // The fund model is read through getters and through public fields (tag,
                // dayIncrease, weekIncrease, tip1, tip2, ui).
                FundMediaInfo mediaInfo = JSON.parseObject(text, FundMediaInfo.class);
                dialog = new ShareDialogFund.Builder(context, targets, 1)
                        .setTag(mediaInfo.tag)
                        .setFundName(mediaInfo.getTitle())
                        .setImage(mediaInfo.getImage())
                        .setFundCode(mediaInfo.getCode())
                        .setFundPrice(mediaInfo.getPrice())
                        .setDayIncrease(mediaInfo.dayIncrease)
                        .setWeekIncrease(mediaInfo.weekIncrease)
                        .setSubTitle1(mediaInfo.tip1)
                        .setSubTitle2(mediaInfo.tip2)
                        .setUi(mediaInfo.ui)
                        .setFundDate(mediaInfo.getTime())
                        .create();
                break;
            }
            case 1102:
                // This case has no braces, so info, shareTitle and message stay in scope for the
                // rest of the switch block. Later cases cannot declare locals with those names.
                MiniProgramMediaInfo info = JSON.parseObject(text, MiniProgramMediaInfo.class);
                String shareTitle = info.getTitle();
                // The mini-program title is placed into a format string and shown as a text
                // dialog.
                String message = String.format(context.getString(ShareResources.string.format_mini_program), shareTitle);
                dialog = new ShareDialogText.Builder(context, targets, 1).setText(message).create();
                break;
            case 1103: {
                MusicMediaInfo mediaInfo = JSON.parseObject(text, MusicMediaInfo.class);
                // Title and description are joined with " - " before formatting. For example,
                // "Song" and "Artist" give "Song - Artist"; a null part would be concatenated as
                // "null".
                dialog = new ShareDialogText.Builder(context, targets, 1)
                        .setText(String.format(context.getString(ShareResources.string.format_music), mediaInfo.getTitle() + " - " + mediaInfo.getDesc()))
                        .create();
                break;
            }
            default:
                // The default shows the multi-forward text with a count of 1.
                dialog = new ShareDialogText.Builder(context, targets, 1).setText(String.format(context.getString(ShareResources.string.format_forward_multi), 1)).create();
                break;
        }
        return dialog;
    }

    /**
     * Unlike createDialogByType, type codes here come from mediaObject.type(), and the two
     * numberings differ: 11 is video here but text there. Any type without a case leaves builder
     * null, so the method returns null.
     */
    public static ShareDialog createDialogByMessage(Context context, List<ShareTarget> targets, SocialMediaMessage message, boolean hideComment) {
        ShareDialog.Builder builder = null;
        // Each cast relies on type() matching the object's class; a mismatch throws
        // ClassCastException.
        switch (message.mediaObject.type()) {
            case 1:
                TextObject textObject = (TextObject) message.mediaObject;
                builder = new ShareDialogText.Builder(context, targets, 1).setText(textObject.text);
                break;
            case 2:
                ImageObject imageObject = (ImageObject) message.mediaObject;
                builder = new ShareDialogImage.Builder(context, targets, 1)
                        .setImageUrl(imageObject.imageUrl)
                        .setImageWidth(imageObject.imageWidth)
                        .setImageHeight(imageObject.imageHeight)
                        .setImage(imageObject.imageData)
                        .setHasGif(imageObject.hasGif)
                        .setImagePath(imageObject.imagePath);
                break;
            case 4:
                LinkObject linkObject = (LinkObject) message.mediaObject;
                // Both setImage overloads are called, one with the thumbnail URL and one with the
                // thumbnail bytes, so either source can reach the dialog.
                builder = new ShareDialogWebPage.Builder(context, targets, 1)
                        .setTitle(linkObject.linkTitle)
                        .setImage(linkObject.linkThumbUrl)
                        .setImage(linkObject.thumbByte)
                        .setDescription(linkObject.linkDesc);
                break;
            case 5:
                AppraiseLinkObject appraiseLinkObject = (AppraiseLinkObject) message.mediaObject;
                builder = new ShareDialogWebWithStar.Builder(context, targets, 1)
                        .setImage(appraiseLinkObject.linkThumbUrl)
                        .setTitle(appraiseLinkObject.linkTitle)
                        .setSubTitle(appraiseLinkObject.linkSubTitle)
                        .setDesc(appraiseLinkObject.linkDesc)
                        .setScore(String.valueOf(appraiseLinkObject.starValue));
                break;
            case 11:
                VideoObject videoObject = (VideoObject) message.mediaObject;
                builder = new ShareDialogVideo.Builder(context, targets, 1)
                        .setVideoId(videoObject.videoClouId)
                        .setVideoWidth(videoObject.videoWidth)
                        .setVideoHeight(videoObject.videoHeight)
                        .setShortVideo(videoObject.isAlipayRecordVideo);
                break;
            case 13:
                ARObject arObject = (ARObject) message.mediaObject;
                builder = new ShareDialogAR.Builder(context, targets, 1)
                        .setTitle(arObject.title)
                        .setDescription(arObject.desc)
                        .setImage(arObject.coverFrame)
                        .setLogo(arObject.arTypeLogo);
                break;
            case 12:
                GroupShoppingObject groupShoppingObject = (GroupShoppingObject) message.mediaObject;
                builder = new ShareDialogGroupShopping.Builder(context, targets, 1)
                        .setTitle(groupShoppingObject.title)
                        .setImage(groupShoppingObject.imageUrl)
                        .setPrice(groupShoppingObject.price)
                        .setPriceFormatter(groupShoppingObject.priceFormatter)
                        .setDesc(groupShoppingObject.appName);
                break;
            case 10:
                RedEnvelopObject redEnvelopObject = (RedEnvelopObject) message.mediaObject;
                // The image-with-text layout gets the image as both URL and bytes, its size, a
                // description, a background image and a background color.
                builder = new ShareDialogImageWithText.Builder(context, targets, 1)
                        .setImageUrl(redEnvelopObject.image)
                        .setImage(redEnvelopObject.imageByte)
                        .setImageWidth(redEnvelopObject.width)
                        .setImageHeight(redEnvelopObject.height)
                        .setDesc(redEnvelopObject.desc)
                        .setBgImage(redEnvelopObject.reBgImage)
                        .setMergeReBgColor(redEnvelopObject.mergeRedBgColor);
                break;
            default:
                // Unhandled types leave builder null, and the block below is then skipped.
                break;
        }
        ShareDialog dialog = null;
        if (builder != null) {
            // hideExtra changes the builder, so it has to run before create(); calling it
            // afterwards would not affect the dialog already built.
            if (hideComment) {
                builder.hideExtra();
            }
            dialog = builder.create();
        }
        return dialog;
    }
}
