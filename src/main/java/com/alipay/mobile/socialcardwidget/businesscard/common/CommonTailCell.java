/*
 * Shows a small tail row with a logo, a name and a content line, filled from a JSON object.
 * bindData resets the shared TailCellModel and copies the "logo", "name", "content", "id" and
 * "action" values and the click listener into it. refreshView must come after bindData to push
 * that model into the child views. The one model instance is reused across binds and is also the
 * object handed to the click listener, so a click reports whatever was bound last.
 */
package com.alipay.mobile.socialcardwidget.businesscard.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alipay.android.phone.mobilecommon.multimedia.api.MultimediaImageService;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.APImageDownLoadCallback;
import com.alipay.android.phone.mobilecommon.multimedia.graphics.load.DisplayImageOptions;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRoundAngleImageView;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.util.MultiCleanTag;
import com.alipay.mobile.socialcardwidget.R;
import com.alipay.mobile.socialcardwidget.businesscard.common.model.TailCellModel;
import com.alipay.mobile.socialcardwidget.businesscard.utils.CommonUtil;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;

import org.json.JSONObject;

public class CommonTailCell  extends APLinearLayout {

    /**
     * Receives the cell's model when the recommend cell is tapped; the listener is supplied on
     * each bindData call.
     */
    public interface TailCellClickListener {
        void onCellClick(TailCellModel model);
    }
    /**
     * Created once in initViews and changed in place by every bindData, never replaced.
     */
    private TailCellModel model;
    private APRoundAngleImageView logoView;
    private APTextView nameView;
    private APTextView contentView;
    private View recommendCell;
    /**
     * Placeholder shown in the logo view while the logo image loads.
     */
    private Drawable defaultLogo;
    private TailCellClickListener clickListener;

    public CommonTailCell(Context context) {
        super(context);
        initViews(context);
    }

    public CommonTailCell(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.layout_tails, this);
        recommendCell = this.findViewById(R.id.cell_recommend);
        this.logoView = (APRoundAngleImageView) this.findViewById(R.id.cell_recommend_logo);
        this.nameView = (APTextView) this.findViewById(R.id.cell_recommend_name);
        this.contentView = (APTextView) this.findViewById(R.id.cell_recommend_content);
        this.model = new TailCellModel();
        this.defaultLogo = this.getResources().getDrawable(R.drawable.logo_default);
        // The listener field is read at click time, so a later bindData still decides which
        // listener, if any, gets the click.
        this.recommendCell.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onCellClick(model);
                }
            }
        });
    }

    /**
     * Clears every model field and the listener first, so a reused cell never keeps data from an
     * earlier bind. A null object hides the view and leaves the model at DEFAULT with null
     * strings. optString returns "" for absent keys, so missing fields become empty strings rather
     * than null.
     */
    public void bindData(JSONObject jsonObject, TailCellModel.MODEL_TYPE type, TailCellClickListener listener) {
        model.mType = TailCellModel.MODEL_TYPE.DEFAULT;
        model.mLogo = null;
        model.mName = null;
        model.mContent = null;
        model.mCommentId = null;
        model.mAction = null;
        clickListener = null;
        if(jsonObject ==null) {
            this.setVisibility(View.GONE);
        } else {
            String logo = jsonObject.optString("logo");
            String name = jsonObject.optString("name");
            model.mType = type;
            model.mLogo = logo;
            model.mName = name;
            model.mContent = jsonObject.optString("content");
            model.mCommentId = jsonObject.optString("id");
            model.mAction = jsonObject.optString("action");
            clickListener = listener;
        }
    }

    /**
     * The view stays hidden only when logo, name and content are all empty. For example, a bind
     * with only "content" still shows the cell, with the name view gone. This method sets
     * visibility itself, so a cell hidden by bindData is shown again once its model has any of the
     * three.
     */
    public void refreshView(MultimediaImageService imageService, APImageDownLoadCallback imageCallback, String bizType) {

        if (TextUtils.isEmpty(model.mLogo) && TextUtils.isEmpty(model.mName) && TextUtils.isEmpty(model.mContent) ) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);

            DisplayImageOptions imgOptions = new DisplayImageOptions.Builder()
                    .width(this.getResources().getDimensionPixelOffset(R.dimen.top_bar_logo_size))
                    .height(this.getResources().getDimensionPixelOffset(R.dimen.top_bar_logo_size))
                    .setBizType(bizType)
                    .showImageOnLoading(defaultLogo)
                    .build();
            // Runs even when mLogo is empty, as long as the name or the content exists. The image
            // is requested at top_bar_logo_size on both sides.
            imageService.loadImage(model.mLogo, this.logoView, imgOptions, imageCallback,
                    MultiCleanTag.ID_ICON);

            // The link color style is added just for rendering the name and reset right after, so
            // it does not stay in the global rich-text styles.
            RichTextManager.getInstance().addGlobalStyle("linkColor", "#ff1c1c1c");
            if( !TextUtils.isEmpty(model.mName)) {
                String richTextName = CommonUtil.buildAlipayUserTag(model.mName, "");
                RichTextManager.getInstance().setText(this.nameView,  richTextName);
                this.nameView.setVisibility(View.VISIBLE);
            } else {
                // Clears text left from an earlier bind before hiding the view.
                this.nameView.setText("");
                this.nameView.setVisibility(View.GONE);
            }
            RichTextManager.getInstance().resetGlobalStyle();
            // Content is set as plain text, not through the rich-text manager.
            this.contentView.setText(model.mContent);
            if(TextUtils.isEmpty(model.mContent)) {
                this.contentView.setVisibility(View.GONE);
            } else {
                this.contentView.setVisibility(View.VISIBLE);
            }
        }
    }

}
