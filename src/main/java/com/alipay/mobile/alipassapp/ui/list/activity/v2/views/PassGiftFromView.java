/*
 * Shows who sent a gifted pass: a nickname, an optional blessing message, an avatar and a
 * placeholder spacer. The static bind method decides from a JSON string whether the view shows at
 * all. It inflates the ViewStub only on first use and then fills the child views that
 * onFinishInflate found. Callers keep the returned view and pass it back as exView on the next
 * bind, so the stub is inflated once.
 */
package com.alipay.mobile.alipassapp.ui.list.activity.v2.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.mobile.alipassapp.R;
import com.alipay.mobile.alipassapp.biz.helper.AlipassHelper;
import com.alipay.mobile.alipassapp.ui.list.activity.v2.RPCModel.GiftFromModel;
import com.alipay.mobile.antui.basic.AUTextView;

public class PassGiftFromView extends LinearLayout {

    private AUTextView nameView;
    private TextView msgView;
    private ImageView avatarView;
    private View placeHolder;

    public PassGiftFromView(Context context) {
        this(context, null);
    }

    public PassGiftFromView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassGiftFromView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns exView unchanged, possibly null, when the string is empty or does not parse to a
     * model. In that case an existing view is hidden rather than removed. The stub is inflated
     * only when there is something to show and no existing view.
     */
    public static PassGiftFromView bind(String giftFromJsonStr, ViewStub stub, PassGiftFromView exView, boolean placeHolderVisibility) {
        if (TextUtils.isEmpty(giftFromJsonStr)) {
            // giftFrom字段为空，不展示赠送来源控件
            if (exView != null) {
                exView.setVisibility(GONE);
            }
            return exView;
        }
        GiftFromModel model = GiftFromModel.fromJsonStr(giftFromJsonStr);
        if (model == null) {
            // 没有可以展示的赠送来源信息, 不展示赠送来源控件
            if (exView != null) {
                exView.setVisibility(GONE);
            }
            return exView;
        }
        PassGiftFromView curView = exView;
        if (curView == null) {
            curView = (PassGiftFromView) stub.inflate();
        }
        // The view is made visible before binding because a previous bind may have hidden it with
        // GONE.
        curView.setVisibility(VISIBLE);
        // 绑定化视图的数据
        curView.bindModel(model);
        curView.setPlaceHolderVisible(placeHolderVisibility);

        return curView;
    }

    /**
     * Needs placeHolder from onFinishInflate, so call it only on an inflated view.
     */
    public void setPlaceHolderVisible(boolean visible) {
        placeHolder.setVisibility(visible ? VISIBLE : GONE);
    }

    public final void bindModel(GiftFromModel model) {

        // The nickname always goes through setAutoSplitText, but the message row is hidden when
        // the blessing is empty so it leaves no blank line.
        nameView.setAutoSplitText(model.nickName);
        if (!TextUtils.isEmpty(model.blessing)) {
            msgView.setVisibility(VISIBLE);
            msgView.setText(model.blessing);
        } else {
            msgView.setVisibility(GONE);
        }
        // Uses the same dimension for width and height, so the avatar loads square, with
        // default_avatar as the fallback image.
        AlipassHelper.loadImageWithDimens(avatarView, model.headImg
                , R.drawable.default_avatar
                , R.dimen.di_gift_from_avatar_width_height
                , R.dimen.di_gift_from_avatar_width_height);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameView = (AUTextView) findViewById(R.id.tv_gift_from_name);
        avatarView = (ImageView) findViewById(R.id.iv_gift_from_avatar);
        msgView = (TextView) findViewById(R.id.tv_gift_from_msg);
        placeHolder = findViewById(R.id.v_gift_place_holder);
    }
}
