/*
 * Shows a share-confirmation dialog for plain text. init inflates the text layout, puts the
 * model's text in the main view and hides the extra-word field when the model asks. It shows a
 * from line only when an appId is present, and getExtraWord later reads the extra-word field.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.socialchatsdk.R;

public class ShareDialogText extends ShareDialog {
    private APTextView textView;
    private APTextView fromView;

    public ShareDialogText(Context context, ShareModel shareModel) {
        super(context, shareModel);
    }

    @Override
    public String getExtraWord() {
        return extraEditText.getText().toString();
    }

    @Override
    public void init(Context context) {
        Window window = getWindow();
        // This is requested before setContentView, because Android requires window features to be
        // set before any content is added.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        View root = LayoutInflater.from(context).inflate(R.layout.share_dialog_text, null);
        setContentView(root);
        prepare(root);

        textView = (APTextView)root.findViewById(R.id.text);
        extraEditText = (APEditText)root.findViewById(R.id.extra);
        if(!shareModel.isShowExtraWord()) extraEditText.setVisibility(View.GONE);
        fromView = (APTextView)root.findViewById(R.id.from);

        textView.setText(shareModel.getText());

        // The check uses appId, but the label shows appName through share_from_format.
        if(TextUtils.isEmpty(shareModel.getAppId())){
            fromView.setVisibility(View.GONE);
        }else{
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }
    }
}
