/*
 * Base confirmation dialog for sending content to one or more share targets, with subclasses
 * drawing their own body. The Builder-based constructor copies context, targets, type and note
 * settings, then calls setupContent; ShareDialogAR's version inflates its layout and calls
 * initViews. initViews sizes the window, finds the common views and fills the header for zero, one
 * or several targets. setOnClickListener must come after initViews, since it attaches handlers to
 * the buttons found there; each button dismisses the dialog, then reports the note text and which
 * button was pressed.
 */
package com.alipay.mobile.socialshare.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.common.logging.LogCatLog;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APGridView;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.ext.contact.ContactAccount;
import com.alipay.mobile.personalbase.share.selection.ShareTarget;
import com.alipay.mobile.socialcommonsdk.api.util.KeyBoardUtil;
import com.alipay.mobile.socialcommonsdk.api.util.SocialCommonUtils;
import com.alipay.mobile.socialshare.ShareResources;
import com.alipay.mobile.socialshare.adapter.ShareTargetLogoAdapter;
import com.alipay.mobile.socialshare.message.ShareLogTags;

import java.util.List;

/**
 * 分享的基本UI框架
 * <p/>
 * Dialog分为单个联系人分享和多联系人分享， 该类负责公共部分的描绘与交互， 子类负责渲染自身内容。
 */
public abstract class ShareDialog extends Dialog {

    // 分享的目标列表
    protected List<ShareTarget> targets;
    protected Context context;
    // 点击确定或者取消的回调
    protected OnShareButtonClickListener onShareButtonClickListener;
    /**
     * Kept so a subclass can cast it back to its own Builder type in setupContent and read the
     * extra fields it declares.
     */
    protected Builder builder;

    // base
    protected String extraText;
    /**
     * When false, extraEdit keeps the layout's visibility and getExtraText returns null.
     */
    protected boolean showExtra;
    protected Drawable defaultDrawable;
    protected MultimediaImageService imageService;

    // view
    private APTextView sendToText;
    private APImageView titleLogo;
    private APTextView titleName;
    private APTextView groupSizeText;
    private APGridView selectedList;
    private APTextView positiveButton;
    private APTextView negativeButton;
    private APEditText extraEdit;
    private APImageView phoneIcon;
    private View divider;

    /**
     * These two constructors set no builder, context or targets and do not call setupContent.
     */
    public ShareDialog(Context context) {
        super(context);
    }

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Fields are copied before setupContent because setupContent and initViews read context,
     * targets, imageService and builder.type; since this runs inside the superclass constructor,
     * instance fields a subclass initialises in their declarations are not yet set at that point.
     */
    public ShareDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        // base
        context = builder.context;
        targets = builder.targets;
        showExtra = builder.extraVisible;
        extraText = builder.extraText;
        // Found by interface name in the application's service registry and used for avatar and
        // image loading.
        imageService = (MultimediaImageService) AlipayApplication.getInstance()
            .getMicroApplicationContext()
            .findServiceByInterface(MultimediaImageService.class.getName());
        // The single-target branch of initViews declares its own local of the same name, chosen by
        // target type, so that branch does not use this field.
        defaultDrawable = context.getResources().getDrawable(
            ShareResources.Drawable2.default_image);
        // 加载子类的内容View
        setupContent();
    }

    /**
     * 隐藏多余的View
     */
    private void hideOptionalViews() {
        // An exception here, such as a view missing from a subclass layout, is logged and does not
        // abort initViews; groupSizeText and extraEdit are not touched.
        try {
            this.sendToText.setVisibility(View.GONE);
            this.titleLogo.setVisibility(View.GONE);
            this.titleName.setVisibility(View.GONE);
            this.selectedList.setVisibility(View.GONE);
            this.phoneIcon.setVisibility(View.GONE);
            this.divider.setVisibility(View.GONE);
        } catch (Throwable e) {
            LogCatLog.e(ShareLogTags.TAG, e);
        }
    }

    protected final void initViews(View contentView) {
        // Copies the current window attributes so that only width and height change: width from a
        // dimension resource, height wrapping the content.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(this.getWindow().getAttributes());
        lp.width = context.getResources().getDimensionPixelSize(ShareResources.Dimens.dialog_width);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        this.getWindow().setAttributes(lp);

        // 确定和取消按钮
        positiveButton = (APTextView) contentView.findViewById(ShareResources.Id2.positive);
        negativeButton = (APTextView) contentView.findViewById(ShareResources.Id2.negative);

        // 标题栏
        titleLogo = (APImageView) contentView.findViewById(ShareResources.Id2.share_title_logo);
        titleName = (APTextView) contentView.findViewById(ShareResources.Id2.share_title_name);
        groupSizeText = (APTextView) contentView
            .findViewById(ShareResources.Id2.share_title_group_size);
        selectedList = (APGridView) contentView.findViewById(ShareResources.Id2.share_selected_list);

        sendToText = (APTextView) contentView.findViewById(ShareResources.Id2.share_title_sendto);
        phoneIcon = (APImageView) contentView.findViewById(ShareResources.Id2.icon_phone);
        divider = contentView.findViewById(ShareResources.Id2.divider);

        extraEdit = (APEditText) contentView.findViewById(ShareResources.Id2.extra);

        // Type 1 picks the forward wording and every other type the share wording; exactly one
        // target gets the singular string, and any other size, including zero, gets the plural.
        if (builder.type == 1) {// 转发
            if (targets.size() == 1) {
                sendToText.setText(context.getString(ShareResources.StringRes2.title_forward_single));
            } else {
                sendToText.setText(context.getString(ShareResources.StringRes2.title_forward_multi));
            }
        } else {
            if (targets.size() == 1) {
                sendToText.setText(context.getString(ShareResources.StringRes2.title_share_single));
            } else {
                sendToText.setText(context.getString(ShareResources.StringRes2.title_share_multi));
            }
        }

        // Zero targets hides the header views, one target shows avatar and name, and two or more
        // show a grid of logos.
        if (targets.isEmpty()) {
            hideOptionalViews();
        } else if (targets.size() == 1) {
            // 单个目标：显示头像与名称
            ShareTarget target = targets.get(0);
            titleLogo.setVisibility(View.VISIBLE);
            titleName.setVisibility(View.VISIBLE);
            selectedList.setVisibility(View.GONE);

            String displayName = target.getTargetName();
            ContactAccount account = target.getContactAccount();
            // For a contact with a phone-book name, the label becomes phoneName(displayName);
            // otherwise the target name is used unchanged.
            if (account != null && !TextUtils.isEmpty(account.phoneName)) {
                displayName = account.phoneName + "(" + account.getDisplayName() + ")";
            }
            titleName.setText(displayName);

            Drawable defaultDrawable;
            // Placeholder avatar by target type: 2 gets ic_default_group, 11 gets ic_my_feed and
            // any other value ic_default_account.
            switch (target.getTargetType()) {
                case 2:
                    defaultDrawable = context.getResources().getDrawable(
                        ShareResources.Drawable2.ic_default_group);
                    break;
                case 11:
                    defaultDrawable = context.getResources().getDrawable(
                        ShareResources.Drawable2.ic_my_feed);
                    break;
                default:
                    defaultDrawable = context.getResources().getDrawable(
                        ShareResources.Drawable2.ic_default_account);
                    break;
            }
            SocialCommonUtils.loadUserIcon(imageService, target.getTargetLogo(), titleLogo,
                defaultDrawable, target.getTargetId());

            // The member line appears only for type 2 with a non-zero count, which is put into
            // format_member_count; for example, a count of 8 is formatted into that string.
            if (target.getTargetType() == 2
                && target.getMemberCount() != 0) {
                groupSizeText.setVisibility(View.VISIBLE);
                String groupSizeStr = String.format(
                    context.getString(ShareResources.StringRes2.format_member_count),
                    target.getMemberCount());
                groupSizeText.setText(groupSizeStr);
            }

            // Type 1 targets whose contact account is not a friend also get the phone icon.
            if (target.getTargetType() == 1
                && target.getContactAccount() != null
                && !target.getContactAccount().isMyFriend()) {
                // 显示小手机icon
                phoneIcon.setVisibility(View.VISIBLE);
            }

            // When both name and logo are empty, the header is hidden after being filled;
            // groupSizeText is not covered by hideOptionalViews, so it stays visible if it was
            // shown above.
            if (TextUtils.isEmpty(target.getTargetName())
                && TextUtils.isEmpty(target.getTargetLogo())) {
                // 不显示 联系人头像与名称的View
                hideOptionalViews();
            }
        } else {
            titleLogo.setVisibility(View.GONE);
            titleName.setVisibility(View.GONE);
            groupSizeText.setVisibility(View.GONE);
            selectedList.setVisibility(View.VISIBLE);

            // The adapter receives the same list, so the grid shows every target in list order.
            ShareTargetLogoAdapter stAdapter = new ShareTargetLogoAdapter(context, targets,
                imageService);
            selectedList.setAdapter(stAdapter);
        }

        // 是否显示留言
        if (showExtra) {
            // The note box is only ever made visible here, never hidden, so with showExtra false
            // it keeps the layout's own visibility.
            extraEdit.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(extraText)) {
                extraEdit.setText(extraText);
            }
        }

        // 设置确定按钮的状态
        if (targets.size() > 1) {
            positiveButton.setText(String.format(
                context.getString(ShareResources.StringRes2.format_share_send), targets.size()));
        } else {
            positiveButton.setText(context.getString(ShareResources.StringRes2.share_send));
        }
        setCancelable(true);
    }

    /**
     * 获取所填的注释文本。
     */
    protected final String getExtraText() {
        // Listeners get null rather than an empty string whenever the note is hidden.
        return showExtra ? extraEdit.getText().toString() : null;
    }

    @Override
    public void dismiss() {
        // extraEdit is null if initViews never ran, so the keyboard call is skipped then.
        if (extraEdit != null) {
            KeyBoardUtil.hideKeyBoard(getContext(), extraEdit);
        }
        super.dismiss();
    }

    /**
     * 设置点击listener
     */
    public ShareDialog setOnClickListener(OnShareButtonClickListener listener) {
        // The listener field is read at each click, so calling this again swaps the callback for
        // both buttons; positiveButton is null until initViews has run.
        this.onShareButtonClickListener = listener;
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs before the callback, and getExtraText still returns the typed text
                // because the view keeps its content after dismissal.
                ShareDialog.this.dismiss();
                onShareButtonClickListener.onClick(getExtraText(), BUTTON_POSITIVE);
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
                onShareButtonClickListener.onClick(getExtraText(), BUTTON_NEGATIVE);
            }
        });
        return this;
    }

    /**
     * 实现该方法来渲染子类自身内容
     */
    protected abstract void setupContent();

    /**
     * Holds the settings a dialog reads in its constructor; each subclass builder implements
     * create to construct its own dialog type.
     */
    public abstract static class Builder {

        /**
         * context
         */
        protected Context context;

        /**
         * 分享的目标
         */
        protected List<ShareTarget> targets;

        /**
         * 分享类型（1为转发，默认为2）
         */
        protected int type;

        /**
         * 注释是否可见(默认是可见的)
         */
        protected boolean extraVisible = true;
        /**
         * 注释内容（即编辑框里面的内容）
         */
        protected String extraText = "";

        /**
         * The generic return type lets a subclass builder return its own dialog type, so callers
         * need no cast.
         */
        public abstract <T extends ShareDialog> T create();

        /**
         * Defaults type to 2, so the dialog uses the share wording rather than the forward
         * wording.
         */
        public Builder(Context context, List<ShareTarget> targets) {
            this.context = context;
            this.targets = targets;
            this.type = 2;
        }

        public Builder(Context context, List<ShareTarget> targets, int type) {
            this.context = context;
            this.targets = targets;
            this.type = type;
        }

        /**
         * 设置注释是否隐藏
         */
        public void hideExtra() {
            // Only turns the note off; nothing here turns it back on.
            this.extraVisible = false;
        }

        /**
         * 设置extra框内的文案
         */
        public void setEtExtraText(String extraText) {
            // Prefills the note; null or empty text leaves the box empty, because initViews skips
            // empty text.
            this.extraText = extraText;
        }
    }

    /**
     * Invoked only after the dialog has already been dismissed.
     */
    public interface OnShareButtonClickListener {
        /**
         * @param extraText   注释内容
         * @param clickedType 点击的按钮（BUTTON_POSITIVE 或 BUTTON_NEGATIVE）
         */
        void onClick(String extraText, int clickedType);
    }
}
