/*
 * build() creates a small popup from a layout: 62dp wide, on a transparent background, focusable
 * and closed by outside touches. Either setCallBack overload shows it as a drop-down on an anchor
 * view and stores the callback. Tapping the popup content dismisses it and then calls the stored
 * callback. While the popup is already showing, both overloads do nothing and the earlier callback
 * stays.
 */
package com.alipay.android.phone.o2o.lifecircle.askquestion.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.phone.o2o.lifecircle.ui.R;
import com.alipay.android.phone.o2o.o2ocommon.util.CommonUtils;
import com.alipay.mobile.commonui.widget.APPopupWindow;

/**
 * 七彩巷 问 添加topic 时 弹出 添加提示框
 */
public class AskTopicPopUpWindow extends APPopupWindow {
    /**
     * Set only by setCallBack; the click handler calls it without a null check, so the popup must
     * be shown through setCallBack before it can be tapped.
     */
    CallBack callBack;

    public AskTopicPopUpWindow(Context context) {
        super(context);
    }

    public static AskTopicPopUpWindow build(Context context) {
        AskTopicPopUpWindow window = new AskTopicPopUpWindow(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.ask_topic_popup_item, null);
        contentView.setOnClickListener(new TopicPopupClickListener(window));
        window.setContentView(contentView);
        window.setWidth(CommonUtils.dp2Px(62));
        window.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        return window;
    }

    /**
     * @param callBack 点击圆角栏消失
     * @param targetView
     */
    public void setCallBack(final CallBack callBack, View targetView) {
        //防止重复弹出多层
        if (!isShowing()) {
            // x centres the popup on the anchor: half the anchor's width minus 31dp, half the
            // popup's 62dp width. E.g. with 1dp = 2px and a 200px anchor, x = 100 - 62 = 38px. y
            // lifts the popup above the anchor by its height plus 33dp.
            showAsDropDown(targetView, targetView.getMeasuredWidth()/2 - CommonUtils.dp2Px(31), -targetView.getHeight() - CommonUtils.dp2Px(33));
            update();
            this.callBack = callBack;
        }

    }

    /**
     * @param callBack
     * @param targetView
     * @param x          x坐标 的偏移量
     * @param y          y坐标 的偏移量
     */
    public void setCallBack(final CallBack callBack, View targetView, int x, int y) {
        if (!isShowing()) {
            // The caller supplies both offsets directly; no centring is applied.
            showAsDropDown(targetView, x, y);
            update();
            this.callBack = callBack;
        }
    }

    public interface CallBack {
        public abstract void dismiss();
    }

    private static class TopicPopupClickListener implements View.OnClickListener {
        final AskTopicPopUpWindow window;

        TopicPopupClickListener(AskTopicPopUpWindow window) {
            this.window = window;
        }

        @Override
        public void onClick(View v) {
            if (CommonUtils.isFastClick()) {
                return;
            }
            // The popup closes first, then the callback is told.
            window.dismiss();
            window.callBack.dismiss();
        }
    }

}
