/*
 * Shows a share-confirmation dialog for a web page, with a title, description, thumbnail and an
 * optional add-friend checkbox row. init binds and fills the views. setCheckBox and
 * setCombinedShareListener then adjust that row and replace the positive and negative button
 * handlers, so they depend on init having run first. The combined listener receives the pressed
 * button, the extra text and whether the add-friend box was both visible and checked, and then the
 * dialog is dismissed.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APCheckBox;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;

public class ShareDialogWeb extends ShareDialog {
    private APImageView thumbView;
    private APTextView descView;
    private APTextView fromView;
    private APCheckBox addFriendCheckBox;
    private APTextView checkBoxTextView;
    private APLinearLayout addFriendContainer;
    /**
     * Stored so that both button handlers installed by setCombinedShareListener call the same
     * listener.
     */
    private ShareDialog.OnCombinedShareClickListener combinedShareListener;

    /**
     * Passes isFromPublicPlatform through to ShareDialog; the two-argument form omits it.
     */
    public ShareDialogWeb(Context context, ShareModel shareModel, boolean isFromPublicPlatform) {
        super(context, shareModel, isFromPublicPlatform);
    }

    public ShareDialogWeb(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public String getExtraWord() {
        return extraEditText.getText().toString();
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        View root = LayoutInflater.from(context).inflate(R.layout.share_dialog_webpage, null);
        setContentView(root);
        prepare(root);

        thumbView = (APImageView)root.findViewById(R.id.thumb);
        descView = (APTextView)root.findViewById(R.id.desc);
        extraEditText = (APEditText)root.findViewById(R.id.extra);
        titleView = (APTextView)root.findViewById(R.id.title);
        fromView = (APTextView)root.findViewById(R.id.from);
        addFriendCheckBox = (APCheckBox)root.findViewById(R.id.add_friend_check_box);
        checkBoxTextView = (APTextView)root.findViewById(R.id.tv_checkbox);
        addFriendContainer = (APLinearLayout)root.findViewById(R.id.add_friend_container);

        descView.setText(shareModel.getDescription());
        titleView.setText(shareModel.getTitle());


        if(!shareModel.isShowExtraWord()) extraEditText.setVisibility(View.GONE);

        // The add-friend row follows the inherited showExtraWord flag, which is separate from the
        // model's isShowExtraWord that governs the text field above.
        if (showExtraWord) {
            addFriendContainer.setVisibility(View.VISIBLE);
        } else {
            addFriendContainer.setVisibility(View.GONE);
        }

        // Inline bytes are decoded and shown directly. Otherwise the thumb URL loads with the
        // link_thum_default drawable as the placeholder.
        if(shareModel.getImageByte()!=null && shareModel.getImageByte().length >0) {

            Bitmap bitmap = BitmapFactory.decodeByteArray(shareModel.getImageByte(), 0, shareModel.getImageByte().length);
            thumbView.setImageBitmap(bitmap);
        }else {

            imageService.loadImage(
                    shareModel.getThumb(),
                    thumbView,
                    getContext().getResources()
                            .getDrawable(com.alipay.mobile.personalbase.R.drawable.link_thum_default),
                    DensityUtil.dip2px(hostContext, 80),
                    DensityUtil.dip2px(hostContext, 80),
                    MultiCleanTag.ID_OTHERS);
        }
        if(TextUtils.isEmpty(shareModel.getAppId())){
            fromView.setVisibility(View.GONE);
        }else{
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }

    }

    @Override
    public ShareDialog setCheckBox(boolean show, boolean status, String text) {
        // visibility follows the show argument
        if (show) {
            addFriendContainer.setVisibility(View.VISIBLE);
            // A click anywhere in the row is forwarded to performClick on the checkbox, so the
            // whole row toggles it.
            addFriendContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addFriendCheckBox.performClick();
                }
            });
        } else {
            addFriendContainer.setVisibility(View.GONE);
        }
        addFriendCheckBox.setChecked(status);
        if (!TextUtils.isEmpty(text)) {
            checkBoxTextView.setText(text);
        }
        return this;
    }

    public ShareDialog setCombinedShareListener(OnCombinedShareClickListener listener) {
        combinedShareListener = listener;
        // setOnClickListener replaces each button's current handler, so after this call the
        // buttons report only to the combined listener.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The add-friend flag is true only when the row is visible and the box is checked,
                // so a checked box in a hidden row reports false. The listener runs before
                // dismiss.
                combinedShareListener.onClick(shareModel, getExtraWord(), AlertDialog.BUTTON_POSITIVE, addFriendContainer.getVisibility() == View.VISIBLE && addFriendCheckBox.isChecked());
                dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                combinedShareListener.onClick(shareModel, getExtraWord(), AlertDialog.BUTTON_NEGATIVE, addFriendContainer.getVisibility() == View.VISIBLE && addFriendCheckBox.isChecked());
                dismiss();
            }
        });
        return this;
    }
}
