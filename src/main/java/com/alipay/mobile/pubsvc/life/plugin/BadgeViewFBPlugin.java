/*
 * Template plugin that shows a message badge. The constructor stores the starting count, the style
 * name and whether updates are allowed. createView builds the BadgeView from these, and updateAttr
 * later changes the badge from the "value" attribute, so createView must run before updateAttr.
 */
package com.alipay.mobile.pubsvc.life.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alipay.android.app.template.AbsFBPlugin;
import com.alipay.mobile.common.utils.LogCatUtil;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;

public final class BadgeViewFBPlugin extends AbsFBPlugin {
    private BadgeView badgeView;
    private int msgCount = 0;
    private String styleName;
    private boolean updatable;

    public BadgeViewFBPlugin(int count, String style, boolean dynamic) {
        styleName = style;
        msgCount = count;
        updatable = dynamic;
    }

    @Override
    public final View createView(Context context) {
        LogCatUtil.debug("BadgeViewFBPlugin", "createView ");
        badgeView =  new BadgeView(context);
        badgeView.setStyleAndMsgCount(BadgeStyle.fromString(styleName), msgCount);
        return badgeView;
    }

    @Override
    public final boolean onLoadFinish() {
        LogCatUtil.debug("BadgeViewFBPlugin", "onLoadFinish");
        return super.onLoadFinish();
    }

    @Override
    public final boolean setRect(float x, float y, float width, float height) {
        LogCatUtil.debug("BadgeViewFBPlugin", "setRect");
        // Only logs the rect and returns false; the view's size is not changed here.
        return false;
    }

    @Override
    public final boolean updateAttr(String key, String value) {
        // Any "value" key counts as handled, even when updatable is false and the badge stays as
        // it was.
        boolean handled = false;
        if ("value".equals(key)) {
            LogCatUtil.debug("BadgeViewFBPlugin", "key = " + key + "| value = " + value);
            if (updatable) {
                // A "." shows a point with count 1 and "null" shows a point with count 0. Any
                // other text is parsed as a number, so "5" shows 5, while "abc" is only logged and
                // changes nothing.
                if (TextUtils.equals(value, ".")) {
                    badgeView.setStyleAndMsgCount(BadgeStyle.POINT,1);
                } else if(!TextUtils.equals(value,"null")) {
                    try {
                        badgeView.setStyleAndMsgCount(BadgeStyle.NUM, Integer.parseInt(value));
                    } catch (NumberFormatException e) {
                        LogCatUtil.debug("BadgeViewFBPlugin", "invalid value = " + value);
                    }
                }else{
                    badgeView.setStyleAndMsgCount(BadgeStyle.POINT,0);
                }
            }
            handled = true;
        }
        return handled;
    }
}
