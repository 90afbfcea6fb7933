/*
 * Shows a share-confirmation dialog for a web page with a subtitle line. init binds the title, two
 * description views, the extra-word field and the from line, fills them from the ShareModel and
 * loads the thumbnail by URL. Unlike ShareDialogWeb, it never decodes inline image bytes and uses
 * the ic_default_shop drawable as its placeholder.
 */
package com.alipay.mobile.socialchatsdk.chat.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.alipay.mobile.common.utils.DensityUtil;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.model.ShareModel;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialchatsdk.R;

public class ShareDialogWebSubTitle extends ShareDialog {
    private APImageView thumbView;
    private APTextView pageTitleView;
    private APTextView subDescView;
    private APTextView descView;
    private APTextView fromView;
    public ShareDialogWebSubTitle(Context context, ShareModel shareModel) {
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
        View root = LayoutInflater.from(context).inflate(R.layout.share_dialog_webpage_subtitle, null);
        setContentView(root);
        prepare(root);

        thumbView = (APImageView)root.findViewById(R.id.thumb);
        pageTitleView = (APTextView) root.findViewById(R.id.title);
        descView = (APTextView) root.findViewById(R.id.desc);
        subDescView = (APTextView)root.findViewById(R.id.sub_desc);
        extraEditText = (APEditText)root.findViewById(R.id.extra);
        fromView = (APTextView)root.findViewById(R.id.from);

        pageTitleView.setText(shareModel.getTitle());
        // The model's subtitle goes to the desc view, and its description goes to the sub_desc
        // view.
        descView.setText(shareModel.getSubTitle());
        subDescView.setText(shareModel.getDescription());
        if(!shareModel.isShowExtraWord()) extraEditText.setVisibility(View.GONE);

        // The from line is hidden when appId is empty; otherwise it shows appName through
        // share_from_format.
        if(TextUtils.isEmpty(shareModel.getAppId())){
            fromView.setVisibility(View.GONE);
        }else{
            fromView.setVisibility(View.VISIBLE);
            fromView.setText(String.format(context.getString(R.string.share_from_format), shareModel.getAppName()));
        }

        // The placeholder comes from hostContext resources, and both target dimensions are 80
        // converted by DensityUtil.dip2px.
        imageService.loadImage(shareModel.getThumb(), thumbView, hostContext.getResources().getDrawable(R.drawable.ic_default_shop),
                DensityUtil.dip2px(hostContext, 80), DensityUtil.dip2px(hostContext, 80), MultiCleanTag.ID_OTHERS);
    }
}
