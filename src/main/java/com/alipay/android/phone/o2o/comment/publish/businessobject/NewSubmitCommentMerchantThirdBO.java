/*
 * Builds the third merchant-review page, showing the shop logo, the merchant name and a hint line
 * whose text setData later replaces.
 */
package com.alipay.android.phone.o2o.comment.publish.businessobject;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.android.phone.o2o.comment.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.android.phone.o2o.o2ocommon.util.ImageBrowserHelper;

/**
 * 评价商户的第三屏内容
 */
public class NewSubmitCommentMerchantThirdBO {

    /**
     * 新的反馈界面，对商户的详情说明第三屏
     *
     * @param context      context
     * @param parent       rootview parent
     * @param merchantName merchantName
     * @param logoUrl      logoUrl
     */
    public NewSubmitCommentMerchantThirdBO(Context context, ViewGroup parent, String merchantName, String logoUrl) {
        // 初始化视图
        mRootView = LayoutInflater.from(context).inflate(R.layout.new_submit_comment_merchant_third, parent, false);
        // Pivot at the top-left corner like the other merchant pages; the logo is then bound at a
        // 50dp square with the loading drawable as placeholder.
        mRootView.setPivotX(0);
        mRootView.setPivotY(0);

        ImageView shopImg = (ImageView) mRootView.findViewById(R.id.shop_img);
        int imgSize = CommonUtils.dp2Px(50);
        ImageBrowserHelper.getInstance().bindImage(shopImg, logoUrl, com.alipay.android.phone.o2o.o2ocommon.R.drawable.loading_img, imgSize, imgSize, "O2O_common");
        // 商户名称
        TextView shopNameTv = (TextView) mRootView.findViewById(R.id.shop_name);
        shopNameTv.setText(merchantName);
        // 提示文字
        mHintTv = (TextView) mRootView.findViewById(R.id.hint_tv);
    }

    private TextView mHintTv;
    private View mRootView;

    /**
     * get rootview
     *
     * @return view
     */
    public View getView() {
        return mRootView;
    }

    /**
     * A null or empty hint is ignored, so the layout's own text, or the last hint set, stays in
     * place rather than being cleared.
     */
    public void setData(CharSequence hint) {
        if (mHintTv != null && !TextUtils.isEmpty(hint)) {
            mHintTv.setText(hint);
        }
    }

}
