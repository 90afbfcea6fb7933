/*
 * A vertical footer for card templates that holds a service tag, two left titles, a right panel
 * with a title and an arrow, and a comment count. Both constructors inflate the same layout and
 * look up the child views, so the setters can be called right after construction. Each setter
 * hides its view when given null or empty text, and otherwise shows the view with that text. Only
 * the second left title goes through the rich-text parser.
 */
package com.alipay.mobile.cardbiz.lifecard.view;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.alipay.mobile.cardbiz.R;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.util.ImgResLoadUtil;
import com.alipay.mobile.socialcardwidget.richtext.RichTextManager;

/**
 * 模板底部时间显示或者按钮组件
 *
 */

public class TemplateBottomView extends APLinearLayout {

    //服务标签
    private APTextView serviceTagView;

    //左边标题1
    private APTextView leftTitleView;

    //左边标题2
    private APTextView leftTitle2View;

    //左边标题2的富文本内容
    private Spanned leftTitle2Spanned;

    //右边面板
    private View rightPanel;
    
    //右边arrow
    private APImageView rightArrow;

    //右边标题
    private APTextView rightTitleView;

    //评论数目
    private APTextView commentView;

    /** 富文本图片加载回调 **/
    private RichTextManager.OnNetImageLoadCallBack netImageCallback = new RichTextManager.OnNetImageLoadCallBack() {

        // Redraws the second left title whenever an image from its rich text finishes loading.
        // Unlike the card body callback, it does not compare the loaded text with what is
        // currently shown.
        @Override
        public void loaded(String originalText) {
            /* 如果视图不存在,则跳过 */
            if (null == leftTitle2View) {
                return;
            }
            /* 图片加载完毕，重绘标题 */
            leftTitle2View.postInvalidate();
        }
    };

    
    public TemplateBottomView(Context context) {
        super(context);
        initView(context);
    }

    public TemplateBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        inflate(context, R.layout.bottom_view_layout, this);

        serviceTagView = (APTextView) findViewById(R.id.tvLTag);
        leftTitleView = (APTextView) findViewById(R.id.tvLTitle);
        leftTitle2View = (APTextView) findViewById(R.id.tvLTitle2);

        rightPanel = findViewById(R.id.llRPanel);
        rightTitleView = (APTextView) findViewById(R.id.tvRTitle);
        rightArrow = (APImageView) findViewById(R.id.imgR);
        commentView = (APTextView) findViewById(R.id.tvComment);
        // The arrow drawable is loaded in code once, during construction.
        ImgResLoadUtil.loadRes(rightArrow, R.drawable.rarrow);
    }

    
    /**
     * Exposes the tag view so callers can style it beyond setting its text.
     */
    public APTextView getServiceTagView(){
    	return serviceTagView;
    }
    /**
     * 设置评论内容
     *
     * @param text
     */
    public void setCommentText(String text) {
        if (TextUtils.isEmpty(text)) {
            commentView.setVisibility(View.GONE);
        } else {
            commentView.setVisibility(View.VISIBLE);
            commentView.setText(text);
        }
    }

    /**
     * 设置替换左边第二个标题
     */
    public void setLeftTitle2(String content) {
        // Empty content hides the view but leaves leftTitle2Spanned holding the last parsed text.
        if (TextUtils.isEmpty(content)) {
            leftTitle2View.setVisibility(View.GONE);
        } else {
            leftTitle2View.setVisibility(View.VISIBLE);
            // Parsed with no relation map. Images in the text load later, and netImageCallback
            // then redraws the view.
            leftTitle2Spanned = RichTextManager.getInstance().getSpannedString(content, null, netImageCallback);
            leftTitle2View.setText(leftTitle2Spanned);
        }
    }

    /**
     * 设置左边标题
     */
    public void setLeftTtile(String leftTitle) {
        // Both card templates route their time text through here, and passing null hides it.
        if (TextUtils.isEmpty(leftTitle)) {
            leftTitleView.setVisibility(View.GONE);
        } else {
            leftTitleView.setVisibility(View.VISIBLE);
            leftTitleView.setText(leftTitle);
        }
    }

    /**
     * 设置右边标题
     */
    public void setRightTitle(String rightTitle) {
        // Hides or shows the whole right panel, so the arrow disappears together with the title
        // when the text is empty.
        if (TextUtils.isEmpty(rightTitle)) {
            rightPanel.setVisibility(View.GONE);
        } else {
            rightPanel.setVisibility(View.VISIBLE);
            rightTitleView.setText(rightTitle);
        }
    }
    /**
     * 设置服务标签
     */
    public void setServiceTag(String serviceTag) {
        if (TextUtils.isEmpty(serviceTag)) {
            serviceTagView.setVisibility(View.GONE);
        } else {
            serviceTagView.setVisibility(View.VISIBLE);
            serviceTagView.setText(serviceTag);
        }
    }
}
