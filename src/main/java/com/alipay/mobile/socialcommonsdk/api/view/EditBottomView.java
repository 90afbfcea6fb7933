/*
 * Bottom bar for an editor that inflates a fixed layout into itself. It exposes the emotion, cap,
 * image, location, hint and topic controls as public fields and getters. Every constructor calls
 * inflateLayout, which binds the fields by id, styles the topic badge and sets the emotion icon
 * state. Visibility setters map true to VISIBLE and false to GONE, and selection setters swap
 * image resources. Each method that has logic first lets PatchProxy take over the call.
 */
package com.alipay.mobile.socialcommonsdk.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.commonui.widget.APFrameLayout;
import com.alipay.mobile.commonui.widget.APImageView;
import com.alipay.mobile.commonui.widget.APRelativeLayout;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.mpass.badge.model.BadgeStyle;
import com.alipay.mobile.mpass.badge.ui.BadgeView;
import com.alipay.mobile.socialcommonsdk.R;

public class EditBottomView extends APRelativeLayout {
    /**
     * Redirect handle; instance methods pass this view as the target to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The child-view fields below are public and are assigned only in inflateLayout.
     */
    public APRelativeLayout emotion_button_pannel;
    public APImageView emotion_button;
    public APImageView selector_cap_button;
    public APImageView selector_image_button;
    public APImageView location_button;
    public APFrameLayout hint_layout;
    public APImageView hint_button;
    public HintNumView hint_num;
    public APFrameLayout topic_layout;
    public APImageView topic_button;
    public BadgeView topic_redDot;

    public EditBottomView(Context context) {
        // Each constructor runs inflateLayout right after super, so the child views exist as soon
        // as construction ends.
        super(context);
        inflateLayout(context);
    }

    public EditBottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public EditBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public void inflateLayout(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, "inflateLayout(android.content.Context)", new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // attachToRoot is true, so the layout's views become children of this view. The casts
        // assume each id maps to the named widget type. A missing id leaves its field null, and
        // for topic_redDot that fails at once on the next step.
        LayoutInflater.from(context).inflate(R.layout.edit_bottom_view, this, true);
        this.emotion_button_pannel = (APRelativeLayout) findViewById(R.id.emotion_button_pannel);
        this.emotion_button = (APImageView) findViewById(R.id.emotion_button);
        this.selector_cap_button = (APImageView) findViewById(R.id.selector_cap_button);
        this.selector_image_button = (APImageView) findViewById(R.id.selector_image_button);
        this.location_button = (APImageView) findViewById(R.id.location_button);
        this.hint_layout = (APFrameLayout) findViewById(R.id.hint_layout);
        this.hint_button = (APImageView) findViewById(R.id.hint_button);
        this.hint_num = (HintNumView) findViewById(R.id.hint_num);
        this.topic_layout = (APFrameLayout) findViewById(R.id.topic_layout);
        this.topic_button = (APImageView) findViewById(R.id.topic_button);
        this.topic_redDot = (BadgeView) findViewById(R.id.topic_red_dot);
        // Gives the topic badge the point style with a count of 1; showTopicRedDot later toggles
        // its visibility.
        this.topic_redDot.setStyleAndMsgCount(BadgeStyle.POINT, 1);
        // Starts with the emotion icon and the emoji content description.
        setEmotionImage(true);
    }

    public void setTopicLayoutVisiable(boolean visiable) {
        if (PatchProxy.proxy(new Object[]{new Byte(visiable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setTopicLayoutVisiable(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 0 and 8 are View.VISIBLE and View.GONE, so a hidden layout takes up no space.
        this.topic_layout.setVisibility(visiable ? 0 : 8);
    }

    public void showTopicRedDot(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "showTopicRedDot(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.topic_redDot.setVisibility(isShow ? 0 : 8);
    }

    public void setAtIsSelect(boolean isAtSelect) {
        if (PatchProxy.proxy(new Object[]{new Byte(isAtSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setAtIsSelect(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the image changes; the selected and unselected states use different selector
        // drawables, and visibility is left as it was.
        this.hint_button.setImageResource(isAtSelect ? R.drawable.hint_sel_selector : R.drawable.hint_selector);
    }

    public void setLocationIsSelect(boolean isLoacationSelect) {
        if (PatchProxy.proxy(new Object[]{new Byte(isLoacationSelect ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setLocationIsSelect(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.location_button.setImageResource(isLoacationSelect ? R.drawable.location_sel_selector : R.drawable.location_selector);
    }

    public void setEmotionVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setEmotionVisibility(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.emotion_button.setVisibility(visible ? 0 : 8);
    }

    public void setPhoneVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setPhoneVisibility(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Toggles selector_image_button, the same view that getPhoneView returns.
        this.selector_image_button.setVisibility(visible ? 0 : 8);
    }

    public void setCapVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setCapVisibility(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.selector_cap_button.setVisibility(visible ? 0 : 8);
    }

    public void setLocationVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setLocationVisibility(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.location_button.setVisibility(visible ? 0 : 8);
    }

    public void setAtVisibility(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setAtVisibility(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Shows or hides the hint button and its number view together; hint_layout keeps its own
        // visibility.
        this.hint_button.setVisibility(visible ? 0 : 8);
        this.hint_num.setVisibility(visible ? 0 : 8);
    }

    public void setAtViewNum(int num) {
        if (PatchProxy.proxy(new Object[]{new Integer(num)}, this, changeQuickRedirect, false, "setAtViewNum(int)", new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Passes num to the hint number view without changing that view's visibility.
        this.hint_num.setHintNum(num);
    }

    public void setEmotionImage(boolean isInputShow) {
        if (PatchProxy.proxy(new Object[]{new Byte(isInputShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "setEmotionImage(boolean)", new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // true selects the emotion drawable with the emoji description; false selects the input
        // drawable with the keyboard description. Image and description are always switched
        // together.
        this.emotion_button.setImageResource(isInputShow ? R.drawable.emotion_selector : R.drawable.input_selector);
        this.emotion_button.setContentDescription(isInputShow ? getResources().getString(R.string.edit_bottom_emj) : getResources().getString(R.string.edit_bottom_keyboard));
    }

    public APImageView getEmotionView() {
        // Getters return the live child views so callers can attach listeners or change them.
        return this.emotion_button;
    }

    public APImageView getPhoneView() {
        return this.selector_image_button;
    }

    public APImageView getCapView() {
        return this.selector_cap_button;
    }

    public APImageView getLocationView() {
        return this.location_button;
    }

    public APFrameLayout getAtFLayout() {
        return this.hint_layout;
    }

    public APImageView getAtView() {
        return this.hint_button;
    }

    public APFrameLayout getTopicView() {
        return this.topic_layout;
    }

    public APTextView getAtNumView() {
        // The declared return type means HintNumView is an APTextView subtype.
        return this.hint_num;
    }
}
