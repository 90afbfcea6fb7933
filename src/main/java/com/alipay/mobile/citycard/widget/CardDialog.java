/*
 * Builds a message dialog with up to two buttons along its bottom edge, from an inflated layout.
 * Setup finds the views, installs click listeners built with this dialog, and creates one solid
 * GradientDrawable per button shape and state. refreshButtons then packs those into pressed,
 * focused, disabled and normal state lists and chooses which buttons, dividers and backgrounds to
 * show. Message and button texts live in fields and reach the views through refreshTexts, so each
 * setter stores its field first and then refreshes.
 */
package com.alipay.mobile.citycard.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;
import com.alipay.mobile.citycard.CityCardIds;
import com.alipay.mobile.citycard.CityCardLayouts;
import com.alipay.mobile.citycard.util.DimensionUtils;
import com.alipay.mobile.commonui.widget.APButton;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APView;

/**
 * <p>
 * 卡片对话框
 */
public final class CardDialog extends ContextDialog {

  private APTextView messageView;
  private APView dividerHorizontal;
  private APButton leftButton;
  private APView dividerVertical;
  private APButton rightButton;

  private CharSequence message;
  /**
   * Public so callers can set it directly; a direct change only reaches the left button on the
   * next refreshTexts call.
   */
  public CharSequence leftText;
  private CharSequence rightText;

  private View dialogView;

  /**
   * Created in setupDialog and assigned to callback as its starting value.
   */
  DialogCallback2 defaultCallback;
  /**
   * Never null after setup, because setCallback ignores null.
   */
  DialogCallback2 callback;

  private StateListDrawable leftButtonBg;
  private StateListDrawable rightButtonBg;
  private StateListDrawable singleButtonBg;

  private GradientDrawable leftBgNormal;
  private GradientDrawable rightBgNormal;
  private GradientDrawable singleBgNormal;

  private GradientDrawable leftBgFocused;
  private GradientDrawable rightBgFocused;
  private GradientDrawable singleBgFocused;

  private GradientDrawable leftBgPressed;
  private GradientDrawable rightBgNormalUnused;
  /**
   * It receives pressedColor and serves as the right button's pressed state.
   */
  private GradientDrawable singleBgPressed;

  private GradientDrawable leftBgDisabled;
  private GradientDrawable rightBgDisabled;
  private GradientDrawable singleBgDisabled;

  private boolean leftVisible;
  /**
   * Set true in setupDialog; only leftVisible has a public setter.
   */
  private boolean rightVisible;

  private int normalColor = Color.TRANSPARENT;
  private int focusedColor = Color.parseColor("#33ccccff");
  private int pressedColor = Color.parseColor("#33666666");
  private int disabledColor = Color.parseColor("#66666666");
  // the buttons' outer corners follow the dialog's rounded bottom edge
  private final float cornerRadius = context == null ? 0f : DimensionUtils.dipToPx(context, 8);

  /**
   * Starts with both buttons visible.
   */
  public CardDialog(Context context) {
    super(context);
    setupDialog(true);
    if (Boolean.FALSE) {
      ClassVerifier.class.toString();
    }
  }

  /**
   * left sets whether the left button starts visible; the right button always starts visible.
   */
  public CardDialog(Context context, boolean left) {
    super(context);
    setupDialog(left);
  }

  /**
   * GradientDrawable radii come as x,y pairs for top-left, top-right, bottom-right and
   * bottom-left. So left rounds only its bottom-left corner, right only its bottom-right, and
   * algo, which receives the single-button shapes, both bottom corners. Each rounded corner uses
   * cornerRadius on both axes, and all three get the same solid color with no stroke.
   */
  private static void applyGradients(final GradientDrawable left,
                                     final GradientDrawable right,
                                     final GradientDrawable algo,
                                     final float cornerRadius,
                                     final int color) {
    left.setColor(color);
    left.setStroke(0, Color.TRANSPARENT);
    left.setCornerRadii(new float[] {
      0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius
    });

    right.setColor(color);
    right.setStroke(0, Color.TRANSPARENT);
    right.setCornerRadii(new float[] {
      0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, 0.0f, 0.0f
    });

    algo.setColor(color);
    algo.setStroke(0, Color.TRANSPARENT);
    algo.setCornerRadii(new float[] {
      0.0f, 0.0f, 0.0f, 0.0f, cornerRadius, cornerRadius, cornerRadius, cornerRadius
    });
  }

  /**
   * A StateListDrawable picks the first entry whose states all match, so order matters. Pressed
   * wins over focused on an enabled button, and any disabled button gets the disabled shape. The
   * empty state set matches everything and must stay last as the fallback.
   */
  private static void applyStateList(final StateListDrawable result,
                                     final Drawable normal,
                                     final Drawable focused,
                                     final Drawable pressed,
                                     final Drawable disabled) {
    result.addState(new int[] { android.R.attr.state_enabled,
      android.R.attr.state_pressed }, pressed);
    result.addState(new int[] { android.R.attr.state_enabled,
      android.R.attr.state_focused }, focused);
    result.addState(new int[] { -android.R.attr.state_enabled }, disabled);
    result.addState(new int[] { }, normal);
  }

  /**
   * Recolors all twelve shapes, rebuilds the three state lists and lays out the buttons from
   * leftVisible and rightVisible. setupDialog calls it once the drawables exist, and
   * setLeftVisible calls it again.
   */
  @SuppressWarnings("deprecation")
  private void refreshButtons() {
    applyGradients(leftBgNormal, rightBgNormal, singleBgNormal, cornerRadius, normalColor);
    applyGradients(leftBgFocused, rightBgFocused, singleBgFocused, cornerRadius, focusedColor);
    applyGradients(leftBgPressed, rightBgNormalUnused, singleBgPressed, cornerRadius, pressedColor);
    applyGradients(leftBgDisabled, rightBgDisabled, singleBgDisabled, cornerRadius, disabledColor);

    applyStateList(leftButtonBg, leftBgNormal, leftBgFocused, leftBgPressed, leftBgDisabled);
    // For the right button the pressed slot is rightBgNormalUnused, which the third applyGradients
    // call colored with pressedColor.
    applyStateList(rightButtonBg, rightBgNormal, rightBgFocused, rightBgNormalUnused, rightBgDisabled);
    applyStateList(singleButtonBg, singleBgNormal, singleBgFocused, singleBgPressed, singleBgDisabled);

    // left && right
    if (leftVisible) {
      // Two buttons side by side: each takes the half-rounded shape for its side, and the vertical
      // divider separates them.
      if (rightVisible) {
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        dividerHorizontal.setVisibility(View.VISIBLE);
        dividerVertical.setVisibility(View.VISIBLE);
        leftButton.setBackgroundDrawable(leftButtonBg);
        rightButton.setBackgroundDrawable(rightButtonBg);
        // A touch outside does not cancel the dialog while a button is shown.
        setCanceledOnTouchOutside(false);
      } else { // left only
        leftButton.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        dividerHorizontal.setVisibility(View.VISIBLE);
        dividerVertical.setVisibility(View.GONE);
        leftButton.setBackgroundDrawable(singleButtonBg);
        rightButton.setBackgroundDrawable(rightButtonBg);
        setCanceledOnTouchOutside(false);
      }
    } else {
      // The right button spans the width alone, so it takes singleButtonBg with both bottom
      // corners rounded.
      if (rightVisible) { // right only
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.VISIBLE);
        dividerHorizontal.setVisibility(View.VISIBLE);
        dividerVertical.setVisibility(View.GONE);
        leftButton.setBackgroundDrawable(leftButtonBg);
        rightButton.setBackgroundDrawable(singleButtonBg);
        setCanceledOnTouchOutside(false);
      } else { // none
        leftButton.setVisibility(View.GONE);
        rightButton.setVisibility(View.GONE);
        dividerHorizontal.setVisibility(View.GONE);
        dividerVertical.setVisibility(View.GONE);
        leftButton.setBackgroundDrawable(leftButtonBg);
        rightButton.setBackgroundDrawable(rightButtonBg);
        setCanceledOnTouchOutside(true);
      }
    }
  }

  /**
   * The order of steps matters: views are looked up before listeners are attached to them, and
   * every drawable must exist before refreshButtons uses it. If context is null or inflation
   * returns null, nothing is set up and the view fields stay null, so the public setters rely on a
   * successful setup.
   */
  private void setupDialog(boolean left) {
    leftVisible = left;
    rightVisible = true;

    if (context != null) {
      dialogView = View.inflate(context, CityCardLayouts.view_customize_dialog_default, null);
      if (dialogView != null) {
        setContentView(dialogView);

        messageView = (APTextView) dialogView.findViewById(CityCardIds.customize_dialog_text);
        dividerHorizontal = (APView) dialogView.findViewById(CityCardIds.customize_dialog_horizontal_line);
        leftButton = (APButton) dialogView.findViewById(CityCardIds.customize_dialog_left_button);
        rightButton = (APButton) dialogView.findViewById(CityCardIds.customize_dialog_right_button);
        dividerVertical = (APView) dialogView.findViewById(CityCardIds.customize_dialog_vertical_line);

        defaultCallback = new DefaultDialogCallback(this);
        callback = defaultCallback;
        leftButton.setOnClickListener(new LeftButtonClickListener(this));
        rightButton.setOnClickListener(new RightButtonClickListener(this));

        leftBgNormal = new GradientDrawable();
        rightBgNormal = new GradientDrawable();
        singleBgNormal = new GradientDrawable();

        leftBgFocused = new GradientDrawable();
        rightBgFocused = new GradientDrawable();
        singleBgFocused = new GradientDrawable();

        leftBgPressed = new GradientDrawable();
        rightBgNormalUnused = new GradientDrawable();
        singleBgPressed = new GradientDrawable();

        leftBgDisabled = new GradientDrawable();
        rightBgDisabled = new GradientDrawable();
        singleBgDisabled = new GradientDrawable();

        leftButtonBg = new StateListDrawable();
        rightButtonBg = new StateListDrawable();
        singleButtonBg = new StateListDrawable();

        refreshButtons();
        refreshTexts();
      }
    }
  }

  /**
   * <p>
   * 刷新消息文本或按钮文本
   */
  public final void refreshTexts() {
    // A null field leaves the text from the layout or an earlier call in place, so passing null to
    // a setter does not clear a view.
    if (message != null) {
      messageView.setText(message);
    }

    if (leftText != null) {
      leftButton.setText(leftText);
    }

    if (rightText != null) {
      rightButton.setText(rightText);
    }
  }

  /**
   * <p>
   * 设置回调
   *
   * @param callback ignored if null
   */
  public final void setCallback(DialogCallback2 callback) {
    if (callback != null) {
      this.callback = callback;
    }
  }

  /**
   * <p>
   * 设置消息文本
   *
   * @param message maybe null
   */
  public final void setMessage(CharSequence message) {
    this.message = message;
    refreshTexts();
  }

  /**
   * <p>
   * 设置左侧可见
   *
   * @param visible false to gone
   */
  public final void setLeftVisible(boolean visible) {
    // Rebuilds the whole button layout, backgrounds included, on each call.
    this.leftVisible = visible;
    refreshButtons();
  }

  /**
   * <p>
   * 设置右侧文本
   *
   * @param text maybe null
   */
  public final void setRightText(CharSequence text) {
    this.rightText = text;
    refreshTexts();
  }

}
