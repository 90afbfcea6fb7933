/*
 * Inflates a fixed layout into this relative layout and keeps two of its children: a Lottie layout
 * and a title text view. setTitleText shows a non-empty title followed by a shrunken down-arrow
 * icon, and the getters hand both children to callers. init runs in the two-argument constructor
 * right after inflation, and again from onFinishInflate when the bar itself is inflated from XML,
 * so the fields are filled either way.
 */
package com.alipay.mobile.socialwidget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.antui.lottie.AULottieLayout;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.personalbase.log.SocialLogger;
import com.alipay.mobile.socialwidget.R;

public class SocialFriendTabSecondTitleBar extends APRelativeLayout {

    public static ChangeQuickRedirect redirectTarget;

    private AULottieLayout lottieLayout;
    private APTextView titleTextView;

    public SocialFriendTabSecondTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.social_friend_tab_second_title_bar, this, true);
        init();
    }

    public SocialFriendTabSecondTitleBar(Context context) {
        this(context, null);
    }


    private void init() {
        // When PatchProxy reports this call as supported, the child lookups are skipped and the
        // fields stay as they were.
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "init()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        lottieLayout = (AULottieLayout) findViewById(R.id.backGroupLottie);
        titleTextView = (APTextView) findViewById(R.id.second_title_textview);
    }

    public APTextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitleText(String title) {
        if (!PatchProxy.proxy(new Object[]{title}, this, redirectTarget, false, "setTitleText(java.lang.String)", new Class[]{String.class}, Void.TYPE).isSupported) {
            // A null or empty title only logs; the text and arrow already shown stay unchanged.
            if (TextUtils.isEmpty(title)) {
                SocialLogger.info("SocialFriendTabSecondTitleBar", "NotifyTitle为空，不显示title");
                return;
            }

            titleTextView.setText(title);

            //添加 arrow_down 后缀
            titleTextView.setCompoundDrawablePadding(15);
            // The arrow is drawn 15 pixels to the right of the text.
            Drawable drawable = getContext().getResources().getDrawable(R.drawable.arrow_down);
            // The arrow is scaled to two thirds of its minimum size with integer division, e.g.
            // 30x18 becomes 20x12, and setCompoundDrawables uses exactly these bounds.
            drawable.setBounds(0, 0, drawable.getMinimumWidth() * 2 / 3, drawable.getMinimumHeight() * 2 / 3);
            titleTextView.setCompoundDrawables(null, null, drawable, null);
        }
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.proxy(new Object[0], this, redirectTarget, false, "onFinishInflate()", new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onFinishInflate();
        init();
    }

    public AULottieLayout getLottieLayout() {
        return lottieLayout;
    }
}
