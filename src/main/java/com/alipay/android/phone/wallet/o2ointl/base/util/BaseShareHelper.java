/*
 * Builds one share payload per channel for a shop and hands them to the platform share service. A
 * ShareContentFactory is first initialized from a ShareInfo, which fixes its title, content, urls
 * and token prompt texts. createShareContent then asks the factory for a ShareContent for each
 * preset channel id and for any other id in the channel list, and overlays each listed channel's
 * own title, description and, for some ids, target url. share looks up CommonShareService, passes
 * that map with a fallback default content, and logs exceptions instead of throwing them.
 */
package com.alipay.android.phone.wallet.o2ointl.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.phone.wallet.o2ointl.R;
import com.alipay.android.phone.wallet.o2ointl.base.data.model.ShareInfo;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.framework.service.common.share.CommonShareService;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class BaseShareHelper {

    protected static final String TAG = "BaseShareHelper";
    /**
     * Stored under the "bizType" key of the token extra info that buildZhiToken builds.
     */
    protected static final String SHARE_ZHI_TOKEN_BIZ_TYPE = "O2OINTL_SHARE";
    /**
     * Used to resolve the share title string and passed to the share service, so share needs it
     * non-null.
     */
    protected Context mContext;

    public BaseShareHelper(Context context) {
        mContext = context;
    }

    /**
     * Holds the values that every builder below reads. initShareFactory must run before any newXxx
     * call, or the title, urls and token texts are still null. Each builder returns a new
     * ShareContent, so no two channels share one instance.
     */
    public static class ShareContentFactory {

        protected Context mContext;

        protected String mPreContent;
        protected String mShareTitle;
        protected String mShareContent;
        protected String mShareUrl;
        protected String mShareSchemaUrl;
        protected String mZhiTipLeft;
        protected String mZhiTipRight;
        /**
         * Set through setBitmap and read only by newWeiBoShareContent, which embeds it as image
         * bytes.
         */
        protected Bitmap mBitmap;
        /**
         * Copied into most contents; nothing in this class assigns it, so it stays null unless a
         * subclass fills it, for example in fillShareInfo.
         */
        protected String mShareImageUrl;

        public ShareContentFactory(Context context) {
            mContext = context;
        }

        /**
         * Reads the fields at call time, so it reflects whatever initShareFactory derived.
         * "endContent" is always empty and "btn2A" carries the scheme url that goes with the
         * right-hand button text. A null content is ignored.
         */
        protected void buildZhiToken(ShareContent shareContent) {
            if (shareContent != null) {
                HashMap<String, Object> extraInfo = new HashMap<String, Object>();
                extraInfo.put("bizType", SHARE_ZHI_TOKEN_BIZ_TYPE);
                extraInfo.put("preContent", mPreContent);
                extraInfo.put("endContent", "");
                extraInfo.put("btn1", mZhiTipLeft);
                extraInfo.put("btn2", mZhiTipRight);
                extraInfo.put("btn2A", mShareSchemaUrl);

                shareContent.setExtraInfo(extraInfo);
            }
        }

        /**
         * Child class override this method if want pick up other share info
         */
        public void fillShareInfo() {
        }

        /**
         * Hook for the contact content; returning null, as here, leaves that content without extra
         * info.
         */
        public HashMap<String, Object> getExtraInfo() {
            return null;
        }

        /**
         * Inserts the given content as the format argument of a string resource; a null content is
         * still passed to the formatter as the argument.
         */
        public String getPreContent(String shareInfoContent) {
            return mContext.getString(R.string.share_zhi_common_pre_info, shareInfoContent);
        }

        public String getShareContent() {
            return mShareContent;
        }

        /**
         * Returns the target url by default, so the scheme url equals mShareUrl unless a subclass
         * overrides this.
         */
        public String getShareSchemeUrl() {
            return mShareUrl;
        }

        /**
         * The order matters: ShareInfo fields are copied first, then fillShareInfo lets a subclass
         * adjust them, and only then are the scheme url and lead-in text derived, so overrides of
         * getShareSchemeUrl and getShareContent see the adjusted values. A null ShareInfo skips
         * the copy but still derives everything from the current fields.
         */
        public void initShareFactory(ShareInfo shareInfo) {
            if (shareInfo != null) {
                mShareTitle = shareInfo.title;
                mShareContent = shareInfo.desc;
                mShareUrl = shareInfo.targetUrl;
            }

            fillShareInfo();

            mShareSchemaUrl = getShareSchemeUrl();
            mPreContent = getPreContent(getShareContent());
            mZhiTipLeft = mContext.getString(R.string.share_zhi_cancel);
            mZhiTipRight = mContext.getString(R.string.share_zhi_check);

            // Checked after fillShareInfo, so a title set by a subclass is kept and only a still
            // empty title falls back to the generic share string.
            if (TextUtils.isEmpty(mShareTitle)) {
                mShareTitle = mContext.getString(R.string.share);
            }
        }

        // channels whose share content carries the zhi token extra info
        protected boolean isNeedAppendToken(int channelId) {
            // These are the same four ids that createShareContent presets with newShareContentZhi,
            // so inside that method newDefaultShareContent(int) never receives them.
            return 512 == channelId
                    || 256 == channelId
                    || 8 == channelId
                    || 16 == channelId;
        }

        /**
         * Unlike the default content, this one uses the scheme url, content type "shopInfo" and
         * the optional map from getExtraInfo.
         */
        public ShareContent newContactShareContent() {
            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(mShareTitle);
            shareContent.setContent(mShareContent);
            shareContent.setContentType("shopInfo");
            shareContent.setUrl(mShareSchemaUrl);
            shareContent.setImgUrl(mShareImageUrl);

            HashMap<String, Object> extraInfo = getExtraInfo();
            if (extraInfo != null) {
                shareContent.setExtraInfo(extraInfo);
            }

            return shareContent;
        }

        /**
         * Same fields as the contact content, but with type "url" and no extra info.
         */
        public ShareContent newContactTimelineShareContent() {
            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(mShareTitle);
            shareContent.setContent(mShareContent);

            shareContent.setContentType("url");
            shareContent.setUrl(mShareSchemaUrl);
            shareContent.setImgUrl(mShareImageUrl);

            return shareContent;
        }

        /**
         * Uses the plain target url; share passes this as the fallback content, and
         * newDefaultShareContent(int) builds on it.
         */
        public ShareContent newDefaultShareContent() {
            ShareContent shareContent = new ShareContent();

            shareContent.setTitle(mShareTitle);
            shareContent.setContent(mShareContent);
            shareContent.setContentType("url");
            shareContent.setUrl(mShareUrl);
            shareContent.setImgUrl(mShareImageUrl);

            return shareContent;
        }

        /**
         * For example, channel 16 gets the token map added, while channel 32 gets the bare default
         * content.
         */
        public ShareContent newDefaultShareContent(int channelId) {
            ShareContent shareContent = newDefaultShareContent();

            if (isNeedAppendToken(channelId)) {
                buildZhiToken(shareContent);
            }

            return shareContent;
        }

        /**
         * The content url is the plain target url, while buildZhiToken places the scheme url under
         * "btn2A".
         */
        public ShareContent newShareContentZhi() {
            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(mShareTitle);
            shareContent.setContent(mShareContent);
            shareContent.setContentType("shopInfo");
            shareContent.setUrl(mShareUrl);
            shareContent.setImgUrl(mShareImageUrl);
            buildZhiToken(shareContent);

            return shareContent;
        }

        /**
         * When mBitmap is set it is embedded as PNG bytes; PNG is lossless, so the quality
         * argument of 100 has no effect. Without a bitmap the image bytes are cleared and the
         * image url is set only if it is non-empty.
         */
        public ShareContent newWeiBoShareContent() {
            ShareContent shareContent = new ShareContent();
            shareContent.setTitle(mShareTitle);
            shareContent.setContent(mShareContent);
            shareContent.setContentType("url");
            shareContent.setUrl(mShareUrl);

            if (mBitmap != null) {
                ByteArrayOutputStream share_image = new ByteArrayOutputStream();
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, share_image);
                shareContent.setImage(share_image.toByteArray());
            } else {
                shareContent.setImage(null);
                if (!TextUtils.isEmpty(mShareImageUrl)) {
                    shareContent.setImgUrl(mShareImageUrl);
                }
            }

            return shareContent;
        }

        public void setBitmap(Bitmap bitmap) {
            mBitmap = bitmap;
        }
    }

    /**
     * Returns the first non-null entry flagged defaultChannel, or null when the list is null,
     * empty or has no flagged entry.
     */
    protected static ShareInfo getDefaultChannelParam(List<ShareInfo> channels) {
        ShareInfo info = null;

        if (channels != null) {
            for (ShareInfo shareChannel : channels) {
                if (shareChannel != null && shareChannel.defaultChannel) {
                    info = shareChannel;
                    break;
                }
            }
        }

        return info;
    }

    // channels that keep the url built by the factory
    protected static boolean needResetUrl(int channelId) {
        // Any other id, for example 4 or 32, returns true, so that content takes the channel's own
        // target url; the six listed ids keep the url their factory builder set.
        return 1024 != channelId
                && 2048 != channelId
                && 8 != channelId
                && 512 != channelId
                && 256 != channelId
                && 16 != channelId;
    }

    /**
     * Overlays one channel's ShareInfo onto its content. The title is replaced only when
     * non-empty, the description is always replaced even by null or empty text, and the url is
     * replaced only when needResetUrl allows it and the target url is non-empty. A null info
     * leaves the content untouched.
     */
    protected static void updateShareContent(ShareContent shareContent, ShareInfo info, int channelId) {
        if (info != null) {
            if (!TextUtils.isEmpty(info.title)) {
                shareContent.setTitle(info.title);
            }

            shareContent.setContent(info.desc);

            if (needResetUrl(channelId)) {
                if (!TextUtils.isEmpty(info.targetUrl)) {
                    shareContent.setUrl(info.targetUrl);
                }
            }
        }
    }

    /**
     * Presets seven channel ids, which stay in the map whether or not the list names them, then
     * walks the list. For example, an entry with id "4" overlays its text onto the content from
     * newWeiBoShareContent, while an entry with id "32" first gets a new default content.
     */
    protected HashMap<Integer, ShareContent> createShareContent(ShareContentFactory factory, List<ShareInfo> channels) {
        HashMap<Integer, ShareContent> shareContentMap = new HashMap<Integer, ShareContent>();
        shareContentMap.put(1024, factory.newContactShareContent());
        shareContentMap.put(2048, factory.newContactTimelineShareContent());
        shareContentMap.put(4, factory.newWeiBoShareContent());

        shareContentMap.put(8, factory.newShareContentZhi());
        shareContentMap.put(512, factory.newShareContentZhi());
        shareContentMap.put(256, factory.newShareContentZhi());
        shareContentMap.put(16, factory.newShareContentZhi());

        if (channels != null) {
            for (ShareInfo channel : channels) {
                if (channel != null && !TextUtils.isEmpty(channel.channelId)) {
                    Integer shareChannelId = null;

                    try {
                        // A non-numeric id such as "abc" is logged and skipped instead of aborting
                        // the whole map.
                        shareChannelId = Integer.parseInt(channel.channelId);
                    } catch (NumberFormatException e) {
                        LogCatLog.e(TAG, "Failed parse channel id to int:" + channel.channelId, e);
                    }

                    if (shareChannelId != null) {
                        // Duplicate ids resolve to the same content, so a later entry's
                        // description overwrites an earlier one.
                        ShareContent shareContent = shareContentMap.get(shareChannelId);
                        if (shareContent == null) {
                            shareContent = factory.newDefaultShareContent(shareChannelId);
                            shareContentMap.put(shareChannelId, shareContent);
                        }

                        updateShareContent(shareContent, channel, shareChannelId);
                    }
                }
            }
        }

        return shareContentMap;
    }

    protected String getShareBizName(String shopId) {
        // Joins a fixed prefix and the shop id with an underscore; a null shop id appears as the
        // text "null".
        return String.format("%s_%s", "20000870", shopId);
    }

    public void share(View anchoredView, String shopId, ShareContentFactory factory, List<ShareInfo> channels) {
        // The service is found by its interface name through the launcher's micro application
        // context.
        CommonShareService shareService = (CommonShareService) LauncherApplicationAgent.getInstance()
                .getMicroApplicationContext().findServiceByInterface(CommonShareService.class.getName());
        // Any exception raised here, including one thrown while createShareContent builds the map,
        // is logged at debug level and not rethrown.
        try {
            shareService.share(mContext, anchoredView, mContext.getString(R.string.share),
                    createShareContent(factory, channels),
                    factory.newDefaultShareContent(), getShareBizName(shopId), null, null);
        } catch (Exception e) {
            LogCatLog.d(TAG, e.toString());
        }
    }
}
