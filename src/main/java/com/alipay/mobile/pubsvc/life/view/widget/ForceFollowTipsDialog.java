/*
 * Shows a modal tip with an account's logo, name, an optional account line with a certification
 * badge and an action button, and routes the two buttons to caller-supplied callbacks. The
 * constructor only stores the display values and listeners; views are looked up and filled in
 * onCreate, which is the only place those values are read. A click on either button first cancels
 * the dialog and then calls the matching callback, if one was given.
 */
package com.alipay.mobile.pubsvc.life.view.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.mobile.antui.R;
import com.alipay.mobile.antui.basic.AUButton;
import com.alipay.mobile.antui.basic.AUDialog;
import com.alipay.mobile.antui.basic.AUTextView;
import com.alipay.mobile.antui.iconfont.AUIconView;
import com.alipay.mobile.beehive.util.MicroServiceUtil;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.publicsvc.ppchat.proguard.resources.ResourceIds;

/**
 * @ClassName: ForceFollowTipsDialog
 * @Description: 强制关注提示
 */
public final class ForceFollowTipsDialog extends AUDialog implements
        View.OnClickListener {
    /**
     * Display values captured at construction and read only in onCreate.
     */
    private String imageUrl;
    private String nameText;
    private String accountText;
    private boolean certified;
    private String buttonText;

    /**
     * Bound in onCreate, so they are null until the dialog is first created.
     */
    private APImageView logoView;
    private AUTextView nameView;
    private View accountBodyView;
    private AUTextView accountNameView;
    private View certifiedView;
    private AUIconView closeButton;
    private AUButton addButton;

    /**
     * Either may be null, in which case that button only closes the dialog.
     */
    private View.OnClickListener confirmListener;
    private View.OnClickListener closeListener;

    public ForceFollowTipsDialog(Context context, String imageUrl,
                                 String nameText, String accountText, boolean certified, String buttonText,
                                 View.OnClickListener confirmListener,
                                 View.OnClickListener closeListener) {
        super(context, R.style.noTitleTransBgDialogStyle);
        this.imageUrl = imageUrl;
        this.nameText = nameText;
        this.accountText = accountText;
        this.certified = certified;
        this.buttonText = buttonText;
        this.confirmListener = confirmListener;
        this.closeListener = closeListener;
    }

    @Override
    public void onClick(View v) {
        // The dialog is cancelled before the callback runs, so a callback sees it already closing;
        // a click from any other view also cancels it.
        cancel();
        if (v == closeButton) {
            if (closeListener != null) {
                closeListener.onClick(v);
            }
        } else if (v == addButton) {
            if (confirmListener != null) {
                confirmListener.onClick(v);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View v = inflater.inflate(ResourceIds.Layout2.dialog_force_follow_tips, null);
        logoView = (APImageView) v.findViewById(ResourceIds.Id.iv_logo);
        nameView = (AUTextView) v.findViewById(ResourceIds.Id.tv_name);
        accountBodyView = v.findViewById(ResourceIds.Id.ll_account_body);
        accountNameView = (AUTextView) v.findViewById(ResourceIds.Id.tv_account_body_name);
        certifiedView = v.findViewById(ResourceIds.Id.iv_account_body_certified);
        closeButton = (AUIconView) v.findViewById(ResourceIds.Id.btn_close);
        addButton = (AUButton) v.findViewById(ResourceIds.Id.add_button);

        setContentView(v);
        setCanceledOnTouchOutside(false);//点击外部不消失

        // Both buttons share this dialog as their listener; onClick tells them apart by reference.
        closeButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // The logo loads only when the image service is found, with the default icon as the
        // placeholder; otherwise the view keeps what the layout gives it.
        MultimediaImageService mms = MicroServiceUtil.getExtServiceByInterface(MultimediaImageService.class);
        if (mms != null) {
            Drawable defaultImage = ContextCompat.getDrawable(getContext(), ResourceIds.Drawable2.public_platform_default_icon);
            mms.loadImage(imageUrl, logoView, defaultImage, "public_platform");
        }
        nameView.setText(nameText);
        // A null or empty account text hides the whole account row, and the certified badge is
        // then left as the layout has it.
        if (TextUtils.isEmpty(accountText)) {
            accountBodyView.setVisibility(View.GONE);
        } else {
            accountBodyView.setVisibility(View.VISIBLE);
            accountNameView.setText(accountText);
            certifiedView.setVisibility(certified ? View.VISIBLE : View.GONE);
        }
        // A null or empty button text keeps the label defined in the layout.
        if (!TextUtils.isEmpty(buttonText)) {
            addButton.setText(buttonText);
        }
    }
}
