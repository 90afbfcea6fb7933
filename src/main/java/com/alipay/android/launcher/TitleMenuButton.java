package com.alipay.android.launcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alipay.android.launcher.menu.HomeMenuGenerator;
import com.alipay.mobile.antui.dialog.AUFloatMenu;
import com.alipay.mobile.antui.iconfont.model.MessagePopItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The title bar's "+" button: a click opens the home menu (HomeMenuGenerator) under it and tells
 * the listener. The home header finds it by the tag TITLEMENUBUTTON_HOME.
 */
public class TitleMenuButton extends FrameLayout {

    /** Told when the menu opens (onClick) and which entry was picked. */
    public interface EventListener {
        void onClick();

        void onItemClick(int position);
    }

    private final TextView mTitleMenu;
    private final List<MessagePopItem> mPopItems = new ArrayList<MessagePopItem>();
    private EventListener mEventListener;
    private AUFloatMenu mMenu;

    public TitleMenuButton(Context context) {
        this(context, null);
    }

    public TitleMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag("TITLEMENUBUTTON_HOME");
        mTitleMenu = new TextView(context);
        mTitleMenu.setText("+");
        mTitleMenu.setGravity(Gravity.CENTER);
        mTitleMenu.setContentDescription("Menu");
        addView(mTitleMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTitleMenu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMenu = HomeMenuGenerator.generateMenu(getContext(), TitleMenuButton.this, mEventListener, mPopItems);
            }
        });
    }

    public View getTitleMenu() {
        return mTitleMenu;
    }

    public void setEventListener(EventListener listener) {
        mEventListener = listener;
    }

    public void hideMenu() {
        if (mMenu != null) {
            mMenu.hideDrop();
        }
    }
}
