/*
 * A tips dialog with an optional title, optional content, a positive button and a close area,
 * configured through chainable setters. The setters only store values. onCreate calls initView,
 * which reads them once, so they must be called before the dialog is first created; later changes
 * do not reach the views. The positive button runs the stored listener, if there is one, and then
 * dismisses the dialog. The close area only dismisses.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;

public class ExceptionTipsDialog extends BaseTipsDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback for the positive button; it takes no arguments and runs before the dialog dismisses
     * itself.
     */
    public interface OnPostiveClickListener {
        void onClick();
    }

    private OnPostiveClickListener mPostiveListener;
    protected String mPostiveBtnTxt;
    protected TextView postivateBtn;
    /**
     * Read only in initView. An empty or null title leaves the title view untouched, while empty
     * or null content hides the content view.
     */
    protected String mTitle, mContent;
    protected TextView tvTipsTitle;
    protected TextView tvTipsContent;
    private ImageView tipsImg;
    private RelativeLayout closeLayout;

    public ExceptionTipsDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // The base dialog's setup runs first, before initView looks up its views by id.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The image and close area are always made visible, whatever state the layout gives them.
        this.tipsImg = (ImageView) this.findViewById(R.id.tips_img);
        tipsImg.setVisibility(View.VISIBLE);
        this.closeLayout = (RelativeLayout) this.findViewById(R.id.tips_dialog_close);
        closeLayout.setVisibility(View.VISIBLE);
        closeLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                ExceptionTipsDialog.this.dismiss();
            }
        });
        tvTipsTitle = (TextView) this.findViewById(R.id.tips_title);
        // The title view is changed only for a non-empty title. An empty title is not hidden here,
        // so the view keeps the layout's own text and visibility.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTipsTitle.setText(mTitle);
            tvTipsTitle.setVisibility(View.VISIBLE);
            //设置部分属性
            RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams) tvTipsTitle.getLayoutParams();
            // These fixed margins, here and below, are written straight into the LayoutParams as
            // pixel values. setLayoutParams is called again so the view picks up the change.
            titleLayoutParams.topMargin = 59;
            tvTipsTitle.setLayoutParams(titleLayoutParams);
        }

        tvTipsContent = (TextView) this.findViewById(R.id.tips_content);
        // Empty content is set to GONE, so it takes no space; the title has no such branch.
        if (TextUtils.isEmpty(mContent)) {
            tvTipsContent.setVisibility(View.GONE);
        } else {
            tvTipsContent.setText(mContent);
            tvTipsContent.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams contentlayoutParams = (RelativeLayout.LayoutParams) tvTipsContent.getLayoutParams();
            contentlayoutParams.topMargin = 13;
            tvTipsContent.setLayoutParams(contentlayoutParams);
            tvTipsContent.setGravity(Gravity.CENTER);
        }
        postivateBtn = (TextView) this.findViewById(R.id.tips_btn_1);
        // If setOnPostiveClickListener was never called, mPostiveBtnTxt is still null here.
        postivateBtn.setText(mPostiveBtnTxt);
        RelativeLayout.LayoutParams btnlayoutParams = (RelativeLayout.LayoutParams) postivateBtn.getLayoutParams();
        btnlayoutParams.topMargin = 85;

        postivateBtn.setLayoutParams(btnlayoutParams);
        postivateBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The listener is optional; without one the button still dismisses the dialog, and
                // with one it runs first.
                if (mPostiveListener != null) {
                    mPostiveListener.onClick();
                }
                ExceptionTipsDialog.this.dismiss();
            }
        });
    }

    /**
     * Stores the button text and the callback together and returns this for chaining, e.g. new
     * ExceptionTipsDialog(ctx).setTitle(t).setContent(c).setOnPostiveClickListener(txt, l).
     */
    public ExceptionTipsDialog setOnPostiveClickListener(String mPostiveBtnTxt, OnPostiveClickListener l) {
        this.mPostiveBtnTxt = mPostiveBtnTxt;
        this.mPostiveListener = l;
        return this;
    }

    /**
     * Only stores the text for initView; calling it after the dialog has been created has no
     * visible effect.
     */
    public ExceptionTipsDialog setTitle(String title) {
        mTitle = title;
        return this;
    }

    public ExceptionTipsDialog setContent(String content) {
        mContent = content;
        return this;
    }

}
