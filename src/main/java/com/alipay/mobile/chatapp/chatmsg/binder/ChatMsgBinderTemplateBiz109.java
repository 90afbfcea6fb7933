/*
 * Fills the chat bubble of a template-109 message from its TransferMediaInfo: title, description,
 * app name, a business image and an app icon, plus an optional extra section with its own title,
 * subtitle, description, button and time. refresh writes the plain fields first, then calls
 * bindYueBaoView, which decides whether the extra section shows and may switch iconResId. refresh
 * reads iconResId for the icon placeholder afterwards, so that call must stay before the icon
 * load. Because a bubble view can be rebound to another message, every branch sets or clears text
 * and visibility rather than relying on earlier state.
 */
package com.alipay.mobile.chatapp.chatmsg.binder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.beehive.photo.util.PhotoUtil;
import com.alipay.mobile.chatapp.R;
import com.alipay.mobile.chatapp.chatmsg.ChatMsgTemplateBiz109;
import com.alipay.mobile.chatapp.util.ChatHelper;
import com.alipay.mobile.chatapp.util.DisplayUtil;
import com.alipay.mobile.chatapp.util.LogAgentUtil;
import com.alipay.mobile.common.info.AppInfo;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.SchemeService;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcommonsdk.bizdata.chat.model.TransferMediaInfo;

public class ChatMsgBinderTemplateBiz109 extends ChatMsgBinder<ChatMsgTemplateBiz109> {
    private MultimediaImageService imageService;
    private int imageWidth;
    private int imageHeight;
    /**
     * Placeholder for the app icon. refresh resets it to the default before each bind,
     * bindYueBaoView may switch it to the white variant, and the icon load then reads it.
     */
    private int iconResId;
    private int iconSize;
    private View.OnLongClickListener longClickListener;
    /**
     * Passed as the tag argument to the template-click log when the extra section is tapped.
     */
    String logTag;

    public ChatMsgBinderTemplateBiz109(MultimediaImageService imageService, int imageWidth, int imageHeight, int iconSize, View.OnLongClickListener longClickListener, String logTag) {
        this.imageService = imageService;
        this.longClickListener = longClickListener;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.iconSize = iconSize;
        this.logTag = logTag;
    }

    @Override
    public final void refresh(int pos) {
        setUploadState();

        // A null info turns every field below into null, so each emptiness check clears its view,
        // and bindYueBaoView takes its no-info branch.
        TransferMediaInfo info = wrapperItem.chatMsgTemplateData.mTransferMediaInfo;
        String title = info == null ? null : info.getTitle();
        String desc = info == null ? null : info.getM();
        String appName = info == null ? null : info.getAppName();
        String imageUrl = info == null ? null : info.getBizImage();
        String iconUrl = info == null ? null : info.getIcon();

        // The text is cleared as well as hidden so that a reused view keeps nothing from a
        // previous message.
        if (TextUtils.isEmpty(title)) {
            templateView.titleText.setText("");
            templateView.titleText.setVisibility(View.GONE);
        } else {
            templateView.titleText.setVisibility(View.VISIBLE);
            templateView.titleText.setText(title);
        }
        if (TextUtils.isEmpty(desc)) {
            templateView.descText.setText("");
            templateView.descText.setVisibility(View.GONE);
        } else {
            templateView.descText.setVisibility(View.VISIBLE);
            templateView.descText.setText(desc);
        }
        // Unlike the title and description, the app-name view is never hidden; only its text is
        // emptied.
        if (TextUtils.isEmpty(appName)) {
            templateView.bizAppDescText.setText("");
        } else {
            templateView.bizAppDescText.setText(appName);
        }
        // Reset on every bind, because an earlier bind with the extra section shown would
        // otherwise leave the white icon in place.
        iconResId = R.drawable.chat_msg_biz_icon;
        bindYueBaoView(info, pos);
        // The business image falls back to a default icon chosen by the record's side and bizType.
        // Its size comes from the constructor.
        imageService.loadImage(imageUrl, templateView.bizImage, ChatHelper.getDefaultBizIcon(templateView.getContext(), wrapperItem.record.side, wrapperItem.record.bizType, false), imageWidth, imageHeight, MultiCleanTag.ID_OTHERS);
        imageService.loadImage(iconUrl, templateView.bizAppIcon, templateView.getContext().getResources().getDrawable(iconResId), iconSize, iconSize, MultiCleanTag.ID_OTHERS);
    }

    private void bindYueBaoView(final TransferMediaInfo info, int pos) {
        if (info == null) {
            // With no info the bubble takes its plain bottom drawable, left when viewType is 0 and
            // right otherwise, and the extra section is hidden. No tag or long-click listener is
            // set in this branch.
            templateView.bottomLayout.setBackgroundResource(templateView.viewType == 0 ? R.drawable.msg_bubble_left_bottom : R.drawable.msg_bubble_right_bottom);
            templateView.bizAppDescText.setTextColor(templateView.getContext().getResources().getColor(R.color.chat_msg_biz_desc));
            templateView.yuebaoExtraLayout.setVisibility(View.GONE);
        } else {
            boolean showYuebao;
            // compareVersion returns -1 when either version is empty, so a message without a
            // client version never shows the section. A non-empty second title is also required.
            String clientVersion = info.getClientVersion();
            // the extra section is shown only when the app version reaches the message's required client version
            showYuebao = compareVersion(AppInfo.getInstance().getmProductVersion(), clientVersion) >= 0 && !TextUtils.isEmpty(info.getSecondTitle());
            if (showYuebao) {
                // When the section shows, the bottom layout switches to the _extra drawable, and
                // the plain bottom drawable moves onto the extra section instead.
                templateView.bottomLayout.setBackgroundResource(templateView.viewType == 0 ? R.drawable.msg_bubble_left_bottom_extra : R.drawable.msg_bubble_right_bottom_extra);
                DisplayUtil.setBackground(templateView.yuebaoExtraLayout, templateView.viewType == 0 ? R.drawable.msg_bubble_left_bottom : R.drawable.msg_bubble_right_bottom);
                templateView.yuebaoTitleText.setText(info.getSecondTitle());
                // The white placeholder takes effect only because refresh loads the icon after
                // this method returns.
                iconResId = R.drawable.chat_msg_biz_icon_white;
                if (!TextUtils.isEmpty(info.getSecondSubTile())) {
                    templateView.yuebaoSubtitleText.setText(info.getSecondSubTile());
                    templateView.yuebaoSubtitleText.setVisibility(View.VISIBLE);
                } else {
                    templateView.yuebaoSubtitleText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(info.getSecondDesc())) {
                    templateView.yuebaoDescText.setText(info.getSecondDesc());
                    templateView.yuebaoDescText.setVisibility(View.VISIBLE);
                } else {
                    templateView.yuebaoDescText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(info.getSecondActionName())) {
                    templateView.yuebaoButtonText.setText(info.getSecondActionName());
                    templateView.yuebaoButtonText.setVisibility(View.VISIBLE);
                    // The top margin is 8dp when the subtitle is visible and 12dp when it is gone.
                    // This reads the visibility set a few lines above, so the subtitle must be
                    // bound first.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) templateView.yuebaoButtonText.getLayoutParams();
                    params.topMargin = PhotoUtil.dp2px(templateView.getContext(), templateView.yuebaoSubtitleText.getVisibility() == View.VISIBLE ? 8 : 12);
                    templateView.yuebaoButtonText.setLayoutParams(params);
                } else {
                    templateView.yuebaoButtonText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(info.getSecondDataTime())) {
                    templateView.yuebaoTimeText.setText(info.getSecondDataTime());
                    templateView.yuebaoTimeText.setVisibility(View.VISIBLE);
                } else {
                    templateView.yuebaoTimeText.setVisibility(View.GONE);
                }
                // A new listener replaces the old one on each bind and captures this bind's info.
                // A tap opens the second action URL through SchemeService only when it is
                // non-empty, but it is logged either way, with the friend flag false when there is
                // no account.
                templateView.yuebaoExtraLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SchemeService service = (SchemeService) AlipayApplication.getInstance().getMicroApplicationContext().findServiceByInterface(SchemeService.class.getName());
                        if (!TextUtils.isEmpty(info.getSecondActionUrl())) {
                            service.process(Uri.parse(info.getSecondActionUrl()));
                        }
                        LogAgentUtil.logTemplateClick(wrapperItem.record.bizType, "109", logTag, wrapperItem.account != null ? wrapperItem.account.isMyFriend() : false);
                    }
                });
            } else {
                templateView.bottomLayout.setBackgroundResource(templateView.viewType == 0 ? R.drawable.msg_bubble_left_bottom : R.drawable.msg_bubble_right_bottom);
            }
            // The app-name colour follows the same decision as the section, so it is reset on a
            // reused view whether or not the section shows.
            templateView.bizAppDescText.setTextColor(templateView.getContext().getResources().getColor(showYuebao ? R.color.yuebao_transfer_app_name : R.color.chat_msg_biz_desc));
            templateView.yuebaoExtraLayout.setVisibility(showYuebao ? View.VISIBLE : View.GONE);
            // In both non-null cases the section carries the current list position as its tag and
            // the shared long-click listener from the constructor.
            templateView.yuebaoExtraLayout.setTag(pos);
            templateView.yuebaoExtraLayout.setOnLongClickListener(longClickListener);
        }
    }

    /**
     * Compares dotted numeric versions and returns 1, 0 or -1. An empty input gives -1, and
     * identical strings give 0. Otherwise parts are compared as integers from the left. For
     * example, "10.1.5" against "10.1.38" matches 10 and 1, then 5-38 is negative, so the result
     * is -1.
     */
    private static int compareVersion(String version1, String version2) {
        try {
            if (TextUtils.isEmpty(version1) || TextUtils.isEmpty(version2)) {
                return -1;
            }
            if (TextUtils.equals(version1, version2)) {
                return 0;
            }
            String[] v1 = version1.split("\\.");
            String[] v2 = version2.split("\\.");
            int minLength = Math.min(v1.length, v2.length);
            int difference = 0;
            int i = 0;
            // The loop stops at the first unequal part, with difference non-zero; when all shared
            // parts match, it leaves i at minLength and difference at 0.
            while (i < minLength && (difference = Integer.parseInt(v1[i]) - Integer.parseInt(v2[i])) == 0) {
                i++;
            }
            if (difference != 0) {
                return difference > 0 ? 1 : -1;
            } else {
                // Only the longer version has parts from i on, and only non-zero ones count. So
                // "1.2.0" equals "1.2" and returns 0, while "1.2.1" is greater than "1.2" and
                // returns 1.
                for (int j = i; j < v1.length; j++) {
                    if (Integer.parseInt(v1[j]) > 0) {
                        return 1;
                    }
                }
                for (int j = i; j < v2.length; j++) {
                    if (Integer.parseInt(v2[j]) > 0) {
                        return -1;
                    }
                }
                return 0;
            }
        } catch (Exception e) {
            // A part that is not an integer, such as "5a", makes parseInt throw. The exception is
            // logged and -1 is returned, which hides the extra section.
            SocialLogger.error("SocialSdk_chatapp", e);
        }
        return -1;
    }

    @Override
    public final View getContentView() {
        // The whole bubble layout is the content view, not only the bottom part.
        return templateView.bubbleLayout;
    }
}
