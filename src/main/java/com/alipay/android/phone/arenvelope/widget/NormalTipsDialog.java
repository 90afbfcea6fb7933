/*
 * Shows a tips dialog with an optional title, plain or HTML content, a fixed image, up to two
 * buttons, a close button and a question icon. Callers configure it through chained setters that
 * only store fields. onCreate then calls initView, which reads those fields once, finds each view
 * by id and sets visibility, text, margins and click handlers. Setters must therefore run before
 * the dialog is created for their values to appear. Button and close clicks call the stored
 * listener, if any, and then dismiss, while a question-icon click leaves the dialog open.
 */
package com.alipay.android.phone.arenvelope.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.phone.wallet.redenvelope.newyearstatic.R;
import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.commonui.widget.APAutoResizeTextView;

public class NormalTipsDialog extends BaseTipsDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LOG_TAG = "BlessingCard";
    /**
     * These values are compared against mScene to pick the content gravity; any other scene keeps
     * the layout's own gravity.
     */
    public static final String GRAVITY_LEFT = "left";
    public static final String GRAVITY_CENTER = "center";

    private String mScene;

    private OnClickListener mCloseListener;

    protected String mContent;

    protected String mContentHtml;

    private boolean mIsCloseBtnVisible;

    public NormalTipsDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor can make the close button visible; the one-argument form leaves
     * mIsCloseBtnVisible false.
     */
    public NormalTipsDialog(Context context, boolean isCloseBtnVisible) {
        super(context);
        this.mIsCloseBtnVisible = isCloseBtnVisible;
    }

    protected TextView tvTipsTitle;

    protected TextView tvTipsContent;

    private ImageView normalImg;

    protected TextView btn1;

    private APAutoResizeTextView btn2;

    private RelativeLayout closeBtn;

    private String mBtn1Txt;

    private OnClickListener mBtn1ClickListener;

    private String mBtn2Txt;

    private OnClickListener mBtn2ClickListener;

    protected String mQuestionUrl;

    private OnClickListener mQuestionClickListener;

    private RelativeLayout questionImg;

    protected String mTitle;

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, "initView()", new Class[0], Void.TYPE).isSupported){
            return;
        }

        tvTipsContent = (TextView) findViewById(R.id.tips_content);
        // Plain content takes precedence over HTML: if both are set, only mContent is shown, and
        // the scene gravity applies only on this branch. With neither set, the content view is
        // hidden.
        if (!TextUtils.isEmpty(mContent)) {
            if (TextUtils.equals(mScene, GRAVITY_CENTER)) {
                tvTipsContent.setGravity(Gravity.CENTER);
            } else if (TextUtils.equals(mScene, GRAVITY_LEFT)) {
                tvTipsContent.setGravity(Gravity.LEFT);
            }
            tvTipsContent.setVisibility(View.VISIBLE);
            tvTipsContent.setText(mContent);
        } else if (!TextUtils.isEmpty(mContentHtml)) {
            // A failure in parsing or link setup is only logged. The view has already been made
            // visible, so it then keeps whatever text it had.
            try {
                tvTipsContent.setVisibility(View.VISIBLE);
                tvTipsContent.setText(Html.fromHtml(mContentHtml));
                // LinkMovementMethod makes anchors in the HTML clickable, and links take the
                // font_white colour.
                tvTipsContent.setMovementMethod(LinkMovementMethod
                        .getInstance());
                tvTipsContent.setLinksClickable(true);
                tvTipsContent.setLinkTextColor(getContext().getResources()
                        .getColor(R.color.font_white));
            } catch (Exception e) {
                LogCatUtil.warn(LOG_TAG, e);
            }
        } else {
            tvTipsContent.setVisibility(View.GONE);
        }

        tvTipsTitle = (TextView) findViewById(R.id.tips_title);
        if (!TextUtils.isEmpty(mTitle)) {
            tvTipsTitle.setText(mTitle);
            tvTipsTitle.setVisibility(View.VISIBLE);
        } else {
            // Without a title, the content view gets a top margin of 80 pixels, since layout
            // params are in pixels.
            tvTipsTitle.setVisibility(View.GONE);
            RelativeLayout.LayoutParams tvTipContentLp = (RelativeLayout.LayoutParams) tvTipsContent
                    .getLayoutParams();
            tvTipContentLp.topMargin = 80;
            tvTipsContent.setLayoutParams(tvTipContentLp);
        }

        normalImg = (ImageView) findViewById(R.id.tips_img);
        // The image is always made visible with the same background drawable, and no setter
        // changes it.
        normalImg.setVisibility(View.VISIBLE);
        normalImg.setBackgroundResource(R.drawable.normal_dialog_img);

        btn1 = (TextView) findViewById(R.id.tips_btn_1);
        // btn1 is never hidden here, and its text is null when setOnBtn1ClickListener was not
        // called.
        btn1.setText(mBtn1Txt);
        btn1.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }

                if (mBtn1ClickListener != null) {
                    mBtn1ClickListener.onClick();
                }
                dismiss();
            }
        });

        btn2 = (APAutoResizeTextView) findViewById(R.id.tips_btn_2);
        // btn1's bottom margin depends on btn2: it is 8 pixels when btn2 has text and is shown,
        // and 70 when btn2 is gone.
        if (!TextUtils.isEmpty(mBtn2Txt)) {
            btn2.setText(mBtn2Txt);
            btn2.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams btn1lp = (RelativeLayout.LayoutParams) btn1.getLayoutParams();
            btn1lp.bottomMargin = 8;
            btn1.setLayoutParams(btn1lp);
        } else {
            btn2.setVisibility(View.GONE);
            RelativeLayout.LayoutParams btn1lp = (RelativeLayout.LayoutParams) btn1.getLayoutParams();
            btn1lp.bottomMargin = 70;
            btn1.setLayoutParams(btn1lp);
        }
        // The handler is attached even when btn2 is gone, but a gone view receives no clicks.
        btn2.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }

                if (mBtn2ClickListener != null) {
                    mBtn2ClickListener.onClick();
                }
                dismiss();
            }
        });

        closeBtn = (RelativeLayout) findViewById(R.id.tips_dialog_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                    return;
                }

                if (mCloseListener != null) {
                    mCloseListener.onClick();
                }
                dismiss();
            }
        });
        // Close-button visibility comes only from the constructor flag, never from a setter.
        if (mIsCloseBtnVisible){
            closeBtn.setVisibility(View.VISIBLE);
        }else{
            closeBtn.setVisibility(View.GONE);
        }

        questionImg = (RelativeLayout) findViewById(R.id.question_img);
        // The icon's visibility is set only when a URL is given; otherwise the layout's state
        // stands. The URL itself is not used here: a click only calls the listener and the dialog
        // stays open.
        if(!TextUtils.isEmpty(mQuestionUrl)){
            questionImg.setVisibility(View.VISIBLE);
            questionImg.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, "onClick(android.view.View)", new Class[]{View.class}, Void.TYPE).isSupported){
                        return;
                    }

                    if (mQuestionClickListener != null) {
                        mQuestionClickListener.onClick();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "onCreate(android.os.Bundle)", new Class[]{Bundle.class}, Void.TYPE).isSupported){
            return;
        }

        // super.onCreate runs before initView, which looks its views up by id.
        super.onCreate(savedInstanceState);
        initView();
    }

    public NormalTipsDialog setTitle(String title){
        mTitle = title;
        return this;
    }

    public NormalTipsDialog setContent(String content) {
        mContent = content;
        return this;
    }

    public NormalTipsDialog setContentHtml(String contentHtml) {
        mContentHtml = contentHtml;
        return this;
    }

    /**
     * note becomes btn1's text. listener may be null, and a click then only dismisses.
     */
    public NormalTipsDialog setOnBtn1ClickListener(String note,
                                                   OnClickListener listener) {
        mBtn1Txt = note;
        mBtn1ClickListener = listener;
        return this;
    }

    public NormalTipsDialog setOnBtn2ClickListener(String note,
                                                   OnClickListener listener) {
        mBtn2Txt = note;
        mBtn2ClickListener = listener;
        return this;
    }

    /**
     * Being non-empty, url decides whether the question icon is shown and gets a click handler.
     */
    public NormalTipsDialog setOnQuestionClickListener(String url,
                                                       OnClickListener listener) {
        mQuestionUrl = url;
        mQuestionClickListener = listener;
        return this;
    }

    public NormalTipsDialog setOnCloseListener(OnClickListener listener) {
        mCloseListener = listener;
        return this;
    }

    /**
     * A no-argument listener used by the two buttons, the close button and the question icon.
     */
    public interface OnClickListener {
        void onClick();
    }

    /**
     * Only GRAVITY_LEFT and GRAVITY_CENTER change the content gravity; other values are ignored.
     */
    public NormalTipsDialog setScene(String scene) {
        mScene = scene;
        return this;
    }
}
