/*
 * Message row that, in edit mode, intercepts every touch so its children never receive it and the
 * row handles the tap itself. Outside edit mode it drops its click listener and is neither
 * clickable nor focusable.
 */
package com.alipay.mobile.chatapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.alipay.mobile.commonui.widget.APRelativeLayout;

public class ChatMsgRelativelayout extends APRelativeLayout {

    private boolean editMode  = false;

    public ChatMsgRelativelayout(Context context) {
        super(context);
    }

    public ChatMsgRelativelayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChatMsgRelativelayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to this layout's own onTouchEvent instead of the
        // child views.
        if (editMode) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    public void setEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
        if (!editMode) {
            // Setting a click listener makes a view clickable again, so setClickable(false) must
            // come after this call.
            setOnClickListener(null);
            // 非编辑状态,不响应点击事件
            setFocusable(false);
            setClickable(false);
        } else {
            setClickable(true);
        }
    }
}
