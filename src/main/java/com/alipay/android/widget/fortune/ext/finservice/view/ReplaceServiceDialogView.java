/*
 * Dialog body that shows a target service and a service to replace, each as an icon and title,
 * plus cancel and replace buttons. Every constructor runs initViews, which inflates the layout
 * into this view, looks up the child views and gives the view a fixed size. The item setters and
 * listener setters only write to those looked-up views, so they can be called any time after
 * construction.
 */
package com.alipay.android.widget.fortune.ext.finservice.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.render.engine.utils.ImageLoadUtils;
import com.alipay.android.widget.fortune.ext.finservice.bean.ServiceItemInfo;
import com.alipay.android.widget.fortunehome.R;
import com.alipay.mobile.commonui.widget.APTextView;

public class ReplaceServiceDialogView extends RelativeLayout{

    /**
     * These fields are filled by initViews and are null before it runs. A layout without one of
     * these ids would leave that field null.
     */
    protected ImageView ivTargetService;
    protected ImageView ivReplacedService;
    protected APTextView tvTargetService;
    protected APTextView tvReplacedService;
    protected TextView btnCancel;
    protected TextView btnReplace;


    public ReplaceServiceDialogView(Context context) {
        // Both shorter constructors pass defaults down to the three-argument one, so initViews
        // runs exactly once whichever constructor is used.
        this(context, null);
    }

    public ReplaceServiceDialogView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReplaceServiceDialogView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // With a parent of this, the layout's root is attached under this RelativeLayout instead
        // of being returned on its own.
        LayoutInflater.from(getContext()).inflate(R.layout.dialog_replace_fin_service, this);
        ivTargetService = (ImageView) findViewById(R.id.iv_target_service);
        ivReplacedService = (ImageView) findViewById(R.id.iv_replaced_service);
        tvTargetService = (APTextView) findViewById(R.id.tv_target_service);
        tvReplacedService = (APTextView) findViewById(R.id.tv_replaced_service);
        btnCancel = (TextView) findViewById(R.id.btn_cancel);
        btnReplace = (TextView) findViewById(R.id.btn_replace);
        // Width and height come from dimension resources in pixels. The view sets its own layout
        // params, so it keeps this fixed size inside the dialog and is centered horizontally.
        int dialogWidth = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_replace_fin_service_width);
        int dialogHeight = getContext().getResources().getDimensionPixelSize(R.dimen.dialog_replace_fin_service_height);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(dialogWidth, dialogHeight);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(lp);
        setBackgroundResource(R.drawable.dialog_replace_fin_service);//设置背景
    }

    /**
     * Replaces any earlier listener on the button. ReplaceServiceDialogHelper sets one listener
     * per button.
     */
    public void setOnCancelClickListener(@NonNull OnClickListener listener) {
        btnCancel.setOnClickListener(listener);
    }

    public void setOnReplaceClickListener(@NonNull OnClickListener listener) {
        btnReplace.setOnClickListener(listener);
    }

    /**
     * Passes the icon view, the logo, the default service image and the icon size dimension to
     * ImageLoadUtils.a, then shows the title.
     */
    public void setReplacedItemInfo(@NonNull ServiceItemInfo replacedItemInfo) {
        ImageLoadUtils.a(ivReplacedService, replacedItemInfo.logo, R.drawable.service_default_img, R.dimen.di_fin_service_icon_w_h);
        tvReplacedService.setText(replacedItemInfo.title);
    }

    /**
     * Mirrors setReplacedItemInfo but fills the target-service icon and title.
     */
    public void setTargetItemInfo(@NonNull ServiceItemInfo targetItemInfo) {
        ImageLoadUtils.a(ivTargetService, targetItemInfo.logo, R.drawable.service_default_img, R.dimen.di_fin_service_icon_w_h);
        tvTargetService.setText(targetItemInfo.title);
    }

}
