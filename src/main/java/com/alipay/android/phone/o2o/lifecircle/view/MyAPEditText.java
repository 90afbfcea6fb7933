/*
 * An APEditText that reports its text action menu through two separate listeners.
 * OnContextMenuListener hears select all, cut, copy or paste just before the base class performs
 * it; ContextMenuListener gets true when an action mode starts and false after any menu item has
 * been run. The two setContextMenuListener overloads differ only by parameter type, so passing a
 * bare null needs a cast.
 */
package com.alipay.android.phone.o2o.lifecircle.view;

import android.content.Context;
import android.util.AttributeSet;

import com.alipay.mobile.commonui.widget.APEditText;

/**
 * 选择全部、剪切、复制、粘贴时通知上下文菜单监听器
 */
@SuppressWarnings("deprecation")
public class MyAPEditText extends APEditText {
    private MyAPEditText.OnContextMenuListener contextMenuListener;
    private ContextMenuListener contextMenuVisibleListener;

    /** Hears the text's action menu (select all, cut, copy, paste) show and go. */
    public interface ContextMenuListener {
        void onContextMenuVisiableChange(boolean show);
    }

    public MyAPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyAPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyAPEditText(Context context) {
        super(context);
    }

    /**
     * Notifies before calling super, so the listener sees the text as it was before, for example,
     * a paste.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
        case android.R.id.selectAll:
        case android.R.id.cut:
        case android.R.id.copy:
        case android.R.id.paste:
            if (contextMenuListener != null) {
                contextMenuListener.onContextMenuListen();
            }
            break;
        default:
            break;
        }
        // The false notice goes out for every item id, whether handled or not.
        boolean handled = super.onTextContextMenuItem(id);
        if (contextMenuVisibleListener != null) {
            contextMenuVisibleListener.onContextMenuVisiableChange(false);
        }
        return handled;
    }

    @Override
    public android.view.ActionMode startActionMode(android.view.ActionMode.Callback callback, int type) {
        if (contextMenuVisibleListener != null) {
            contextMenuVisibleListener.onContextMenuVisiableChange(true);
        }
        return super.startActionMode(callback, type);
    }

    public void setContextMenuListener(ContextMenuListener listener) {
        this.contextMenuVisibleListener = listener;
    }

    public void setContextMenuListener(MyAPEditText.OnContextMenuListener listener) {
        this.contextMenuListener = listener;
    }


    public interface OnContextMenuListener {
    	public void onContextMenuListen();
    }
}
