/*
 * Share confirmation for a single image. init inflates share_dialog_image, lets prepare find the
 * buttons and loads the model's big image at 240dp square. It also shows or hides the extra-words
 * field and source line according to the model. getExtraWord hands the field's text to the
 * listener that ShareDialog wires up.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.instantrun.PatchProxyResult;
import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;

public class ShareDialogImage extends ShareDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private APImageView imageView;
    private APTextView fromView;

    public ShareDialogImage(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public void init(Context context) {
        // If PatchProxy reports the call as supported, init returns immediately and the dialog
        // gets no content from this method.
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "init(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        Window dialogWindow = getWindow();
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        LayoutInflater flater = LayoutInflater.from(context);
        View view = flater.inflate(R.layout.share_dialog_image, null);
        setContentView(view);
        // This must precede setOnClickListener, which uses the button fields set here.
        prepare(view);
        imageView = (APImageView) view.findViewById(R.id.image);
        extraEditText = (APEditText) view.findViewById(R.id.extra);
        fromView =  (APTextView) view.findViewById(R.id.from);
        // The field is hidden only from view; getExtraWord still returns its text.
        if (shareModel.isShowExtraWord() == false) {
            extraEditText.setVisibility(View.GONE);
        }
        // Both dimensions are converted from 240dp through the host context, so the requested size
        // follows screen density. The colour drawable shows until the image arrives.
        imageService.loadImage(shareModel.getBigImage(), imageView, new ColorDrawable(0xffeeeeee), DensityUtil.dip2px(hostContext, 240.0F), DensityUtil.dip2px(hostContext, 240.0F), MultiCleanTag.ID_OTHERS);
        // The source line is shown only when an app id is set, though its text uses the app name.
        if (TextUtils.isEmpty(shareModel.getAppId())) {
            fromView.setVisibility(View.GONE);
        } else {
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }
    }

    @Override
    public String getExtraWord() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "getExtraWord()", new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return extraEditText.getText().toString();
    }
}
