/*
 * Builds a title bar from a fixed layout with a switch container and a left switch container, and
 * can add a subtitle text view with a down arrow to the left container on demand. init looks up
 * both containers after the constructor inflates the layout, and again from onFinishInflate when
 * the bar is inflated from XML. setSubtitleToLeftContainer creates the subtitle once, then fills
 * it or clears it. cleanSubTitleContent empties the subtitle but keeps it attached. Each set
 * leaves the subtitle hidden, so callers must make it visible themselves.
 */
package com.alipay.mobile.socialwidget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APLinearLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialwidget.R;

public class SocialFriendTabTitleBar extends APRelativeLayout {

    public static ChangeQuickRedirect redirectTarget;

    private APLinearLayout switchContainer;

    private APLinearLayout leftSwitchContainer;

    /**
     * Created lazily by the first setSubtitleToLeftContainer call. getSubTitle returns null until
     * then.
     */
    private APTextView subTitle;

    public SocialFriendTabTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.social_friend_tab_title_bar, this, true);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        switchContainer = (APLinearLayout) findViewById(R.id.switch_container);
        leftSwitchContainer = (APLinearLayout) findViewById(R.id.left_switch_container);
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        init();
    }

    public APTextView getSubTitle() {
        return subTitle;
    }

    /**
     * The subtitle view is created and attached even when the text is empty, so after any call
     * getSubTitle is non-null. The text is then either applied or cleared.
     */
    public void setSubtitleToLeftContainer(String subtitle) {
        if (PatchProxy.proxy(new Object[]{subtitle}, this, redirectTarget, false, "setSubtitleToLeftContainer(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first call adds the view. Later calls reuse it, so the left container never
        // holds more than one subtitle from this method.
        if (subTitle == null) {
            subTitle = new APTextView(getContext());
            subTitle.setEllipsize(TextUtils.TruncateAt.END);
            subTitle.setSingleLine();
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            // The 30 is in raw pixels, not dp, so the gap from the previous child changes with
            // screen density.
            params.leftMargin = 30;
            leftSwitchContainer.addView(subTitle, params);
        }

        // An empty or null subtitle empties the existing view through cleanSubTitleContent instead
        // of leaving stale text.
        if (TextUtils.isEmpty(subtitle)) {
            SocialLogger.info("SocialFriendTabTitleBar", "setSubtitleToLeftContainer,but text is empty");
            cleanSubTitleContent();
            return;
        }

        subTitle.setText(subtitle);
        subTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        subTitle.setTextColor(Color.WHITE);

        //添加arrow_down后缀
        subTitle.setCompoundDrawablePadding(15);
        Drawable drawable = getContext().getResources().getDrawable(R.drawable.arrow_down);
        // The arrow is shrunk to two thirds of its minimum width and height with integer division,
        // e.g. 24x15 becomes 16x10, and is placed 15 pixels after the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 3, drawable.getMinimumHeight() * 2 / 3);
        subTitle.setCompoundDrawables(null, null, drawable, null);
        // Visibility is set to GONE on every successful set, so the subtitle takes no space until
        // a caller shows it.
        subTitle.setVisibility(View.GONE);//默认不显示
    }

    /**
     * Stops any running animation and removes the text and all compound drawables. The view stays
     * in the container, and nothing happens before the subtitle exists.
     */
    public final void cleanSubTitleContent() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "cleanSubTitleContent()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        SocialLogger.info("SocialFriendTabTitleBar", "cleanSubTitleContent");
        if (subTitle != null) {
            subTitle.clearAnimation();
            subTitle.setText("");
            subTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public APLinearLayout getSwitchContainer() {
        return switchContainer;
    }

    public APLinearLayout getLeftSwitchContainer() {
        return leftSwitchContainer;
    }
}
