/*
 * Builds the second customer-side page, a single description line whose text the caller sets
 * through setText after adding getView() to its hierarchy.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;

/**
 * 订单评价，商户的第二屏的bo，顾客对评价的选择文字提示部分
 */
public class NewSubmitCommentUserSecondBO {

    /**
     * 新反馈界面的顾客评价的第二屏
     *
     * @param context
     *            context
     * @param parent
     *            rootview parent
     */
    public NewSubmitCommentUserSecondBO(Context context, ViewGroup parent) {
        // 初始化视图
        mRootView = LayoutInflater.from(context).inflate(R.layout.new_submit_comment_user_second, parent, false);
        // Pivot at the top-right corner, like the first customer page.
        mRootView.setPivotX(CommonUtils.getScreenWidth());
        mRootView.setPivotY(0);
        mCommentSmileDesc = (TextView) mRootView.findViewById(R.id.tag_desc);
    }

    private View mRootView;
    protected TextView mCommentSmileDesc; // 微笑的描述

    /**
     * get rootview
     *
     * @return view
     */
    public View getView() {
        return mRootView;
    }

    /**
     * 设置文字
     *
     * @param desc
     *            文字描述
     */
    public void setText(CharSequence desc) {
        // The text is passed through as given, so a null or empty value is not filtered here,
        // unlike the third merchant page's setData.
        if (mCommentSmileDesc != null) {
            mCommentSmileDesc.setText(desc);
        }
    }
}
